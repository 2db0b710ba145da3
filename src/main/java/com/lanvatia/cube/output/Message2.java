package com.lanvatia.cube.output;

import com.lanvatia.cube.Assignment;

/**
 * 引擎消息：一次回调带来的token id和json数据
 */
public class Message2 {
	private final byte[] tokenId;
	private final Reply reply;
	private final Assignment assignment;

	/**
	 * Only the first len bytes of data are the engine's json.
	 */
	public Message2(byte[] tokenId, byte[] data, int len, Assignment assignment) {
		this.tokenId = tokenId;
		this.reply = new Reply(data == null ? null : new String(data, 0, len));
		this.assignment = assignment;
	}

	public Reply getReply() {
		return reply;
	}
}
