/*
 * Treats a parsed result as an update only when its download URL is non-empty; a null URL throws,
 * and the check worker reports that as onError.
 */
package com.gallarix.base.update.impl;

import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.UpdateFilter;

public class NonEmptyUpdateFilter implements UpdateFilter {
    @Override
    public boolean shouldShowUpdate(UpdateInfo updateApp) throws RuntimeException {
        return !updateApp.getDownloadUrl().isEmpty();
    }
}
