/*
 * Builds a native engine from a request on the calling thread. The request is serialized to JSON
 * configuration text, which is logged and, when non-empty, passed to EngineApi.createEngine with
 * false where the cloud loader passes true. The resulting engine is returned through the load
 * callback with code 0. CoreImpl.load reaches this through getCoreNative(); the three-argument
 * load throws instead.
 */
package com.lanvatia.core.mini;

import android.content.Context;
import android.util.Log;

import com.lanvatia.EngineApi;
import com.lanvatia.cube.assignment.BaseRequest;
import com.lanvatia.cube.assignment.RequestAssignment;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;

public final class CoreNative extends CoreImpl {

	public CoreNative() {
		// Marks this loader offline; CoreClouds sets the same field to true.
		isOnline = false;
	}
	
	/**
	 * 用来抹去接口，而进行覆盖，所以理应不会走到这。
	 */
	@Override
	public void load(Context context, BaseRequest assignment, Callback2 callback2) {
		throw new RuntimeException("Initialize a native engine in CoreService.");
	}
	
	protected void load(Context context, BaseRequest assignment,
			Callback2 checkValidCallback2, 
			Callback2 loadEngineCallback2) {
		// Log it. {engine|cfg_json}
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
		Logger.trace(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
					+ " " + methodName + " invokes.");
		
		String cfg = null;
		boolean useSndLvl = false;
		// cfg参数的解析
		try {
			cfg = assignment.toJsonString();
			// If this step fails after toJsonString has succeeded, the engine is still created,
			// with useSndLvl false.
			useSndLvl = ((RequestAssignment)assignment).isAvailable();
		} catch (Exception e) {
			// Log it.
			int lineNumber3 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			Logger.error(	e, 
						className + "." + methodName	// className.method
						+ "(" + fileName + ":" + lineNumber3 + ")" // (LogTest.java:10)
						+ " load native engine json cfg text error.");
			useSndLvl = false;
		}
		
		if (cfg != null && !"".equals(cfg)) {
			// Writes the whole configuration text to the Android log under TAG.
			Log.i(TAG, "cfgText->"+cfg);
			loadEngineCallback2.onResult(0, 
							EngineApi.createEngine(	cfg, 
												context,
												false, 
						useSndLvl,	((RequestAssignment)assignment).getCoreTypes())	);
		} else {
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			Logger.warn(	null, 
						className + "." + methodName	// className.method
						+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
						+ " load native engine json cfg text null.");
			// 961010 is this loader's error code; its ErrorInfo becomes objects[0] for
			// NativeCallback.
			loadEngineCallback2.onResult(961010, ErrorCodes.findError(961010, 2));
		}
	}
	
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		// Always ends in CloneNotSupportedException from CoreImpl.clone.
		return super.clone();
	}
}
