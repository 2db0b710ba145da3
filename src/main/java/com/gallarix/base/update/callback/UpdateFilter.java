package com.gallarix.base.update.callback;

import com.gallarix.base.update.model.UpdateInfo;

/**
 * 过滤显示APP升级提示界面的策略
 */
public interface UpdateFilter {
    /**
     * 根据设置的版本信息，返回是否需要显示升级界面。
     * @param updateApp - json解析后的版本数据
     * @return true-可以显示升级对话框，false-不显示升级对话框
     * @throws RuntimeException
     */
    boolean shouldShowUpdate(UpdateInfo updateApp) throws RuntimeException;

}
