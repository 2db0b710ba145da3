/*
 * Names and places cached share images: a directory under the external cache and a file name
 * derived from the image url.
 */
package com.renrazo.middleware.share.util;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;

public class ShareFileUtil {

  public static File getShareCacheDir(@NotNull Context context){
    // getExternalCacheDir can return null, which gives a relative "share" path; the directory is
    // not created here.
    File shareDir = new File(context.getExternalCacheDir(),"share");
    return shareDir;
  }


  /**
   * The MD5 of the UTF-8 url gives 32 hex chars plus ".png"; a hashing failure falls back to a
   * timestamp name.
   */
  public static String imageFileName(String url) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      byte[] bytes = messageDigest.digest(url.getBytes("UTF-8"));
      return toHex(bytes) + ".png";
    }catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
    }
    return System.currentTimeMillis() + ".png";
  }

  private static final char[] HEX_DIGITS = {
  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  /**
   * High nibble first; masking with 0x0f undoes sign extension, so byte -93 (0xa3) gives "a3".
   */
  private static String toHex(byte[] bytes) {
    final char[] buf = new char[bytes.length * 2];
    int c = 0;
    for (byte b : bytes) {
      buf[c++] = HEX_DIGITS[(b >> 4) & 0x0f];
      buf[c++] = HEX_DIGITS[b & 0x0f];
    }
    return new String(buf);
  }
}
