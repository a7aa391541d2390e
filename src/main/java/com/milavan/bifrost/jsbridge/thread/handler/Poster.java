/*
 * Contract for something that runs Tasks synchronously or asynchronously and can be disposed.
 */
package com.milavan.bifrost.jsbridge.thread.handler;

import androidx.annotation.Keep;

@Keep
interface Poster {

    void sync(Task runnable);

    void async(Task runnable);

    void dispose();

}
