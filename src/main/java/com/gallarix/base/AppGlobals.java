package com.gallarix.base;

/**
 * App-wide state that screens consult; the main screen lets the current state take a back press
 * first, and the interceptor tells whether this is a debug build.
 */
public class AppGlobals {

    public interface State {
        boolean onBackPressed();
    }

    private static State currState;

    public static State getCurrState() {
        return currState;
    }

    public static class AppState {
        /** No build installs an interceptor: the release timings apply. */
        public static Interceptor getInterceptor() {
            return null;
        }
    }

    public interface Interceptor {
        boolean isDebug();
    }
}
