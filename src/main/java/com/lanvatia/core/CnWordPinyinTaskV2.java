/*
 * Converts a Chinese word to pinyin like the v1 task, but against the v2 endpoint, whose reply
 * nests a JSON-encoded "origin" string inside "data". The parsed origin object is handed whole to
 * CoreService.setLastCnWord before its "pinyin" array is flattened into one space-separated
 * string. A reply without data, origin or pinyin, or with a nonzero errno, falls back to local
 * jpinyin conversion of the whitespace-stripped word with tone numbers. If that conversion throws,
 * the stripped word is returned, and the connection is disconnected in finally on every path.
 */
package com.lanvatia.core;

import android.util.Base64;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests Chinese pinyin through the v2 cloud API.
 */
class CnWordPinyinTaskV2 implements Callable {

    final CoreService coreService;

    final String word;

    CnWordPinyinTaskV2(CoreService service, String word) {

        coreService = service;

        this.word = word;
    }

    @Override
    public Object call() throws Exception {

        return requestPinyin();
    }

    public String requestPinyin() throws Exception {

        String pinyin = word;
        String input = word;

        HttpURLConnection urlConn = null;
        try {
            try {
                URL url = new URL("https://api.cloud.example/v2/cnword2pinyin");
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setRequestMethod("POST");

                // Both timeouts use the same configured value, read from CoreService when the
                // request is made.
                urlConn.setConnectTimeout(coreService
                        .getConfig().getTimeoutMillis());
                urlConn.setReadTimeout(coreService
                        .getConfig().getTimeoutMillis());

                input = input.replaceAll("\\s", "");
                // The body is form-encoded: the whitespace-stripped word is Base64-encoded on a
                // single line (NO_WRAP), then URL-encoded so its '+', '/' and '=' characters
                // survive as form data.
                String content = String.format("word=%s&encode=utf-8",
                        URLEncoder.encode(Base64.encodeToString(input.getBytes(), Base64.NO_WRAP),
                                "UTF-8"));
                DataOutputStream dos = new DataOutputStream(
                        urlConn.getOutputStream());
                dos.writeBytes(content);
                dos.flush();
                dos.close();

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        urlConn.getInputStream()));
                String tempLine = null;
                StringBuilder tempStr = new StringBuilder();
                while ((tempLine = br.readLine()) != null) {
                    tempStr.append(tempLine);
                }

                JSONObject jsonObject = new JSONObject(tempStr.toString());
                if (jsonObject.has("error")) {
                    try {
                        Object errorO = jsonObject.get("error");
                        // Success needs an "error" object with errno 0. A non-object error skips
                        // to local conversion, and so does getInt throwing on a missing errno.
                        if (errorO instanceof JSONObject
                                && ((JSONObject) errorO).getInt("errno") == 0) {
                            if (jsonObject.has("data")) {
                                JSONObject dataO = jsonObject.getJSONObject("data");
                                if (dataO.has("origin")) {
                                    // "origin" is a string that holds JSON, so it is parsed a
                                    // second time. A parse failure is caught below and ends in
                                    // local conversion.
                                    JSONObject originO = new JSONObject(dataO.getString("origin"));
                                    // The origin object is stored even when it has no "pinyin"
                                    // array; in that case the method still falls through to local
                                    // conversion.
                                    coreService.setLastCnWord(originO);
                                    if (originO.has("pinyin")) {
                                        JSONArray pinyinArray = originO.getJSONArray("pinyin");
                                        StringBuilder stringBuilder = new StringBuilder();
                                        int count = pinyinArray.length();
                                        // Each array element is an object, and all its values are
                                        // appended, trimmed, in the order names() returns the
                                        // keys. Single spaces separate values within an element
                                        // and also separate elements. Example: [{"a":"zhong1
                                        // "},{"b":"guo2"}] yields "zhong1 guo2".
                                        for (int index = 0; index < count; index++) {
                                            JSONObject py = pinyinArray.getJSONObject(index);
                                            JSONArray names = py.names();
                                            // An element with no keys makes names() return null;
                                            // the resulting exception is caught below and ends in
                                            // local conversion.
                                            for (int i = 0; i < names.length(); i++) {
                                                String name = names.getString(i);
                                                stringBuilder.append(py.getString(name).trim());
                                                if (i < (names.length() - 1)) {
                                                    stringBuilder.append(" ");
                                                }
                                            }
                                            if (index < (count - 1)) {
                                                stringBuilder.append(" ");
                                            }
                                        }
                                        // trim() removes a leading or trailing space left by an
                                        // empty value, such as a last element whose value is "".
                                        return stringBuilder.toString().trim();
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // pinyin still holds the original word here, so local conversion works on the
                // input rather than on any part of the reply.
                pinyin = pinyin.replaceAll("\\s", "");
                return PinyinHelper.convertToPinyinString(
                        pinyin, " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (Exception e) {
                // fall back to local conversion below
            }

            // Network and JSON failures, and a PinyinException from the block above, all arrive
            // here and repeat the local conversion once.
            pinyin = pinyin.replaceAll("\\s", "");
            try {
                return PinyinHelper.convertToPinyinString(
                        pinyin, " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException e) {
                e.printStackTrace();
            }

            // Returned only when jpinyin throws; it is the input with its whitespace removed.
            return pinyin;
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }
}
