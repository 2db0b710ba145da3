package com.gallarix.framework.metainfo.service;

import com.gallarix.framework.app.LauncherApplicationAgent;

/**
 * 该类是服务初始化的的基类。 每一个模块内部需要构造一个自己的服务初始化类，例如A模块的服务初始化示例为：
 * <pre>
 * <code>
 *      public class ServiceLoaderOfA extends ServiceLoaderImpl {
 *          {@literal @}Override
 *          public void load() {
 *              registerService(AService.class.getName(), new AServiceImpl());
 *          }
 *      }
 * </code>
 * </pre>
 */
public class ServiceLoaderImpl implements ServiceLoader {
    /**
     * Both helpers are final, so subclasses can register only through the framework context.
     */
    protected final void registerService(String name, CommonService service) {
        LauncherApplicationAgent.getFrameworkContext().registerService(name, service);
    }

    protected final void registerLazyService(String interfaceClassName, String serviceClassName) {
        LauncherApplicationAgent.getFrameworkContext().registerService(interfaceClassName, serviceClassName);
    }

    @Override
    public void preLoad() {
    }

    /**
     * The default hooks do nothing; subclasses override only the phases they need.
     */
    @Override
    public void load() {

    }

    @Override
    public void postLoad() {

    }
}
