/*
 * Post-processes an engine result JSON string when EngineConfig has VAD enabled and the rank
 * argument is rank100. If overall is 0, integrity, accuracy, fluency and rhythm are set to 0, and
 * so is pron for en_pred_score. Otherwise overall, accuracy and pron are first scaled by the
 * configured speed factor and capped at 100. The dimension scores are then pulled toward the
 * scaled overall: below 54 each is capped at it, and at 80 or above each is raised to at least 80
 * (pron to at least the scaled overall). Fluency and rhythm may be nested objects with an
 * "overall" field or plain ints, and the helpers handle both. Each helper catches its own errors,
 * so one bad field does not stop the others.
 */
package com.lanvatia.cube.process;

import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分数后处理器<br>
 * 用于修正引擎得分
 */

public class ScoreAdjuster extends ResultProcessor {

    private static final String TAG = "a";
    private static final int ZERO_VALUE=0;//清零时使用的分值
    /**
     * A scaled overall below this caps the dimension scores at that overall.
     */
    private static final int RANDOM_LOWER_LIMIT=54;//低分阈值
    /**
     * A scaled overall at or above this lifts the dimension scores to at least this value. Scores
     * between 54 and 79 are left as scaled.
     */
    private static final int RANDOM_UPPER_BOUND=80;//高分阈值


    /***
     * 修正分数
     */
    @Override
    public String process(String result, CoreType coreType, Rank rank, boolean isTimeOut) {

        if(EngineConfig.getInstance().isAutoStop())Log.d(TAG, String.format(Locale.getDefault(), "before process:%s",result));

        // Null or empty input is returned before any parsing.
        if(result==null||"".equals(result))return result;
        try {
            JSONObject json = new JSONObject(result);
            if (!json.has("result")) return result;
            JSONObject eval = json.getJSONObject("result");
            if(eval!=null) {
                // Read before the VAD and rank check, so a result missing "overall" returns the
                // original string even when no adjustment would apply.
                int overall = eval.getInt("overall");
                // Compares the rank argument, not any rank stored inside the JSON.
                if (EngineConfig.getInstance().isVadEnabled() && rank == Rank.rank100) {
                    if (overall == 0) {//总分为0
                        //各维度分清零
                        zeroIntegrity(eval);
                        zeroAccuracy(eval);
                        zeroFluency(eval);
                        zeroRhythm(eval);
                        if (coreType == CoreType.en_pred_score) zeroPron(eval);
                    }else {
                        //修正其他分数
                        adjustByOverall(eval,coreType);
                    }
                }
            }
            // When the conditions above fail, the output is still re-serialized from the parsed
            // JSON rather than being the input string.
            if(EngineConfig.getInstance().isAutoStop())Log.d(TAG, String.format(Locale.getDefault(), "after process:%s",json.toString()));
            return json.toString();
        } catch (Exception e) {
            if(EngineConfig.getInstance().isAutoStop())Log.e(TAG, String.format(Locale.getDefault(), "process error:%s",e.getMessage()),e);
            return result;
        }
    }
    /***
     * 对各个维度进行修正
     */
    private void adjustByOverall(JSONObject eval,CoreType coreType){
       try {
           // Scaling comes first, so the thresholds below see the scaled overall. For example,
           // overall 50 with speed 1.2 becomes 60 and falls in the untouched middle band.
           scaleScores(eval, coreType);
           int overall=eval.getInt("overall");
           // Example: with a scaled overall of 40, an accuracy of 65 becomes 40, while an accuracy
           // of 30 stays 30.
           if (overall < RANDOM_LOWER_LIMIT) {
               if(EngineConfig.getInstance().isAutoStop())Log.i(TAG, String.format(Locale.getDefault(), "overall less than %d", RANDOM_LOWER_LIMIT));
               lowerAccuracy(eval, overall);
               lowerFluency(eval, overall);
               lowerIntegrity(eval, overall);
               lowerRhythm(eval, overall);
               if (coreType == CoreType.en_pred_score) lowerPron(eval, overall);
           } else if (overall >= RANDOM_UPPER_BOUND) {
               if(EngineConfig.getInstance().isAutoStop())Log.i(TAG, String.format(Locale.getDefault(), "overall great than or equal to %d", RANDOM_UPPER_BOUND));
               // The bound, not overall, is passed here. So with overall 85, an accuracy of 72
               // becomes 80, not 85.
               raiseAccuracy(eval, RANDOM_UPPER_BOUND);
               raiseFluency(eval, RANDOM_UPPER_BOUND);
               raiseIntegrity(eval, RANDOM_UPPER_BOUND);
               raiseRhythm(eval, RANDOM_UPPER_BOUND);
               // pron alone is raised to the scaled overall rather than to 80.
               if (coreType == CoreType.en_pred_score) raisePron(eval, overall);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**调整*/
    private void lowerAccuracy(JSONObject eval,int overall){
        try {
            if (eval.has("accuracy")) eval.put("accuracy", Math.min(eval.getInt("accuracy"), overall));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void raiseAccuracy(JSONObject eval,int overall){
        try {
            if (eval.has("accuracy"))eval.put("accuracy", Math.max(eval.getInt("accuracy"), overall));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void lowerFluency(JSONObject eval,int overall){
        try {
            if(eval.has("fluency")) {
                JSONObject fluency=eval.getJSONObject("fluency");
                if(fluency!=null&&fluency.has("overall")){
                    fluency.put("overall",Math.min(fluency.getInt("overall"),overall));
                }
            }
        }catch (Exception e){
            // Reached when fluency is a plain int, because getJSONObject then throws. The int
            // itself is capped instead, and a second failure is only printed.
            try {
                eval.put("fluency", Math.min(eval.getInt("fluency"), overall));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
    private void raiseFluency(JSONObject eval,int overall){
        try {
            if(eval.has("fluency")){
                JSONObject fluency=eval.getJSONObject("fluency");
                if(fluency!=null&&fluency.has("overall")){
                    fluency.put("overall",Math.max(fluency.getInt("overall"),overall));
                }
            }
        }catch (Exception e){
            try {
                // Same fallback for a plain-int fluency, raising it to at least the value passed
                // in.
                eval.put("fluency", Math.max(eval.getInt("fluency"), overall));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
    private void lowerIntegrity(JSONObject eval,int overall){
        try {
            if (eval.has("integrity")) eval.put("integrity", Math.min(eval.getInt("integrity"), overall));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void raiseIntegrity(JSONObject eval,int overall){
        try {
            if (eval.has("integrity")) eval.put("integrity", Math.max(eval.getInt("integrity"), overall));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void lowerRhythm(JSONObject eval,int overall){
        try {
            if(eval.has("rhythm")) {
                JSONObject rhythm=eval.getJSONObject("rhythm");

                if(rhythm!=null&&rhythm.has("overall")){
                    rhythm.put("overall",Math.min(rhythm.getInt("overall"),overall));
                }
            }
        }catch (Exception e){
            try {
                // Plain-int rhythm fallback, mirroring the fluency case above.
                eval.put("rhythm", Math.min(eval.getInt("rhythm"), overall));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    private void raiseRhythm(JSONObject eval,int overall){
        try {
            if(eval.has("rhythm")) {
                JSONObject rhythm=eval.getJSONObject("rhythm");
                if(rhythm!=null&&rhythm.has("overall")){
                    rhythm.put("overall",Math.max(rhythm.getInt("overall"),overall));
                }
            }
        }catch (Exception e){
            try {
                eval.put("rhythm", Math.max(eval.getInt("rhythm"), overall));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    private void lowerPron(JSONObject eval,int overall){
        try {
            if (eval.has("pron")) eval.put("pron", Math.min(eval.getInt("pron"), overall));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void raisePron(JSONObject eval,int overall){
        try {
            if (eval.has("pron")) eval.put("pron", Math.max(eval.getInt("pron"), overall));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**根据配置的系数进行线性修正，最高100*/
    private void scaleScores(JSONObject eval, CoreType coreType) {
        try {
            float speed = EngineConfig.getInstance().getSpeed();
            // The product is truncated to int after the cap. For example, overall 90 with speed
            // 1.2 gives min(100, 108) = 100, and 70 gives 84. A speed below 1 lowers scores. Only
            // overall, accuracy and pron are scaled.
            if (eval.has("overall"))eval.put("overall", (int)(Math.min(100, eval.getInt("overall") * speed)));
            if (eval.has("accuracy"))eval.put("accuracy", (int)(Math.min(100, eval.getInt("accuracy") * speed)));
            if (coreType == CoreType.en_pred_score && eval.has("pron")) eval.put("pron", (int)(Math.min(100, eval.getInt("pron") * speed)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**分项0处理*/
    private void zeroAccuracy(JSONObject eval) {
        try {
            // Only values above 0 are rewritten, so a negative value stays as it is.
            if (eval.has("accuracy") && eval.getInt("accuracy") > ZERO_VALUE)
                eval.put("accuracy",ZERO_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void zeroPron(JSONObject eval) {
        try {
            if (eval.has("pron") && eval.getInt("pron") > ZERO_VALUE)
                eval.put("pron", ZERO_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void zeroFluency(JSONObject eval) {
        try {
            if (eval.has("fluency")){
                // Checks the stored type instead of relying on an exception fallback. A fluency
                // held as Long or Double matches neither branch and is left untouched.
                Object object=eval.get("fluency");
                if(object instanceof JSONObject){
                    JSONObject root=eval.getJSONObject("fluency");
                    if(root.has("overall")&& root.getInt("overall")>ZERO_VALUE)
                        root.put("overall",ZERO_VALUE);
                }else if(object instanceof Integer){
                    if(eval.getInt("fluency")>ZERO_VALUE)eval.put("fluency",ZERO_VALUE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void zeroIntegrity(JSONObject eval) {
        try {
            if (eval.has("integrity") && eval.getInt("integrity") > ZERO_VALUE)
                eval.put("integrity", ZERO_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void zeroRhythm(JSONObject eval) {
        try {
            if (eval.has("rhythm")){
                Object object=eval.get("rhythm");
                // Same type check as fluency: a nested object has its overall zeroed, while a
                // plain Integer is zeroed in place.
                if(object instanceof JSONObject){
                    JSONObject root=eval.getJSONObject("rhythm");
                    if(root.has("overall")&&root.getInt("overall")>ZERO_VALUE)
                        root.put("overall",ZERO_VALUE);
                }else if(object instanceof Integer){
                    if(eval.getInt("rhythm")>ZERO_VALUE)eval.put("rhythm",ZERO_VALUE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
