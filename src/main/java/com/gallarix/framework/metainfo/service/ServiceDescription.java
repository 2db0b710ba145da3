package com.gallarix.framework.metainfo.service;

import com.gallarix.framework.metainfo.BaseDescription;

/**
 * A service entry: the implementation class registered under its interface class name, created at
 * once or on first lookup (lazy).
 */
public class ServiceDescription extends BaseDescription<CommonService> {
    private final String mInterfaceClassName;
    private final boolean mLazy;

    public ServiceDescription(String interfaceClassName, String className, boolean lazy, ClassLoader classLoader) {
        super(className, classLoader);
        mInterfaceClassName = interfaceClassName;
        mLazy = lazy;
    }

    public String getInterfaceClassName() {
        return mInterfaceClassName;
    }

    public boolean isLazy() {
        return mLazy;
    }
}
