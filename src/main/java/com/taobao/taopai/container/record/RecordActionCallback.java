package com.taobao.taopai.container.record;

/**
 * Told of an action the record page's modules ask the page to take, with its parameter.
 */
public interface RecordActionCallback {
    void onAction(String action, Object param);
}
