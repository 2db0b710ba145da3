package com.gallarix.feed.base.media;

import java.util.Observable;
import java.util.Observer;

/**
 * Told by the activity stack when the app comes to the foreground or goes to the background.
 */
public class MediaActivityObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
    }
}
