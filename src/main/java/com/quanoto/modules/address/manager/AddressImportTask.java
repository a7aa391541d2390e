/*
 * Checks a downloaded zip against an expected MD5, then reads its first entry as UTF-8 JSON and
 * passes the "list" field to AddressDatabase.importAddresses. If the import reports success, it
 * deletes address.db, copies addressNew.db from the database directory in its place, stores the
 * MD5 in preferences and stamps the new database's version with the app version code. Both the
 * normal path and the exception path close every stream that was opened and delete the downloaded
 * file.
 */
package com.quanoto.modules.address.manager;

import com.quanoto.common.utils.AppInfo;
import app.util.AppContextHolder;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.file.FileDeleteUtil;
import com.quanoto.base.util.crypto.Md5Util;
import com.quanoto.core.task.AsyncTask2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

final class AddressImportTask extends AsyncTask2{
    final AddressDatabase database;
    final String filePath;
    final String expectedMd5;

    AddressImportTask(final AddressDatabase database, String downloadFilePath, String expectedMd5) {
        this.database = database;
        this.filePath = downloadFilePath;
        this.expectedMd5 = expectedMd5;
    }

    @Override
    public final void run() {
        BufferedInputStream bufferedInputStream = null;
        ZipInputStream zipInputStream = null;
        InputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // With an empty path or MD5 the method does nothing, and the downloaded file is left in
        // place.
        if (!StringUtils.isEmpty(this.filePath) && !StringUtils.isEmpty(this.expectedMd5)) {
            File download = new File(this.filePath);
            // Any leftover addressNew.db is removed before the import runs.
            String tempPath = AddressDatabase.databasePath + "addressNew.db";
            File tmp = new File(tempPath);
            if (tmp.isFile()) {
                tmp.delete();
            }
            boolean flag = false;
            boolean fileMd5Result = true;
            try {
                fileInputStream = new FileInputStream(download);
                // On a mismatch nothing is imported, but the cleanup below still closes the stream
                // and deletes the download.
                fileMd5Result = this.expectedMd5.equals(Md5Util.getMD5(fileInputStream));
                if (fileMd5Result) {
                    // The zip is read through a second FileInputStream opened on the same file,
                    // not through fileInputStream.
                    zipInputStream = new ZipInputStream(new FileInputStream(download));
                    bufferedInputStream = new BufferedInputStream(zipInputStream);
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    // Only the first entry is read. If it is missing or is a directory, the buffer
                    // stays empty, new JSONObject("") throws, and control goes to the catch block.
                    if (nextEntry != null && !nextEntry.isDirectory()) {
                        // The whole entry is gathered in memory in 1024-byte chunks before it is
                        // parsed.
                        byte[] bArr = new byte[1024];
                        while (true) {
                            int read = bufferedInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(bArr, 0, read);
                        }
                        byteArrayOutputStream.flush();
                    }

                    String jsonString =new String(byteArrayOutputStream.toByteArray(), "utf-8");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // optString gives an empty string when "list" is absent, so importAddresses
                    // still gets called.
                    flag = this.database.importAddresses(jsonObject.optString("list"));
                    if (flag) {
                        // The old database is deleted before the copy. If the copy then fails, the
                        // MD5 is not saved and the version is not set.
                        File oldDbFile = new File(new StringBuilder().append(AddressDatabase.databasePath).append("address.db").toString());
                        if (oldDbFile.isFile()) {
                            oldDbFile.delete();
                        }
                        if (FileDeleteUtil.copyFile(tempPath, new StringBuilder().append(AddressDatabase.databasePath).append("/address.db").toString())) {
                            // The MD5 is saved under "address_update_info" only after the copy
                            // succeeds.
                            PreferenceUtils.saveString("address_update_info", this.expectedMd5);
                            Context context = AppContextHolder.sApplication.getApplicationContext();
                            try {
                                // Flag 16 is SQLiteDatabase.NO_LOCALIZED_COLLATORS with read-write
                                // mode. A failure to open or set the version is only logged and
                                // does not undo the swap.
                                SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(new StringBuilder().append(AddressDatabase.databasePath).append("address.db").toString(), null, 16);
                                openDatabase.setVersion(AppInfo.getVersionCode(context));
                                openDatabase.close();
                            } catch (Throwable th) {
                                LogUtils.d("AddressDatabase", "AddressDatabase error =" + th.getMessage());
                            }
                        }
                    }
                }
                // This cleanup runs whether or not the MD5 matched or the import succeeded, so the
                // download is deleted in every case that reaches here.
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    download.delete();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    download.delete();
                } catch (Throwable e4) {
                    e4.printStackTrace();
                }
            }
        }
    }
}
