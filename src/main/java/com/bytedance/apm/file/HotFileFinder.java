/*
 * Lists the absolute paths of .hot files in one directory that belong to the calling process and
 * whose name-encoded time falls inside an inclusive range. Main-process files have no '-' in their
 * names, while other processes' files carry the process name with ':' turned into '-'.
 */
package com.bytedance.apm.file;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.util.ProcessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找当前进程在时间范围内生成的 .hot 文件
 */
public class HotFileFinder implements FileFinder {


	@Override
	public List<String> findFiles(Context aContext, String dirPath, long startTime, long endTime) {
		// A process name without ':' counts as the main process, and a name like "app:push" counts
		// as a secondary process.
		boolean isMainProcess = ProcessUtils.getProcessName(aContext).contains(":") ? false : true;
		List<String> result = new ArrayList<>();
		if (TextUtils.isEmpty(dirPath)) {
			return result;
		}

		try {
			File dir = new File(dirPath);
			if (dir.exists() && dir.listFiles() != null) {
				for (File file : dir.listFiles()) {
					String name = file.getName();
					if (name.endsWith(".hot")) {
						if ((isMainProcess && file.getName().contains("-")) || (!isMainProcess && !file.getName().contains("-"))) {
							continue;
						}
						if (isMainProcess && name.contains(ProcessUtils.getProcessName(aContext)) || (!isMainProcess && name.contains(ProcessUtils.getProcessName(aContext).replace(":", "-")))) {
							String[] nameAttr = name.split("_");
							if (nameAttr != null && nameAttr.length >= 4) {
								// With four or more '_' parts the fourth part is the time; for
								// example "a_b_c_5000_d.hot" gives 5000 / 1000 = 5, and the file
								// is kept when startTime ≤ 5 ≤ endTime.
								long createTime = Long.parseLong(nameAttr[3]) / 1000;
								if (createTime >= startTime && createTime <= endTime) {
									result.add(file.getAbsolutePath());
								}
							} else if (nameAttr != null && nameAttr.length > 1) {
								long createTime = Long.parseLong(nameAttr[0]) / 1000;
								if (createTime >= startTime && createTime <= endTime) {
									result.add(file.getAbsolutePath());
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole scan, but the paths found before it are still returned.
			e.printStackTrace();
		}
		return result;
	}

}
