package com.gallarix.smartrefresh.d;

import android.support.annotation.NonNull;

import com.gallarix.smartrefresh.a.i;

/** Told when the layout wants the next page (the list was pulled to its end). */
public interface b {
    void a(@NonNull i layout);
}
