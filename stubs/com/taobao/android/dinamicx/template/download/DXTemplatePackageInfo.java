// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.template.download;

/** Where a downloaded template's files lie; nothing is downloaded here, so it stays unset. */
public class DXTemplatePackageInfo {

    public String mainFilePath;
}
