// Stand-in for the message bus (private SDK, not served by any registry): a registers an object, b lets it go, c hands a posted event to each registered object's @Subscriber methods whose parameter takes it.
package com.ss.android.messagebus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    private static final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static void a(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void b(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void c(Object event) {
        for (Object subscriber : subscribers) {
            for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscriber.class) && method.getParameterCount() == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        method.setAccessible(true);
                        try {
                            method.invoke(subscriber, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
