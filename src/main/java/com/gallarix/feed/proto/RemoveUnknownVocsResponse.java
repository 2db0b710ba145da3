package com.gallarix.feed.proto;

/**
 * Answer of RemoveUnknownVocs (word-book remove): only the error code and message.
 */
public final class RemoveUnknownVocsResponse extends BaseResponse {
}
