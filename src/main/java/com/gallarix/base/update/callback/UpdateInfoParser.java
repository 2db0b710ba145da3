package com.gallarix.base.update.callback;

import com.gallarix.base.update.model.UpdateInfo;

/**
 * 检测升级请求服务器返回后，需要把返回的数据转换为升级界面后台数据源。
 */
public interface UpdateInfoParser {
    /**
     * @param response 服务器返回数据
     * @return JSON解析后版本数据{@link com.gallarix.base.update.model.UpdateInfo}
     * @throws RuntimeException
     */
    UpdateInfo parse(String response) throws RuntimeException;

}
