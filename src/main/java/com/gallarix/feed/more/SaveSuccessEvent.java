package com.gallarix.feed.more;

/** Posted on the message bus once the interest bubbles picked have been saved. */
public class SaveSuccessEvent {
}
