// Stand-in for the Retrofit fork's options (private SDK, not served by any registry): a Retrofit with the defaults.
package com.bytedance.retrofit2.config;

public class RetrofitOptions {
}
