package com.lanvatia.cube.crash;

/**
 * 激活参数缺失
 */
public class ActivationException extends RuntimeException {
	public ActivationException(String message) {
		super(message);
	}
}
