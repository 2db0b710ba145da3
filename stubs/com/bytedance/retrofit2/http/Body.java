// Stand-in for the Retrofit fork's @Body (private SDK, not served by any registry): the request body (a TypedOutput as it is, a protobuf message as protobuf, else JSON).
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Body {}
