/*
 * Fetches a zip patch containing several libraries and exposes them through getSoList. Each entry
 * that matches the device CPU type and the app version becomes a FileSoSource. The entry list is
 * saved in RemoteConfig under the patch version, and the constructor reads it into mSavedObject.
 * prepareSo first tries to rebuild the children from those saved entries. Only if that fails does
 * it download, check and unzip the patch and save the list again. soName and soPath return null
 * here, and destroy is forwarded to every child.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.PatchObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * http zip so source
 * */
public class HttpZipSoSource extends  SoSource {
    private   final PatchObject mPatchObject;
    /**
     * These are the child sources built from matching zip entries; loading is done through them.
     */
    private final List<FileSoSource> mSoSourceList = new ArrayList<>();
    /**
     * These are the entries read from, or written back to, the remote config, including those
     * skipped for CPU type or version.
     */
    private final List<PatchObject> mSavedObject = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-1431981606);
    }

    public HttpZipSoSource(PatchObject object) {
        mPatchObject = object;
        // For a valid object this sets patchFilePath on the caller's own PatchObject to
        // <zipDir>/<patchVersion>.zip; for example, patchVersion 12 gives 12.zip.
        if(SoLoaderUtils.patchObjectValid(mPatchObject)) {
            String zipDir = ConfigManager.getInstance().getTargetZipDownloadDir(object.baseVersion,object.patchVersion);
            if (!TextUtils.isEmpty(zipDir)) {
                mPatchObject.patchFilePath = (new File(zipDir, mPatchObject.patchVersion + ".zip")).getAbsolutePath();
                readSavedConfigIfHas();
            }
        }
    }

    /**
     * Works all-or-nothing: with three saved entries where the second fails its file check, the
     * first child is discarded and false is returned. An empty saved list also returns false, so a
     * download follows.
     */
    private boolean checkSavedConfigIfHas() {
        if(!mSavedObject.isEmpty()) {
            for (int i = 0; i < mSavedObject.size(); i++) {
               PatchObject patchObject = mSavedObject.get(i);
               if(SoLoaderUtils.PatchObjectFileCheck(patchObject) == SoLoaderConstants.SUCCESS){
                   addToSourceList(patchObject);
               }else {
                   LogUtils.log_test("zip soSource is not same with local config");
                   mSoSourceList.clear();
                   return  false;
               }
            }
            return  true;
        }
        return  false;
    }

    /**
     * An empty or absent saved value leaves mSavedObject empty. A parse error is logged and
     * swallowed, keeping any entries added before it.
     */
    private void readSavedConfigIfHas() {
        try {
            RemoteConfig config = ConfigManager.getInstance().getRemoteConfig();
            String key =  getConfigKey();
            if(config != null && !TextUtils.isEmpty(key)) {
                String value = config.savedValue(key,"");
                if(TextUtils.isEmpty(value)) {
                    LogUtils.log_test("read config is null");
                }else {
                    JSONArray array = JSON.parseArray(value);
                    for (int i = 0; i < array.size(); i++) {
                        PatchObject patchObject = array.getObject(i,PatchObject.class);
                        mSavedObject.add(patchObject);
                    }
                }

            }

        }catch (Throwable e) {
            LogUtils.throwAble(e);
        }
    }


    public List<FileSoSource> getSoList() {
        // Returns the live internal list, not a copy.
        return mSoSourceList;
    }

    /**
     * Chains download, then file check, then unzip. error holds the result of the last step
     * attempted, and any step that does not return SUCCESS leaves the source FAILED.
     */
    private void getSo() {
        try {
            SoLoaderConstants.SoLoaderError error = SoLoaderUtils.downloadPatchObject(mPatchObject);
            if( SoLoaderConstants.SUCCESS == error) {
                error = SoLoaderUtils.PatchObjectFileCheck(mPatchObject);
                if(SoLoaderConstants.SUCCESS == error) {
                    List<PatchObject> objects = SoLoaderUtils.unzipPatchObject(mPatchObject);
                    if (objects != null && !objects.isEmpty()) {
                        // The saved list is replaced only when unzip yields entries; the save
                        // below runs whenever the zip check passes.
                        mSavedObject.clear();
                        for (PatchObject ob : objects) {
                            // Each entry inherits the zip's base version, patch version and URL,
                            // so addToSourceList's version test and a later saved-config check see
                            // the zip's values.
                            ob.baseVersion = mPatchObject.baseVersion;
                            ob.patchVersion = mPatchObject.patchVersion;
                            ob.downloadUrl = mPatchObject.downloadUrl;
                            addToSourceList(ob);
                            mSavedObject.add(ob);
                        }
                    }
                    String key = getConfigKey();
                    RemoteConfig config = ConfigManager.getInstance().getRemoteConfig();
                    if (!TextUtils.isEmpty(key) && config != null) {
                        config.save(key, JSON.toJSONString(mSavedObject));
                    }
                    Monitor.CommitUpdateSucceed(mPatchObject.patchVersion);

                }
            }
            if (SoLoaderConstants.SUCCESS != error) {
                mSoStatus = SoStatus.FAILED;
            }

        }catch (Throwable e) {
            // Any throwable sets FAILED and keeps its stack trace as the status message.
            mSoStatus = SoStatus.FAILED;
            mSoStatus.msg = SoLoaderUtils.getStackTrace(e);
            e.printStackTrace();
        }
    }

    private void addToSourceList(PatchObject patchObject) {
        // Entries for another CPU type are skipped without logging. Entries for another app
        // version are logged and skipped.
        if(patchObject != null && TextUtils.equals(patchObject.cpuType, SoLoaderUtils.cpuType())) {
            if(!TextUtils.equals(patchObject.baseVersion, ConfigManager.getInstance().getAppVersion())) {
                LogUtils.log_test(patchObject.name+" version is "
                        + patchObject.baseVersion +" appversion is "
                        +  ConfigManager.getInstance().getAppVersion());
                return;
            }
            // The child points at the entry's patchFilePath and carries the patch version of its
            // entry.
            FileSoSource subSo = new FileSoSource(patchObject.patchFilePath);
            subSo.setPatchVersion(patchObject.patchVersion);
            mSoSourceList.add(subSo);
        }
    }

    @Override
    public String soName() {
        return null;
    }

    @Override
    public String soPath() {
        return null;
    }

    @Override
    public void prepareSo() {
        if(SoLoaderUtils.patchObjectValid(mPatchObject)) {
            // Preparation runs only while the status ranks below PREPARING, so a source that is
            // PREPARING, PREPARED or later is left alone.
            if(mSoStatus.status < SoStatus.PREPARING.status) {
                mSoStatus = SoStatus.PREPARING;
                if(checkSavedConfigIfHas()) {
                    mSoStatus = SoStatus.PREPARED;
                }else {
                    getSo();
                    if (mSoStatus != SoStatus.FAILED) {
                        // PREPARED is set even when no entry matched and the child list is empty.
                        mSoStatus = SoStatus.PREPARED;
                    }
                }
            }
        }
    }

    @Override
    public SoLoaderConstants.SoLoaderError loadLibrary() {
        return null;
    }

    private  String getConfigKey() {
        // An invalid patch object gives a null key, which skips both reading and saving the
        // config.
        return SoLoaderUtils.patchObjectValid(mPatchObject) ? mPatchObject.patchVersion : null;
    }

    @Override
    public void destroy() {
        // Each child's destroy deletes its own library file.
        super.destroy();
        if(!mSoSourceList.isEmpty()) {
            for(SoSource source : mSoSourceList) {
                source.destroy();
            }
        }
    }
}
