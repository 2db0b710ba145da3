package com.gallarix.base.settings

/**
 * A holder of app settings, registered with the service registry at boot.
 */
interface SettingsInterface
