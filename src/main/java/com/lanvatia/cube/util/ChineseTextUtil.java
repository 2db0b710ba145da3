package com.lanvatia.cube.util;

import com.lanvatia.cube.util.errorcode.ChineseCharChecker;

/**
 * 评测文本工具
 */
public final class ChineseTextUtil {

    /**
     * Strict checks of the engine configuration (keys, resources, VAD) are always on.
     */
    public static boolean isCheckEnabled() {
        return true;
    }

    /**
     * Counts what is read out: each Chinese character is one, and so is each run of other letters
     * or digits (a word). For example "I love 中国" counts 4.
     */
    public static int estimateWordCount(String text) {
        int count = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            String ch = text.substring(i, i + 1);
            if (ChineseCharChecker.isChineseChar(ch)) {
                count++;
                inWord = false;
            } else if (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '\'') {
                if (!inWord) {
                    count++;
                }
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return count;
    }

    /**
     * Drops whitespace and punctuation, so that one character stands for each detail the engine
     * scores.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\s\\p{P}\\p{S}]", "");
    }
}
