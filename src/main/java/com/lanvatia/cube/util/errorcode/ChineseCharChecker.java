package com.lanvatia.cube.util.errorcode;

/**
 * 汉字判断
 */
public final class ChineseCharChecker {

    /**
     * True when the text is not empty and every character in it is a Han (Chinese) character.
     */
    public static boolean isChineseChar(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) != Character.UnicodeScript.HAN) {
                return false;
            }
        }
        return true;
    }
}
