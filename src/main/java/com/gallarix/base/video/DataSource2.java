/*
 * Tags each kind of video source with a fixed type string; VideoPlayerManager.createPlayer
 * switches on that string, casts to the matching nested class and reads its package-private
 * fields.
 */
package com.gallarix.base.video;

public interface DataSource2 {
    public String getType();

    static class AndroidAssetDataSource implements DataSource2 {
        String assetFilePath;

        @Override
        public String getType() {
            return "android_asset";
        }
    }

    static class FlutterAssetDataSource implements DataSource2 {
        String assetFilePath;
        String packageName;

        @Override
        public String getType() {
            return "flutter_asset";
        }
    }

    static class FileDataSource implements DataSource2 {
        String uri;

        @Override
        public String getType() {
            return "file";
        }
    }

    static class VideoIdDataSource implements DataSource2 {
        String videoId;

        /**
         * VideoIdDataSource is the only source with a constructor that sets its value; the other
         * three leave their fields null until code in this package assigns them.
         */
        public VideoIdDataSource(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public String getType() {
            return "videoId";
        }
    }
}
