package com.valneren.flutter.networkprotocol;

/**
 * The network protocol registered as "protocol_network". Each method answers through the request's callback.
 */
public interface NetworkService {
    void send(NetworkRequest request);

    void downloadFile(NetworkRequest request);

    void getFilePath(NetworkRequest request);

    void postMultiPart(NetworkRequest request);

    void getCommonParams(NetworkRequest request);
}
