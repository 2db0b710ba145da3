/*
 * Builds a cloud engine from a request. The request is serialized to JSON configuration text, and
 * if that text is non-empty it goes to EngineApi.createEngine, whose engine is delivered through
 * the load callback with code 0. Only the four-argument load does this work: CoreImpl.load reaches
 * it through getCoreClouds(), while the interface load throws. Everything runs on the calling
 * thread, so the callback has already fired when load returns.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.EngineApi;
import com.lanvatia.cube.assignment.BaseRequest;
import com.lanvatia.cube.assignment.RequestAssignment;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;

/**
 * 加载云引擎的类。
 * @see Core
 * @see CoreNative
 * @see CoreClouds
 */
public final class CoreClouds extends CoreImpl{
	
	/**
	 * CoreImpl leaves isOnline null; this subclass marks itself online.
	 */
	public CoreClouds() { isOnline = true; }
	
	/**
	 * 用来抹去接口，而进行覆盖，所以理应不会走到这
	 */
	@Override
	public void load(Context context, BaseRequest assignment,
			Callback2 callback2) {
		throw new RuntimeException("Initialize a cloud engine in CoreService.");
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
		try {
			cfg = assignment.toJsonString();
			// If toJsonString succeeds but this step throws, cfg stays set and the engine is still
			// created, with useSndLvl forced to false.
			useSndLvl = ((RequestAssignment)assignment).isAvailable();
		} catch (Exception e) {
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			Logger.error(	e, 
						className + "." + methodName	// className.method
						+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
						+ " load cloud engine json cfg text error.");
			useSndLvl = false;
		}
		// A null cfg and an empty cfg both take the error branch.
		if (cfg != null && !"".equals(cfg)) {
			loadEngineCallback2.onResult(0, 
					EngineApi.createEngine(
							cfg, 
							context, 
							true, 
							useSndLvl, 
							((RequestAssignment)assignment).getCoreTypes())	);
		} else {/* assignment is invalid. */
			// Log it. {engine|cfg_json}
			int lineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			Logger.warn(	null, 
						className + "." + methodName	// className.method
						+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
						+ " load cloud engine json cfg text null.");
			// The ErrorInfo found for 960010 becomes the single result object, which CloudCallback
			// casts to ErrorCodes.ErrorInfo.
			loadEngineCallback2.onResult(960010, ErrorCodes.findError(960010, 2));
		}
	}
	
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		// super.clone() is CoreImpl.clone, which always throws CloneNotSupportedException, so this
		// never returns.
		return super.clone();
	}
}
