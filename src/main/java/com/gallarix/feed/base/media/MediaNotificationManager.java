/*
 * Shows a media-style foreground notification for the AudioService's media session and turns its
 * buttons into transport commands. A MediaControllerCompat bound to the service's session token
 * delivers playback-state and metadata callbacks to controllerCallback. That callback builds and
 * posts the notification while playback is active and removes it on stop or error. Each button is
 * a broadcast PendingIntent limited to this package; once register() has run, this receiver maps
 * it to a TransportControls call. Album art comes from the ImageLoader cache or a default
 * drawable, and uncached art is fetched later and swapped into the same notification ID.
 */
package com.gallarix.feed.base.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bytedance.common.utility.g;
import com.gallarix.base.settings.FeatureSettings;
import com.gallarix.feed.R;
import com.gallarix.feed.base.media.audio.AudioService;
import com.gallarix.feed.utility.ImageLoader;
import com.gallarix.feed.utility.MainThread;

/**
 * 通知栏控制
 */
public class MediaNotificationManager extends BroadcastReceiver {
    private static final String TAG = MediaNotificationManager.class.getSimpleName();

    /**
     * Owning service: it supplies the session token, system services, resources and the foreground
     * state the notification is tied to.
     */
    private final AudioService audioService;
    /**
     * Token of the session the controller is bound to; updateMediaController compares it with the
     * service's current token to decide whether to rebind.
     */
    private MediaSessionCompat.Token sessionToken;
    /**
     * Controller and its transport controls are created together in updateMediaController, so both
     * stay null until the service returns a non-null token.
     */
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Latest snapshot of the session, refreshed by startNotification and by controllerCallback;
     * buildNotification and its helpers read these instead of querying the controller again.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;

    private final NotificationManager notificationManager;

    /**
     * Each intent carries one action string that register() listens for; setPackage keeps the
     * broadcast inside this app.
     */
    private final PendingIntent pausePendingIntent;
    private final PendingIntent playPendingIntent;
    private final PendingIntent prevPendingIntent;
    private final PendingIntent nextPendingIntent;
    private final PendingIntent stopPendingIntent;

    /**
     * Passed unchanged to setPriority on every build.
     */
    private final int priority;

    /**
     * One fixed ID, so startForeground, cancel and the art-refresh notify all act on the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 412;

    /**
     * Throws RemoteException from updateMediaController, so a caller cannot get an instance whose
     * session binding failed with that exception.
     */
    public MediaNotificationManager(AudioService service) throws RemoteException {
        audioService = service;

        // Binds the controller before any notification can be built, because startNotification
        // reads metadata and state from it.
        updateMediaController();

        priority = 0;
        notificationManager = (NotificationManager) audioService.getSystemService(Context.NOTIFICATION_SERVICE);

        // All five PendingIntents share request code 100 but differ in action, so the system keeps
        // them as separate intents; FLAG_CANCEL_CURRENT replaces any earlier one with the same
        // action.
        String pkg = audioService.getPackageName();
        pausePendingIntent =
                PendingIntent.getBroadcast(audioService, 100, new Intent("com.gallarix.feed" + ".pause").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        playPendingIntent =
                PendingIntent.getBroadcast(audioService, 100, new Intent("com.gallarix.feed" + ".play").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        prevPendingIntent =
                PendingIntent.getBroadcast(audioService, 100, new Intent("com.gallarix.feed" + ".prev").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        nextPendingIntent =
                PendingIntent.getBroadcast(audioService, 100, new Intent("com.gallarix.feed" + ".next").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        stopPendingIntent =
                PendingIntent.getBroadcast(audioService, 100, new Intent("com.gallarix.feed" + ".stop").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        // Clears any notification this app left posted before a new one is built.
        notificationManager.cancelAll();
    }

    /**
     * Requires a bound controller, i.e. a non-null session token at the last updateMediaController
     * call.
     */
    public void startNotification() {
        // Reads fresh metadata and state from the controller first, because buildNotification,
        // addPlayPauseActions and setOngoingState use these fields.
        metadata = mediaController.getMetadata();
        playbackState = mediaController.getPlaybackState();
        Notification notification = buildNotification();
        if (notification != null) {
            // Only runs when a notification was built; buildNotification gives null when the
            // feature is off or on the excluded boards, and the service then stays in the
            // background.
            audioService.startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Cancels the notification by ID and also leaves the foreground state; passing true to
     * stopForeground removes the notification as well.
     */
    public void stopNotification() {
        try {
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (IllegalArgumentException ignored) {
        }

        audioService.stopForeground(true);
    }

    /**
     * Must be called before the notification buttons have any effect; the actions here are the
     * same five given to the PendingIntents in the constructor.
     */
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gallarix.feed" + ".next");
        intentFilter.addAction("com.gallarix.feed" + ".pause");
        intentFilter.addAction("com.gallarix.feed" + ".play");
        intentFilter.addAction("com.gallarix.feed" + ".prev");
        intentFilter.addAction("com.gallarix.feed" + ".stop");
        audioService.registerReceiver(this, intentFilter);
    }

    /**
     * Pairs with register(); calling it again after the receiver is gone makes unregisterReceiver
     * throw IllegalArgumentException.
     */
    public void unregister() {
        audioService.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        g.b(TAG, "Received intent with action " + action);
        switch (action) {
            // Pause, next, previous and stop forward straight to the session's transport controls.
            case "com.gallarix.feed" + ".pause":
                transportControls.pause();
                break;
            case "com.gallarix.feed" + ".play":
                // Play restarts the current item with playFromMediaId instead of plain play(),
                // passing the queue key stored in the metadata bundle; with no metadata the tap
                // does nothing.
                if (metadata != null) {
                    MediaDescriptionCompat description = metadata.getDescription();
                    String key = metadata.getBundle().getString("com.gallarix.feed" + ".queueKey");
                    String mediaId = description.getMediaId();
                    Bundle bundle = new Bundle();
                    bundle.putString("queue_key", key);
                    bundle.putString("play_type", "auto");
                    bundle.putString("play_position", "out_app_play");
                    transportControls.playFromMediaId(mediaId, bundle);
                }
                break;
            case "com.gallarix.feed" + ".next":
                transportControls.skipToNext();
                break;
            case "com.gallarix.feed" + ".prev":
                transportControls.skipToPrevious();
                break;
            case "com.gallarix.feed" + ".stop":
                transportControls.stop();
                break;
            default:
                g.d(TAG, "Unknown intent ignored. Action= " + action);
        }
    }

    /**
     * Rebinds only when the service's token differs from the one held: it returns early when both
     * are null, when the old is null and the new is null, or when they are equal. Example: held
     * null, new T gives a new binding; held T, new T returns early.
     */
    private void updateMediaController() throws RemoteException {
        MediaSessionCompat.Token token = audioService.getSessionToken();
        if ((sessionToken != null || token == null) && (sessionToken == null || sessionToken.equals(token))) {
            return;
        }

        // The callback is removed from the old controller before the field is replaced, so a stale
        // session cannot keep updating the notification.
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        sessionToken = token;

        // If the new token is null, the old controller and transport controls remain in the fields
        // but no longer receive callbacks.
        if (sessionToken != null) {
            mediaController = new MediaControllerCompat(audioService, sessionToken);
            transportControls = mediaController.getTransportControls();
            mediaController.registerCallback(controllerCallback);
        }
    }

    /**
     * Builds the tap action that opens the detail screen for the current item; with no metadata it
     * gives null and the notification has no tap target.
     */
    private PendingIntent createContentIntent(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return null;
        }
        MediaDescriptionCompat description = metadata.getDescription();
        // Named by class name: the detail pages come into the build with their own job.
        Intent openUI = new Intent().setClassName(audioService, "com.gallarix.feed.detail.DetailPagerActivity");
        // SINGLE_TOP reuses the detail activity when it is already on top, so the extras then go
        // to that activity's existing instance.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (description != null) {
            openUI.putExtra("lesson_id", description.getMediaId());
        }
        // The queue key comes from the metadata bundle under the same key that onReceive reads for
        // play.
        openUI.putExtra("queue_key", metadata.getBundle().getString("com.gallarix.feed" + ".queueKey"));
        return PendingIntent.getActivity(audioService, 100, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Drives the notification from session events and keeps the metadata and state fields current.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            playbackState = state;
            g.b(TAG, "Received new playback state " + state);
            if (state == null) {
                return;
            }
            // Playing, buffering, paused and connecting rebuild and repost the notification;
            // stopped and error remove it; any other state leaves it as it is.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING || state
                    .getState
                            () == PlaybackStateCompat.STATE_PAUSED || state.getState() == PlaybackStateCompat.STATE_CONNECTING) {
                startNotification();
            } else if (state.getState() == PlaybackStateCompat.STATE_STOPPED || state.getState() == PlaybackStateCompat.STATE_ERROR) {
                stopNotification();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Only stores the metadata; the notification shows it at the next state change or
            // rebuild.
            MediaNotificationManager.this.metadata = metadata;
            g.b(TAG, "Received new metadata " + metadata);
        }

        // When the session goes away, asks the service for its token again so the controller
        // rebinds to a new session if one exists.
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            g.b(TAG, "Session was destroyed, resetting to the new session token");
            try {
                updateMediaController();
            } catch (RemoteException e) {
                g.e(TAG, e + "could not connect media controller");
            }
        }
    };

    /**
     * Gives null, meaning no notification, when the feature setting is off or on Android 5.1 with
     * one of the listed boards.
     */
    private Notification buildNotification() {
        g.b(TAG, "updateNotificationMetadata. mMetadata=" + metadata);
        if (!FeatureSettings.INSTANCE.isNotificationEnabled()) {
            return null;
        }

        if (isLollipopMr1() && isCustomBoard()) {
            // No notification on these boards running Android 5.1
            return null;
        }

        // The large icon is the cached art or the default drawable; the URL is non-null only when
        // the art is not cached yet and must be downloaded.
        Bitmap largeIcon = loadAlbumArt();
        String artUrlToFetch = getArtUrlToFetch();
        // A channel is needed from API 26, and it must exist under the same ID passed to the
        // builder below.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(audioService, "com.gallarix.feed.MUSIC_CHANNEL_ID");
        // The returned index is the play/pause button's position among the actions, which is the
        // only button shown in the compact view.
        int playPauseIndex = addPlayPauseActions(builder);

        // Swiping the notification away and the cancel button both send the stop broadcast;
        // setOnlyAlertOnce keeps each rebuild from alerting again.
        builder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(
                new int[]{playPauseIndex}).setShowCancelButton(true).setCancelButtonIntent(stopPendingIntent).setMediaSession(sessionToken))
                .setDeleteIntent(stopPendingIntent).setPriority(priority)
                .setSmallIcon(audioService.getApplicationInfo().icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(metadata)).setContentTitle(getNotificationTitle())
                .setContentText(getNotificationSubtitle()).setLargeIcon(largeIcon);
        // The notification is ongoing only while playing, so a paused one is not held as ongoing.
        setOngoingState(builder);

        if (artUrlToFetch != null) {
            // use a placeholder art while the remote art is being downloaded
            fetchArtAsync(artUrlToFetch, builder);
        }

        return builder.build();
    }

    /**
     * Looks up the icon URI of the current item in the ImageLoader cache, falling back to
     * R.drawable.ic_default_art when there is no URI or no cached bitmap.
     */
    private Bitmap loadAlbumArt() {
        MediaDescriptionCompat description =
                metadata == null ? null : metadata.getDescription();
        Bitmap bitmap = null;
        if (description != null && description.getIconUri() != null) {
            String artUrl = description.getIconUri().toString();
            bitmap = ImageLoader.getInstance().getBitmap(artUrl);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(audioService.getResources(), R.drawable.ic_default_art);
        }
        return bitmap;
    }

    /**
     * Gives the art URL only when it exists and getBitmap has nothing for it, which is the case
     * where fetchArtAsync must download it.
     */
    private String getArtUrlToFetch() {
        MediaDescriptionCompat description = metadata == null ? null : metadata.getDescription();
        if (description != null && description.getIconUri() != null) {
            String artUrl = description.getIconUri().toString();
            Bitmap bitmap = ImageLoader.getInstance().getBitmap(artUrl);
            if (bitmap == null) {
                return artUrl;
            }

        }
        return null;
    }

    /**
     * Title and subtitle fall back to the fixed placeholder string when there is no metadata or
     * description.
     */
    private CharSequence getNotificationTitle() {
        MediaDescriptionCompat description = metadata == null ? null : metadata.getDescription();
        return description == null ? "未知音频" : description.getTitle();
    }

    private CharSequence getNotificationSubtitle() {
        MediaDescriptionCompat description =
                metadata == null ? null : metadata.getDescription();
        return description == null ? "未知音频" : description.getSubtitle();
    }

    /**
     * Adds previous (if the state allows it), play or pause, then next (if allowed), and gives the
     * play/pause position: 0 without previous, 1 with it. Requires playbackState to be non-null.
     */
    private int addPlayPauseActions(NotificationCompat.Builder builder) {
        g.b(TAG, "updatePlayPauseAction");

        int i = 0;
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(R.drawable.ic_skip_previous_white_24dp, audioService.getString(R.string.label_previous), prevPendingIntent);
            i = 1;
        }

        String label;
        int icon;
        PendingIntent intent;
        // Buffering counts as playing, so the button offers pause while audio is loading; every
        // other state offers play.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING || playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            label = audioService.getString(R.string.label_pause);
            icon = R.drawable.ic_pause_white_24dp;
            intent = pausePendingIntent;
        } else {
            label = audioService.getString(R.string.label_play);
            icon = R.drawable.ic_play_arrow_white_24dp;
            intent = playPendingIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));

        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction(R.drawable.ic_skip_next_white_24dp, audioService.getString(R.string.label_next), nextPendingIntent);
        }
        return i;
    }

    private void setOngoingState(NotificationCompat.Builder builder) {
        builder.setOngoing(playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }


    /**
     * The builder is the one just built, so once the image arrives it can be rebuilt with the real
     * art and reposted under the same ID.
     */
    private void fetchArtAsync(String artUrlToFetch, final NotificationCompat.Builder builder) {
        ImageLoader.getInstance().load(artUrlToFetch, new ImageLoader.Listener() {
            @Override
            public void onLoaded(String url, Bitmap resourceUri, Bitmap loadedImage) {
                // Applies the image only if the current item still has the same art URL; otherwise
                // a late download for a previous item is dropped.
                if (metadata != null && metadata.getDescription().getIconUri() != null
                        && metadata.getDescription().getIconUri().toString().equals(url)) {
                    // If the media is still the same, update the notification:
                    g.b(TAG, "fetchBitmapFromURLAsync: set bitmap to " + url);
                    final Bitmap bitmap = resourceUri;
                    // The builder is changed and reposted on the main thread through MainThread's
                    // handler.
                    MainThread.INSTANCE.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            builder.setLargeIcon(bitmap);
                            // The builder already holds the actions from the first build, so they
                            // are cleared before being added again; the re-added buttons reflect
                            // the playback state at that moment.
                            builder.mActions.clear();
                            addPlayPauseActions(builder);
                            notificationManager.notify(NOTIFICATION_ID, builder.build());
                        }
                    });
                }
            }
        });
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createChannel() {
        // Creates the channel only once; later calls find it by ID and do nothing.
        if (notificationManager.getNotificationChannel("com.gallarix.feed.MUSIC_CHANNEL_ID") == null) {
            // The user-visible name of the channel.
            CharSequence name = audioService.getString(R.string.notification_channel);

            // The user-visible description of the channel.
            String description = audioService.getString(R.string.notification_channel_description);

            // Low importance shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel("com.gallarix.feed.MUSIC_CHANNEL_ID", name, importance);

            // Configure the notification channel.
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * True only on API level 22 (Android 5.1).
     */
    private boolean isLollipopMr1() {
        return Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT;
    }

    /**
     * @return {@code true} if the board is one of the listed HUAWEI models, otherwise {@code false}.
     */
    private boolean isCustomBoard() {
        return Build.BOARD.equalsIgnoreCase("HUAWEI TAG-AL00")
                || Build.BOARD.equalsIgnoreCase("CUN-AL00")
                || Build.BOARD.equalsIgnoreCase("ALE-UL00");
    }
}
