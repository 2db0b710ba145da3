/*
 * Chooses between the cloud and native loaders for a request and keeps the engine they produce.
 * load picks a loader from assignment.isOffline() and passes it a CloudCallback or NativeCallback
 * bound to this instance; those callbacks write engine before forwarding the result to the caller.
 * Each loader is created on the first getter call, one of each per CoreImpl, and reused on later
 * loads.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.assignment.BaseRequest;
import com.lanvatia.cube.util.logger.Logger;

public class CoreImpl implements Core {
	/**
	 * 根据请求选择云端或本地引擎进行加载。
	 * 
	 * @param context
	 *            上下文
	 * @param assignment
	 *            评测请求参数
	 * @param callback
	 *            返回结果
	 */
	@Override
	public void load(Context context, BaseRequest assignment, Callback2 callback){
		// Log it. {engine|cfg_json}
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
		Logger.trace(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
					+ " " + methodName + " invokes.");
			
		// The caller's callback is passed as the check callback and is also wrapped in the load
		// callback. Because both loaders answer synchronously, the result has been delivered
		// before the "loading" log line below is written.
		if(assignment.isOffline()) {/* use cloud engine. */
			// Log it.
			getCoreClouds().load(	context, 
									assignment, 
									callback, 
									new CloudCallback(this, callback, className, methodName, fileName)	);
			int lineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			Logger.info(	null, 
						className + "." + methodName	// className.method
						+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
						+ " cloud engine loading.");
		} else {/* use native engine. */
			// Log it.
			getCoreNative().load(context, 
									assignment, 
									callback, 
									new NativeCallback(this, callback)	);
			int lineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			Logger.info(	null, 
						className + "." + methodName	// className.method
						+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
						+ " native engine loading.");

		}
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Set by CloudCallback or NativeCallback on a successful load; volatile so that a thread
	 * reading it sees the latest engine.
	 */
	volatile Engine engine;
	private static final int SUCCESS = 0;
	
	/** 	Android API的栈索引 */
	protected int medStackIndex = 2;
	/**
	 * Uses the runtime class name, so a CoreNative logs under "CoreNative".
	 */
	protected String TAG = getClass().getSimpleName();
	
	private CoreClouds mCoreClouds;
	private CoreNative mCoreNative;
	/** 评测核是否在线。 */
	protected Boolean isOnline;
	/** 云引擎。 */
	public CoreClouds getCoreClouds() {
		return mCoreClouds == null ? (mCoreClouds = new CoreClouds()) : mCoreClouds;
	}
	/** 离线引擎。 */
	public CoreNative getCoreNative() {
		return mCoreNative == null ? (mCoreNative = new CoreNative()) : mCoreNative;
	}
}
