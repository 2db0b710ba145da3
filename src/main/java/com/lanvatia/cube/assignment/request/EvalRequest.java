/*
 * Holds the settings of one evaluation request and turns them into the JSON parameter object that
 * toJson returns. Callers fill the fields through setters and then call toJson. The core type
 * chooses the layout. For "en.comm.cont", a standard object and a result object of use_* flags are
 * written. For any other type, precision, textMode and a result object holding only use_details
 * are written. userId, res and keywords are added only when non-null, and extra parameters are
 * copied in last. Any exception while building makes toJson return null instead of throwing.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基本的评测请求
 */
public class EvalRequest {

    private EngineConfig config;//引擎配置
    private CoreType coreType;//引擎类型
    private Rank rank;//分值类型
    private boolean attachAudio;//是否携带音频
    private String userId;//用户Id
    private String res;//资源类型

    private int textMode;

    private boolean verbose;//verbose参数
    /**
     * Defaults to 0 until setPrecision succeeds, and 0 is then what toJson writes.
     */
    private float precision;//精度
    private String keywords;

    private boolean useDetails;
    /**
     * These ints go out unchanged as use_speed, use_wrd_list, use_energy, use_dim_score and
     * use_tone, and only for the en.comm.cont core type.
     */
    private int useSpeed;
    private int useWordList;
    private int useEnergy;
    private int useDimScore;
    private int useTone;

    private String standardType;
    private String standardUrl;

    /**
     * Fetched lazily from the EngineConfig singleton on first call, then cached in the field.
     */
    protected EngineConfig getConfig(){
        if(config==null){
            config=EngineConfig.getInstance();
        }
        return config;
    }
    public CoreType getCoreType() {
        return coreType;
    }

    public void setCoreType(CoreType coreType) {
        this.coreType = coreType;
    }
    private String text;//评测文本

   private Map<String,Object> extraParams;//额外的参数 主要用于扩展

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Rank getRank() {
        return rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    /**
     * 是否携带音频
     * @return {@code true}:携带;{@code false}:不携带
     */
    public boolean isAttachAudio() {
        return attachAudio;
    }
  public boolean isUseDetails() {
		return useDetails;
	}

	/**
	 * 获取use_speed参数
	 */
	public int getUseSpeed() {
		return useSpeed;
	}

	/**
	 * 获取use_wrd_list参数
	 */
	public int getUseWordList() {
		return useWordList;
	}

	/**
	 * 获取能量检测
	 */
	public int getUseEnergy() {
		return useEnergy;
	}

	/**
	 * 获取维度分参数
	 */
	public int getUseDimScore() {
		return useDimScore;
	}

	/**
	 * 获取声调参数
	 */
	public int getUseTone() {
		return useTone;
	}

	public String getStandardType() {
		return standardType;
	}

	public String getStandardUrl() {
		return standardUrl;
	}

	public String getKeywords() {
		return keywords;
	}
	/**
     * 设置是否携带音频
     * @param attachAudio {@code true}:携带;{@code false}:不携带
     */
    public void setAttachAudio(boolean attachAudio) {
        this.attachAudio = attachAudio;
    }

    /**
     * 设置是否开启verbose模式
     * @param verbose {@code true}:开启;{@code false}:关闭
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * 获取精度
     * @return 精度
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * 设置精度
     * @param precision 精度
     *                  <p>目前支持的精度有: .5;1;
     */
    public void setPrecision(float precision) {
        // Exact float comparison is reliable here because .5 and 1 are exactly representable. Any
        // other value, for example 0.25, throws and leaves the previous precision in place.
        if(.5f==precision||1f==precision){
            this.precision = precision;
        }else {

            throw new IllegalArgumentException("Invalid precision.");
        }
    }

    public int getTextMode() {
        return textMode;
    }

    /**
     * 生成评测请求参数
     * @return 请求参数，出错时为{@code null}
     */
    public JSONObject toJson(){
        try {
            JSONObject temp=new JSONObject();
            // Built first but used only in the non-en.comm.cont branch, as the result object.
            temp.put("use_details",isUseDetails()?1:0);
            JSONObject root=new JSONObject();
            // Both coreType and rank must be set. A null here throws NullPointerException, which
            // the catch below turns into a null return.
            root.put("coreType",getCoreType().getType());
            root.put("rank",getRank().rank());
        
            // Booleans are sent as the ints 1 or 0, not as JSON booleans.
            root.put("attachAudioUrl",isAttachAudio()?1:0);
            if(getCoreType().getType().equals("en.comm.cont")){
            	JSONObject standard=new JSONObject();
            	standard.put("type", getStandardType());
            	standard.put("url", getStandardUrl());
            	JSONObject result=new JSONObject();
            	result.put("use_speed",getUseSpeed());
            	result.put("use_wrd_list",getUseWordList());
            	result.put("use_energy", getUseEnergy());
            	result.put("use_dim_score", getUseDimScore());
            	result.put("use_tone",getUseTone());
            	root.put("standard", standard);
            	root.put("result", result);
            }else{
            	root.put("precision",getPrecision());
            	root.put("textMode",getTextMode());
            	root.put("result",temp);
            }
           
            if(getUserId()!=null)root.put("userId",getUserId());
            if(getRes()!=null)root.put("res",getRes());
            if(getKeywords()!=null)root.put("keywords",getKeywords());
            // Extra entries are put after every fixed key, so an entry named, for example, "rank"
            // replaces the value written above.
            if(extraParams!=null&&!extraParams.isEmpty())for (Map.Entry<String, Object> entry : extraParams.entrySet())root.put(entry.getKey(), entry.getValue());
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     *预评测 设置Verbose
     */
    public void notifyVerbose(boolean enabled) {
        // Acts only when this object is an EnPredScoreRequest, forwarding the flag to its
        // setEnabled. For any other request it does nothing, and it never changes the verbose
        // field.
        if(this instanceof EnPredScoreRequest){
            ((EnPredScoreRequest)this).setEnabled(enabled);
        }
    }
}
