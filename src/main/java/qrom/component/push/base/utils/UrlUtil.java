/*
 * String helpers for URLs: one splits host from path, and two test for the "://" scheme separator.
 */
package qrom.component.push.base.utils;

public final class UrlUtil
{
  /**
   * Splits a URL into host part and path part; the path defaults to "/".
   */
  public static String[] splitUrl(String url)
  {
    String hostPart = "";
    String path = "";
    if (!StringUtil.isEmpty(url))
    {
      int hostStart = url.indexOf("://");
      if (hostStart < 0)
        hostStart = 0;
      else
        hostStart += 3;
      int pathStart = url.indexOf('/', hostStart);
      if (pathStart < 0)
      {
        hostPart = url.substring(hostStart);
        path = "";
      }
      else
      {
        hostPart = url.substring(hostStart, pathStart);
        path = url.substring(pathStart);
      }
    }
    String[] parts = new String[2];
    parts[0] = hostPart;
    if (StringUtil.isEmpty(path))
      path = "/";
    parts[1] = path;
    return parts;
  }

  public static boolean isHttpUrl(String url)
  {
    if (url == null)
      return false;
    String lower = url.trim().toLowerCase();
    return lower.startsWith("http://") || lower.startsWith("https://");
  }

  public static boolean isUrl(String url)
  {
    if ((url == null) || (url.length() == 0))
      return false;
    String lower = url.trim().toLowerCase();
    int schemeIndex = lower.indexOf("://");
    int dotIndex = lower.indexOf('.');
    if ((schemeIndex > 0) && (dotIndex > 0) && (schemeIndex > dotIndex))
      return false;
    return lower.contains("://");
  }
}
