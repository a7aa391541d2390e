package com.taobao.taopai.business.beautyfilter;

/**
 * Told when a record page panel (beauty filter, paster) is dismissed.
 */
public interface WindowDismissListener {
    void windowDismiss();
}
