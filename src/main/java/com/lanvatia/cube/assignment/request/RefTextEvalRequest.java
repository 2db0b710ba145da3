package com.lanvatia.cube.assignment.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvatia.cube.pattern.ScoreRequest;

/**
 * 文本类评测请求，是{@link EvalRequest}的扩展
 */
public class RefTextEvalRequest extends EvalRequest{

    private boolean useRefText;
    private ScoreRequest textPattern;

    public boolean isUseRefText() {
        return useRefText;
    }

    /**
     * 是否使用脚本
     */
    public void setUseRefText(boolean useRefText) {
        this.useRefText = useRefText;
    }

    public ScoreRequest getTextPattern() {
        return textPattern;
    }

    public void setTextPattern(ScoreRequest textPattern) {
        this.textPattern = textPattern;
    }

    /**
     * {@link #toJson()}特殊实现，额外添加refText
     */
    @Override
    public JSONObject toJson(){
        JSONObject root= super.toJson();
        try {
            // With useRefText the pattern's JSON becomes refText, otherwise the plain text; a null
            // text or pattern leaves refText out. Only JSONException is turned into null here.
            if(isUseRefText())root.put("refText", getTextPattern()==null?null:getTextPattern().toJson());
            else root.put("refText", getText());
            return root;
        } catch (JSONException e) {
            return null;
        }
    }
}
