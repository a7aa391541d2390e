/*
 * Copies an asset directory into a temporary directory, then renames that directory to the
 * destination, as a Runnable that logs any failure instead of throwing. Because the copy goes into
 * tempDir first, a copy that throws stops before the rename, so destDir is not created from a
 * partial copy.
 */
package com.taobao.android.alimedia.processor;

import android.content.res.AssetManager;
import android.util.Log;

import com.taobao.android.alimedia.ui.util.TPFileUtils;

import java.io.File;

public class InitializeFaceModelDir implements Runnable {

    private final AssetManager assets;
    private final String baseDir;
    private final File destDir;
    private final File tempDir;

    public InitializeFaceModelDir(final AssetManager assets, final String baseDir, final File destDir, final File tempDir) {
        this.assets = assets;
        this.baseDir = baseDir;
        this.destDir = destDir;
        this.tempDir = tempDir;
    }

    private void guardedRun() throws Exception {
        tempDir.mkdirs();
        TPFileUtils.doCopy(assets, baseDir, tempDir);
        tempDir.renameTo(destDir);
    }

    @Override
    public void run() {
        // Catching Throwable keeps any error from reaching the thread that runs this task; it is
        // logged under the "FaceModel" tag.
        try {
            guardedRun();
        } catch (final Throwable e) {
            Log.e("FaceModel", "", e);
        }
    }

}
