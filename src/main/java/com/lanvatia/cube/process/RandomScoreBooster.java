/*
 * Raises low per-character scores in an engine result JSON string. This happens only when the
 * overall score is positive, the rank inside the result is the 100-point scale, and EngineConfig
 * reports cloud mode enabled. Then each detail whose "char" is a Chinese character and whose score
 * is below 70 gets a random score from 70 to 84. process ignores its other arguments and delegates
 * to boostLowScores. Input that is null, empty or has no result object is returned unchanged, as
 * is input that fails with a JSONException.
 */
package com.lanvatia.cube.process;

import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.util.errorcode.ChineseCharChecker;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 低分处理器<br>
 * 用于将引擎中汉字的低分随机提升
 */

public class RandomScoreBooster extends ResultProcessor {

    final static String TAG ="d";

    /**提升汉字低分*/
    public String boostLowScores(String result) {
        if(EngineConfig.getInstance().isAutoStop())
            Log.d(TAG, String.format(Locale.getDefault(), "before process:%s", result));

         // Null or empty input is returned before any parsing.
         if(result==null||"".equals(result))return result;
         try {
             JSONObject json = new JSONObject(result);
             if (!json.has("result")) return result;
             JSONObject eval =json.getJSONObject("result");
             if(eval!=null) {
                 Random random=new Random();
                 //分值类型
                 int rank=eval.getInt("rank");
                 //整体分
                 int overall=eval.getInt("overall");
                 if (overall > 0&&Rank.rank100.rank()==rank && EngineConfig.getInstance().isCloudEnabled()) {
                     JSONArray array=eval.getJSONArray("details");
                     if(array!=null){
                         int size=array.length();
                         for (int i = 0; i <size ; i++) {
                             JSONObject details=array.getJSONObject(i);
                             // Every detail needs "char" and "score". One missing key aborts the
                             // loop, and the whole call returns the original string, dropping any
                             // scores already changed.
                             String cnword=details.getString("char");
                             int detailScoreValue=details.getInt("score");
                             if(ChineseCharChecker.isChineseChar(cnword)&&detailScoreValue<70){
                                 // nextInt(15) yields 0 to 14, so the new score lies in 70..84; a
                                 // draw of 9 sets 79. A fresh Random per call means results differ
                                 // between runs.
                                 details.put("score",70+random.nextInt(15));//70-84
                             }
                         }
                     }
                 }
                 if(EngineConfig.getInstance().isAutoStop())Log.d(TAG, String.format(Locale.getDefault(), "after process:%s",json.toString()));
                 return json.toString();
             }
         } catch (JSONException e) {
             if(EngineConfig.getInstance().isAutoStop())Log.e(TAG, String.format(Locale.getDefault(), "process error:%s",e.getMessage()),e);
         }
         return result;
     }

    @Override
    public String process(String result, CoreType coreType, Rank rank, boolean isTimeOut) {
        return boostLowScores(result);
    }
}
