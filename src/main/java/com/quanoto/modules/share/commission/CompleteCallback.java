/*
 * Notified when a commission share flow finishes.
 */
package com.quanoto.modules.share.commission;

public interface CompleteCallback {
    void onComplete();
}
