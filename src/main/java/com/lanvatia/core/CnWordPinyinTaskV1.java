/*
 * Converts a Chinese word to tone-numbered pinyin. It first posts the word to the v1 cloud
 * endpoint and otherwise converts it locally with the jpinyin library. call() only delegates to
 * requestPinyin(), so the task can be submitted to an executor. A successful server reply also
 * stores its "cn" field in the shared CoreService through setLastCnWord. Network, parsing and
 * server errors all end in local conversion of the whitespace-stripped word, and if that
 * conversion throws, the stripped word itself is returned.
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

import org.json.JSONObject;

/**
 * Requests Chinese pinyin through the v1 cloud API.
 */
class CnWordPinyinTaskV1 implements Callable {

    final CoreService coreService;

    final String word;

    CnWordPinyinTaskV1(CoreService service, String word) {

        coreService = service;

        this.word = word;
    }

    @Override
    public Object call() throws Exception {

        return requestPinyin();
    }

    public String requestPinyin() throws Exception {

        // pinyin starts as the raw word, so each fallback path converts the input rather than any
        // part of the reply.
        String pinyin = word;
        String input = word;

        HttpURLConnection urlConn = null;
        try {
            try {
                URL url = new URL("https://api.cloud.example/v1/cnword2pinyin");
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setRequestMethod("POST");

                urlConn.setConnectTimeout(coreService.getConfig().getTimeoutMillis());
                urlConn.setReadTimeout(coreService.getConfig().getTimeoutMillis());

                // Whitespace is removed before Base64 encoding. NO_WRAP keeps the Base64 text on
                // one line, and URL-encoding lets its '+', '/' and '=' characters pass intact in
                // the form body.
                input = input.replaceAll("\\s", "");
                String content = String.format("word=%s&encode=utf-8", URLEncoder.encode(Base64.encodeToString(input.getBytes(), Base64.NO_WRAP), "UTF-8"));
                DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                dos.writeBytes(content);
                dos.flush();
                dos.close();

                BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                String tempLine = null;
                StringBuilder tempStr = new StringBuilder();
                // Lines are joined without separators, which the JSON parser does not need.
                while ((tempLine = br.readLine()) != null) {
                    tempStr.append(tempLine);
                }

                JSONObject jsonObject = new JSONObject(tempStr.toString());
                if (jsonObject.has("error")) {
                    try {
                        Object errorO = jsonObject.get("error");
                        // Only an "error" object whose errno is 0 counts as success. A missing
                        // errno or data field throws into the catch below and falls through to
                        // local conversion.
                        if (errorO instanceof JSONObject && ((JSONObject) errorO).getInt("errno") == 0) {
                            String cnWord = jsonObject.getJSONObject("data").getString("cn");
                            // An empty "cn" leaves the last word stored in CoreService unchanged.
                            if (cnWord != null && !"".equals(cnWord)) {
                                coreService.setLastCnWord(cnWord);
                            }
                            pinyin = jsonObject.getJSONObject("data").getString("pinyin");
                            return pinyin;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached on a reply with no "error" key, a nonzero errno or malformed fields. For
                // example, "中 国" becomes "中国" and then "zhong1 guo2".
                pinyin = pinyin.replaceAll("\\s", "");
                return PinyinHelper.convertToPinyinString(pinyin, " ",
                        PinyinFormat.WITH_TONE_NUMBER);
            } catch (Exception e) {
                // fall back to local conversion below
            }

            // Network and JSON failures, and a PinyinException from the conversion above, land
            // here and run the same local conversion again.
            pinyin = pinyin.replaceAll("\\s", "");
            try {
                return PinyinHelper.convertToPinyinString(pinyin, " ",
                        PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException e) {
                e.printStackTrace();
            }

            // Returned only when jpinyin throws; it is the input with its whitespace removed.
            return pinyin;
        } finally {
            // The disconnect runs on every return path, including the early server-success return.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }
}
