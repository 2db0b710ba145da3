/*
 * Singleton registry that maps service interface class names either to live CommonService
 * instances or, for lazy entries, to implementation class names. A lookup returns a stored
 * instance when there is one. Otherwise it loads the lazy class by reflection, calls create on it
 * and caches it in the instance map. Unregistering and clearing destroy activated services before
 * dropping them, and saveState and restoreState are forwarded to every stored instance. Both maps
 * are concurrent, and creation for each interface name is serialized on the interned name string.
 */
package com.gallarix.framework.metainfo.service;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gallarix.framework.utils.StringUtil;
import com.ss.android.agilelogger.AgileLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManagerImpl implements ServiceManager {


    private static final String TAG = "ServiceManagerImpl";

    // 存放服务的map，key为服务的接口类名，value为服务的实例
    private Map<String, Object> mServices = new ConcurrentHashMap<>();

    // 懒加载服务map，key为服务的接口类名，value为服务实现类的类名
    private Map<String, String> mLazyServices = new ConcurrentHashMap<>();

    /**
     * The constructor is private, so the only instance is the one handed out by getInstance.
     */
    private ServiceManagerImpl() {
    }

    /**
     * 静态内部类单例模式，线程安全。
     */
    private static class ServiceManagerCreator {
        /**
         * Built when the holder class is first initialized on the first getInstance call; the JVM
         * runs that initialization once, even under concurrent callers.
         */
        private static ServiceManager sInstance = new ServiceManagerImpl();
    }

    public static ServiceManager getInstance() {
        return ServiceManagerCreator.sInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T findServiceByInterface(String interfaceClassName) {
        // An existing instance wins over any lazy entry registered under the same name.
        if (mServices.containsKey(interfaceClassName)) {
            return (T) mServices.get(interfaceClassName);
        }

        if (mLazyServices.containsKey(interfaceClassName)) {
            String className = mLazyServices.get(interfaceClassName);
            // A lazy entry whose class name is empty gives null without any attempt to load a
            // class.
            if (TextUtils.isEmpty(className)) {
                AgileLogger.e(TAG, "findServiceByInterface, interfaceClassName=[" + interfaceClassName
                        + "] return null");
                return null;
            } else {
                // The created instance is cached, so later lookups for this name return from the
                // first check.
                return createService(interfaceClassName, className);
            }
        }

        // For an unknown name, both key sets are logged to help locate a missing registration, and
        // null is returned.
        AgileLogger.e(TAG, "ServiceManagerImpl.findServiceByInterface(" + interfaceClassName + "), but framework " +
                "don't know it: "
                + " mServicesMap = " + StringUtil.collection2String(mServices.keySet())
                + " mLazyServicesMap = " + StringUtil.collection2String(mLazyServices.keySet()));
        return null;
    }

    @Override
    public boolean registerService(ServiceDescription description) {
        if (description == null || TextUtils.isEmpty(description.getInterfaceClassName())) {
            return false;
        }

        if (description.isLazy()) {
            // Returns true only if no lazy entry existed under that name; an existing entry is
            // replaced either way.
            return null == mLazyServices.put(description.getInterfaceClassName(), description.getClassName());
        } else {
            // Non-lazy descriptions are instantiated immediately; true when that worked.
            return null != createService(description.getInterfaceClassName(), description.getClassName());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> boolean registerService(String interfaceClassName, T service) {
        if (service instanceof CommonService) {
            // The instance is stored as given and create is not called, so it stays inactive
            // unless the caller created it. The result is true only when the name was new.
            return null == mServices.put(interfaceClassName, service);
        } else if (service instanceof String) {
            // A String is taken as the implementation class name to instantiate on the first
            // lookup.
            return null == mLazyServices.put(interfaceClassName, (String) service);
        }
        // Any other argument type is refused and nothing is stored.
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void unregisterService(T t) {
        if (t == null) {
            return;
        }

        // A String argument is treated as an interface name and removed from both maps.
        if (t instanceof String) {
            String key = (String) t;
            mLazyServices.remove(key);
            Object rmService = mServices.remove(key);
            // Only activated services get destroy, so an instance that was registered but never
            // created is just dropped.
            if (rmService != null && rmService instanceof CommonService) {
                CommonService service = (CommonService) rmService;
                if (service.isActivated()) {
                    service.destroy(null);
                }
            }
        } else if (t instanceof CommonService) {
            CommonService service;
            // An instance argument is found by identity, because the map is keyed by name, not by
            // service.
            for (String key : mServices.keySet()) {
                Object value = mServices.get(key);
                if (value instanceof CommonService) {
                    service = (CommonService) value;
                    if (service != t) {
                        continue;
                    }

                    // The lazy entry for the name the service was created under is also removed,
                    // so the next lookup does not recreate it. A service that was never created
                    // has no such name and skips this step.
                    if (!TextUtils.isEmpty(service.getServiceInterfaceClassName())) {
                        mLazyServices.remove(service.getServiceInterfaceClassName());
                    }
                    mServices.remove(key);
                    if (service.isActivated()) {
                        service.destroy(null);
                    }
                    // The loop stops after the first match, so the same instance stored under a
                    // second key stays registered.
                    return;
                }
            }
        }
    }

    @Override
    public void saveState(SharedPreferences.Editor editor) {
        // Only stored instances are asked to save; lazy entries that were never created have no
        // state.
        for (Object value : mServices.values()) {
            if (value instanceof CommonService) {
                CommonService service = (CommonService) value;
                service.saveState(editor);
            }
        }
    }

    @Override
    public void restoreState(SharedPreferences preferences) {
        for (Object value : mServices.values()) {
            if (value instanceof CommonService) {
                CommonService service = (CommonService) value;
                service.restoreState(preferences);
            }
        }
    }

    @Override
    public void clearAllService() {
        // Activated services are destroyed from a copied array of the values; then both maps are
        // emptied, so lazy entries are forgotten too.
        for (Object value : mServices.values().toArray()) {
            if (value instanceof CommonService) {
                CommonService service = (CommonService) value;
                if (service.isActivated()) {
                    service.destroy(null);
                }
            }
        }
        mServices.clear();
        mLazyServices.clear();
    }

    @SuppressWarnings("unchecked")
    private <T> T createService(String interfaceClassName, String className) {
        // An empty name can serve neither as a map key nor as a lock, so it gives null.
        if (TextUtils.isEmpty(interfaceClassName)) {
            return null;
        }

        T serviceInst;

        // Equal strings intern to one object, which gives one monitor per distinct name. Two
        // threads creating the same service wait for each other, while different services can be
        // created at the same time.
        synchronized (interfaceClassName.intern()) {
            /**
             * 多余的判空是防止在线程阻塞后其它线程已经完成了实例的创建，
             * 导致在本线程重复创建实例。
             */
            if (mServices.containsKey(interfaceClassName)) {
                return (T) mServices.get(interfaceClassName);
            }

            try {
                // The class is loaded through this class's own class loader and needs an
                // accessible no-arg constructor. A class that is not a CommonService fails the
                // cast and ends up in the catch, giving null.
                Class<?> serviceClass = this.getClass().getClassLoader().loadClass(className);
                serviceInst = (T) (CommonService) serviceClass.newInstance();
            } catch (Throwable t) {
                serviceInst = null;
                AgileLogger.printStackTrace(TAG, t);
            }

            if (serviceInst == null) {
                return null;
            }

            // create runs before put, so other callers never see an instance whose onCreate has
            // not finished. If create throws, nothing is cached and null is returned.
            try {
                ((CommonService) serviceInst).create(null, interfaceClassName, className);
                mServices.put(interfaceClassName, serviceInst);
            } catch (Throwable t) {
                AgileLogger.printStackTrace(TAG, t);
                return null;
            }
            AgileLogger.i(TAG, "createService => className = " + className);
        }

        return serviceInst;
    }
}
