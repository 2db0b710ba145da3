/*
 * Returns the ImageProtocol registered under "protocol_image" in ServiceRegistry. When none is
 * registered, it makes one attempt per process to build DefaultImageFactory by reflection with the
 * given context, register it and look the key up again. sNotExit is set before that attempt, so
 * after a failure, where any exception leaves protocol null, later calls only repeat the registry
 * lookup.
 */
package com.bytedance.flutter.plugin.image;

import android.content.Context;

import com.bytedance.flutter.imageprotocol.ImageProtocol;
import com.valneren.flutter.registry.ObjectFactory;
import com.valneren.flutter.registry.ServiceRegistry;

import java.lang.reflect.Constructor;

//核心动态加载默认图片缓存、加载能力
public class ImageProtocolLoader {

    private static volatile boolean sNotExit;

    public static ImageProtocol getProtocol(Context context) {
        ImageProtocol protocol = (ImageProtocol) ServiceRegistry.getInstance().get("protocol_image");
        if (protocol == null && !sNotExit) {
            sNotExit = true;
            //如果没有被app层注册实现，则作为默认项注册默认实现
            try {
                Class clazz = Class.forName("com.bytedance.flutter.defaultimage.DefaultImageFactory");
                Constructor constructor = clazz.getConstructor(Context.class);
                //创建实现对象
                ObjectFactory factory = (ObjectFactory) constructor.newInstance(context);
                ServiceRegistry.getInstance().register("protocol_image", factory);
                //重新获取实现类
                protocol = (ImageProtocol) ServiceRegistry.getInstance().get("protocol_image");
            } catch (Exception e) {
            }
        }
        return protocol;
    }
}
