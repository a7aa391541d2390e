/*
 * Starts the download of a remote script for the data board and reads text from streams and files.
 * getUdataJsFile adds the current time as a t query parameter, so each request has a distinct URL,
 * and passes it to DownloadUtil with the DataBoardManager instance as the receiver.
 * convertStreamToString decodes UTF-8 and keeps line breaks, ending every line, the last one
 * included, with a newline.
 */
package com.taobao.databoard.utils;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JSUtils {
    static {
        ReportUtil.addClassCallTime(-1021975900);
    }

    public static String JS_FILE = "https://cdn.example/udata/mobile/udata.js";
    /**
     * Script text that registers a document event listener, reads the event's param object and
     * dispatches on its type: init and show forward the inner param to uData, and close calls
     * uData.close.
     */
    public static String sAppendJS = "\n" +
            "    document.addEventListener('TaobaoDataBoardEventListener', function(data){\n" +
            "    data = data.param;\n" +
            "    if(data.type == 'init'){\n" +
            "       uData.init(data['param']);\n" +
            "    }else if(data.type == 'show'){\n" +
            "       uData.showPositionData(data['param']);\n" +
            "    } else if(data.type == 'close') {\n" +
            "       uData.close();\n" +
            "    }\n" +
            "}, false);";

    public static void getUdataJsFile(Context context) {
        // With a null context nothing happens and no download starts.
        if (context != null) {
            DataBoardManager listener = DataBoardManager.getInstance(context);
            final String targetUrl = JS_FILE + "?" + "t=" + String.valueOf(System.currentTimeMillis());
            DownloadUtil.download(targetUrl, listener);
        }
    }

    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        // Throws if the file cannot be opened; the whole content is decoded as UTF-8 through
        // convertStreamToString.
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }
}
