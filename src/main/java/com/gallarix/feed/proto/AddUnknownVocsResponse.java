package com.gallarix.feed.proto;

/**
 * Answer of AddUnknownVocs (word-book add): only the error code and message.
 */
public final class AddUnknownVocsResponse extends BaseResponse {
}
