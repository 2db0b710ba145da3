package com.bytedance.flutter.imageprotocol;

/**
 * The image protocol registered as "protocol_image". Each method answers through the param's callback.
 */
public interface ImageProtocol {
    void fetchImage(ImageParam param);

    void getScale(ImageParam param);
}
