// Stand-in for the Retrofit fork's @FieldMap (private SDK, not served by any registry): a map of form fields.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface FieldMap {
    /** Whether the names and values are already URL-encoded. */
    boolean a() default false;
}
