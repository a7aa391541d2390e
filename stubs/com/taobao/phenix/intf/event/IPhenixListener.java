// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {

    /** Returns true when the event has been handled. */
    boolean onHappen(T event);
}
