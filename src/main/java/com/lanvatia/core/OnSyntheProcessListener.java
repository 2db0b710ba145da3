package com.lanvatia.core;

import com.lanvatia.cube.output.OutputBuffer;
import com.lanvatia.cube.output.Reply;

/**
 * 语音合成流程回调
 */
public interface OnSyntheProcessListener extends OnErrorListener {
	/**
	 * 合成结果
	 * @param resultCode 结果类型, 音频写完时为0
	 * @param reply 引擎返回的json, 音频写完时为null
	 * @param output 合成的音频文件
	 */
	void onAfterSynthe(int resultCode, Reply reply, OutputBuffer output);
}
