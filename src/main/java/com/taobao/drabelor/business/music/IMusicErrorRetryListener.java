/*
 * Declares a single callback, retry, taking no arguments and returning nothing.
 */
package com.taobao.drabelor.business.music;

public interface IMusicErrorRetryListener {
    void retry();
}
