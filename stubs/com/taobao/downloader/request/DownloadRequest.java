// Stand-in for the file downloader SDK of Taobao (com.taobao.downloader). Nothing is downloaded
// in this build: every item ends with an error and the request with onFinish(false).
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {

    public List<Item> downloadList = new ArrayList<>();
    public Param downloadParam = new Param();
}
