package com.gallarix.base.utility

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.bytedance.router.annotation.RouteUri
import android.content.Intent
import android.net.Uri

/**
 * Intents for the app's own URLs: a URL of the app's schemes opens the native screen whose @RouteUri
 * names its "//host", else the app's launch screen with the URL as its data, which hands it on to the
 * Flutter router. Other URLs get null.
 */
object SchemeRouter {
    private val schemes = setOf("olschema1638", "ollocal", "olschema")

    fun buildIntent(context: Context, url: String?): Intent? {
        val uri = Uri.parse(url ?: return null)
        if (uri.scheme !in schemes) {
            return null
        }
        val route = route(context, uri)
        if (route != null) {
            return Intent(Intent.ACTION_VIEW, uri).setComponent(route)
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        return intent
    }

    /** The activity of the manifest whose @RouteUri names the URL's "//host", if one does. */
    fun route(context: Context, uri: Uri): ComponentName? {
        val activities = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities
        for (activity in activities ?: return null) {
            val routes = try {
                Class.forName(activity.name).getAnnotation(RouteUri::class.java)?.value
            } catch (e: ClassNotFoundException) {
                null
            }
            if (routes != null && "//" + uri.host in routes) {
                return ComponentName(context, activity.name)
            }
        }
        return null
    }
}
