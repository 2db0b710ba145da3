/*
 * Implements AppLogProtocol around an Android Context, adding no members of its own.
 */
package com.valneren.flutter.defaultapplog

import android.content.Context
import com.valneren.flutter.applogprotocol.AppLogProtocol

class DefaultAppLog(private val context: Context) : AppLogProtocol {

}
