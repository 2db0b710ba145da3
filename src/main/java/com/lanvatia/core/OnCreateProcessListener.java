package com.lanvatia.core;

/**
 * 创建引擎流程回调
 */
public interface OnCreateProcessListener extends OnErrorListener {
	/**
	 * 引擎创建完成
	 * @param errno 0 表示成功
	 * @param engine 创建的引擎
	 */
	void onCompletion(int errno, Engine engine);
}
