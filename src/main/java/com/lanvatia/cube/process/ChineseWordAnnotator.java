/*
 * Adds a "cnword" entry holding the Chinese character to each item of result.details in an engine
 * result JSON string, using the last Chinese input held by CoreService. That input is either a
 * JSON answer with chn_input and a pinyin array, or a plain string. The JSON form is flattened
 * into one character/pinyin pair per syllable, and the string form is cut into single UTF-16
 * units. Characters go to details strictly by position, and only when the counts match exactly. If
 * they don't match, the JSON is re-serialized with no cnword added. Failures inside either branch
 * return the original string.
 */
package com.lanvatia.cube.process;

import android.text.SpannableString;
import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.cube.util.ChineseTextUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中文注释器<br>
 * 用于给引擎结果的各个详情加注汉字
 */

public class ChineseWordAnnotator extends ResultProcessor{

    private static final String TAG="b";

    public String annotate(String result) {
        // Logging here and below happens only when EngineConfig reports isAutoStop as true.
        if(EngineConfig.getInstance().isAutoStop())Log.d(TAG, String.format(Locale.getDefault(), "before process:%s",result));
        Object lastText= CoreService.getInstance().getLastCnWord();
        if(lastText==null)return result;
        if(lastText instanceof JSONObject){//标准答案返回
            try {
                JSONObject answer= (JSONObject)lastText;
                // cnword is only checked for null. The characters assigned later come from the
                // pinyin keys, not from chn_input.
                SpannableString cnword=answer.has("chn_input")?new SpannableString(ChineseTextUtil.normalize(answer.getString("chn_input"))):null;
                JSONArray pinyin=answer.has("pinyin")?answer.getJSONArray("pinyin"):null;
                if(cnword==null||pinyin==null)return result;


                JSONObject root=new JSONObject(result);
                JSONArray details= root.has("result")&&root.getJSONObject("result").has("details")?root.getJSONObject("result").getJSONArray("details"):null;
                if(details==null||details.length()==0)return result;

                //将标准拼音串转为列表
                List<CnWordPair> cnList=new LinkedList<CnWordPair>();
                // Each pinyin element maps a character or word to its space-separated syllables.
                // Keys are expanded in the order names() lists them.
                for (int i = 0; i < pinyin.length(); i++) {
                    JSONObject json=pinyin.getJSONObject(i);
                    JSONArray keys=json.names();
                    for (int j = 0; j < keys.length(); j++) {
                        //汉字
                        String key=keys.getString(j).trim();
                        //拼音
                        String value=json.getString(key).trim();

                        //单个字母或数字
                        if(key.matches("\\w")){
                            for (int k = 0; k < value.split("\\s+").length; k++) {
                                cnList.add(new CnWordPair(key,value.split("\\s+")[k]));
                            }
                        }else  {//正常字符
                            CharSequence cnText=new SpannableString(key);
                            // The k-th character of a word takes the k-th syllable, so "你好" with
                            // "ni3 hao3" gives 你/ni3 and 好/hao3. Fewer syllables than characters
                            // throws ArrayIndexOutOfBoundsException, which is caught below and
                            // returns the original result.
                            if(cnText.length()>1){//如果是词组 则需要再进行逐个映射
                                for (int k = 0; k < cnText.length(); k+=1) {
                                    cnList.add(new CnWordPair(cnText.subSequence(k,k+1).toString(),value.split("\\s+")[k]));
                                }
                            }else cnList.add(new CnWordPair(key,value));
                        }

                    }

                }

                //只支持按顺序匹配
                if(cnList.size()==details.length()){
                    // Pair i labels detail i. A count mismatch skips this loop, so no detail gets
                    // cnword.
                    for (int i = 0; i < details.length(); i++) {
                        details.getJSONObject(i).put("cnword",cnList.get(i).getKey());
                    }
                }
                return root.toString();
            }catch (Exception e){
                if(EngineConfig.getInstance().isAutoStop())Log.e(TAG,"",e);
                return result;
            }

        }else{
            String text=(String)lastText;
            //标准化
            text=ChineseTextUtil.normalize(text);

            try {
                String[] chars=splitToChars(text);
                JSONObject root=new JSONObject(result);

                if(root.has("result")){
                    JSONObject temp=root.getJSONObject("result");
                    if(temp.has("details")){

                        JSONArray details=temp.getJSONArray("details");
                        //只支持按顺序匹配
                        int length=chars.length;
                        // The same positional rule applies to the string form: for example, text
                        // "你好" labels a details array of exactly two items.
                        if(chars.length==details.length()){
                            for (int i = 0; i < details.length(); i++) {
                                JSONObject json=details.getJSONObject(i);
                                if(i<=length){
                                    json.put("cnword",chars[i]);
                                }
                            }
                        }
                    }
                }
                if(EngineConfig.getInstance().isAutoStop())Log.d(TAG, String.format(Locale.getDefault(), "after process:%s",root.toString()));
                return root.toString();
            }catch (Exception e){
                if(EngineConfig.getInstance().isAutoStop())Log.e(TAG, String.format(Locale.getDefault(), "process error:%s",e.getMessage()),e);
                return result;
            }
        }
    }

    /**获得字符汇总*/
    private String[] splitToChars(String text){
        // Null or empty text yields a one-element array holding that same value.
        if(text==null||"".equals(text)){
            return new String[]{text};
        }
        try {
            // UTF-16BE encodes each char as two bytes, so each byte pair decodes back to one char.
            // For example, "你好" gives 4 bytes and two strings. A character outside the Basic
            // Multilingual Plane takes two entries.
            byte[] bytes=text.getBytes("UTF-16BE");

            if(bytes.length%2!=0){
                return new String[]{text};
            }
            String[] chars=new String[bytes.length/2];

            for (int i = 0; i < chars.length; i++) {
                byte[] temp=new byte[2];
                temp[0]=bytes[i*2];
                temp[1]=bytes[i*2+1];
                chars[i]=new String(temp,0,temp.length,"UTF-16BE");
            }
            return chars;
        }catch (Exception e){
            e.printStackTrace();
        }

        return new String[]{text};
    }

    /**
     * Holds one character and one pinyin syllable. Only the key is read when annotating.
     */
    private class CnWordPair{
        /**汉字*/
        private String key;
        /**拼音*/
        private String value;

        private CnWordPair(String key,String value){
            setKey(key);
            setValue(value);
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return getKey()+"---"+getValue();
        }
    }
}
