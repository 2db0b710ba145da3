/*
 * Holds a fixed catalogue of error entries, each pairing a numeric code with a description, a
 * detail text and a suggestion, split into three static lists for engine, server and core errors.
 * The static initializer fills the lists once, when the class is first used. After that, findError
 * picks one list by a type number and scans it for the first entry whose code matches. Callers get
 * back the stored ErrorInfo object itself, so the lists and their entries are state shared by
 * every caller, and a setter called on a returned entry changes what later lookups see. Unknown
 * codes or types yield null rather than an exception.
 */
package com.lanvatia.cube.util.errorcode;

import java.util.ArrayList;
import java.util.List;

/**
 * error code tools class.
 */

public class ErrorCodes {
    // error code list
    private static List<ErrorInfo> engineErrors = new ArrayList<>();
    /**
     * Server-side codes, searched when findError gets type 1. They run from 5501 up to 70001 and
     * are not kept in numeric order, which the linear search does not need.
     */
    private static List<ErrorInfo> serverErrors = new ArrayList<>();
    /**
     * Core codes, searched with type 2. All are six-digit numbers, so they cannot collide with the
     * engine or server codes, although findError never compares across lists anyway.
     */
    private static List<ErrorInfo> coreErrors = new ArrayList<>();

    /**
     * 1:错码号
     * 2:问题描写叙述
     * 3:原因及细节描写叙述
     * 4:调试引擎或者用户注意事项
     */
    static {
        // engine error code
        engineErrors.add(new ErrorInfo(60001, "param参数错误", "开始评测请求时传入的param参数非json格式", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60002, "param参数错误", "使用本地服务，开始评测请求时传入的param中无request参数", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60003, "param参数错误", "使用云服务，无audioType(音频格式)参数", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60004, "param参数错误", "使用云服务，采样率(sampleRate)设置错误", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60005, "param参数错误", "使用云服务，声道数(channel)设置错误", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60006, "param参数错误", "使用云服务，采样字节数(sampleBytes)设置错误", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60007, "param参数错误", "使用本地服务，设置的coreType不存在", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60008, "param参数错误", "使用本地服务，内核参数无效(start失败)", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60009, "param参数错误", "使用本地服务，保存音频参数设置错误(windows平台)", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60010, "网络异常", "使用云服务，设备未连接网络", "提示用户连接网络"));
        engineErrors.add(new ErrorInfo(60011, "Interface calls in the wrong order", "SDK接口调用序错误", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60012, "no native configure", "使用本地服务，但代码中没有指定本地调用的相关参数", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60013, "no cloud configure", "使用云服务，但代码中没有指定云服务的相关参数", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(60014, "server timeout", "使用云服务，服务响应超时(即在stop后指定时间内无结果返回)", "语音云评分失败"));
        engineErrors.add(new ErrorInfo(60015, "auth failed", "授权认证失败", "应与语音服务提供商确认授权是否过期或超限"));
        // 61000 reports a successful initialization, and its suggestion says nothing needs
        // handling, so a non-null result from findError does not by itself mean a failure
        // occurred.
        engineErrors.add(new ErrorInfo(61000, "引擎初始化成功", "", "不需要处理"));
        engineErrors.add(new ErrorInfo(61001, "引擎尚未初始化", "", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(61002, "引擎正在初始化，不可调用", "", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(61003, "引擎初始化失败", "", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(61004, "引擎已初始化，不需要重新初始化", "", "应检查代码修改"));
        engineErrors.add(new ErrorInfo(61005, "初始化时缺少必要参数", "在json字符串中查看详情", "应根据json字符串的具体错误，检查代码修改"));
        engineErrors.add(new ErrorInfo(61006, "当前机型不支持或用户禁用了录音权限", "", "提示用户"));
        engineErrors.add(new ErrorInfo(61007, "外部存储不可用", "", "提示用户"));
        engineErrors.add(new ErrorInfo(61008, "离线资源复制或解压失败", "一般为没有足够的存储空间", "提示用户"));
        engineErrors.add(new ErrorInfo(61009, "发送获取序列号的请求失败", "一般为网络不给力", "提示用户连接网络"));
        engineErrors.add(new ErrorInfo(61010, "获取序列号失败", "在json字符串中查看详情", "应与语音服务提供商确认授权是否过期或超限"));
        engineErrors.add(new ErrorInfo(61011, "录音时缺少必要参数", "在json字符串中查看详情", "应根据json字符串的具体错误，检查代码修改"));
        engineErrors.add(new ErrorInfo(61012, "录音失败", "", "不需要处理（一般会先有其它详细错误）"));
        engineErrors.add(new ErrorInfo(61013, "传入的录音自定义存放目录非法或不可用", "", "请确认传入的路径正确，相关读写权限也正确"));

        // server error code
        serverErrors.add(new ErrorInfo(5501, "内核跳转内部的参数不符合规则", "内核内部原因", "语音云评分失败"));
        serverErrors.add(new ErrorInfo(40001, "未指定请求参数", "初始化引擎或发起评测请求时未添加必要的参数信息", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(40002, "未在参数中添加request参数项", "没有将内核需要的必要参数request项传给服务端", "应检查代码修改"));
        // The suggestion embeds recommended recording limits per task kind (5s, 40s, 120s); they
        // are text only, and nothing in this class enforces them.
        serverErrors.add(new ErrorInfo(40092, "传输的音频时长超限", "服务端对每次请求的录音时长有限制", "应用层应对录音时长进行一定限制，建议：单词：5s； 句子：40s； 考辅题型：120s"));
        serverErrors.add(new ErrorInfo(40400, "请求的内核资源不存在", "服务端未配置相应的内核资源", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(40400, "请求的内核资源不存在", "服务端未配置相应的内核资源", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41001, "参数非JSON格式", "sdk和服务端的加密不兼容，或者sdk确实未发送json", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41002, "控制消息的格式出错没有cmd项", "没有必需的cmd项", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41003, "控制消息的格式出错没有param项", "没有必需的param项", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41007, "未传输音频格式", "没有将音频格式告知服务端", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41008, "音频格式不支持", "传输的音频格式不支持", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41009, "音频信息不合法", "音频信息中的sampleRate不存在", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41010, "音频信息不合法", "音频信息中的channel不存在或不支持（只支持1）", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41011, "音频信息不合法", "音频信息中的sampleBytes不存在或不支持（只支持1和2）", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41012, "未传输音频信息", "参数中没有audio信息", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41014, "request中的信息不合法", "request中的信息不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41015, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41016, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41017, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41018, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41019, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41020, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41021, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41022, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41023, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41024, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41025, "参数中有遗漏或不合法", "参数中有遗漏或不合法", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(41030, "auth验证未通过", "auth验证未通过，看相关授权是否合法或过期", "应与语音服务提供商确认授权是否过期或超限"));
        serverErrors.add(new ErrorInfo(41031, "auth验证异常", "auth服务器返回出错", "应与语音服务提供商确认授权是否过期或超限"));
        serverErrors.add(new ErrorInfo(41032, "auth验证异常", "sdk未按照流程发送auth信息", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(51000, "初始化内核出错", "传文本参数给内核时，内核返回出错", "应检查代码修改"));
        serverErrors.add(new ErrorInfo(51001, "feed音频给内核时出错", "将音频传输给内核时，返回出错", "应提示用户录音失败，重新录音"));
        serverErrors.add(new ErrorInfo(51002, "生成内核结果时出错", "在最后内核生成结果时出错", "语音云评分失败"));
        serverErrors.add(new ErrorInfo(52000, "集群进程资源短缺", "由于请求过多导致集群进程数超限制", "语音云评分失败"));
        serverErrors.add(new ErrorInfo(53000, "内核进程崩溃", "由于内核代码问题或sdk传参问题导致内核进程崩溃", "语音云评分失败"));
        serverErrors.add(new ErrorInfo(55200, "内核跳转出错", "由于服务端的配置异常导致内核跳转异常", "语音云评分失败"));
        serverErrors.add(new ErrorInfo(55201, "内核跳转出错", "未知原因引起的内核跳转流水线混乱", "语音云评分失败"));
        serverErrors.add(new ErrorInfo(55202, "内核跳转出错", "可能客户端直接请求虚拟内核，或者配置中将虚拟内核加入了中间跳转步骤中", "语音云评分失败"));
        serverErrors.add(new ErrorInfo(70001, "SDK版本需要升级", "该版本SDK被禁止使用或者有限支持", "应与语音服务提供商确认是否使用正确版本的SDK"));

        // core error code
        coreErrors.add(new ErrorInfo(900000, "sesson queue no space.", "", "offer session later."));
        // Core codes are grouped by leading digits. 912xxx entries advise checks before initCore,
        // 922xxx before startRecord, 932xxx before startSynthe and 940xxx before startReplay,
        // while 923xxx cover Android AudioRecord states, 924xxx the audio source file, and
        // 960xxx/961xxx a null cfgText on the cloud and native sides. The same description, such
        // as a null context, repeats under different codes so each operation can be told apart.
        coreErrors.add(new ErrorInfo(912010, "context null.", "", "check before invoke initCore."));
        coreErrors.add(new ErrorInfo(912011, "coreCreateParam null.", "", "check before invoke initCore."));
        coreErrors.add(new ErrorInfo(912012, "onCoreCreateListener null.", "", "check before invoke initCore."));
        coreErrors.add(new ErrorInfo(922010, "context null.", "", "check before invoke startRecord."));
        coreErrors.add(new ErrorInfo(922011, "engine null.", "", "check before invoke startRecord."));
        coreErrors.add(new ErrorInfo(922012, "coreLaunchParam null.", "", "check before invoke startRecord."));
        coreErrors.add(new ErrorInfo(922013, "onLaunchProcessListener null.", "", "check before invoke startRecord."));
        coreErrors.add(new ErrorInfo(922014, "engine invalid.", "", "check engine."));
        coreErrors.add(new ErrorInfo(923010, "Android AudioRecord State UnInitialized.", "", "audio recorder permission denied! please open it."));
        coreErrors.add(new ErrorInfo(923011, "Android AudioRecord State Stopped.", "", "audio recorder permission denied! please open it."));
        coreErrors.add(new ErrorInfo(924010, "audio source not exist.", "", "check audio source file path."));
        coreErrors.add(new ErrorInfo(924011, "audio source io error.", "", "read audio source file error."));
        coreErrors.add(new ErrorInfo(932010, "context null.", "", "check before invoke startSynthe."));
        coreErrors.add(new ErrorInfo(932011, "engine null.", "", "check before invoke startSynthe."));
        coreErrors.add(new ErrorInfo(932012, "coreLaunchParam null.", "", "check before invoke startSynthe."));
        coreErrors.add(new ErrorInfo(932013, "onSyntheProcessListener", "", "check before invoke startSynthe."));
        coreErrors.add(new ErrorInfo(932014, "engine invalid.", "", "check engine."));
        coreErrors.add(new ErrorInfo(940010, "context null.", "", "check before invoke startReplay."));
        coreErrors.add(new ErrorInfo(940011, "file null.", "", "check before invoke startReplay."));
        coreErrors.add(new ErrorInfo(940012, "onReplayListener null.", "", "check before invoke startReplay."));
        coreErrors.add(new ErrorInfo(940013, "audio file not exist.", "", "check your audio file."));
        coreErrors.add(new ErrorInfo(940014, "MediaPlayer's audio source error.", "", "check audio source."));
        // Entry 940000 has an empty description, detail and suggestion, so a lookup of it succeeds
        // but toString prints nothing after each label.
        coreErrors.add(new ErrorInfo(940000, "", "", ""));
        coreErrors.add(new ErrorInfo(960010, "cfgText null.", "", "Check CoreCreatePram field for clouds."));
        coreErrors.add(new ErrorInfo(961010, "cfgText null.", "", "Check CoreCreatePram field for native."));
        coreErrors.add(new ErrorInfo(960011, "cfgText null.", "", "check CoreLaunchParam field for clouds."));
        coreErrors.add(new ErrorInfo(961011, "cfgText null.", "", "check CoreLaunchParam field for native."));
    }

    /**
     * Find error by code id and type.
     *
     * @param code error id to look up
     * @param type list to search: engine errors: 0; server errors: 1; core errors: 2
     * @return the matching error entry, or null if none is found
     */
    public static ErrorInfo findError(int code, int type) {
        // The type argument selects the list: 0 for engine, 1 for server, 2 for core. For example,
        // findError(60010, 1) returns null because 60010 exists only in the engine list, while
        // findError(60010, 0) returns its entry.
        switch (type) {
            case 0:
                for (ErrorInfo info : engineErrors) {
                    // Returns on the first equal code in list order, so if a code were added twice
                    // within one list, the earlier add in the static block would win and the later
                    // one would never be returned.
                    if (code == info.getCode()) {
                        return info;
                    }
                }
                // The break leaves the switch after a miss; without it, control would fall through
                // into case 1 and also search the server list, returning an entry from the wrong
                // catalogue.
                break;
            case 1:
                for (ErrorInfo info : serverErrors) {
                    if (code == info.getCode()) {
                        return info;
                    }
                }
                break;
            case 2:
                for (ErrorInfo info : coreErrors) {
                    if (code == info.getCode()) {
                        return info;
                    }
                }
                break;
            // Any type outside 0 to 2, including negatives, searches nothing and goes straight to
            // the null return.
            default:
                break;
        }

        // Reached on every miss, so callers must check for null before calling methods such as
        // getDescription on the result.
        return null;
    }

    /**
     * A single error entry.
     */
    public static class ErrorInfo {
        // error id
        private int code;
        // title，error description
        private String description;
        // debug advice
        private String suggestion;
        // debug detail
        private String detail;

        /**
         * The constructor takes detail before suggestion, which differs from the field declaration
         * order. Every add in the static block relies on this order, so swapping the last two
         * parameters would silently exchange the detail and suggestion texts of all entries.
         */
        public ErrorInfo(int code, String description, String detail, String suggest) {
            setCode(code);
            setDescription(description);
            setDetail(detail);
            setSuggestion(suggest);
        }

        public int getCode() {
            return code;
        }

        /**
         * Setters are public, and entries returned by findError are the catalogue's own objects.
         * Changing a code here alters lookups for all later callers, and the entry can then no
         * longer be found under its old number.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * toString leaves the detail out, so it is never part of the printed text.
         */
        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(String suggest) {
            this.suggestion = suggest;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            // Example: entry 900000 prints as "errorId:900000 description:sesson queue no space.
            // suggest:offer session later.". A null description or suggestion would be appended as
            // the text null.
            sb.append("errorId:").append(code);
            sb.append(" description:").append(description);
            sb.append(" suggest:").append(suggestion);
            return sb.toString();
        }
    }
}
