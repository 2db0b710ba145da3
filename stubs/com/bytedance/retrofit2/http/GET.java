// Stand-in for the Retrofit fork's @GET (private SDK, not served by any registry): an HTTP GET.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    /** The path, relative to the base URL; empty when an @Url parameter gives it. */
    String a() default "";
}
