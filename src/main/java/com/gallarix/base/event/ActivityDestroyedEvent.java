package com.gallarix.base.event;

/**
 * Posted on the message bus when a screen that others wait on is destroyed.
 */
public class ActivityDestroyedEvent {
}
