/*
 * Declares the local experiment under the "user_landing_local_ab" key: two annotated group numbers
 * and an annotated getter for the chosen group, which LocalSetting$$Impl answers with 1, 2 and a
 * stored-number bucket.
 */
package com.gallarix.base.settings.sdk.config;

import com.bytedance.news.common.settings.api.annotation.ILocalSettings;
import com.bytedance.news.common.settings.api.annotation.LocalClientResultGetter;
import com.bytedance.news.common.settings.api.annotation.LocalClientVidSettings;
import com.bytedance.news.common.settings.api.annotation.Settings;

@Settings(a = "user_landing_local_ab")
public interface LocalSetting extends ILocalSettings {

    /**
     * 实验编号 vid1
     */
    @LocalClientVidSettings
    int isVid1();

    /**
     * 实验编号 vid2
     */
    @LocalClientVidSettings
    int isVid2();

    /**
     * 获取实验结果
     */
    @LocalClientResultGetter
    int getResult();

}
