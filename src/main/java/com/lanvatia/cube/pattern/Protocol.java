package com.lanvatia.cube.pattern;

/**
 * 云端连接协议
 */
public enum Protocol {
	WEBSOCKET("websocket");

	private final String value;

	Protocol(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
