package com.lanvatia.core;

import java.io.File;

/**
 * 激活回调
 */
public interface ActivationCallback {
	/**
	 * @param serialNumber 序列号, 激活失败时为null
	 * @param provisionFile 授权文件, 未返回时为null
	 */
	void onActivation(String serialNumber, File provisionFile);
}
