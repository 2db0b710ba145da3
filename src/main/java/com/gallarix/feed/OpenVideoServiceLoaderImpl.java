package com.gallarix.feed;

import com.gallarix.framework.impression.IImpressionDBHelperService;
import com.gallarix.framework.impression.ImpressionDBHelperServiceImpl;
import com.gallarix.framework.metainfo.service.ServiceLoaderImpl;

public class OpenVideoServiceLoaderImpl extends ServiceLoaderImpl {
    @Override
    public void preLoad() {
        super.preLoad();
    }

    @Override
    public void load() {
        super.load();
        // Registered by class-name strings, so the implementation class is referenced here only by
        // name.
        registerLazyService(IImpressionDBHelperService.class.getName(), ImpressionDBHelperServiceImpl.class.getName());
    }

    @Override
    public void postLoad() {
        super.postLoad();
    }
}
