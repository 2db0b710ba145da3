package com.gallarix.feed.study.listener;

/** Told when a practice question has been answered, and whether the answer was right. */
public interface AnswerListener {
    void onItemAnswered(boolean isCorrect);
}
