/*
 * Forwards a native engine load result to the caller's callback. A successful Engine is first
 * stored on the owning CoreImpl; on failure, objects[0] must be an ErrorCodes.ErrorInfo and is
 * passed on with the same code.
 */
package com.lanvatia.core.mini;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.util.errorcode.ErrorCodes;

class NativeCallback implements Core.Callback2 {
	final CoreImpl owner;
	final Core.Callback2 callback;
	
	NativeCallback(CoreImpl owner, Core.Callback2 callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(int errorType, Object... objects) {
		if(0==errorType) {
			owner.engine =(Engine)objects[0];
			callback.onResult(errorType, owner.engine);
		}  else {/* callback */
			ErrorCodes.ErrorInfo errorInfo =(ErrorCodes.ErrorInfo)objects[0];
			callback.onResult(errorType, errorInfo);
		}
	}
	
}
