package com.gallarix.feed;

import android.media.session.ISession;
import android.media.session.ISessionController;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the system's media session service, which Robolectric leaves out: a controller's transport
 * commands (play, pause, playFromMediaId, sendCustomAction, ...) reach the session's callback as
 * onPlay, onPause, onPlayFromMediaId, onCustomAction, ... with this process as caller; the session's
 * metadata reaches its controllers (the playback state travels through the support library's own binder).
 */
@Implements(MediaSessionManager.class)
public class ShadowMediaSessionService extends ShadowMediaSessionManager {
    private static final Map<ISessionController, List<MediaController>> CONTROLLERS = new ConcurrentHashMap<>();

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
        Binder binder = new Binder();
        ISessionController controller = proxy(ISessionController.class, binder, (name, args) -> {
            String command = ("on" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).replace("onSendCustom", "onCustom");
            for (Method m : callback.getClass().getMethods()) {
                if (m.getName().equals(command) && m.getParameterCount() == args.length + 2) {
                    Object[] all = new Object[args.length + 2];
                    all[0] = args[0];
                    all[1] = Process.myPid();
                    all[2] = Process.myUid();
                    System.arraycopy(args, 1, all, 3, args.length - 1);
                    return m.invoke(callback, all);
                }
            }
            return null;
        });
        CONTROLLERS.put(controller, new CopyOnWriteArrayList<>());
        return proxy(ISession.class, new Binder(), (name, args) -> {
            if (name.equals("setMetadata")) {
                for (MediaController c : CONTROLLERS.get(controller)) {
                    ShadowMediaController shadow = Shadow.extract(c);
                    shadow.setMetadata((MediaMetadata) args[0]);
                    shadow.executeOnMetadataChanged((MediaMetadata) args[0]);
                }
            }
            return name.equals("getController") ? controller : null;
        });
    }

    @Resetter
    public static void reset() {
        ShadowMediaSessionManager.reset();
        CONTROLLERS.clear();
    }

    /** Each controller of a session made here is told of its metadata. */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            List<MediaController> controllers = CONTROLLERS.get(token.getBinder());
            if (controllers != null) {
                controllers.add(real);
            }
        }
    }

    private interface Call {
        Object on(String name, Object[] args) throws Exception;
    }

    private static <T> T proxy(Class<T> type, Binder binder, Call call) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Object[] given = args == null ? new Object[0] : args;
            if (method.getName().equals("asBinder")) {
                return binder;
            } else if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? self == given[0] : method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getName();
            }
            Object answer = call.on(method.getName(), given);
            Class<?> r = method.getReturnType();
            return answer != null || !r.isPrimitive() || r == void.class ? answer : Array.get(Array.newInstance(r, 1), 0);
        }));
    }
}
