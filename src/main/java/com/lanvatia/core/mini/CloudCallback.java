/*
 * Receives the result of a cloud engine load, stores a successful engine on the CoreImpl that
 * started the load, forwards the result to the caller's callback, then logs the outcome with the
 * class, method and file names captured when the load began. On failure, objects[0] must be an
 * ErrorCodes.ErrorInfo, which is passed on with the same error code.
 */
package com.lanvatia.core.mini;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;

// Keeps the loaded cloud engine on the owner and forwards the result.
class CloudCallback implements Core.Callback2 {
	final CoreImpl owner;
	final Core.Callback2 callback;
	final String className;
	final String methodName;
	final String fileName;
	
	CloudCallback(CoreImpl owner, Core.Callback2 callback, String className, String methodName, String fileName) {
		this.owner = owner;
		this.callback = callback;
		this.className = className;
		this.methodName = methodName;
		this.fileName = fileName;
	}

	@Override
	public void onResult(int errorType, Object... objects) {
		if(errorType==0) {
			// When errorType is 0, objects[0] must be an Engine. It is stored on owner, the
			// calling CoreImpl, not on the CoreClouds that built it.
			owner.engine =(Engine)objects[0];
			callback.onResult(0, owner.engine);
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[owner.medStackIndex].getLineNumber();
			Logger.info(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
					+ " cloud engine load successful, engine is " + owner.engine);
		} else {/* callback */
			ErrorCodes.ErrorInfo errorInfo =(ErrorCodes.ErrorInfo)objects[0];
			callback.onResult(errorType, errorInfo);
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[owner.medStackIndex].getLineNumber();
			Logger.error(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
					+ " cloud engine load failed");
		}
	}
	
}
