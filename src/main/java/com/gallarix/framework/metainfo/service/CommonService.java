/*
 * Base for framework services: it keeps an activation flag and the interface and implementation
 * class names recorded at creation. The final create and destroy methods run the subclass's
 * onCreate and onDestroy. It also offers no-op hooks for saving state to SharedPreferences and
 * restoring it.
 */
package com.gallarix.framework.metainfo.service;

import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 通用Service
 */
public abstract class CommonService {

    private boolean mIsActivated = false;

    private String mClassName = null;
    private String mInterfaceClassName = null;

    public final boolean isActivated() {
        return mIsActivated;
    }

    /**
     * 创建服务，调用后isActivated会置为true
     */
    public final void create(Bundle savedInstanceState, String interfaceClassName, String className) {
        // The names are stored before onCreate runs, so the subclass can already read them inside
        // onCreate.
        mInterfaceClassName = interfaceClassName;
        mClassName = className;
        onCreate(savedInstanceState);
        // The flag is set only after onCreate returns; if onCreate throws, the service stays
        // inactive.
        mIsActivated = true;
    }

    public String getServiceClassName() {
        return mClassName;
    }

    /**
     * 获取服务的接口类名。 接口名就是在上层调用findService时的参数名，和服务实现类是一一对应的。
     */
    public String getServiceInterfaceClassName() {
        return mInterfaceClassName;
    }

    /**
     * 销毁服务，注意，调用该方法后isActivated会置为false
     */
    protected final void destroy(Bundle savedInstanceState) {
        onDestroy(savedInstanceState);
        mIsActivated = false;
    }

    /**
     * 向持久化的SharedPreferences中保存状态
     */
    public void saveState(SharedPreferences.Editor editor) {
    }

    /**
     * 从持久化的SharedPreferences中恢复状态
     */
    public void restoreState(SharedPreferences preferences) {
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestroy(Bundle savedInstanceState);

}
