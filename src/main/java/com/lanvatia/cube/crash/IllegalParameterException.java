package com.lanvatia.cube.crash;

import com.lanvatia.cube.util.errorcode.ErrorCodes;

/**
 * 参数非法
 */
public class IllegalParameterException extends IllegalArgumentException {
	private final ErrorCodes.ErrorInfo errorInfo;

	public IllegalParameterException(String message, ErrorCodes.ErrorInfo errorInfo) {
		super(message);
		this.errorInfo = errorInfo;
	}
}
