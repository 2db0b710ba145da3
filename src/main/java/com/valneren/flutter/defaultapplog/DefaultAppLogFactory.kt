/*
 * Acts as an ObjectFactory for DefaultAppLog: create forwards to createAppLog, which returns a new
 * instance built from the stored Context on every call.
 */
package com.valneren.flutter.defaultapplog

import android.content.Context
import com.valneren.flutter.applogprotocol.AppLogProtocol
import com.valneren.flutter.registry.ObjectFactory

class DefaultAppLogFactory(private val context: Context) : ObjectFactory {

    override fun create(): Any {
        return createAppLog()
    }

    fun createAppLog(): AppLogProtocol {
        return DefaultAppLog(context)
    }

}
