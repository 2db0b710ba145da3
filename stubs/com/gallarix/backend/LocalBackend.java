// Stand-in for the app's API backend (its hosts are not reachable from here): an HTTP server on 127.0.0.1 that answers the app's requests from its Store.
package com.gallarix.backend;

import com.bytedance.ttnet.c.c;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves, under the paths the app calls on any of its hosts:
 * - /ezf/client/v1/{SugVoc, Search, GetVocsInScreen, AddUnknownVocs, RemoveUnknownVocs, LogVocStudy}: the
 *   vocabulary API (protobuf: answers start with error 1 and message 2; a search hit comes with its related videos);
 * - /ez/studentapp/study/add: a study record (protobuf ReqOfStudyAdd / RespOfStudyAdd); every /ez/studentapp/
 *   request needs a live session (cookie sessionid), else it gets errNo 10001 (none) or 10016 (unknown or expired);
 * - /service/settings/v2/ and /v3/: the settings (JSON; data.app for v2, the legacy refresh's, data.settings for v3);
 * - /service/2/device_register/: the device and install ids of the registering client (JSON);
 * - /check_version/v6/: the newest release the store holds when it is newer than the asking app's update_version_code
 *   (JSON; data is empty otherwise), and
 *   /download/{version name}.apk, its APK file;
 * - /feedback/2/list/ (JSON), /feedback/1/post_message/ (multipart content, image_url; JSON) and
 *   /ezf/client/v1/uploadImage (multipart image; protobuf RespOfUploadImage), /image/{uri}: the image uploaded;
 * - /poster/{group id} (with any "~WxH.png" size after it): a feed video's poster, a plain PNG; /share/{group id}: its
 *   share page (HTML: its title and sentence);
 * - at wsUrl(), the web-socket channel (WsRelay).
 * - /push/update_ids/: the device ids of the push client (form; PushRoute).
 * - /conf/{app id}/config.xml: the speech engine's remote log config of that app id; PUT /sdk-log/{app key}/{day}/{file}:
 *   a log file of the speech engine, kept.
 */
public final class LocalBackend {
    private static LocalBackend running;

    private final Store store = new Store();
    private final HttpServer server;
    private final WsRelay wsRelay = new WsRelay(store);

    private LocalBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the backend once per process and points the network stand-in at it: every request of the
     * app then goes to this server instead of its own host (system property ttnet.redirect).
     */
    public static synchronized LocalBackend start() throws IOException {
        if (running == null) {
            running = new LocalBackend();
            System.setProperty(c.REDIRECT, running.url());
        }
        return running;
    }

    /** host:port, as the app's SERVER_HOST preference takes it. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + host();
    }

    /** The web-socket channel's address (WsRelay). */
    public String wsUrl() {
        return wsRelay.url();
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/ezf/client/v1/uploadImage")) {
                reply(exchange, 200, "application/x-protobuf", uploadImage(multipart(exchange, body)));
            } else if (ProfileRoutes.serves(path)) {
                reply(exchange, 200, "application/x-protobuf", ProfileRoutes.serve(store, path, body));
            } else if (DetailRoutes.serves(path)) {
                reply(exchange, 200, "application/x-protobuf", DetailRoutes.serve(store, url(), path, body));
            } else if (FeedRoutes.serves(path)) {
                reply(exchange, 200, "application/x-protobuf", FeedRoutes.serve(store, url(), path, query, body));
            } else if (path.startsWith("/ezf/client/v1/")) {
                reply(exchange, 200, "application/x-protobuf", vocab(path.substring(15), query, body));
            } else if (path.startsWith("/ez/studentapp/")) {
                reply(exchange, 200, "application/x-protobuf", studentApp(path.substring(15), exchange, body));
            } else if (path.equals("/service/settings/v2/") || path.equals("/service/settings/v3/")) {
                reply(exchange, 200, "application/json", settings(path.equals("/service/settings/v2/")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/service/2/device_register/")) {
                reply(exchange, 200, "application/json", registerDevice(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/check_version/v6/")) {
                reply(exchange, 200, "application/json", checkVersion(query).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/") && store.release() != null
                    && path.equals("/download/" + store.release().versionName + ".apk")) {
                reply(exchange, 200, "application/vnd.android.package-archive", store.release().apk);
            } else if (path.equals("/feedback/2/list/")) {
                reply(exchange, 200, "application/json", feedbackList().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/feedback/1/post_message/")) {
                Map<String, Object[]> parts = multipart(exchange, body);
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "success");
                answer.add("data", store.addFeedback(text(parts.get("content")), text(parts.get("image_url"))));
                reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/image/") && store.image(path.substring(7)) != null) {
                Object[] image = store.image(path.substring(7));
                reply(exchange, 200, (String) image[0], (byte[]) image[1]);
            } else if (path.startsWith("/poster/") && store.feed().item(path.substring(8).replaceFirst("~.*$", "")) != null) {
                reply(exchange, 200, "image/png", Store.plainPng(160, 90));
            } else if (path.startsWith("/share/") && store.feed().item(path.substring(7)) != null) {
                FeedData.Item item = store.feed().item(path.substring(7));
                reply(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + item.title + "</title></head><body><h1>" + item.title
                        + "</h1><p>" + item.sentence + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/video/")) {
                VideoRoutes.serve(exchange, store, url(), path);
            } else if (path.startsWith("/conf/") && path.endsWith("/config.xml")
                    && store.logConfig(path.substring(6, path.length() - 11)) != null) {
                reply(exchange, 200, "text/xml", store.logConfig(path.substring(6, path.length() - 11)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/sdk-log/") && exchange.getRequestMethod().equals("PUT")) {
                store.addSpeechLog(path.substring(9), body);
                reply(exchange, 200, "text/plain", new byte[0]);
            } else if (path.equals("/push/update_ids/")) {
                reply(exchange, 200, "application/json", PushRoute.updateIds(store, query(new String(body, StandardCharsets.UTF_8))));
            } else {
                reply(exchange, 404, "text/plain", ("no such API: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] vocab(String method, Map<String, String> query, byte[] body) throws IOException {
        ProtoWriter answer = new ProtoWriter();
        switch (method) {
            case "SugVoc":
                for (Store.Word word : store.suggest(readString(body, 1), 10)) {
                    answer.message(3, payload(word));
                }
                break;
            case "Search": {
                String keyword = query.getOrDefault("keyword", "");
                Store.Word hit = store.find(keyword);
                if (hit != null) {
                    answer.message(3, feedResponse(hit));
                    for (Store.Video video : store.videos(hit.id)) {
                        answer.message(4, searchVideoItem(video));
                    }
                }
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                int count = Integer.parseInt(query.getOrDefault("count", "10"));
                for (Store.Word word : store.related(keyword, offset, count)) {
                    answer.message(5, payload(word));
                }
                break;
            }
            case "GetVocsInScreen":
                for (Store.Word word : store.screenWords(Integer.parseInt(query.getOrDefault("count", "10")))) {
                    answer.message(3, feedResponse(word));
                }
                break;
            case "AddUnknownVocs":
            case "RemoveUnknownVocs":
                for (long id : readIds(body)) {
                    if (store.word(id) == null) {
                        return new ProtoWriter().varint(1, 1).string(2, "单词不存在: " + id).toByteArray();
                    }
                    if (method.startsWith("Add")) {
                        store.addToWordBook(id);
                    } else {
                        store.removeFromWordBook(id);
                    }
                }
                break;
            case "LogVocStudy":
                logStudy(body);
                break;
            default:
                throw new IllegalArgumentException("no such method: " + method);
        }
        return answer.toByteArray();
    }

    private byte[] studentApp(String method, HttpExchange exchange, byte[] body) throws IOException {
        String sessionId = cookie(exchange, "sessionid");
        if (sessionId == null) {
            return new ProtoWriter().varint(1, 10001).string(2, "请先登录").toByteArray();
        }
        if (store.user(sessionId) == null) {
            return new ProtoWriter().varint(1, 10016).string(2, "登录过期，请重新登录").toByteArray();
        }
        if (!method.equals("study/add")) {
            throw new IllegalArgumentException("no such method: " + method);
        }
        // ReqOfStudyAdd: groupId 1, fluency 2, accuracy 3, integrity 4 (the score kept is the accuracy)
        String[] groupId = {""};
        int[] accuracy = {0};
        read(body, (input, tag) -> {
            if (tag == 10) {
                groupId[0] = input.readString();
            } else if (tag == 24) {
                accuracy[0] = input.readInt32();
            }
            return tag == 10 || tag == 24;
        });
        store.logStudy(0, groupId[0], 0, accuracy[0]);
        return new ProtoWriter().varint(1, 0).string(2, "").toByteArray();
    }

    private String settings(boolean legacy) {
        JsonObject data = new JsonObject();
        data.add(legacy ? "app" : "settings", store.settings());
        data.add("vid_info", new JsonObject());
        data.addProperty("ctx_infos", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer.toString();
    }

    // the device's header.clientudid in; device_id and install_id out
    private String registerDevice(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String[] ids = store.registerDevice(request.getAsJsonObject("header").get("clientudid").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("device_id", ids[0]);
        answer.addProperty("install_id", ids[1]);
        return answer.toString();
    }

    private String checkVersion(Map<String, String> query) {
        Store.Release release = store.release();
        JsonObject data = new JsonObject();
        if (release != null && release.versionCode > Integer.parseInt(query.getOrDefault("update_version_code", "0"))) {
            data.addProperty("tip_version_code", release.versionCode);
            data.addProperty("tip_version_name", release.versionName);
            data.addProperty("real_version_name", release.versionName);
            data.addProperty("title", "发现新版本 " + release.versionName);
            data.addProperty("whats_new", release.whatsNew);
            data.addProperty("download_url", url() + "/download/" + release.versionName + ".apk");
            data.addProperty("force_update", release.force ? 1 : 0);
            data.addProperty("pre_download", 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer.toString();
    }

    private String feedbackList() {
        JsonObject defaultItem = new JsonObject();
        defaultItem.addProperty("pub_date", String.valueOf(System.currentTimeMillis() / 1000));
        defaultItem.addProperty("content", "有什么问题或建议，请告诉我们");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("data", store.feedback());
        answer.add("default_item", defaultItem);
        return answer.toString();
    }

    // RespOfUploadImage: errNo 1, errTips 2, uri 3, url 4 (https on the app's host, as the service's; ttnet.redirect
    // brings it here); the image is the first part, its size goes in the uri
    private byte[] uploadImage(Map<String, Object[]> parts) throws IOException {
        Object[] image = parts.values().iterator().next();
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream((byte[]) image[1]));
        String type = image[0] == null ? "image/png" : (String) image[0];
        String suffix = decoded == null ? "" : "~" + decoded.getWidth() + "x" + decoded.getHeight() + "." + type.substring(type.indexOf('/') + 1);
        String uri = store.addImage(suffix, type, (byte[]) image[1]);
        return new ProtoWriter().varint(1, 0).string(3, uri).string(4, "https://api.service.example/image/" + uri).toByteArray();
    }

    // LogVocStudyRequest: vocId 1, studyType 2, progress 3 (PlayProgress: width 1)
    private void logStudy(byte[] body) throws IOException {
        long[] vocId = {0};
        int[] studyTypeAndWidth = {0, 0};
        read(body, (input, tag) -> {
            if (tag == 8) {
                vocId[0] = input.readInt64();
            } else if (tag == 16) {
                studyTypeAndWidth[0] = input.readInt32();
            } else if (tag == 26) {
                read(input.readBytes(), (progress, inner) -> {
                    if (inner == 8) {
                        studyTypeAndWidth[1] = progress.readInt32();
                    }
                    return inner == 8;
                });
            }
            return tag == 8 || tag == 16 || tag == 26;
        });
        if (store.word(vocId[0]) == null) {
            throw new IllegalArgumentException("no word " + vocId[0]);
        }
        store.logStudy(vocId[0], "", studyTypeAndWidth[0], studyTypeAndWidth[1]);
    }

    // Payload: id 1, word 2, explains 3, articles 4 (Article: title 1, author 2 = phonetic, summary 3 = video id)
    private ProtoWriter payload(Store.Word word) {
        ProtoWriter payload = new ProtoWriter().varint(1, word.id).string(2, word.word);
        for (String explain : word.explains) {
            payload.string(3, explain);
        }
        for (String[] pronounce : word.pronounces) {
            payload.message(4, new ProtoWriter().string(1, pronounce[0]).string(2, pronounce[1]).string(3, pronounce[2]));
        }
        return payload;
    }

    // SearchVideoItem: itemData 1 (ItemData: itemInfo 1 (ItemInfo2: eventDetail 1 (cover 1, title 2, duration 3),
    // itemExtra 2 (playCount 1)))
    private ProtoWriter searchVideoItem(Store.Video video) {
        ProtoWriter event = new ProtoWriter().string(1, url() + "/image/" + video.coverUri).string(2, video.title)
                .varint(3, video.durationMs);
        ProtoWriter itemInfo = new ProtoWriter().message(1, event).message(2, new ProtoWriter().varint(1, video.playCount));
        return new ProtoWriter().message(1, new ProtoWriter().message(1, itemInfo));
    }

    // FeedResponse: payload 1, code 2 (1 = in the word book)
    private ProtoWriter feedResponse(Store.Word word) {
        return new ProtoWriter().message(1, payload(word)).varint(2, store.inWordBook(word.id) ? 1 : 0);
    }

    private static String readString(byte[] body, int field) throws IOException {
        String[] value = {""};
        read(body, (input, tag) -> {
            if (tag == (field << 3 | 2)) {
                value[0] = input.readString();
            }
            return tag == (field << 3 | 2);
        });
        return value[0];
    }

    // IdList: values 1 (repeated int64)
    private static List<Long> readIds(byte[] body) throws IOException {
        List<Long> ids = new ArrayList<>();
        read(body, (input, tag) -> tag == 8 && ids.add(input.readInt64()));
        return ids;
    }

    private interface FieldReader {
        /** Reads the field of the tag; false when the field is not one it reads. */
        boolean read(CodedInputByteBufferNano input, int tag) throws IOException;
    }

    /** Reads a protobuf message field by field, skipping those the reader does not read. */
    private static void read(byte[] body, FieldReader reader) throws IOException {
        CodedInputByteBufferNano input = CodedInputByteBufferNano.newInstance(body);
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (!reader.read(input, tag)) {
                WireFormatNano.parseUnknownField(input, tag);
            }
        }
    }

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    List<HttpCookie> cookies = HttpCookie.parse(pair.trim());
                    if (!cookies.isEmpty() && cookies.get(0).getName().equals(name) && !cookies.get(0).getValue().isEmpty()) {
                        return cookies.get(0).getValue();
                    }
                }
            }
        }
        return null;
    }

    /** The parts of a multipart/form-data body by name: {content type or null, bytes}. */
    private static Map<String, Object[]> multipart(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char and back, so the parts' bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new LinkedHashMap<>();
        for (int start = text.indexOf(delimiter), end; start >= 0
                && (end = text.indexOf("\r\n" + delimiter, start + delimiter.length())) >= 0; start = end + 2) {
            String part = text.substring(start + delimiter.length() + 2, end);
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part.substring(0, split));
            Matcher contentType = Pattern.compile("(?i)content-type: *([^\r]*)").matcher(part.substring(0, split));
            parts.put(name.find() ? name.group(1) : "", new Object[]{contentType.find() ? contentType.group(1) : null,
                    part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1)});
        }
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("no multipart parts");
        }
        return parts;
    }

    /** A text part as a string; "" when there is none. */
    private static String text(Object[] part) {
        return part == null ? "" : new String((byte[]) part[1], StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
