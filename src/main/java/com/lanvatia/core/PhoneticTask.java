package com.lanvatia.core;

/**
 * Converts Chinese text to pinyin off the caller's thread and hands the result to the callback.
 */
class PhoneticTask implements Runnable {

    final CoreService coreService;
    final PhoneticCallback callback;
    final String text;

    PhoneticTask(CoreService service, PhoneticCallback callback, String text) {
        coreService = service;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        callback.onPhonetic(coreService.getChinesePhonetic(text));
    }
}
