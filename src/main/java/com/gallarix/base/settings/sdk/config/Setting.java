/*
 * Declares the app settings under the "setting" name: three string getters and two boolean flags,
 * each an @AppSettingGetter that Setting$$Impl serves from storage with "" or false as the
 * default.
 */
package com.gallarix.base.settings.sdk.config;

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;

@Settings(a = "setting")
public interface Setting extends ISettings {
    /**
     * 获取时间间隔配置文件
     */
    @AppSettingGetter
    String ol_app_time_interval_config();

    /**
     * 获取app信息
     */
    @AppSettingGetter
    String app_config();

    /**
     * 获取金币信息
     */
    @AppSettingGetter
    String gold_coin();


    @AppSettingGetter
    boolean ab_old_user_orientation_disabled();


    @AppSettingGetter
    boolean ab_new_user_orientation_disabled();
}
