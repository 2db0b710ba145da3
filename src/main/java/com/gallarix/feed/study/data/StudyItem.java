package com.gallarix.feed.study.data;

import com.gallarix.feed.model.nano.ItemCell;

/** A video of the study history, and whether its sentence is playing. */
public class StudyItem {
    public ItemCell cell;
    public boolean playing;
}
