package com.lanvatia.core;

import com.lanvatia.cube.util.errorcode.ErrorCodes.ErrorInfo;

/**
 * 错误回调。
 */
public interface OnErrorListener {
	/**
	 * 错误回调
	 * @param code 错误码
	 * @param errorInfo 错误信息
	 */
	void onError(int code, ErrorInfo errorInfo);
}
