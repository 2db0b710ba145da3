/*
 * Copies one Question into a flat, serializable record of public fields: the sentence text,
 * translation field, timing, one vocabulary span, the option texts, and the source item's title,
 * level, play count, poster URL, schema and audio ID. convert reads question.source (itemMeta,
 * itemExtra) and question.sentence with no null checks, so the question must come with all of
 * these set.
 */
package com.gallarix.feed.study.data;

import com.gallarix.feed.model.nano.Option;
import com.gallarix.feed.model.nano.Question;

import java.io.Serializable;

public class HomeworkEntity implements Serializable {

    public String schema;
    public String groupId;
    public String source;
    public String target;
    public int beginTime;
    public int endTime;
    public int startIndex;
    public int endIndex;
    public String[] options;

    public String sourceTitle; //题目名称
    public int sourceLevel;  //题目等级
    public int sourcePlayCount; //题目播放量
    public String sourcePostImg; //题目封面图URL
    public String musicVid; //题目音频ID

    public static HomeworkEntity convert(Question question) {
        HomeworkEntity entity = new HomeworkEntity();
        entity.groupId = question.source.itemMeta.getGroupId();
        entity.source = question.sentence.getSource();
        entity.target = question.sentence.getTarget();
        entity.beginTime = question.sentence.getBeginTime();
        entity.endTime = question.sentence.getEndTime();
        // Only the first vocabulary entry's span is kept. An empty vocabularys array throws
        // ArrayIndexOutOfBoundsException here.
        entity.startIndex = question.sentence.vocabularys[0].getStartIndex();
        entity.endIndex = question.sentence.vocabularys[0].getEndIndex();
        // The option texts keep the order of question.options, and the array has the same length;
        // a question with no options gives an empty array.
        entity.options = new String[question.options.length];
        int i = 0;
        for (Option option : question.options) {
            entity.options[i] = option.getText();
            i++;
        }

        entity.sourceTitle = question.source.itemMeta.getTitle();
        entity.sourceLevel = question.source.itemMeta.getLevelId();
        entity.sourcePlayCount = question.source.itemExtra.getPlayCount();
        entity.sourcePostImg = question.source.itemMeta.getPosterImgUrl();
        entity.schema = question.source.getItemSchema();
        entity.musicVid = question.sentence.getVid();
        return entity;
    }
}
