/*
 * Holds the fetched app settings for the Setting interface in mStorage. Each getter first passes
 * its key to mExposedManager.a, then returns the stored value only when mStorage exists and
 * mStorage.d accepts the key, else "" or false. updateSettings copies five known keys from the
 * settings JSON into mStorage, calls mStorage.a(), and passes settings.c() to the cache under
 * ONE_SP_KEY. Given null, it may take settings from a local reload through e.a(...).a("") instead,
 * chosen by comparing VERSION with the int the cache returns for ONE_SP_KEY.
 */
package com.gallarix.base.settings.sdk.config;

import com.bytedance.news.common.service.manager.d;
import com.bytedance.news.common.settings.a.c;
import com.bytedance.news.common.settings.a.g;
import com.bytedance.news.common.settings.api.b.a;
import com.bytedance.news.common.settings.api.e;
import com.bytedance.news.common.settings.api.h;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Setting$$Impl implements Setting {
    /**
     * Compared in updateSettings with cacheSp.c(ONE_SP_KEY); any difference takes the reload
     * branch on a null update.
     */
    private static final int VERSION = 971146839;

    private h mStorage;
    private a mExposedManager;
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private IEnsure iEnsure;
    private final c mInstanceCreator = new c() {
        @Override
        public <T> T a(Class<T> clazz) {
            return null;
        }
    };

    public Setting$$Impl(h storage) {
        this.mStorage = storage;
        this.mExposedManager = a.a(com.bytedance.news.common.settings.a.a.b());
        // May be null; every use below checks it first.
        this.iEnsure = d.a(IEnsure.class);
    }

    @Override
    public String ol_app_time_interval_config() {
        String key = "ol_app_time_interval_config";

        String result = "";
        this.mExposedManager.a(key);
        // A null mStorage, or a key that mStorage.d rejects, leaves the empty-string default.
        if (this.mStorage != null && this.mStorage.d(key)) {
            result = this.mStorage.a(key);
        }

        return result;
    }

    @Override
    public String app_config() {
        String key = "app_config";

        String result = "";
        this.mExposedManager.a(key);
        if (this.mStorage != null && this.mStorage.d(key)) {
            result = this.mStorage.a(key);
        }

        return result;
    }

    @Override
    public String gold_coin() {
        // The key is spelled glod_coin here and in updateSettings, so the two must change
        // together.
        String key = "glod_coin";

        String result = "";
        this.mExposedManager.a(key);
        if (this.mStorage != null && this.mStorage.d(key)) {
            result = this.mStorage.a(key);
        }

        return result;
    }

    @Override
    public boolean ab_old_user_orientation_disabled() {
        String key = "ab_old_user_orientation_disabled";

        boolean result = false;
        this.mExposedManager.a(key);
        if (this.mStorage != null && this.mStorage.d(key)) {
            // Booleans are read through mStorage.c and default to false.
            result = this.mStorage.c(key);
        }

        return result;
    }

    @Override
    public boolean ab_new_user_orientation_disabled() {
        String key = "ab_new_user_orientation_disabled";

        boolean result = false;
        this.mExposedManager.a(key);
        if (this.mStorage != null && this.mStorage.d(key)) {
            result = this.mStorage.c(key);
        }

        return result;
    }

    @Override
    public void updateSettings(e settings) {
        //oneSp 的缓存优化
        final String ONE_SP_KEY = "setting_com.gallarix.base.settings.sdk.config.Setting";
        final int VERSION2 = VERSION;
        g cacheSp = g.a(com.bytedance.news.common.settings.a.a.b());
        // Only a null argument can trigger a local reload; a non-null one goes straight to the
        // copy step.
        if (settings == null) {
            if (VERSION2 != cacheSp.c(ONE_SP_KEY)) {
                //版本不一致
                //one_sp 需要处理旧数据更新
                settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a.b()).a("");
                // After the reload, VERSION is passed to cacheSp.a unless mExposedManager.b() is
                // true and the reload gave null.
                try {
                    if (this.mExposedManager.b()) {
                        //判断数据 settings
                        if (settings != null) {
                            //更新 version
                            cacheSp.a(ONE_SP_KEY, VERSION2);
                        }
                    } else {
                        cacheSp.a(ONE_SP_KEY, VERSION2);
                    }
                } catch (Throwable e) {
                    //兜底保护
                    if (settings != null) {
                        //更新 version
                        cacheSp.a(ONE_SP_KEY, VERSION2);
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettings error");
                    }
                }
            } else {
                //版本一致
                if (cacheSp.c(ONE_SP_KEY, "")) {
                    settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a.b()).a("");
                } else {
                    //用 one_sp
                    try {
                        if (settings == null
                                && this.mExposedManager.b()
                                && !cacheSp.e(ONE_SP_KEY)) {
                            settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a.b()).a("");
                            cacheSp.d(ONE_SP_KEY);
                        }
                    } catch (Throwable t) {
                        //兜底保护
                        if (iEnsure != null) {
                            iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                        }
                    }
                }
            }
        }
        // Copying needs both settings and storage; a null settings.a() skips every key but still
        // calls mStorage.a() and cacheSp.b.
        if (settings != null && this.mStorage != null) {
            String key = null;
            JSONObject jsonJsonObject = settings.a();
            if (jsonJsonObject != null) {
                key = "ol_app_time_interval_config";
                if (jsonJsonObject.has(key)) {
                    // optString stores the JSON text of the value, so an object {"x":1} is kept as
                    // the string {"x":1} and a number 5 as "5".
                    this.mStorage.a(key, jsonJsonObject.optString(key));
                }
            }
            if (jsonJsonObject != null) {
                key = "app_config";
                if (jsonJsonObject.has(key)) {
                    this.mStorage.a(key, jsonJsonObject.optString(key));
                }
            }
            if (jsonJsonObject != null) {
                key = "glod_coin";
                if (jsonJsonObject.has(key)) {
                    this.mStorage.a(key, jsonJsonObject.optString(key));
                }
            }
            if (jsonJsonObject != null) {
                key = "ab_old_user_orientation_disabled";
                if (jsonJsonObject.has(key)) {
                    // The two flags are converted by d.a instead of optString.
                    this.mStorage.a(key, com.bytedance.news.common.settings.a.d.a(jsonJsonObject, key));
                }
            }
            if (jsonJsonObject != null) {
                key = "ab_new_user_orientation_disabled";
                if (jsonJsonObject.has(key)) {
                    this.mStorage.a(key, com.bytedance.news.common.settings.a.d.a(jsonJsonObject, key));
                }
            }

            // Called once, after all five keys are written.
            this.mStorage.a();

            // Runs after mStorage.a(), so settings.c() reaches the cache only once storage has
            // been handed every key.
            cacheSp.b(ONE_SP_KEY, settings.c());
        } else {
            // Without storage, fetched settings are dropped: nothing is copied and cacheSp.b is
            // not called.
            if (settings != null) {
                h storage = this.mStorage;
            }
        }
    }
}
