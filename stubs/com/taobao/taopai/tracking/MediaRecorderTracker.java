// Stand-in for the Taopai media SDK's recorder tracker (performance tracking of a camera recording).
package com.taobao.taopai.tracking;

public interface MediaRecorderTracker {

    void startRecord();

    void stopRecord();

    void onError(Throwable throwable);
}
