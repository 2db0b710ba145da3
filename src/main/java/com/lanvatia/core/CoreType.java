package com.lanvatia.core;

import com.lanvatia.core.mini.Core;

/**
 * 评测核类型
 * <p>
 * getValue() is the core's int in {@link Core}; getType() is its dotted name in requests and
 * resources, e.g. "en.sent.score".
 */
public enum CoreType {
    en_word_score(Core.CORE_EN_WORD_SCORE),
    en_sent_score(Core.CORE_EN_SENT_SCORE),
    en_pred_score(Core.CORE_EN_PRED_SCORE),
    cn_word_score(Core.CORE_CN_WORD_SCORE),
    cn_sent_score(Core.CORE_CN_SENT_SCORE),
    en_sent_rec(Core.CORE_EN_SENT_REC),
    en_sent_recscore(Core.CORE_EN_SENT_RECSCORE),
    en_comm_cont(Core.CORE_EN_COMM_CONT),
    cn_sent_rec(Core.CORE_CN_SENT_REC),
    en_sent_syn(Core.CORE_EN_SENT_SYNTH),
    cn_sent_syn(Core.CORE_CN_SENT_SYNTH),
    cn_word_raw(Core.CORE_CN_WORD_RAW),
    cn_sent_raw(Core.CORE_CN_SENT_RAW),
    en_word_child(Core.CORE_EN_WORD_CHILD),
    en_sent_child(Core.CORE_EN_SENT_CHILD),
    cn_sent_raw_new(Core.CORE_CN_SENT_RAW_NEW),
    cn_word_raw_new(Core.CORE_CN_WORD_RAW_NEW),
    en_word_pron(Core.CORE_EN_WORD_PRON),
    en_scneex_exam(Core.CORE_EN_SCNEEX_EXAM),
    en_strn_exam(Core.CORE_EN_STRN_EXAM),
    en_scne_exam(Core.CORE_EN_SCNE_EXAM),
    en_pqan_exam(Core.CORE_EN_PQAN_EXAM),
    en_q3a5_exam(Core.CORE_EN_Q3A5_EXAM),
    en_pict_exam(Core.CORE_EN_PICT_EXAM),
    en_prtl_exam(Core.CORE_EN_PRTL_EXAM),
    en_prtlex_exam(Core.CORE_EN_PRTLEX_EXAM);

    private final int value;

    CoreType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getType() {
        return name().replace('_', '.');
    }
}
