/*
 * Turns an input stream into one parsed value of unspecified type.
 */
package qrom.component.log.file;

import java.io.InputStream;

public interface StreamParser {
    Object parse(InputStream inputStream);
}
