/*
 * Extends the framework service loader. preLoad adds an app context and a build support instance
 * to the service locator after the base preload, and load registers the impression database helper
 * service.
 */
package com.gallarix.feed;

import com.bytedance.frameworks.cache.ServiceLocator;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.gallarix.framework.app.AppInfo;
import com.gallarix.framework.impression.IImpressionDBHelperService;
import com.gallarix.framework.impression.ImpressionDBHelperServiceImpl;
import com.gallarix.framework.metainfo.service.ServiceLoaderImpl;
import com.ss.android.common.build.BuildSupport;
import com.ss.android.common.build.IBuildSupport;

public class OpenVideoServiceLoaderImpl extends ServiceLoaderImpl {
    @Override
    public void preLoad() {
        super.preLoad();
        // The build flags service reads the app context from the locator when it is made.
        ServiceLocator.put(AppCommonContext.class, AppInfo.getInstance());
        ServiceLocator.put(IBuildSupport.class, new BuildSupport());
    }

    @Override
    public void load() {
        super.load();
        // Both the interface and the implementation are passed as class names, not instances.
        registerLazyService(IImpressionDBHelperService.class.getName(), ImpressionDBHelperServiceImpl.class.getName());
    }

    @Override
    public void postLoad() {
        super.postLoad();
    }
}
