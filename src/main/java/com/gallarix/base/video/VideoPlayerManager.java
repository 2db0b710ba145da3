/*
 * Builds players from a DataSource2 and keeps the live ones in one list shared by the singleton.
 * createPlayer checks the source's type string and required field, makes a VideoPlayerImpl with a
 * new id, and passes it the source before returning it. When the given context is a
 * LifecycleOwner, an observer removes and releases that player on ON_DESTROY; otherwise the player
 * stays listed until its own release() calls removePlayer. The engine and data-source factories
 * are created on first use and shared by every player.
 */
package com.gallarix.base.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.flutter.plugin.videoplayer.DataSourceFactory;
import com.bytedance.flutter.plugin.videoplayer.DefaultDataSourceFactory;
import com.bytedance.flutter.plugin.videoplayer.DefaultPlayerFactory;
import com.bytedance.flutter.plugin.videoplayer.PlayerFactory;

import io.flutter.view.FlutterMain;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerManager {

    private PlayerFactory playerFactory;
    private DataSourceFactory dataSourceFactory;
    /**
     * The same list object is given to each PlayerDisposeObserver, so removals made there and in
     * removePlayer both act on this list.
     */
    private final List<VideoPlayerImpl> players = new ArrayList<VideoPlayerImpl>();
    /**
     * Incremented before each use, so ids go 1, 2, 3 in creation order.
     */
    private static int lastPlayerId;

    public static VideoPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    static class SingletonHolder {
        private static VideoPlayerManager INSTANCE = new VideoPlayerManager();
    }

    /**
     * Throws for a null source, an unknown type, or an empty required string; TextUtils.isEmpty
     * treats null as empty. The cast follows the type string, so a DataSource2 of another class
     * that returns a known tag fails with ClassCastException.
     */
    public VideoPlayer createPlayer(Context context, DataSource2 dataSource, final PlayerListener playerListener) throws Exception {
        if (dataSource == null) {
            throw new java.lang.Exception("getVideoPlayer failed, dataSourceType shouldn't be null.");
        }

        VideoPlayerImpl videoPlayer = null;

        switch (dataSource.getType()) {
            case "flutter_asset":
                DataSource2.FlutterAssetDataSource flutterAssetDataSource = (DataSource2.FlutterAssetDataSource) dataSource;
                if (TextUtils.isEmpty(flutterAssetDataSource.assetFilePath)) {
                    throw new java.lang.Exception("FlutterAssetData shouldn't has empty assetFilePath.");
                }

                // Flutter assets are opened under their lookup key inside the app's assets. The
                // package-qualified form is used only when a package name is given, and the key is
                // then played like an Android asset.
                String key;
                if (!TextUtils.isEmpty(flutterAssetDataSource.packageName)) {
                    key = FlutterMain.getLookupKeyForAsset(
                            flutterAssetDataSource.assetFilePath, flutterAssetDataSource.packageName);
                } else {
                    key = FlutterMain.getLookupKeyForAsset(flutterAssetDataSource.assetFilePath);
                }
                videoPlayer = newPlayer(context, playerListener);
                videoPlayer.playAsset(key);
                break;
            case "android_asset":
                DataSource2.AndroidAssetDataSource androidAssetDataSource = (DataSource2.AndroidAssetDataSource) dataSource;
                if (TextUtils.isEmpty(androidAssetDataSource.assetFilePath)) {
                    throw new java.lang.Exception("AndroidAssetData shouldn't has empty assetFilePath.");
                }

                videoPlayer = newPlayer(context, playerListener);
                videoPlayer.playAsset(androidAssetDataSource.assetFilePath);
                break;
            case "file":
                DataSource2.FileDataSource fileDataSource = (DataSource2.FileDataSource) dataSource;
                if (TextUtils.isEmpty(fileDataSource.uri)) {
                    throw new java.lang.Exception("FileData shouldn't has empty uri.");
                }

                videoPlayer = newPlayer(context, playerListener);
                videoPlayer.playFile(fileDataSource.uri);
                break;
            case "videoId":
                DataSource2.VideoIdDataSource videoIdDataSource = (DataSource2.VideoIdDataSource) dataSource;
                if (TextUtils.isEmpty(videoIdDataSource.videoId)) {
                    throw new java.lang.Exception("VideoIdData shouldn't has empty videoId.");
                }

                videoPlayer = newPlayer(context, playerListener);
                videoPlayer.playVideoId(videoIdDataSource.videoId);
                break;
            default:
                throw new java.lang.Exception("Not supported VideoDataSourceType");
        }

        return videoPlayer;
    }

    /**
     * Created on the first call and then reused for every player; VideoPlayerImpl.prepare reaches
     * it through getInstance().
     */
    protected PlayerFactory getPlayerFactory() {
        if (playerFactory == null) {
            playerFactory = new DefaultPlayerFactory();
        }

        return playerFactory;
    }

    protected DataSourceFactory getDataSourceFactory() {
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory();
        }
        return dataSourceFactory;
    }

    /**
     * Removes the first player with this id and stops; an unknown id changes nothing. Returning
     * right after remove keeps the for-each loop from advancing its iterator over the changed
     * list, which would throw ConcurrentModificationException.
     */
    protected void removePlayer(int playerId) {
        if (!players.isEmpty()) {
            for (VideoPlayerImpl player : players) {
                if (player != null && player.playerId == playerId) {
                    players.remove(player);
                    return;
                }
            }
        }
    }

    /**
     * The player keeps the application context, while the lifecycle check uses the context as
     * given. For example, an Activity that is a LifecycleOwner ties the player to its own
     * destruction.
     */
    private VideoPlayerImpl newPlayer(Context context, PlayerListener playerListener) {
        lastPlayerId++;

        VideoPlayerImpl videoPlayer = new VideoPlayerImpl(context.getApplicationContext(), lastPlayerId, playerListener);
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(new PlayerDisposeObserver(lifecycle, lastPlayerId, players));
        }

        // Added after the observer is registered; both use the same lastPlayerId value.
        players.add(videoPlayer);
        return videoPlayer;
    }

    /**
     * Tied to one player id. On ON_DESTROY it unregisters itself, then removes and releases that
     * player if it is still listed.
     */
    private static class PlayerDisposeObserver implements LifecycleObserver {

        Lifecycle lifecycle;
        int playerId;
        List<VideoPlayerImpl> players;

        PlayerDisposeObserver(Lifecycle lifecycle, int playerId, List<VideoPlayerImpl> players) {
            this.lifecycle = lifecycle;
            this.playerId = playerId;
            this.players = players;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            lifecycle.removeObserver(this);
            if (!players.isEmpty()) {
                for (VideoPlayerImpl player : players) {
                    if (player != null && player.playerId == playerId) {
                        players.remove(player);
                        // release() calls removePlayer too, which finds nothing because the player
                        // was just removed; the return right after keeps the loop from continuing
                        // over the changed list.
                        player.release();
                        return;
                    }
                }
            }
        }
    }
}
