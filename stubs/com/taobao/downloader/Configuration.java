// Stand-in for the file downloader SDK of Taobao (com.taobao.downloader): its configuration, which
// holds the context that Downloader.init gives it (null until the downloader is initialised).
package com.taobao.downloader;

import android.content.Context;

public class Configuration {

    public static volatile Context sContext;
}
