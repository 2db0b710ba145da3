package com.lanvatia.cube.crash;

/**
 * 本地评测未设置用户id
 */
public class IllegalUserIdException extends RuntimeException {
	public IllegalUserIdException() {
		super("userId null.");
	}
}
