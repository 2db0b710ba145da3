package com.gallarix.framework.metainfo;

import android.content.Context;
import android.util.Xml;

import com.gallarix.framework.app.AppContextDelegate;
import com.gallarix.framework.metainfo.broadcastReceiver.BroadcastReceiverDescription;
import com.gallarix.framework.metainfo.pipeline.PipelineDescription;
import com.gallarix.framework.metainfo.service.ServiceDescription;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the meta-info config from the asset META_INFO_ASSET:
 * <pre>
 * &lt;meta-info&gt;
 *     &lt;service interface="..." class="..." lazy="true"/&gt;
 *     &lt;receiver class="..." subThread="false"&gt;&lt;action name="..."/&gt;&lt;/receiver&gt;
 *     &lt;pipeline name="..." class="..."/&gt;
 * &lt;/meta-info&gt;
 * </pre>
 */
public class MetaInfoXmlParser {
    private static final String META_INFO_ASSET = "meta_info.xml";

    public List<BaseDescription<?>> readMetaInfo() throws Exception {
        Context context = AppContextDelegate.getInstance();
        ClassLoader classLoader = context.getClassLoader();
        List<BaseDescription<?>> descriptions = new ArrayList<>();
        try (InputStream in = context.getAssets().open(META_INFO_ASSET)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String receiverClass = null;
            boolean receiverSubThread = false;
            List<String> receiverActions = new ArrayList<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "service":
                            descriptions.add(new ServiceDescription(parser.getAttributeValue(null, "interface"),
                                    parser.getAttributeValue(null, "class"),
                                    Boolean.parseBoolean(parser.getAttributeValue(null, "lazy")), classLoader));
                            break;
                        case "receiver":
                            receiverClass = parser.getAttributeValue(null, "class");
                            receiverSubThread = Boolean.parseBoolean(parser.getAttributeValue(null, "subThread"));
                            receiverActions.clear();
                            break;
                        case "action":
                            receiverActions.add(parser.getAttributeValue(null, "name"));
                            break;
                        case "pipeline":
                            descriptions.add(new PipelineDescription(parser.getAttributeValue(null, "name"),
                                    parser.getAttributeValue(null, "class"), classLoader));
                            break;
                        default:
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG && "receiver".equals(parser.getName())) {
                    descriptions.add(new BroadcastReceiverDescription(receiverClass,
                            receiverActions.toArray(new String[0]), receiverSubThread, classLoader));
                }
            }
        }
        return descriptions;
    }
}
