/*
 * Passes two values from each morpheus install result to MiraPluginHelper.onPluginInstallResult,
 * as the package name and the status.
 */
package com.gallarix.base.saveu

object PluginInstallCallback : com.bytedance.morpheus.core.b {
    override fun a(result: com.bytedance.morpheus.core.a) {
        val packageName = result.a()
        MiraPluginHelper.onPluginInstallResult(packageName, result.b())
    }

}
