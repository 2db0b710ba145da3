// Stand-in for the Retrofit fork's @QueryMap (private SDK, not served by any registry): a map of query parameters.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface QueryMap {
    /** Whether the names and values are already URL-encoded. */
    boolean a() default false;
}
