// Stand-in for the Retrofit fork's @Method (private SDK, not served by any registry): the parameter giving the HTTP method of an @HTTP("{CUSTOM}") request.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Method {
    String value();
}
