package com.bytedance.flutter.imageprotocol;

import com.valneren.flutter.commonprotocol.CommonCallback;

/**
 * One image request: the url to fetch or the drawable to scale, and where the answer goes.
 */
public class ImageParam {
    public final String url;
    public final String drawableName;
    public final CommonCallback result;

    private ImageParam(Builder builder) {
        url = builder.url;
        drawableName = builder.drawableName;
        result = builder.result;
    }

    public static final class Builder {
        private String url;
        private String drawableName;
        private CommonCallback result;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder drawableName(String drawableName) {
            this.drawableName = drawableName;
            return this;
        }

        public Builder result(CommonCallback result) {
            this.result = result;
            return this;
        }

        public ImageParam build() {
            return new ImageParam(this);
        }
    }
}
