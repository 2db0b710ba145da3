// Stand-in for the SmartRouter SDK's route annotation (not served by any registry): marks a routable screen with the
// app URIs ("//host") it opens for; kept at run time, where the router (SchemeRouter) reads it.
package com.bytedance.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteUri {
    String[] value() default {};
}
