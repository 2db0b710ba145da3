package com.gallarix.base.utility

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents for the app's own URLs: a URL of the app's schemes opens the app's launch screen with
 * the URL as its data, which hands it on to the Flutter router. Other URLs get null.
 */
object SchemeRouter {
    private val schemes = setOf("olschema1638", "ollocal", "olschema")

    fun buildIntent(context: Context, url: String?): Intent? {
        val uri = Uri.parse(url ?: return null)
        if (uri.scheme !in schemes) {
            return null
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        return intent
    }
}
