package com.gallarix.framework.metainfo.pipeline;

import java.util.concurrent.Executor;

/**
 * 带事务性质的流水线。
 *
 */

/* next() 不对外开放, 推进流水线请使用 nextTransaction */

public class TransactionPipeline extends StandardPipeline {

    public TransactionPipeline(String name, Executor executor) {
        super(name, executor);
    }

    /**
     * Left empty on purpose so outside callers cannot advance the pipeline; use nextTransaction
     * instead.
     */
    @Override
    @Deprecated
    public void next() {
        // 入口收敛, 外部调用 next 不做任何处理
    }

    /**
     * This is the only way to run the parent's next().
     */
    public void nextTransaction() {
        super.next();
    }
}
