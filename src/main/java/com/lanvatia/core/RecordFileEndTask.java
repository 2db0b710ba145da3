package com.lanvatia.core;

/**
 * Runs when a file input has been fed whole: stops the engine so that it scores what it got.
 */
class RecordFileEndTask implements Runnable {

    final RecorderListener listener;

    RecordFileEndTask(RecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.executor.recordStop(listener.engine);
    }
}
