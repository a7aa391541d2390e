// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: the folder where template files would be kept (under the temp folder, which
// on Android is the app's cache folder).
package com.taobao.android.dinamicx.template.loader;

import java.io.File;

public class DXFileManager {

    private static final DXFileManager INSTANCE = new DXFileManager();

    private DXFileManager() {
    }

    public static DXFileManager getInstance() {
        return INSTANCE;
    }

    public String getFilePath() {
        return new File(System.getProperty("java.io.tmpdir", "."), "dinamicx").getAbsolutePath();
    }
}
