// Stand-in for the app's API backend (its hosts are not reachable from here): the data it serves and changes — words and their related videos, word book, study log, sessions, settings, registered devices, the newest release and its APK file, feedback messages, uploaded images, the messages of the web-socket channel, and the speech engine's log configs and uploaded logs.
package com.gallarix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class Store {

    public static final class Word {
        public final long id;
        public final String word;
        public final List<String> explains;
        /** Each {label ("US"/"UK"), phonetic spelling, video id of the sound}. */
        public final List<String[]> pronounces;

        Word(long id, String word, List<String> explains, List<String[]> pronounces) {
            this.id = id;
            this.word = word;
            this.explains = explains;
            this.pronounces = pronounces;
        }
    }

    /** A video related to a word, with its cover image's uri, length in ms and play count. */
    public static final class Video {
        public final long wordId;
        public final String title;
        public final String coverUri;
        public final int durationMs;
        public final int playCount;

        Video(long wordId, String title, String coverUri, int durationMs, int playCount) {
            this.wordId = wordId;
            this.title = title;
            this.coverUri = coverUri;
            this.durationMs = durationMs;
            this.playCount = playCount;
        }
    }

    /** One LogVocStudy or study/add entry. */
    public static final class Study {
        public final long vocId;
        public final String groupId;
        public final int studyType;
        public final int width;

        Study(long vocId, String groupId, int studyType, int width) {
            this.vocId = vocId;
            this.groupId = groupId;
            this.studyType = studyType;
            this.width = width;
        }
    }

    /** A release of the app that the update check offers, with its APK file. */
    public static final class Release {
        public final int versionCode;
        public final String versionName;
        public final String whatsNew;
        public final byte[] apk;
        public final boolean force;

        Release(int versionCode, String versionName, String whatsNew, byte[] apk, boolean force) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.whatsNew = whatsNew;
            this.apk = apk;
            this.force = force;
        }
    }

    private final Map<Long, Word> words = new LinkedHashMap<>();
    private final List<Video> videos = new ArrayList<>();
    private final Set<Long> wordBook = new LinkedHashSet<>();
    private final List<Study> studyLog = new ArrayList<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Set<String> expiredSessions = new HashSet<>();
    private final JsonObject settings = new JsonObject();
    private Release release;
    private final JsonArray feedback = new JsonArray();
    /** Uploaded images by uri: {mime type, bytes}. */
    private final Map<String, Object[]> images = new HashMap<>();
    private long nextId = 1001;
    /** Registered devices by the client's own id: {device id, install id}. */
    private final Map<String, String[]> devices = new HashMap<>();
    private final JsonArray channelMessages = new JsonArray();
    private final FeedData feed = new FeedData();

    Store() {
        addWord("abandon", new String[]{"v. 放弃；抛弃", "n. 放任"}, "əˈbændən");
        addWord("ability", new String[]{"n. 能力；才能"}, "əˈbɪləti");
        addWord("absorb", new String[]{"v. 吸收；吸引（注意力）"}, "əbˈzɔːrb");
        addWord("abstract", new String[]{"adj. 抽象的", "n. 摘要"}, "ˈæbstrækt");
        addWord("academic", new String[]{"adj. 学术的", "n. 大学教师"}, "ˌækəˈdemɪk");
        addWord("accent", new String[]{"n. 口音；重音"}, "ˈæksent");
        addWord("accept", new String[]{"v. 接受；同意"}, "əkˈsept");
        addWord("access", new String[]{"n. 通道；机会", "v. 访问"}, "ˈækses");
        addWord("brave", new String[]{"adj. 勇敢的"}, "breɪv");
        addWord("breath", new String[]{"n. 呼吸；气息"}, "breθ");
        addWord("campus", new String[]{"n. 校园"}, "ˈkæmpəs");
        addWord("journey", new String[]{"n. 旅行；旅程"}, "ˈdʒɜːrni");
        addVideo(find("brave").id, "Brave: a short story", 95000, 1234);
        addVideo(find("journey").id, "A journey by train", 61000, 87);
    }

    /** Adds a video related to the word, with a plain one-colour cover image. */
    public synchronized Video addVideo(long wordId, String title, int durationMs, int playCount) {
        Video video = new Video(wordId, title, addImage("-cover.png", "image/png", plainPng(140, 94)), durationMs, playCount);
        videos.add(video);
        return video;
    }

    /** A PNG image of one colour (a video's cover or poster). */
    static byte[] plainPng(int width, int height) {
        BufferedImage cover = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = cover.createGraphics();
        graphics.setColor(new Color(0x3F51B5));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(cover, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** The videos related to the word. */
    public synchronized List<Video> videos(long wordId) {
        List<Video> found = new ArrayList<>();
        for (Video video : videos) {
            if (video.wordId == wordId) {
                found.add(video);
            }
        }
        return found;
    }

    /** Adds a word with its explanations and one phonetic spelling for both US and UK sounds. */
    public synchronized Word addWord(String word, String[] explains, String phonetic) {
        long id = nextId++;
        List<String[]> pronounces = new ArrayList<>();
        pronounces.add(new String[]{"US", phonetic, "v_" + word + "_us"});
        pronounces.add(new String[]{"UK", phonetic, "v_" + word + "_uk"});
        Word added = new Word(id, word, Arrays.asList(explains), pronounces);
        words.put(id, added);
        return added;
    }

    public synchronized Word word(long id) {
        return words.get(id);
    }

    /** The word spelled as keyword (any case), or null. */
    public synchronized Word find(String keyword) {
        for (Word word : words.values()) {
            if (word.word.equalsIgnoreCase(keyword.trim())) {
                return word;
            }
        }
        return null;
    }

    /** Up to max words that start with the prefix. */
    public synchronized List<Word> suggest(String prefix, int max) {
        List<Word> found = new ArrayList<>();
        String start = prefix.trim().toLowerCase(Locale.ROOT);
        for (Word word : words.values()) {
            if (found.size() < max && !start.isEmpty() && word.word.startsWith(start)) {
                found.add(word);
            }
        }
        return found;
    }

    /** Words other than the exact match that start with the keyword or whose explanations hold it, from offset on. */
    public synchronized List<Word> related(String keyword, int offset, int count) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<Word> found = new ArrayList<>();
        for (Word word : words.values()) {
            boolean inExplains = false;
            for (String explain : word.explains) {
                inExplains |= !key.isEmpty() && explain.contains(key);
            }
            if (!word.word.equals(key) && !key.isEmpty() && (word.word.startsWith(key) || inExplains)) {
                found.add(word);
            }
        }
        return found.subList(Math.min(offset, found.size()), Math.min(offset + count, found.size()));
    }

    /** Words for the lock screen: word-book words first, then the least studied, at most count. */
    public synchronized List<Word> screenWords(int count) {
        List<Word> all = new ArrayList<>(words.values());
        all.sort(Comparator.comparing((Word word) -> !wordBook.contains(word.id)).thenComparing(this::studyCount));
        return new ArrayList<>(all.subList(0, Math.min(count, all.size())));
    }

    private int studyCount(Word word) {
        int count = 0;
        for (Study study : studyLog) {
            count += study.vocId == word.id ? 1 : 0;
        }
        return count;
    }

    public synchronized boolean inWordBook(long id) {
        return wordBook.contains(id);
    }

    public synchronized List<Long> wordBook() {
        return new ArrayList<>(wordBook);
    }

    public synchronized void addToWordBook(long id) {
        wordBook.add(id);
    }

    public synchronized void removeFromWordBook(long id) {
        wordBook.remove(id);
    }

    /** The home feed's channels and videos. */
    public FeedData feed() {
        return feed;
    }

    public synchronized void logStudy(long vocId, String groupId, int studyType, int width) {
        studyLog.add(new Study(vocId, groupId, studyType, width));
    }

    public synchronized List<Study> studyLog() {
        return new ArrayList<>(studyLog);
    }

    /** A signed-in session: the sessionid cookie value and its user. */
    public synchronized void addSession(String sessionId, long userId) {
        sessions.put(sessionId, userId);
        expiredSessions.remove(sessionId);
    }

    public synchronized void expireSession(String sessionId) {
        expiredSessions.add(sessionId);
    }

    /** The user of a live session, or null when the session is unknown or expired. */
    public synchronized Long user(String sessionId) {
        return expiredSessions.contains(sessionId) ? null : sessions.get(sessionId);
    }

    public synchronized void putSetting(String key, JsonElement value) {
        settings.add(key, value);
    }

    public synchronized void removeSetting(String key) {
        settings.remove(key);
    }

    public synchronized JsonObject settings() {
        return settings.deepCopy();
    }

    /** Publishes a release (versionCode: its update version code): the update check offers it from now on to older apps. */
    public synchronized void publish(int versionCode, String versionName, String whatsNew, byte[] apk, boolean force) {
        release = new Release(versionCode, versionName, whatsNew, apk, force);
    }

    /** The newest published release, or null when none is. */
    public synchronized Release release() {
        return release;
    }

    /** The device and install ids of a client: handed out on its first registration, the same ones after. */
    public synchronized String[] registerDevice(String clientId) {
        return devices.computeIfAbsent(clientId, key -> new String[]{
                String.valueOf(7000000000L + devices.size() * 2 + 1), String.valueOf(7000000000L + devices.size() * 2 + 2)});
    }

    /** Stores a feedback message of the user (type 0), sent now, in FeedbackInfo's fields; returns it. */
    public synchronized JsonObject addFeedback(String content, String imageUrl) {
        JsonObject message = new JsonObject();
        message.addProperty("id", feedback.size() + 1);
        message.addProperty("type", 0);
        message.addProperty("content", content);
        message.addProperty("image_url", imageUrl);
        message.addProperty("pub_date", String.valueOf(System.currentTimeMillis() / 1000));
        feedback.add(message);
        return message.deepCopy();
    }

    /** The feedback messages posted so far, oldest first. */
    public synchronized JsonArray feedback() {
        return feedback.deepCopy();
    }

    /** Stores an uploaded image under a new uri that ends in suffix (e.g. its "~WxH.png" size); returns the uri. */
    public synchronized String addImage(String suffix, String mimeType, byte[] bytes) {
        String uri = "feedback/" + (images.size() + 1) + suffix;
        images.put(uri, new Object[]{mimeType, bytes});
        return uri;
    }

    /** {mime type, bytes} of the image stored under uri, or null. */
    public synchronized Object[] image(String uri) {
        return images.get(uri);
    }

    /** Keeps a message sent on the web-socket channel; returns its log id (1 for the first). */
    public synchronized long addChannelMessage(JsonObject message) {
        channelMessages.add(message.deepCopy());
        return channelMessages.size();
    }

    private final Map<String, String> pushIds = new HashMap<>();

    /** Keeps the device ids the push client reported last. */
    public synchronized void putPushIds(Map<String, String> ids) {
        pushIds.clear();
        pushIds.putAll(ids);
    }

    /** The device ids the push client reported last (empty before any update). */
    public synchronized Map<String, String> pushIds() {
        return new HashMap<>(pushIds);
    }

    private final Map<String, String> logConfigs = new HashMap<>();
    private final Map<String, byte[]> speechLogs = new LinkedHashMap<>();

    /** Sets the speech engine's remote log config (config.xml: log enable, level from/to) of an app id; null removes it. */
    public synchronized void putLogConfig(String appId, String xml) {
        if (xml == null) {
            logConfigs.remove(appId);
        } else {
            logConfigs.put(appId, xml);
        }
    }

    /** The log config of an app id, or null when none is set. */
    public synchronized String logConfig(String appId) {
        return logConfigs.get(appId);
    }

    /** Keeps a log file the speech engine uploaded, under its path (app key/day/file name). */
    public synchronized void addSpeechLog(String path, byte[] log) {
        speechLogs.put(path, log);
    }

    /** The speech engine's uploaded log files by path, in upload order. */
    public synchronized Map<String, byte[]> speechLogs() {
        return new LinkedHashMap<>(speechLogs);
    }
}
