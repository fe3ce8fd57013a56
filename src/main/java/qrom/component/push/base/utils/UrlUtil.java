package qrom.component.push.base.utils;

public final class UrlUtil
{
  /**
   * Splits a URL into host part and path part; the path defaults to "/".
   */
  public static String[] splitUrl(String paramString)
  {
    String str1 = "";
    String str3 = "";
    if (!StringUtil.isEmpty(paramString))
    {
      int i = paramString.indexOf("://");
      if (i < 0)
        i = 0;
      else
        i += 3;
      int j = paramString.indexOf('/', i);
      if (j < 0)
      {
        str1 = paramString.substring(i);
        str3 = "";
      }
      else
      {
        str1 = paramString.substring(i, j);
        str3 = paramString.substring(j);
      }
    }
    String[] arrayOfString = new String[2];
    arrayOfString[0] = str1;
    if (StringUtil.isEmpty(str3))
      str3 = "/";
    arrayOfString[1] = str3;
    return arrayOfString;
  }

  public static boolean isHttpUrl(String paramString)
  {
    if (paramString == null)
      return false;
    String str = paramString.trim().toLowerCase();
    return str.startsWith("http://") || str.startsWith("https://");
  }

  public static boolean isUrl(String paramString)
  {
    if ((paramString == null) || (paramString.length() == 0))
      return false;
    String str = paramString.trim().toLowerCase();
    int i = str.indexOf("://");
    int j = str.indexOf('.');
    if ((i > 0) && (j > 0) && (i > j))
      return false;
    return str.contains("://");
  }
}
