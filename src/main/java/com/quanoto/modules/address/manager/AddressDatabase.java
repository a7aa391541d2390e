/*
 * Installs a downloaded address archive as the app's address database, and provides a serializable
 * name and code pair for address pickers. downloadAddressFile fetches the archive, and its success
 * callback passes the file path to updateInBackground. That queues installFromArchive on
 * TaskExecutor. installFromArchive checks the archive against the expected digest, unzips the JSON
 * and feeds its "list" field to importAddressList, which writes provinces, cities and districts
 * through AddressDbWriter. It then copies addressNew.db over address.db, keeping address.db as a
 * backup until the copy succeeds, and stamps the version with setDatabaseVersion. Every file name
 * is built from the static databasePath, so the most recent constructor call decides where all
 * instances read and write.
 */
package com.quanoto.modules.address.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.AppContextHolder;
import com.quanoto.modules.address.model.AddressMeta;
import com.quanoto.modules.address.model.AddressMetaData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.common.utils.AppInfo;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.hash.Md5Utils;
import fileutil.FileUtils2;
import com.quanoto.base.util.json.JsonUtils;
import shared.core.biz.address.db.AddressDbWriter;
import de.AddressProvider;
import com.quanoto.common.network.FileDownloader;
import task.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class AddressDatabase {

    /**
     * Directory prefix that always ends in a separator, so bare file names such as "address.db"
     * can be appended to it.
     */
    public static String databasePath;
    public Context context;

    static {
        ReportUtil.addClassCallTime(226417499);
        databasePath = "/data/data/com.quanoto/databases/";
    }

    public AddressDatabase(Context context) {
        this.context = context;
        try {
            // databasePath is static, so each constructor call changes it for every instance.
            // Example: "/data/user/0/com.quanoto/files" becomes "/data/user/0/com.quanoto/databases/".
            databasePath = context.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator;
        } catch (Exception e) {
            // Fallback used when the files directory cannot be resolved; it is the same value as
            // the static default.
            databasePath = "/data/data/com.quanoto/databases/";
        }
    }

    /**
     * Returns at once and reports no result; success or failure is only visible later through the
     * stored preference and the database files.
     */
    public void updateInBackground(final String path, final String version) {
        // 新建一个后台任务，用于将更新包写入数据库
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                installFromArchive(path, version);
            }
        });
    }

    /**
     * Blank path or version returns before any file is touched. Past that check, the archive is
     * deleted in the finally block on every outcome. All errors are printed and swallowed, so
     * callers cannot tell an install from a failure.
     */
    public void installFromArchive(String path, final String version) {
        if (StringUtils.isBlank(path) || StringUtils.isBlank(version)) {
            return;
        }
        File zipFile = new File(path);
        // Staging database, deleted first so that no earlier attempt's file is left in place.
        final String newDbFilePath = databasePath + "addressNew.db";
        File newDbFile = new File(newDbFilePath);
        if (newDbFile.isFile()) {//如果数据库存在，把数据库删除
            newDbFile.delete();
        }
        FileInputStream fis = null;
        ZipInputStream zis = null;
        BufferedInputStream bin = null;
        ByteArrayOutputStream outputStream = null;
        try {
            fis = new FileInputStream(zipFile);
            // The version string must equal the digest Md5Utils computes over the whole archive
            // file; on a mismatch the archive is deleted and nothing is installed.
            if (!version.equals(Md5Utils.computeMd5(fis))) {
                if (fis != null) {
                    fis.close();
                    zipFile.delete();
                }
                return;
            }
            // A second stream is opened because the digest step has already read the first one to
            // its end.
            zis = new ZipInputStream((new FileInputStream(zipFile)));
            bin = new BufferedInputStream(zis);
            outputStream = new ByteArrayOutputStream();
            // Only the first zip entry is read. If there is no entry, or it is a directory, the
            // buffer stays empty and the JSONObject constructor below throws into the outer catch.
            ZipEntry zipEntry = zis.getNextEntry();
            if (zipEntry != null && !zipEntry.isDirectory()) {
                byte[] buffer = new byte[1024];
                int num;
                // Reading through bin stops at -1 when the current zip entry ends, not at the end
                // of the archive.
                while ((num = bin.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, num);
                }
                outputStream.flush();
            }
            String jsonData = new String(outputStream.toByteArray(), "utf-8");
            JSONObject jsonObject = new JSONObject(jsonData);
            // optString yields "" when "list" is missing, and importAddressList returns false for
            // that, so the live database is left alone.
            String addressList = jsonObject.optString("list");
            if (importAddressList(addressList)) {
                File dbFile = new File(databasePath + "address.db");
                File backupDbFile = new File(databasePath + "addressOld.db");
                // The live database is moved aside first, so a failed copy can restore it below.
                if (dbFile.isFile()) {
                    dbFile.renameTo(backupDbFile);
                }
                final String oldDbFilePath = databasePath + "/address.db";
                boolean copied = false;
                try {
                    copied = FileUtils2.copyFile(newDbFilePath, oldDbFilePath);
                } finally {
                    // Runs whether copyFile returned false or threw; the backup is put back under
                    // its original name, and any exception continues to the outer catch.
                    if (!copied && backupDbFile.isFile()) {
                        backupDbFile.renameTo(dbFile);
                    }
                }
                if (copied) {//数据库更新
                    // The backup is dropped, the version is recorded under "address_update_info"
                    // and the database version is stamped only after a successful copy.
                    backupDbFile.delete();
                    PreferenceUtils.saveString("address_update_info", version);
                    setDatabaseVersion(AppContextHolder.sApplication.getApplicationContext());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bin != null) {
                    bin.close();
                }
                if (zis != null) {
                    zis.close();
                }
                if (fis != null) {
                    fis.close();
                }
                zipFile.delete();
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }

    /**
     * Synchronized on this instance, so concurrent installs through one AddressDatabase write one
     * at a time. Top-level entries are not inserted themselves; their children are provinces, the
     * provinces' children are cities, and the cities' children are districts. For example, 2
     * provinces with 3 cities each and 4 districts per city make 2 + 6 + 24 = 32 inserts. The
     * method returns true only if the writer opens and every insert returns an id other than -1.
     */
    public final synchronized boolean importAddressList(String list) {
        if (StringUtils.isEmpty(list)) {
            return false;
        }
        LogUtils.log("create address database");
        List<AddressMeta> addressMetaList = null;
        List<AddressMeta> list2 = new ArrayList<AddressMeta>();
        AddressDbWriter addressBuilder = null;
        try {
            addressMetaList = JsonUtils.parseArray(list, AddressMeta.class);
            if (addressMetaList != null && addressMetaList.size() > 0) {
                for (AddressMeta addressMeta : addressMetaList) {
                    List<AddressMeta> provinceList = addressMeta.getChildren();
                    // A top-level entry whose children list is null makes addAll throw, which ends
                    // in the catch below and returns false.
                    list2.addAll(provinceList);
                }
            }

            addressBuilder = new AddressDbWriter(AppContextHolder.sApplication.getApplicationContext());
            addressBuilder.open();
            if (addressBuilder.openFailed()) {
                LogUtils.log("address open failed");
                addressBuilder.close();
                return false;
            }
            for (AddressMeta addressMeta : list2) {
                AddressMetaData addressMetaData = addressMeta.getCurrent();
                long id = addressBuilder.insertProvince(addressMetaData.getCode(), addressMetaData.getName(), addressMetaData.getOrderValue(), addressMetaData.getParentCode());
                // The first insert that reports -1 stops the whole import, closes the writer and
                // returns false.
                if (id == -1) {
                    addressBuilder.close();
                    return false;
                }

                List<AddressMeta> cityList = addressMeta.getChildren();
                if (cityList != null && cityList.size() > 0) {
                    for (AddressMeta cityMeta : cityList) {
                        AddressMetaData cityMetaData = cityMeta.getCurrent();
                        id = addressBuilder.insertCity(cityMetaData.getCode(), cityMetaData.getName(), cityMetaData.getOrderValue(), cityMetaData.getParentCode());
                        if (id == -1) {
                            addressBuilder.close();
                            return false;
                        }

                        List<AddressMeta> districtList = cityMeta.getChildren();

                        if (districtList != null && districtList.size() > 0) {
                            for (AddressMeta districtMeta : districtList) {
                                AddressMetaData districtMetaData = districtMeta.getCurrent();
                                id = addressBuilder.insertDistrict(districtMetaData.getCode(), districtMetaData.getName(), districtMetaData.getOrderValue(), districtMetaData.getParentCode());
                                if (id == -1) {
                                    addressBuilder.close();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            addressBuilder.close();
            return true;
        } catch (Throwable t) {
            try {
                t.printStackTrace();
            } finally {
                if (addressBuilder != null) {
                    addressBuilder.close();
                }
            }
        }
        return false;
    }


    /**
     * Opens address.db directly and sets its SQLite user version to the app's version code taken
     * from context; failures are only logged.
     */
    public void setDatabaseVersion(Context context) {
        try {
            SQLiteDatabase addDb = SQLiteDatabase.openDatabase(databasePath + "address.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            addDb.setVersion(AppInfo.getVersionCode(context));
            addDb.close();
        } catch (Throwable t) {
            LogUtils.error("AddressDatabase", "AddressDatabase error =" + t.getMessage());
        }
    }

    public void downloadAddressFile(String urlstr, final String version) {
        if (StringUtils.isEmpty(urlstr) || StringUtils.isEmpty(version)) {
            return;
        }
        // The downloaded file's path is passed on as the archive path. Progress and failure are
        // ignored.
        FileDownloader fileDownloader = new FileDownloader(urlstr, "address", "address.db", new FileDownloader.DownloadCallback() {

            @Override
            public void onSuccess(String path) {
                AddressDatabase.this.updateInBackground(path, version);
            }

            @Override
            public void onError(String message) {
            }
        });
        fileDownloader.start();
    }

    /**
     * Serializable name and code pair; the AddressProvider display text is the name alone.
     */
    public static class AddressObject implements Serializable, AddressProvider {
        private static final long serialVersionUID = 4851028731058318174L;
        public String name;
        public String code;

        static {
            ReportUtil.addClassCallTime(-54571350);
            ReportUtil.addClassCallTime(-1554071677);
        }

        public AddressObject() {

        }

        public AddressObject(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getLocationCode() {
            return code;
        }

        public void setLocationCode(String code) {
            this.code = code;
        }

        public String getLocationName() {
            return name;
        }

        public void setLocationName(String name) {
            this.name = name;

        }

        @Override
        public String getShowAddress() {
            return name;
        }

    }

}
