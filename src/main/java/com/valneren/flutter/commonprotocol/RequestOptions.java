package com.valneren.flutter.commonprotocol;

/**
 * Per-request options a protocol request may carry.
 */
public class RequestOptions {
}
