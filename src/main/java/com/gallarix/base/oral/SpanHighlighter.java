package com.gallarix.base.oral;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Colours the words of a scored sentence by the engine's word details ("char", "score"): good, fair or poor
 * against the full mark.
 */
public class SpanHighlighter {
    private static final int COLOR_GOOD = Color.parseColor("#2BB673");
    private static final int COLOR_FAIR = Color.parseColor("#F5A623");
    private static final int COLOR_POOR = Color.parseColor("#E5484D");

    /** The text as scored: letters, digits and apostrophes, single spaces between words. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^A-Za-z0-9' ]", " ").replaceAll("\\s+", " ").trim();
    }

    /** Finds each detail's word in order in the text; throws when one is not there. */
    public static void highlight(JSONArray details, String text, int fullMark, SpannableStringBuilder out)
            throws JSONException {
        String lower = text.toLowerCase(Locale.US);
        int from = 0;
        for (int i = 0; i < details.length(); i++) {
            JSONObject detail = details.getJSONObject(i);
            String word = detail.getString("char").toLowerCase(Locale.US);
            int start = lower.indexOf(word, from);
            if (start < 0) {
                throw new JSONException("word not in text: " + word);
            }
            color(out, start, start + word.length(), detail.getInt("score"), fullMark);
            from = start + word.length();
        }
    }

    /** Colours the text's words by position: the i-th word by the i-th detail. */
    public static void highlightFallback(JSONArray details, String text, int fullMark, SpannableStringBuilder out)
            throws JSONException {
        int start = 0;
        for (int i = 0; i < details.length() && start < text.length(); i++) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            color(out, start, end, details.getJSONObject(i).getInt("score"), fullMark);
            start = end + 1;
        }
    }

    private static void color(SpannableStringBuilder out, int start, int end, int score, int fullMark) {
        int color = score * 10 >= fullMark * 8 ? COLOR_GOOD : score * 10 >= fullMark * 6 ? COLOR_FAIR : COLOR_POOR;
        out.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
