// Stand-in for the common services' app-context interface (not served by any registry): the application context.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
    Context getContext();
}
