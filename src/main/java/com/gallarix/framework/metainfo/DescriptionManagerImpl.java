/*
 * Keeps one lazily built registry of service, broadcast-receiver and pipeline descriptions, read
 * once from MetaInfoXmlParser when the instance is first created. The constructor runs init, which
 * files every description under the single bundle name "openvideo" into three maps: services keyed
 * by interface class name, and receivers and pipelines kept in lists. After that the maps are only
 * read. getDescriptions returns the chosen kinds, the find methods filter by key across all
 * bundles, and preload touches each eager description's class. No method adds entries after
 * construction, so every lookup sees the same contents.
 */
package com.gallarix.framework.metainfo;

import android.text.TextUtils;

import com.gallarix.framework.metainfo.broadcastReceiver.BroadcastReceiverDescription;
import com.gallarix.framework.metainfo.pipeline.PipelineDescription;
import com.gallarix.framework.metainfo.service.ServiceDescription;
import com.ss.android.agilelogger.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DescriptionManagerImpl implements DescriptionManager {

    /**
     * Every description loaded by init is filed under this key, and getDescriptions reads only
     * this key, so it is the one bundle the maps ever hold.
     */
    private static final String DEFAULT_BUNDLE_NAME = "openvideo";
    private static final String TAG = "DescriptionManagerImpl";

    /**
     * Maps bundle name to a map from interface class name to service; a second service with the
     * same interface name in one bundle replaces the first.
     */
    private Map<String, Map<String, ServiceDescription>> servicesMap = new ConcurrentHashMap<>();
    /**
     * Maps bundle name to receivers in load order; duplicates are kept, and each stored entry has
     * a non-empty msgCode array.
     */
    private Map<String, List<BroadcastReceiverDescription>> receiversMap = new ConcurrentHashMap<>();
    /**
     * Maps bundle name to pipelines in load order; duplicates are kept, and each stored entry has
     * a non-null pipeline name.
     */
    private Map<String, List<PipelineDescription>> pipelineMap = new ConcurrentHashMap<>();

    /**
     * Private, so the holder class below is the only creator; loading runs here, before the
     * instance is published.
     */
    private DescriptionManagerImpl() {
        init();
    }

    /**
     * The first call initializes DescriptionManagerCreator, which runs the constructor once; later
     * calls return that same object.
     */
    public static DescriptionManager getInstance() {
        return DescriptionManagerCreator.sInstance;
    }

    private void init() {
        // A null result, whether from an empty load or a caught failure, leaves all three maps
        // empty.
        Map<String, List<BaseDescription<?>>> descriptionMap = loadDescriptionsFromCfg(DEFAULT_BUNDLE_NAME);
        if (descriptionMap != null) {
            for (String bundleName : descriptionMap.keySet()) {
                List<BaseDescription<?>> descriptions = descriptionMap.get(bundleName);
                if (descriptions != null && descriptions.size() > 0) {
                    for (BaseDescription<?> desc : descriptions) {
                        addDescription(bundleName, desc);
                    }
                }
            }
        }
    }

    /**
     * Checks the fields that the target map needs as a key, then files the description into the
     * map for its kind. An invalid entry is passed to a_2.e and skipped. A description of any
     * other subtype is dropped without a call.
     */
    private void addDescription(String bundleName, BaseDescription<?> description) {
        // The class name is required for every kind, because preload reports it when a description
        // fails.
        if (TextUtils.isEmpty(bundleName) || description == null || description.getClassName() == null) {
            a_2.e(TAG, bundleName + ",invalid description:" + description);
            return;
        }

        if (description instanceof ServiceDescription) {
            ServiceDescription serviceDesc = (ServiceDescription) description;
            if (serviceDesc.getInterfaceClassName() == null) {
                a_2.e(TAG, bundleName + ",invalid service:"
                        + serviceDesc);
                return;
            }
            // The inner HashMap and ArrayList are created on first use per bundle; only init calls
            // this method, so the get-then-put pair runs during construction.
            Map<String, ServiceDescription> map = servicesMap.get(bundleName);
            if (map == null) {
                map = new HashMap<>();
                servicesMap.put(bundleName, map);
            }
            map.put(serviceDesc.getInterfaceClassName(), serviceDesc);
        } else if (description instanceof BroadcastReceiverDescription) {
            BroadcastReceiverDescription receiverDesc = (BroadcastReceiverDescription) description;
            // An empty array is rejected because a receiver with no codes could never match a
            // non-null lookup in findBroadcastReceiverDescription.
            if (receiverDesc.getMsgCode() == null || receiverDesc.getMsgCode().length == 0) {
                a_2.e(TAG, bundleName + ",invalid receiver:"
                        + receiverDesc);
                return;
            }
            List<BroadcastReceiverDescription> descriptions = receiversMap.get(bundleName);
            if (descriptions == null) {
                descriptions = new ArrayList<>();
                receiversMap.put(bundleName, descriptions);
            }
            descriptions.add(receiverDesc);
        } else if (description instanceof PipelineDescription) {
            PipelineDescription pipelineDesc = (PipelineDescription) description;
            if (pipelineDesc.getPipelineName() == null) {
                a_2.e(TAG, bundleName + ",invalid pipeline:"
                        + pipelineDesc);
                return;
            }
            List<PipelineDescription> pipelines = pipelineMap.get(bundleName);
            if (pipelines == null) {
                pipelines = new ArrayList<>();
                pipelineMap.put(bundleName, pipelines);
            }
            pipelines.add(pipelineDesc);
        }
    }

    @Override
    public List<BaseDescription<?>> getDescriptions(boolean includeServiceDesc, boolean includeReceiverDesc, boolean includePipelineDesc) {
        // Stays null unless at least one chosen kind has entries under the default bundle, so
        // callers get null rather than an empty list. For example, asking only for receivers when
        // none loaded returns null. Asking for all three with 2 services, no receivers and 1
        // pipeline gives 3 items, services first.
        List<BaseDescription<?>> results = null;

        if (includeServiceDesc) {
            Map<String, ServiceDescription> services = servicesMap.get(DEFAULT_BUNDLE_NAME);
            if (services != null) {
                results = new ArrayList<>();
                results.addAll(services.values());
            }
        }

        if (includeReceiverDesc) {
            List<BroadcastReceiverDescription> receivers = receiversMap.get(DEFAULT_BUNDLE_NAME);
            if (receivers != null) {
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.addAll(receivers);
            }
        }

        if (includePipelineDesc) {
            List<PipelineDescription> pipelines = pipelineMap.get(DEFAULT_BUNDLE_NAME);
            if (pipelines != null) {
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.addAll(pipelines);
            }
        }

        return results;
    }

    /**
     * Wraps the list returned by readMetaInfo in a one-entry map under bundleName; a null or empty
     * list yields null.
     */
    private Map<String, List<BaseDescription<?>>> loadDescriptionsFromCfg(String bundleName) {
        try {
            MetaInfoXmlParser metaInfoXmlParser = new MetaInfoXmlParser();
            List<BaseDescription<?>> descriptions = metaInfoXmlParser.readMetaInfo();
            if (descriptions != null && !descriptions.isEmpty()) {
                Map<String, List<BaseDescription<?>>> result = new HashMap<>();
                result.put(bundleName, descriptions);
                return result;
            }
        } catch (Throwable t) {
            a_2.b(TAG, "loadDescriptionsFromCfg fail from asset", t);
        }
        return null;
    }

    @Override
    public void preload() {
        for (Map.Entry<String, Map<String, ServiceDescription>> entry : servicesMap.entrySet()) {
            preloadDescriptionClass(entry.getValue().values());
        }
        for (Map.Entry<String, List<PipelineDescription>> entry : pipelineMap.entrySet()) {
            preloadDescriptionClass(entry.getValue());
        }
        for (Map.Entry<String, List<BroadcastReceiverDescription>> entry : receiversMap.entrySet()) {
            preloadDescriptionClass(entry.getValue());
        }
    }

    /**
     * Calls getClazz only for its effect and discards the result. Any Throwable is passed to a_2.a
     * with the class name, so one bad description does not stop the rest. A null collection or
     * null entries are skipped.
     */
    private static void preloadDescriptionClass(Collection<? extends BaseDescription<?>> descriptions) {
        if (descriptions != null) {
            for (BaseDescription<?> description : descriptions) {
                if (description != null) {
                    // Lazy services are not preloaded.
                    if ((description instanceof ServiceDescription)
                            && ((ServiceDescription) description).isLazy()) {
                        continue;
                    }
                    try {
                        description.getClazz();
                    } catch (Throwable t) {
                        a_2.a(TAG, "preload description failed!, className:" + description.getClassName(), t);
                    }
                }
            }
        }
    }

    @Override
    public List<ServiceDescription> findServiceDescription(String interfaceClassName) {
        // A null interfaceClassName returns every service from every bundle. Otherwise the loop
        // stops at the first bundle holding that name, so the list has at most one element; an
        // empty list means no match.
        List<ServiceDescription> results = new ArrayList<>();
        for (String key : servicesMap.keySet()) {
            Map<String, ServiceDescription> map = servicesMap.get(key);
            if (map == null) {
                continue;
            }
            if (interfaceClassName == null) {
                for (ServiceDescription description : map.values()) {
                    results.add(description);
                }
            } else {
                ServiceDescription description = map.get(interfaceClassName);
                if (description != null) {
                    results.add(description);
                    break;
                }
            }
        }
        return results;
    }

    @Override
    public List<PipelineDescription> findPipelineDescription(String pipelineName) {
        // Unlike the service lookup, this collects every match in every bundle; a null
        // pipelineName returns all pipelines.
        List<PipelineDescription> results = new ArrayList<>();
        for (String key : pipelineMap.keySet()) {
            List<PipelineDescription> list = pipelineMap.get(key);
            if (list == null) {
                continue;
            }
            for (PipelineDescription pipelineDescription : list) {
                if (pipelineName == null
                        || pipelineName.equals(pipelineDescription.getPipelineName())) {
                    results.add(pipelineDescription);
                }
            }
        }
        return results;
    }

    @Override
    public List<BroadcastReceiverDescription> findBroadcastReceiverDescription(String msgCode) {
        List<BroadcastReceiverDescription> results = new ArrayList<>();
        for (String key : receiversMap.keySet()) {
            List<BroadcastReceiverDescription> receivers = receiversMap.get(key);
            if (receivers == null) {
                continue;
            }
            for (BroadcastReceiverDescription description : receivers) {
                // addDescription already rejects null arrays at load, so this check repeats that
                // guard here.
                String[] codes = description.getMsgCode();
                if (codes == null) {
                    continue;
                }
                // Matches exactly, with case, against any code. For example, codes
                // {"LOGIN","LOGOUT"} match "LOGOUT" but not "logout". A null msgCode matches every
                // receiver with codes.
                if (msgCode == null || Arrays.asList(codes).contains(msgCode)) {
                    results.add(description);
                }
            }
        }
        return results;
    }

    /**
     * Holder idiom: sInstance is built when this class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    private static class DescriptionManagerCreator {
        private static DescriptionManager sInstance = new DescriptionManagerImpl();
    }
}
