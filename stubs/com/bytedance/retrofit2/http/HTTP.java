// Stand-in for the Retrofit fork's @HTTP (private SDK, not served by any registry): a request of any method; "{CUSTOM}" takes it from the @Method parameter.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HTTP {
    String method();
}
