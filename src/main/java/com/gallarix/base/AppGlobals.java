package com.gallarix.base;

/**
 * App-wide state that screens consult; the main screen lets the current state take a back press
 * first.
 */
public class AppGlobals {

    public interface State {
        boolean onBackPressed();
    }

    private static State currState;

    public static State getCurrState() {
        return currState;
    }
}
