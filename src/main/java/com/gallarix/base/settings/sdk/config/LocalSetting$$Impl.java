/*
 * Picks one of two local experiment groups from a number in 0..999 kept under
 * "user_landing_local_ab". On each getResult call it passes the group's id string to
 * mExposedManager.b.
 */
package com.gallarix.base.settings.sdk.config;

import com.bytedance.news.common.settings.api.b.a;
import com.bytedance.news.common.settings.api.h;

import java.util.Random;

public class LocalSetting$$Impl implements LocalSetting {

    private static final int MAX_NUM = 1000;

    private h mStorage;
    private a mExposedManager;

    public LocalSetting$$Impl(h mStorage) {
        this.mStorage = mStorage;
        this.mExposedManager = a.a(com.bytedance.news.common.settings.a.a.b());
    }

    @Override
    public int isVid1() {
        return 1;
    }

    @Override
    public int isVid2() {
        return 2;
    }

    @Override
    public int getResult() {
        //随机数获取本地存储的vid
        int vid;
        int userVestNum;
        // A number is drawn only when mStorage.d is false for the key, and is then passed to
        // mStorage.a under that key.
        if (mStorage.d("user_landing_local_ab")) {
            userVestNum = mStorage.b("user_landing_local_ab");
        } else {
            Random random = new Random();
            userVestNum = random.nextInt(MAX_NUM);
            mStorage.a("user_landing_local_ab", userVestNum);
            //写入存储
            mStorage.a();
        }

        //实验 0-50% 为 vid1，50-100% 为 vid2
        int vid1Rate = (int) (MAX_NUM * 2 * 0.25);
        // Both rates are 1000 × 2 × 0.25 = 500, so 0..499 gives group 1 and 500..999 gives group
        // 2; a stored 737 gives 2.
        int vid2Rate = (int) (MAX_NUM * 2 * 0.25);

        if (userVestNum < vid1Rate) {
            vid = 1;
            mExposedManager.b("1835805");
        } else if (userVestNum < vid1Rate + vid2Rate) {
            vid = 2;
            mExposedManager.b("1835806");
        } else {
            // Reached only by a stored number of 1000 or more; it returns 1 without calling
            // mExposedManager.
            vid = isVid1();
        }
        return vid;
    }
}
