/*
 * Loads an IProjectModeModule implementation by reflection from a fixed class name and stores it
 * in ServiceLocator. getProjectModeModule only reads ServiceLocator back, so init must run first
 * for this registration to be seen.
 */
package com.gallarix.base

import com.bytedance.frameworks.cache.ServiceLocator
import com.gallarix.base.modules.IProjectModeModule

/**
 * 项目模式模块的注册与获取
 */
object ProjectModeManager {
    fun init() {
        registerProjectModeModule()
    }

    private fun registerProjectModeModule() {
        var module: IProjectModeModule? = null
        // Any exception from loading, instantiating or casting leaves module null, so nothing is
        // registered and startup carries on.
        try {
            val clazz = Class.forName("com.gallarix.projectmode.b")
            module = clazz.newInstance() as IProjectModeModule
        } catch (e: Exception) {
            // 模块不存在或无法创建时忽略
        }
        if (module != null) {
            ServiceLocator.put(IProjectModeModule::class.java, module)
        }
    }

    fun getProjectModeModule(): IProjectModeModule? {
        return ServiceLocator.get(IProjectModeModule::class.java)
    }
}
