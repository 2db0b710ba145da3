/*
 * Wraps a native engine handle together with its mode flags, core types and a running flag.
 * EngineApi builds instances and passes getPointer() to its native calls, and isValid treats 0 as
 * no engine. destory logs its caller and deletes through EngineApi.deleteEngine, which first stops
 * the engine if it is marked running. It zeroes the pointer only when deletion returns 0.
 */
package com.lanvatia.core;

import com.lanvatia.EngineApi;
import com.lanvatia.cube.util.logger.Logger;

/**
 * 核心引擎类
 *
 * @see com.lanvatia.core.CoreExecutor
 */
public final class Engine {
	/**
	 * Index into Thread.getStackTrace() of the frame that destory logs as its call site; which
	 * method that is depends on how many runtime frames come before the caller.
	 */
	private int medStackIndex = 2;

	public Engine(long pointer, boolean isOnline, boolean isVadLoaded,
			CoreType[] ctypes) {
		this.setPointer(pointer);
		this.setOnline(isOnline);
		this.setVadLoaded(isVadLoaded);
		this.setCoreTypes(ctypes);
	}

	/**
	 * 原生引擎指针地址
	 */
	private long pointer;
	/**
	 * 是否在线引擎
	 */
	private boolean isOnline;
	/**
	 * 是否vad
	 */
	private boolean isVadLoaded;
	/**
	 * 评测类型
	 */
	private CoreType[] coreTypes;
	/**
	 * 引擎是否处于执行状态
	 */
	private boolean isRunning;
	
	/**
	 * 获取原生引擎地址
	 * 
	 * @return 引擎地址
	 */
	public long getPointer() {
		return pointer;
	}

	/**
	 * 设置原生引擎地址
	 */
	private void setPointer(long pointer) {
		this.pointer = pointer;
	}

	/**
	 * 是否在线引擎
	 * @return true：表示在线引擎；false：表示离线引擎。
	 */
	public boolean isOnline() {
		return isOnline;
	}

	/**
	 * 设置引擎模式
	 * @param isOnline 在线模式
	 */
	private void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	
	/**
	 * 判断引擎地址是否不为0
	 * @return 引擎地址是否不为0
	 */
	public boolean isValid() {
		return pointer != 0;
	}

	/**
	 * A plain flag: this class changes it only through setRunning and withRunning, and
	 * deleteEngine reads it to decide whether to stop the engine before deleting.
	 */
	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	
	/**
	 * @param isRunning 运行状态
	 * @return 当前引擎
	 */
	public Engine withRunning(boolean isRunning) {
		// Returns this so a caller can set the flag inside an expression.
		setRunning(isRunning);
		return this;
	}

	/**
	 * 是否包含声音端点检测
	 * @return vad是否加载
	 */
	public boolean isVadLoaded() {
		return isVadLoaded;
	}

	/**
	 * 设置vad加载状态
	 * @param isVadLoaded vad加载状态
	 */
	private void setVadLoaded(boolean isVadLoaded) {
		this.isVadLoaded = isVadLoaded;
	}

	/**
	 * 获取评测类型
	 * @return 评测类型
	 */
	public CoreType[] getCoreTypes() {
		return coreTypes;
	}
	
	/**
	 * 设置评测类型
	 * @param coreTypes 评测类型
	 */
	private void setCoreTypes(CoreType[] coreTypes) {
		this.coreTypes = coreTypes;
	}

	public int destory() {
		// 记录调用方位置
		int lineNum = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		// Each getStackTrace call builds a new trace, but all four read the same index from inside
		// this method, so they describe the same caller frame.
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getMethodName();

		String sign = className + "." + methodName;
		String location = "(" + fileName + ":" + lineNum + ")";

		String logMessage = " " + methodName + " invokes, engine is " + this;
		Logger.debug(null, sign + location + logMessage);

		int code = EngineApi.deleteEngine(this);
		// On a nonzero code the pointer is kept, so isValid stays true and the same handle can be
		// passed to delete again.
		if (code == 0) {
			this.pointer = 0;
		}
		return code;
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public String toString() {
		// Only the pointer value, which is how the engine appears in destory's log line.
		return String.valueOf(getPointer());
	}
}
