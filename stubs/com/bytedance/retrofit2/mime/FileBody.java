// Stand-in for the Retrofit fork's file body (private SDK, not served by any registry): a file's bytes, read when the request is sent.
package com.bytedance.retrofit2.mime;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FileBody implements RequestBody2 {
    private final String mimeType;
    private final File file;

    public FileBody(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    @Override
    public String a() {
        return mimeType;
    }

    @Override
    public byte[] b() {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String fileName() {
        return file.getName();
    }
}
