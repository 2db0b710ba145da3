/*
 * Default ApkChecker. Before a download it compares the existing file's MD5 with the one in
 * UpdateInfo; after a download it checks the MD5 again and compares the file's version code with
 * the running app's.
 */
package com.gallarix.base.update.impl;

import android.content.Context;

import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.ApkChecker;
import com.gallarix.base.update.utils.FileMd5Utils;
import com.gallarix.base.update.utils.VersionUtils;

import java.io.File;

public class DefaultApkChecker implements ApkChecker {
    @Override
    public boolean needsDownload(Context context, String apkPath, UpdateInfo updateApp) throws RuntimeException {
        File archive = new File(apkPath);
        boolean isSameFile = true;
        if (archive.exists()) {
            String md5 = FileMd5Utils.getFileMd5(archive);
            if (updateApp.getMd5() != null) {
                isSameFile = !md5.equals(updateApp.getMd5());
            }
        } else {
            //文件不存在直接下载
            isSameFile = true;
        }
        return isSameFile;
    }

    @Override
    public boolean isArchiveNewer(Context context, String filePath, UpdateInfo updateApp) throws RuntimeException {
        File archive = new File(filePath);
        // A missing file counts as newer, so the result is true.
        boolean isNewer = true;
        //归档的Apk是否比当前应用要高
        if (archive.exists()) {
            String expectedMd5 = updateApp.getMd5();
            // Here the compare ignores case, and a null or empty expected value skips it. A
            // mismatch rejects the file before its version is read.
            if (expectedMd5 != null && !expectedMd5.isEmpty()
                    && !expectedMd5.equalsIgnoreCase(FileMd5Utils.getFileMd5(archive))) {
                return false;
            }
            long archiveCode = VersionUtils.getArchiveVersionCode(context, archive.getAbsolutePath());
            long currentCode = VersionUtils.getVersionCode(context);
            // Equal version codes pass: with a current code of 120, an archive of 120 gives true
            // and 119 gives false.
            isNewer = archiveCode >= currentCode;
        }

        return isNewer;
    }
}
