package com.lanvatia;

import com.lanvatia.media.AudioFormat;

/**
 * 评测引擎配置类
 * 
 * @see AIEngine
 */
public final class EngineConfig {
	final static String TAG = "a";
	
	// 单例
	private static EngineConfig INSTANCE = new EngineConfig();
	public int getTimeoutMillis() {
		return timeoutMillis;
	}

	/**
	 * No range check; any int is stored.
	 */
	public void setTimeoutMillis(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * Clamps to [0.5, 2.0], e.g. 0.2 becomes 0.5, 3.0 becomes 2.0, 1.25 is kept. NaN fails both
	 * tests and is stored as is.
	 */
	public void setSpeed(float speed) {
		if (speed < 0.5f){
			speed = 0.5f;
		}
		this.speed = speed > 2.0f ? 2.0f : speed;
	}

	public float getSpeed() {
		return speed;
	}

	public boolean isVadEnabled() {
		return vadEnabled;
	}

	public void setVadEnabled(boolean vadEnabled) {
		this.vadEnabled = vadEnabled;
	}
	
	public boolean isAutoStop() {
		return autoStop;
	}
	
	public void setAutoStop(boolean autoStop) {
		this.autoStop = autoStop;
	}

	private int timeoutMillis;
	private float speed;
	private boolean vadEnabled;
	private boolean autoStop;

	/**
	 * 私有构造器
	 */
	private EngineConfig() {
		// Defaults are VAD on, cloud on, auto stop off, speed 1.0, timeout 5000 ms and mp3. Going
		// through the setters applies the same clamping as later calls.
		setVadEnabled(true);
		setCloudEnabled(true);
		setAutoStop(false);
		setSpeed(1.0f);
		setTimeoutMillis(5000);
		setAudioFormat(AudioFormat.mp3);
	}

	/**
	 * 获取配置实例
	 *
	 * @return 配置实例
	 */
	public static EngineConfig getInstance() {
		// Eager singleton, so every caller reads and changes the same settings.
		return INSTANCE;
	}

	/**
	 * 调试开关
	 */
	private boolean debugEnable;
	private String logPath;
	
	/**
	 * 是否调试
	 *
	 * @return true 调试, 默认false
	 */
	public boolean isDebugEnable() {
		return debugEnable;
	}

	/**
	 * 设置调试
	 *
	 * @param debugEnable true调试, 默认false
	 */
	public void setDebugEnable(boolean debugEnable) {
		this.debugEnable = debugEnable;
	}

	/**
	 * 获取日志路径
	 *
	 * @return 日志的路径
	 */
	public String getLogPath() {
		return logPath;
	}

	/**
	 * 云端接口地址
	 */
	private String apiUrl;
	/**
	 * 认证标识
	 */
	private String appKey;
	/**
	 * 认证秘钥
	 */
	private String secretKey;
	/**
	 * 授权文件名
	 */
	private String provisionFile;
	/**
	 * 用户标识
	 */
	private String userId;

	/**
	 * 获取云端接口地址
	 *
	 * @return 接口地址
	 */
	public String getApiUrl() {
		return apiUrl;
	}

	/**
	 * 获取认证标识
	 *
	 * @return 认证标识
	 */
	public String getAppKey() {
		return appKey;
	}

	/**
	 * 设置认证标识
	 *
	 * @param appKey
	 *            认证标识
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * 获取认证秘钥
	 *
	 * @return 认证秘钥
	 */
	public String getSecretKey() {
		return secretKey;
	}

	/**
	 * 设置认证秘钥
	 *
	 * @param secretKey
	 *            认证秘钥
	 */
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/**
	 * 获取授权文件
	 *
	 * @return 授权文件
	 */
	public String getProvisionFile() {
		return provisionFile;
	}

	/**
	 * 设置授权文件
	 *
	 * @param provisionFile
	 *            授权文件
	 */
	public void setProvisionFile(String provisionFile) {
		this.provisionFile = provisionFile;
	}

	/**
	 * 获取用户id
	 *
	 * @return 用户id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 设置用户id
	 *
	 * @param userId
	 *            用户id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 录音文件存储路径
	 */
	private String recordFilePath;
	/**
	 * 结果目录
	 */
	private String resultDir;

	/**
	 * 获取录音文件路径
	 * @return 录音文件路径
	 */
	public String getRecordFilePath() {
		return recordFilePath;
	}

	/**
	 * 获取结果目录
	 *
	 * @return 结果目录
	 */
	public String getResultDir() {
		return resultDir;
	}

	private AudioFormat audioFormat;
	/**
	 * 是否mp3
	 *
	 * @return true是mp3, 默认为true, 否则不是
	 */
	public boolean isMp3() {
		// Goes through getAudioFormat, so an unset format counts as mp3.
		return AudioFormat.mp3 ==  getAudioFormat();
	}

	/**
	 * 是否wav
	 *
	 * @return true是wav, 否则不是
	 */
	public boolean isWav() {
		return AudioFormat.wav == getAudioFormat();
	}

	/**
	 * 获取语音格式后缀名
	 *
	 * @return 语音格式后缀名
	 */
	public String getFileExtension() {
		// Any format other than mp3 or wav maps to ".pcm".
		if (getAudioFormat() == AudioFormat.mp3) {
			return ".mp3";
		} else if (getAudioFormat() == AudioFormat.wav) {
			return ".wav";
		}
		return ".pcm";
	}
	/**
	 * 下载的语音文件地址
	 */
	private String downloadFilePath;
	/**
	 * 合成音文件地址
	 */
	private String savePath;

	/**
	 * 获取音频格式
	 *
	 * @return 音频格式, 未设置时为mp3
	 */
	public AudioFormat getAudioFormat() {
		// Only reached if no format was ever set, since setAudioFormat ignores null.
		if (audioFormat == null) {
			return AudioFormat.mp3;
		}
		return audioFormat;
	}

	/**
	 * 设置音频格式, 传入null时保持原值
	 *
	 * @param audioFormat
	 *            音频格式
	 */
	public void setAudioFormat(AudioFormat audioFormat) {
		if (null == audioFormat){
			return;
		}
		this.audioFormat = audioFormat;
	}

	/**
	 * 获取下载的语音文件地址
	 *
	 * @return 返回文件路径
	 */
	public String getDownloadFilePath() {
		return downloadFilePath;
	}

	/**
	 * 获取合成的语音文件地址
	 *
	 * @return 返回文件路径
	 */
	public String getSavePath() {
		return savePath;
	}

	private boolean cloudEnabled;

	/**
	 * 开启在线引擎
	 */
	public void setCloudEnabled(boolean cloudEnabled) {
		this.cloudEnabled = cloudEnabled;
	}

	/**
	 * 是否允许在线引擎
	 * @return true 在线引擎
	 */
	public boolean isCloudEnabled() {
		return cloudEnabled;
	}

	/**
	 * 禁止clone
	 */
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		// Always throws, which keeps getInstance the only way to reach the configuration.
		throw new CloneNotSupportedException();
	}

	/**
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		// Lists fields, secretKey included, only when isAutoStop() is true; otherwise returns
		// Object's default text.
		if (isAutoStop()) {
			return   "{\n"
					+"\"appKey\":\"" + appKey + "\"\n"
					+"\"secretKey\":\"" + secretKey + "\"\n"
					+"\"userId\":\"" + userId + "\"\n"
					+"\"isDebugEnable\":\"" + debugEnable + "\"\n"
					+"\"logPath\":\"" + logPath + "\"\n"
					+"\"provisionFile\":\"" + provisionFile + "\"\n"
					+"\"downloadFilePath\":\"" + downloadFilePath + "\"\n"
					+"\"recordFilePath\":\"" + recordFilePath + "\"\n"
					+"}";
		}
		return super.toString();
	}
}
