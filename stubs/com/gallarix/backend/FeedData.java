// Part of the backend stand-in's Store: the home feed's channels, videos and sliders.
package com.gallarix.backend;

import com.gallarix.feed.model.nano.SentenceHighLight;
import com.gallarix.feed.model.nano.Subtitle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home feed's channels, their videos (each with a level 1-6 and a sentence) and their sliders (a tag's videos). */
public final class FeedData {

    public static final class Item {
        public final String groupId;
        public final long channelId;
        public final String title;
        public final int levelId;
        public final String sentence;
        public final String translation;
        /** The word of the sentence the card highlights and the homework asks for. */
        public final String focusWord;
        public final String tag;
        public int playCount;

        /** The sentence, its translation, its time in the video and the focus word's place in it, as a subtitle. */
        Subtitle source() {
            int start = sentence.indexOf(focusWord);
            Subtitle subtitle = new Subtitle().setSource(sentence).setFocusSourceDisplay(sentence).setTarget(translation).setVid("vid-" + groupId)
                    .setBeginTime(1000).setEndTime(videoMillis());
            subtitle.vocabularys = new SentenceHighLight[]{new SentenceHighLight()
                    .setText(focusWord).setStartIndex(start).setEndIndex(start + focusWord.length())};
            return subtitle;
        }

        /** The length of the video ("vid-" and the group id): 1 s, then the sentence at 60 ms a character. */
        int videoMillis() {
            return 1000 + 60 * sentence.length();
        }

        Item(String groupId, long channelId, String title, int levelId, String sentence, String translation, String focusWord, String tag) {
            this.groupId = groupId;
            this.channelId = channelId;
            this.title = title;
            this.levelId = levelId;
            this.sentence = sentence;
            this.translation = translation;
            this.focusWord = focusWord;
            this.tag = tag;
        }
    }

    private final Map<Long, String> channels = new LinkedHashMap<>();
    private final List<Item> items = new ArrayList<>();
    /** {channel id, tag} of each slider. */
    private final List<Object[]> sliders = new ArrayList<>();
    private final Map<String, Boolean> answers = new LinkedHashMap<>();
    /** The ids of the interest profiles picked. */
    private final java.util.Set<Integer> pickedProfiles = new java.util.TreeSet<>();

    FeedData() {
        addChannel(1, "推荐");
        addChannel(2, "电影");
        addItem(1, "Morning routine", 1, "I wake up early every day.", "我每天都早起。", "early", "日常");
        addItem(1, "At the station", 2, "The train is about to leave.", "火车就要开了。", "leave", "出行");
        addItem(2, "A brave choice", 4, "It was a brave thing to do.", "那样做很勇敢。", "brave", "电影台词");
        addItem(2, "The long journey", 5, "Our journey has just begun.", "我们的旅程才刚刚开始。", "journey", "电影台词");
        addSlider(2, "电影台词");
    }

    public synchronized void addChannel(long id, String name) {
        channels.put(id, name);
    }

    /** Adds a video to the channel: its group id is "g" and its number. */
    public synchronized Item addItem(long channelId, String title, int levelId, String sentence, String translation,
                                     String focusWord, String tag) {
        Item item = new Item("g" + (items.size() + 1), channelId, title, levelId, sentence, translation, focusWord, tag);
        items.add(item);
        return item;
    }

    public synchronized void addSlider(long channelId, String tag) {
        sliders.add(new Object[]{channelId, tag});
    }

    public synchronized Map<Long, String> channels() {
        return new LinkedHashMap<>(channels);
    }

    /** The channel's videos of the level (0: of every level). */
    public synchronized List<Item> items(long channelId, int levelId) {
        List<Item> found = new ArrayList<>();
        for (Item item : items) {
            if (item.channelId == channelId && (levelId == 0 || item.levelId == levelId)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The tags of the channel's sliders. */
    public synchronized List<String> sliderTags(long channelId) {
        List<String> tags = new ArrayList<>();
        for (Object[] slider : sliders) {
            if ((long) slider[0] == channelId) {
                tags.add((String) slider[1]);
            }
        }
        return tags;
    }

    public synchronized Item item(String groupId) {
        for (Item item : items) {
            if (item.groupId.equals(groupId)) {
                return item;
            }
        }
        return null;
    }

    /** Keeps a practice answer: the question's video and whether it was right. */
    public synchronized void answer(String groupId, boolean right) {
        answers.put(groupId, right);
    }

    /** The videos whose question has been answered, with whether it was right. */
    public synchronized Map<String, Boolean> answers() {
        return new LinkedHashMap<>(answers);
    }

    /** The interest profiles: the tags of the videos, in order of first use; a profile's id is its place, from 1. */
    public synchronized List<String> profiles() {
        List<String> tags = new ArrayList<>();
        for (Item item : items) {
            if (!tags.contains(item.tag)) {
                tags.add(item.tag);
            }
        }
        return tags;
    }

    /** Keeps the profiles picked (ids of profiles()), in place of those picked before. */
    public synchronized void pickProfiles(int[] ids) {
        pickedProfiles.clear();
        for (int id : ids) {
            pickedProfiles.add(id);
        }
    }

    public synchronized java.util.Set<Integer> pickedProfiles() {
        return new java.util.TreeSet<>(pickedProfiles);
    }

    public synchronized List<Item> all() {
        return new ArrayList<>(items);
    }
}
