// Stand-in for the downloader SDK's log level switch (not served by any registry).
package com.ss.android.socialbase.downloader.c;

public class a {
    public static void a(int level) { }
}
