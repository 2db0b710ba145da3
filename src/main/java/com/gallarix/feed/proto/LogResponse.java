package com.gallarix.feed.proto;

/**
 * Answer of LogVocStudy: only the error code and message.
 */
public final class LogResponse extends BaseResponse {
}
