package com.lanvatia.cube.util;

/**
 * HTML转XML
 */
public final class HtmlUtils {

    /**
     * Makes a directory-index page parseable as XML: keeps the body; drops comments, scripts, the
     * tags HTML never closes and the blanks between tags (so a row's children are its cells);
     * quotes bare attribute values; &nbsp; becomes a space and any other stray &amp; is escaped.
     */
    public static String cleanHtml(String html) {
        String body = html.replaceAll("(?is)<!--.*?-->", "")
                .replaceAll("(?is)<script.*?</script>", "");
        int start = body.toLowerCase().indexOf("<body");
        int end = body.toLowerCase().lastIndexOf("</body>");
        if (start >= 0 && end > start) {
            body = body.substring(start, end + "</body>".length());
        }
        return body.replaceAll("(?i)<(img|br|hr|meta|link|input)\\b[^>]*>", "")
                .replaceAll("(?i)</(img|br|hr|meta|link|input)>", "")
                .replaceAll("(\\s[\\w-]+)=([^\"'\\s>]+)", "$1=\"$2\"")
                .replaceAll(">\\s+<", "><")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&(?!(amp|lt|gt|quot|apos|#\\d+);)", "&amp;");
    }
}
