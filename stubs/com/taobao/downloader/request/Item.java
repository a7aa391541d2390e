// Stand-in for the file downloader SDK of Taobao (com.taobao.downloader). Nothing is downloaded
// in this build: every item ends with an error and the request with onFinish(false).
package com.taobao.downloader.request;

public class Item {

    public String url;
    public String name;
    public String md5;
    public long size;
}
