// Part of the backend stand-in: the home feed and study routes, answered from the Store's FeedData and study log.
package com.gallarix.backend;

import com.gallarix.feed.model.nano.Cell;
import com.gallarix.feed.model.nano.Channel;
import com.gallarix.feed.model.nano.ItemCell;
import com.gallarix.feed.model.nano.ItemExtra;
import com.gallarix.feed.model.nano.ItemInfo;
import com.gallarix.feed.model.nano.ItemMeta;
import com.gallarix.feed.model.nano.Option;
import com.gallarix.feed.model.nano.Question;
import com.gallarix.feed.model.nano.ReqOfStudyHistory;
import com.gallarix.feed.model.nano.RespOfChannelList;
import com.gallarix.feed.model.nano.RespOfFeedList;
import com.gallarix.feed.model.nano.RespOfHomework;
import com.gallarix.feed.model.nano.RespOfStudyHistory;
import com.gallarix.feed.model.nano.SlideBarCell;
import com.gallarix.feed.model.nano.Tag;
import com.gallarix.feed.model.nano.TagInfo;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * /ezf/client/v1/{ChannelList, FeedList (channel_id, level_id, count), Homework, StudyHistory (ReqOfStudyHistory)}:
 * protobuf answers, errNo 0.
 */
final class FeedRoutes {
    private static final String PREFIX = "/ezf/client/v1/";
    private static final Set<String> METHODS = Set.of("ChannelList", "FeedList", "Homework", "StudyHistory");

    static boolean serves(String path) {
        return path.startsWith(PREFIX) && METHODS.contains(path.substring(PREFIX.length()));
    }

    static byte[] serve(Store store, String baseUrl, String path, Map<String, String> query, byte[] body) throws IOException {
        FeedData feed = store.feed();
        switch (path.substring(PREFIX.length())) {
            case "ChannelList": {
                List<Channel> channels = new ArrayList<>();
                feed.channels().forEach((id, name) -> channels.add(new Channel().setId(id).setName(name)));
                RespOfChannelList answer = new RespOfChannelList().setErrNo(0);
                answer.channelList = channels.toArray(new Channel[0]);
                return MessageNano.toByteArray(answer);
            }
            case "FeedList":
                return MessageNano.toByteArray(feedList(feed, baseUrl, Long.parseLong(query.get("channel_id")),
                        Integer.parseInt(query.getOrDefault("level_id", "0")), Integer.parseInt(query.getOrDefault("count", "20"))));
            case "Homework":
                return MessageNano.toByteArray(homework(store, baseUrl));
            default: {
                ReqOfStudyHistory request = ReqOfStudyHistory.parseFrom(body);
                List<FeedData.Item> studied = studied(store);
                int from = Math.min(request.getOffset(), studied.size());
                int to = Math.min(from + request.getCount(), studied.size());
                RespOfStudyHistory answer = new RespOfStudyHistory().setErrNo(0).setNextOffset(to)
                        // hasMore 0: more follow (as the history screen reads it)
                        .setHasMore(to < studied.size() ? 0 : 1);
                answer.historys = new ItemCell[to - from];
                for (int i = from; i < to; i++) {
                    answer.historys[i - from] = itemCell(baseUrl, studied.get(i));
                }
                return MessageNano.toByteArray(answer);
            }
        }
    }

    /** The channel's videos of the level as item cells (at most count), then a slider a tag that has videos. */
    private static RespOfFeedList feedList(FeedData feed, String baseUrl, long channelId, int levelId, int count) {
        List<Cell> cells = new ArrayList<>();
        List<FeedData.Item> items = feed.items(channelId, levelId);
        for (FeedData.Item item : items.subList(0, Math.min(count, items.size()))) {
            Cell cell = new Cell().setCellType(1);
            cell.itemCell = itemCell(baseUrl, item);
            cells.add(cell);
        }
        for (String tag : feed.sliderTags(channelId)) {
            List<ItemInfo> tagged = new ArrayList<>();
            for (FeedData.Item item : items) {
                if (tag.equals(item.tag)) {
                    tagged.add(itemInfo(baseUrl, item));
                }
            }
            if (!tagged.isEmpty()) {
                Cell cell = new Cell().setCellType(2);
                cell.slideBarCell = new SlideBarCell().setCellId("slider-" + channelId + "-" + tag);
                cell.slideBarCell.tagInfo = tagInfo(tag);
                cell.slideBarCell.itemInfoList = tagged.toArray(new ItemInfo[0]);
                cells.add(cell);
            }
        }
        RespOfFeedList answer = new RespOfFeedList().setErrNo(0);
        answer.cellList = cells.toArray(new Cell[0]);
        return answer;
    }

    /** A question a studied video: its sentence with the focus word as the blank, and that word among the others'. */
    private static RespOfHomework homework(Store store, String baseUrl) {
        List<FeedData.Item> studied = studied(store);
        List<Question> questions = new ArrayList<>();
        for (FeedData.Item item : studied) {
            Set<String> words = new TreeSet<>();
            words.add(item.focusWord);
            for (FeedData.Item other : store.feed().all()) {
                if (words.size() < 3) {
                    words.add(other.focusWord);
                }
            }
            Question question = new Question();
            question.source = itemInfo(baseUrl, item);
            question.sentence = item.source();
            question.options = words.stream().map(word -> new Option().setText(word)).toArray(Option[]::new);
            questions.add(question);
        }
        RespOfHomework answer = new RespOfHomework().setErrNo(0).setTotalCount(questions.size()).setStudiedCount(store.feed().answers().size())
                .setTodayStudyCount(studied.size()).setTodayTips("今天学习了" + studied.size() + "个视频");
        answer.questions = questions.toArray(new Question[0]);
        return answer;
    }

    /** The videos of the study log (study/add), newest first, each once. */
    private static List<FeedData.Item> studied(Store store) {
        Set<String> groupIds = new LinkedHashSet<>();
        List<Store.Study> log = store.studyLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            groupIds.add(log.get(i).groupId);
        }
        List<FeedData.Item> items = new ArrayList<>();
        for (String groupId : groupIds) {
            FeedData.Item item = store.feed().item(groupId);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private static ItemCell itemCell(String baseUrl, FeedData.Item item) {
        ItemCell cell = new ItemCell().setCellId("item-" + item.groupId);
        cell.itemInfo = itemInfo(baseUrl, item);
        cell.tagInfo = tagInfo(item.tag);
        return cell;
    }

    /** The video's card data: its duration (that of its video) and its poster (a page of this server). */
    static ItemInfo itemInfo(String baseUrl, FeedData.Item item) {
        ItemInfo info = new ItemInfo().setItemSchema("//detail?group_id=" + item.groupId);
        info.itemMeta = new ItemMeta().setGroupId(item.groupId).setTitle(item.title).setLevelId(item.levelId)
                .setPosterImgUrl(baseUrl + "/poster/" + item.groupId).setVid("vid-" + item.groupId)
                .setDuration(item.videoMillis());
        info.itemMeta.focusSentence = item.source();
        info.itemExtra = new ItemExtra().setPlayCount(item.playCount);
        return info;
    }

    static TagInfo tagInfo(String tag) {
        TagInfo info = new TagInfo().setSchema("//tag?tag_name=" + tag);
        info.tag = new Tag().setTagText(tag);
        return info;
    }
}
