// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.intf;

public class PhenixTicket {

    private volatile boolean cancelled;
    private volatile boolean done;

    public boolean cancel() {
        if (done) {
            return false;
        }
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    void setDone() {
        done = true;
    }
}
