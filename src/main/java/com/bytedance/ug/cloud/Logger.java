/*
 * Thin static wrappers over Android Log info and error output.
 */
package com.bytedance.ug.cloud;

import android.util.Log;

class Logger {

   static void info(String tag, String msg){
        Log.i(tag,msg);
    }

   static void error(String tag, String msg){
        Log.e(tag,msg);
    }

}
