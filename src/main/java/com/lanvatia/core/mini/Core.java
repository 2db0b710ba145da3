package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.cube.assignment.BaseRequest;

/**
 * 核（engine模块service）。
 */
public interface Core {
	/*
	 * 核类型。
	 */
	/** 高度儿童评测。  */
	int CORE_EN_SENT_CHILD = 0x000000B1;		// 177
	/** 儿童评测。 */
	int CORE_EN_WORD_CHILD = 0x000000B0;		// 176
	/** 单词发音质量评测。 */
	int CORE_EN_WORD_PRON = 0x000000B5;			// 181
	
	/**
	 * 反馈更精细的中文句子评分 
	 */
	int CORE_CN_SENT_RAW_NEW=0x000000B2;  // 178

	/**
	 * 反馈更精细的中文单词评分
	 */
	int CORE_CN_WORD_RAW_NEW=0x000000B3;  // 179


	/**
	 * 口语考试非自定义题目类型
	 */
	int CORE_EN_SCNEEX_EXAM = 0x000000B6;	// 182
	/**
	 * These exam core types have no description here. Keep every value in this interface distinct,
	 * since a core type is told apart only by its int.
	 */
	int CORE_EN_STRN_EXAM = 0x000000E1;		// 225
	int CORE_EN_SCNE_EXAM = 0x000000E2;		// 226
	/** Q&A，pq,pa模式 */
	int CORE_EN_PQAN_EXAM = 0x000000E3;		// 227
	int CORE_EN_Q3A5_EXAM = 0x000000E4;		// 228
	int CORE_EN_OESY_EXAM = 0x000000E5;		// 229
	int CORE_EN_PICT_EXAM = 0x000000E6;		// 230
	/**
	 * the sentence part
	 */
	int CORE_EN_PRTL_EXAM = 0x000000E7;		// 231
	/**
	 * the Single word test
	 */
	int CORE_EN_PRTLEX_EXAM = 0x000000E8;	// 232

	/** 传统评测引擎。 */
	int CORE_EN_WORD_SCORE = 0x000000C0;		// 192
	/** 传统评测引擎。 */
    int CORE_EN_SENT_SCORE = 0x000000C1;		// 193
    /* 预测。 */
	int CORE_EN_PRED_SCORE = 0x000000C2;		// 194

	/* 单词评分核。 */
	int CORE_CN_WORD_SCORE = 0x000000C3;		// 195
	/* 句子评分核。 */
    int CORE_CN_SENT_SCORE = 0x000000C4;		// 196
    

	/* 英文朗读核。 */
	int CORE_EN_SENT_REC = 0x000000C5;			// 197
    /* 英文计分朗读核。 */
	int CORE_EN_SENT_RECSCORE = 0x000000C6;		// 198
	/* 口语交流核。 */
	int CORE_EN_COMM_CONT = 0x000000C7;			// 199
	/* 中文朗读核。 */
    int CORE_CN_SENT_REC = 0x000000C8;			// 200

    
    /* 中文单词评分核。 */
    int CORE_CN_WORD_RAW = 0x000000D7;			// 215
	/* 中文句子评分核。 */
    int CORE_CN_SENT_RAW = 0x000000D8;			// 216
    
    /* 英文语音合成核。 */
    int CORE_EN_SENT_SYNTH = 0x000000D5;		// 213
	/* 中文语音合成核。 */
    int CORE_CN_SENT_SYNTH = 0x000000D6;		// 214
    

    /**
     * On success errorType is 0 and objects[0] holds the engine. On failure errorType is the error
     * code and objects[0] holds an ErrorCodes.ErrorInfo. The callbacks in this package read only
     * objects[0].
     */
    interface Callback2 {
	    /**
	     * 获取初始化引擎的结果。
	     * @param errorType
	     * 			0 表示成功，否则为错误码。
	     * @param objects
	     * 			成功时为引擎对象，失败时为错误信息。
	     */
    	void onResult(int errorType, Object... objects);
    }
	
    /**
	 * 核初始化，本地和云端不一样。
	 * @param context 
	 * 			<ul>engine主模块<code/>Context</code>上下文。</ul>
	 * @param assignment 
	 * 			<ul>提交的评测参数，由客户端二次封装。</ul>
	 * @param callback2 
	 * 			<ul>回调函数，用于返回初始化的结果。</ul>
	 * @throws Exception 
	 * 			<ul>加载过程中的异常。</ul>
	 */
	void load(Context context, BaseRequest assignment, Callback2 callback2) throws Exception;
}
