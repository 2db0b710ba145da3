package com.bytedance.flutter.defaultimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bytedance.flutter.imageprotocol.ImageParam;
import com.bytedance.flutter.imageprotocol.ImageProtocol;
import com.bytedance.retrofit2.RetrofitCall;
import com.bytedance.retrofit2.RetrofitCallback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.ByteArrayBody;
import com.bytedance.retrofit2.mime.ResponseBody2;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.valneren.flutter.commonprotocol.CommonCallback;
import com.valneren.flutter.defaultnetwork.DefaultNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches images over the app's network layer and answers their bytes and size; scales are those of the app's
 * drawables. Answers carry "code" 0, or -1 with "errMsg".
 */
public class DefaultImage implements ImageProtocol {
    private final Context context;

    public DefaultImage(Context context) {
        this.context = context;
    }

    @Override
    public void fetchImage(final ImageParam param) {
        RetrofitUtils.createRetrofit(param.url, null, null).create(DefaultNetwork.ITTNetApi.class)
                .executeNetwork("GET", param.url, null, null)
                .enqueue(new RetrofitCallback<ResponseBody2>() {
                    @Override
                    public void onResponse(RetrofitCall<ResponseBody2> call, SsResponse<ResponseBody2> response) {
                        if (response.body() == null) {
                            answer(param.result, -1, "errMsg", "no body: " + param.url);
                            return;
                        }
                        byte[] bytes = ((ByteArrayBody) response.body()).getBytes();
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                        if (bounds.outWidth <= 0) {
                            answer(param.result, -1, "errMsg", "not an image: " + param.url);
                            return;
                        }
                        Map<String, Object> result = new HashMap<>();
                        result.put("data", bytes);
                        result.put("width", bounds.outWidth);
                        result.put("height", bounds.outHeight);
                        answer(param.result, 0, result);
                    }

                    @Override
                    public void onFailure(RetrofitCall<ResponseBody2> call, Throwable t) {
                        answer(param.result, -1, "errMsg", String.valueOf(t.getMessage()));
                    }
                });
    }

    @Override
    public void getScale(ImageParam param) {
        int id = context.getResources().getIdentifier(param.drawableName, "drawable", context.getPackageName());
        if (id == 0) {
            answer(param.result, -1, "errMsg", "no drawable named " + param.drawableName);
            return;
        }
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        int density = value.density == TypedValue.DENSITY_DEFAULT || value.density == TypedValue.DENSITY_NONE
                ? DisplayMetrics.DENSITY_DEFAULT : value.density;
        answer(param.result, 0, "scale", density / (double) DisplayMetrics.DENSITY_DEFAULT);
    }

    private static void answer(CommonCallback callback, int code, String key, Object value) {
        Map<String, Object> result = new HashMap<>();
        result.put(key, value);
        answer(callback, code, result);
    }

    private static void answer(CommonCallback callback, int code, Map<String, Object> result) {
        result.put("code", code);
        callback.onResult(result);
    }
}
