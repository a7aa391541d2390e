/*
 * Downloads a single library from a PatchObject's downloadUrl into the default target so dir,
 * named after object.name, and validates it with SoLoaderUtils.PatchObjectFileCheck. The inherited
 * loadLibrary then loads it. mSoFile also serves as the target file. prepareSo reuses a file that
 * already passes the check; otherwise it deletes the file and downloads it on the calling thread
 * before setting PREPARED or FAILED.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.object.PatchObject;

import java.io.File;
import java.io.IOException;

/**
 * http so source
 * */
public class HttpSoSource extends  FileSoSource{
    // local file the so is downloaded to
    private File mSoFile = null;
    private PatchObject mPatchObject =null;

    static {
        ReportUtil.addClassCallTime(1703559893);
    }

    public HttpSoSource(PatchObject object) {
        // mSoFile stays null unless there is a URL, a configured dir and a name that resolves
        // inside that dir; prepareSo later turns a null mSoFile into FAILED.
        if(object != null && !TextUtils.isEmpty(object.downloadUrl)) {
            String soDir = ConfigManager.getInstance().getDefaultTargetSoDir();
            if(!TextUtils.isEmpty(soDir)) {
                File soFile = new File(soDir,object.name);
                if (isInsideDir(new File(soDir), soFile)) {
                    mSoFile = soFile;
                    setTargetSoFile(mSoFile);
                }
            }
        }
        mPatchObject = object;
    }

    /**
     * Compares canonical paths. For example, with dir /a/so and name "../x.so", the file resolves
     * to /a/x.so, which lacks the prefix "/a/so/", so the result is false. The separator is
     * appended so that /a/so2/x.so does not match the prefix /a/so. An IOException also yields
     * false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * get mSoFile so file
     * can be used when mSoStatus == PREPARED
     * */
    public File getSoFile() {
        return mSoFile;
    }

    /**
     * get so patch object
     * */
    public PatchObject getSoObject() {
        return mPatchObject;
    }

    @Override
    public String soPath() {
        // Unlike FileSoSource.soPath, this returns a path only for a file that passes the patch
        // check, and null otherwise.
        if(SoLoaderUtils.PatchObjectFileCheck(mPatchObject,mSoFile) == SoLoaderConstants.SUCCESS) {
            return mSoFile.getAbsolutePath();
        }else {
            return null;
        }
    }



    @Override
    public void prepareSo() {
        // A null patch object or an ongoing preparation returns at once and leaves the status
        // untouched.
        if(mPatchObject == null || mSoStatus == SoStatus.PREPARING) {
           return;
        }
        mSoStatus = SoStatus.PREPARING;
        if (TextUtils.isEmpty(mPatchObject.downloadUrl)) {
            mSoStatus = SoStatus.FAILED;
            return;
        }
        if (mSoFile == null ) {
            mSoStatus = SoStatus.FAILED;
            mSoStatus.msg = "";
            return;
        }
        // The runnable is invoked directly with run(), not on another thread, so prepareSo blocks
        // until the download and check finish.
        Runnable download = new Runnable() {
            @Override
            public void run() {
                try {
                    SoLoaderUtils.downloadToFile(mPatchObject.downloadUrl,mSoFile);
                    if( SoLoaderUtils.PatchObjectFileCheck(mPatchObject,mSoFile) == SoLoaderConstants.SUCCESS) {
                        mSoStatus = SoStatus.PREPARED;
                    } else {
                        mSoStatus = SoStatus.FAILED;
                    }
                } catch (Exception e) {
                    mSoStatus = SoStatus.FAILED;
                    mSoStatus.msg =  SoLoaderUtils.getStackTrace(e);
                    e.printStackTrace();
                }

            }
        };

        // A file that already passes the check is reused without downloading.
        if(SoLoaderUtils.PatchObjectFileCheck(mPatchObject,mSoFile) == SoLoaderConstants.SUCCESS) {
            mSoStatus = SoStatus.PREPARED;
        }else {
            // A file that fails the check is deleted before the new download writes to the same
            // path.
            SoLoaderUtils.deleteDir(mSoFile);
            download.run();
        }

    }
}
