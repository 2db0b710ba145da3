// Stand-in for the downloader SDK's error (not served by any registry): why a download failed.
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    public BaseException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
