/*
 * Dumps the render data of a DataSource to ultronRenderData.txt at the root of external storage.
 * writeRenderFile gathers every DMComponent from getAllList into one JSON object keyed by
 * component key, or by type when the key is null, and passes the serialized text to
 * writeDataToFile. On API 23 and later that method checks the write permission, requests it and
 * returns without writing if missing, otherwise replaces any existing file, so after a grant the
 * call must be made again.
 */
package com.alibaba.android.ultron.vfw.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class WriteRenderDataUtil {
    private static void writeDataToFile(String fileName, String data, Context context) throws IOException {
        if (fileName != null && data != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                int writePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The request goes through the Activity, so the context must be one; the result
                // arrives later with request code 101.
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    int REQUEST_EXTERNAL_STORAGE = 101;
                    String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ((Activity) context).requestPermissions(
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                    return;
                }
            }
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, fileName);
            if (dir.exists()) {
                dir.delete();
            }
            dir.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(dir);
            try {
                // getBytes uses the platform default charset; the finally closes the stream even
                // if the write throws.
                fileOutputStream.write(data.getBytes());
            } finally {
                fileOutputStream.close();
            }
        }
    }

    public static void writeRenderFile(DataSource dataSource, Context activity) {
        if (dataSource == null) {
            return;
        }
        List<IDMComponent> dmComponents = dataSource.getAllList();
        JSONObject jo = new JSONObject();
        for (IDMComponent component : dmComponents) {
            if (component instanceof DMComponent) {
                JSONObject jsonObject = ((DMComponent) component).toJsonInfo();
                // Components sharing a key or type overwrite each other, so the last in list order
                // wins.
                if (component.getKey() != null) {
                    jo.put(component.getKey(), jsonObject);
                } else {
                    jo.put(component.getType(), jsonObject);
                }
            }
        }
        try {
            writeDataToFile("ultronRenderData.txt", jo.toJSONString(), activity);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }
}
