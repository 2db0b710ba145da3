/*
 * Holds feature flags and text settings read from one JSON object. load copies each known key into
 * a package-private field, falling back to a default when the key is absent, and AppConfigManager
 * reads those fields through its getters. The push id list goes through splitToInts and then
 * filterPushIds, in that order, so the filter sees the parsed array. Until load runs with a
 * non-null object, every field keeps its initializer value.
 */
package com.ss.android.common;

import android.text.TextUtils;

import com.ss.android.common.yuzhuang.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class AppConfig {

    public final String changeIconKey = "is_change_icon";
    public final String userAgreementTypeKey = "user_agreement_type";

    /**
     * 是否关闭微博SSO授权
     */
    boolean closeWeiboSso = false;

    boolean closeShortCutCreate = false;

    /**
     * 是否显示用户协议
     */
    boolean showUserAgreement = false;

    /**
     * 是否显示checkBox
     */
    boolean showCheckBox = false;

    /**
     * 是否显示推送确认框
     */
    boolean showPushConfirmDialog = false;

    /**
     * 打开哪些推送
     */
    int[] includePushs = new int[0];

    /**
     * 打开哪些登录方式
     */
    int[] includeLoginTypes = new int[0];

    boolean existAppKillProcess = false;

    boolean disableShowSettingNotify = false;

    //用户协议
    String userAgreementContent = "";
    String userAgreementTitle = "";

    String channelType = "";

    boolean isDebug = false;

    boolean changeIcon = false;

    String userAgreementType = "1";

    AppConfig() {
    }

    /**
     * Returns at once on null, leaving every field unchanged. Any exception is logged. Fields
     * assigned before the failing key keep their new values, and later ones keep their old values.
     */
    public void load(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            closeWeiboSso = json.optBoolean("close_weibo_sso", false);
            closeShortCutCreate = json.optBoolean("close_short_cut_create", false);
            showUserAgreement = json.optBoolean("show_user_agreement", false);
            showCheckBox = json.optBoolean("show_check_box", false);
            showPushConfirmDialog = json.optBoolean("show_push_confirm_dialog", false);
            // After load, includePushs and includeLoginTypes are null rather than empty when the
            // key is missing or empty, or when any piece fails to parse. For example, "3,0,12,5"
            // parses to [3,0,12,5], and the filter then leaves [3,5].
            includePushs = splitToInts(json.optString("include_pushs", ""), ",");
            filterPushIds();
            includeLoginTypes = splitToInts(json.optString("include_login_type", ""), ",");
            existAppKillProcess = json.optBoolean("exist_app_kill_process", false);
            disableShowSettingNotify = json.optBoolean("disable_show_setting_notify", false);

            userAgreementContent = json.optString("user_agreement_content", "");
            channelType = json.optString("channel_type", "");
            userAgreementTitle = json.optString("user_agreement_title", "");
            isDebug = json.optBoolean("is_debug", false);
            changeIcon = json.optBoolean(changeIconKey, false);
            // A missing key gives type "1", the same as the field initializer.
            userAgreementType = json.optString(userAgreementTypeKey, "1");

        } catch (Exception ex) {
            ExceptionLogger.log(ex.getMessage(), ex);
        }
    }

    // keeps only push ids in the range 1..11
    private void filterPushIds() {
        // Null or empty input is left as it is. If no id survives, as with "0,12", the field
        // becomes null rather than an empty array.
        if (includePushs == null || includePushs.length == 0) {
            return;
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int id : includePushs) {
            if (id <= 0 || id >= 12) {
                continue;
            }
            list.add(id);
        }
        if (list.size() == 0) {
            includePushs = null;
        } else {
            includePushs = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                includePushs[i] = list.get(i);
            }
        }
    }

    /**
     * Splits str on split, which String.split treats as a regular expression, and parses each
     * piece as a decimal int. Returns null for empty input or when any single piece fails to
     * parse. So " 3" with a space, or ",3" with its leading empty piece, discards the whole list
     * rather than skipping that piece.
     */
    private int[] splitToInts(String str, String split) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(split)) {
            return null;
        }
        String[] vals = str.split(split);
        if (vals == null || vals.length == 0) {
            return null;
        }
        int[] nums = new int[vals.length];
        for (int i = 0; i < vals.length; i++) {
            try {
                nums[i] = Integer.valueOf(vals[i]);
            } catch (Throwable ex) {
                return null;
            }
        }
        return nums;
    }
}
