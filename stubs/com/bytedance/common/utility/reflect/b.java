// Stand-in for the common utility library's reflection helper (private SDK, not served by any registry): a public method, or null.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Method;

public class b {

    public static Method a(Class<?> cls, String name, Class<?>[] parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
