/*
 * Reads a stream as text lines and takes one token from the second line, then closes the reader
 * and the stream. It implements StreamParser, so callers receive the value as a plain Object.
 */
package qrom.component.log.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class LineTokenParser implements StreamParser {
    // Returns the last space-separated token of the second line, or null.
    @Override
    public final Object parse(InputStream is) {
        // Stays null when the stream is null, when it has fewer than two lines, or when the second
        // line has no space.
        Object result = null;
        if (is != null) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(is));
                // Counts the lines read so far, so only the first line is skipped. For example,
                // "header" then "foo bar 42" gives "42"; a second line "abc" gives null; a second
                // line ending in a space gives an empty string.
                int line = 0;
                while (true) {
                    String message = br.readLine();
                    if (message == null) {
                        break;
                    } else if (line == 1) {
                        int pos = message.lastIndexOf(" ");
                        if (pos < 0) {
                            break;
                        }
                        result = message.substring(pos + 1);
                        break;
                    } else {
                        line++;
                    }
                }
                // On the normal path both the reader and the stream are closed here. A close
                // failure is only printed and does not change the result.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
            } catch (Exception ex) {
                // An Exception while reading is printed, not thrown; both are closed and the
                // method still returns result, which is null unless a token was already taken.
                System.out.println(ex.getMessage());
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
            } catch (Throwable t) {
                // Any other Throwable also closes both, but is then rethrown instead of being
                // swallowed.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
                throw t;
            }
        }
        return result;
    }
}
