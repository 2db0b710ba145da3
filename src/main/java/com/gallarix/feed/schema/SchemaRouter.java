package com.gallarix.feed.schema;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.gallarix.base.utility.SchemeRouter;

/**
 * Opens the app's screens by schema: a schema that starts with "//" is one of the app's own
 * (scheme olschema1638). A native screen routed for the URL is opened directly; the bundle goes along as extras.
 */
public class SchemaRouter {
    private static final String SCHEME = "olschema1638:";

    /** An app schema such as "//profile/setting", handed to the app's router. */
    public static void openSchema(Context context, String schema) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return;
        }
        Intent intent = SchemeRouter.INSTANCE.buildIntent(context, schema.startsWith("//") ? SCHEME + schema : schema);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void open(Context context, String schema) {
        open(context, schema, null);
    }

    public static void open(Context context, String schema, Bundle bundle) {
        Intent intent = intent(context, schema, bundle);
        if (intent == null) {
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opened from a list fragment, whose source type goes along as the extra source_type. */
    public static void open(Fragment fragment, String schema, int sourceType, Bundle bundle) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putInt("source_type", sourceType);
        Intent intent = intent(fragment.getContext(), schema, extras);
        if (intent == null) {
            return;
        }
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static Intent intent(Context context, String schema, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return null;
        }
        Uri uri = Uri.parse(schema.startsWith("//") ? SCHEME + schema : schema);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ComponentName route = SchemeRouter.INSTANCE.route(context, uri);
        if (route != null) {
            intent.setComponent(route);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
