// Stand-in for the Retrofit fork's @MaxLength (private SDK, not served by any registry): a length limit the callers pass as -1 (no limit); it limits nothing here.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface MaxLength {}
