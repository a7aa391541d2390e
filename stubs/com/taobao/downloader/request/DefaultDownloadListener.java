// Stand-in for the file downloader SDK's listener base (com.taobao.downloader): a DownloadListener
// whose callbacks all do nothing, for subclasses that override only the ones they need.
package com.taobao.downloader.request;

public class DefaultDownloadListener implements DownloadListener {
}
