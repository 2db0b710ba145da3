package com.lanvatia.core;

/**
 * 汉字转拼音回调
 */
public interface PhoneticCallback {
	/**
	 * @param phonetic 以空格分隔的带声调数字的拼音, 转换失败时为null
	 */
	void onPhonetic(String phonetic);
}
