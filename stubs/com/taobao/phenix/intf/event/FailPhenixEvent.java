// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {

    public static final int NOT_AVAILABLE = 404;

    private final String url;
    private final int resultCode;

    public FailPhenixEvent(String url, int resultCode) {
        this.url = url;
        this.resultCode = resultCode;
    }

    public String getUrl() {
        return url;
    }

    public int getResultCode() {
        return resultCode;
    }
}
