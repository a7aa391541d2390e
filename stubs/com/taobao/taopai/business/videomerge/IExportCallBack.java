// Stand-in for the export callback of Taobao's Taopai video SDK (com.taobao.taopai.business.videomerge):
// progress (0..1), the output path when done, or the error.
package com.taobao.taopai.business.videomerge;

public interface IExportCallBack {

    void onProgress(float progress);

    void onComplete(String outputPath);

    void onError(Exception e);
}
