package com.gallarix.feed.schema;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gallarix.base.utility.SchemeRouter;

/**
 * Opens an app schema such as "//profile/setting": without a scheme it gets the app's own, and
 * the app's router takes it from there.
 */
public class SchemaRouter {

    public static void openSchema(Context context, String schema) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return;
        }
        String url = schema.startsWith("//") ? "olschema1638:" + schema : schema;
        Intent intent = SchemeRouter.INSTANCE.buildIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
