/*
 * Keeps the component JavaScript in a static string, saves it to files/mComponentJs/jsFile.js and
 * loads it back. On a memory miss, readComponentJsInWebViewResource tries a download, choosing the
 * pre-release or release URL by a switch, then the bundled raw resource, and saves successful
 * release downloads. File writes run on background threads, one writer at a time, through
 * mSavingData and mPendingJs, so a burst of saves ends with the latest js on disk.
 * updateComponentJsFromPackage feeds renderComponents.js from a tar package into the same save
 * path.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.triver_render.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来缓存组件的js,以防每次都需要去网络下载js.
 */
public class ComponentJsCache {

    public static final String TAG = "ComponentJsCache";

    private static final String COMPONENT_JS_URL = "https://g.alicdn.com/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";
    private static final String PRE_RELEASE_COMPONENT_JS_URL = "https://dev.g.alicdn.com/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";
    /**
     * Null means a cache miss; read and written only through the synchronized accessors.
     */
    private static String mComponentJs = null;

    /**
     * True while a writer thread owns the save loop; set here and cleared in the writer's finally,
     * both under the class lock.
     */
    private static volatile boolean mSavingData = false;

    /**
     * Newest js waiting to be written, read and written only under the class lock.
     */
    private static String mPendingJs = null;

    static {
        ReportUtil.addClassCallTime(-1053727251);
    }

    public static synchronized String getComponentJs() {
        return mComponentJs;
    }

    public static synchronized void setComponentJs(String componentJs) {
        mComponentJs = componentJs;
    }

    public static String getComponentJsUrl() {
        return COMPONENT_JS_URL;
    }

    public static String getPreReleaseComponentJsUrl() {
        return PRE_RELEASE_COMPONENT_JS_URL;
    }


    public static synchronized void saveJsToFile(final String componentJs) {
        // Memory is updated before the busy check, so callers see the new js at once even before the
        // file is rewritten.
        setComponentJs(componentJs);
        mPendingJs = componentJs;

        // An active writer will pick up mPendingJs when it finishes its current write, so no
        // second thread is started.
        if (mSavingData) {
            return;
        }
        mSavingData = true;

        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    String js;
                    // Taking and clearing under the lock lets a concurrent save leave a fresh
                    // value for the finally check to detect.
                    synchronized (ComponentJsCache.class) {
                        js = mPendingJs;
                        mPendingJs = null;
                    }
                    FileWriter writer = null;
                    try {
                        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        // Early returns still pass through the outer finally, so the busy flag is
                        // always cleared or another round started.
                        if (context == null) {
                            return;
                        }
                        File mainDir = context.getFilesDir();
                        if (!mainDir.exists()) {
                            RVLogger.e(TAG, mainDir.getAbsolutePath() + "not exists");
                            return;
                        }

                        File mComponentJsDir = new File(mainDir.getAbsolutePath() + File.separator + "mComponentJs");

                        if (!mComponentJsDir.exists() && !mComponentJsDir.mkdir()) {
                            RVLogger.e(TAG, mComponentJsDir.getAbsolutePath() + "not exists");
                            return;
                        }

                        File jsFile = new File(mComponentJsDir.getAbsolutePath() + File.separator + "jsFile.js");

                        // The old file is deleted before re-creating; if deletion fails the stale
                        // file is kept and nothing is written.
                        if (jsFile.exists() && !jsFile.delete()) {
                            RVLogger.e(TAG, "jsFile delete failed");
                            return;
                        }

                        if (!jsFile.createNewFile()) {
                            RVLogger.e(TAG, "jsFile create failed");
                            return;
                        }
                        if (!jsFile.canWrite()) {
                            RVLogger.e(TAG, "jsFile can not write");
                            return;
                        }

                        // FileWriter encodes with the platform default charset, while package
                        // input is decoded as UTF-8.
                        writer = new FileWriter(jsFile);
                        writer.write(js);
                        writer.flush();
                    } catch (IOException e) {
                        RVLogger.w(Log.getStackTraceString(e));
                        RVLogger.e(TAG, "save to file : " + e.getMessage());
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                        RVLogger.e(TAG, "save to file : " + e.getMessage());
                    } finally {
                        if (null != writer) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                RVLogger.w(Log.getStackTraceString(e));
                                RVLogger.e(TAG, "save to file release writer failed :  " + e.getMessage());
                            }
                        }
                    }
                } finally {
                    boolean again;
                    // Example: v1 is being written when another save sets v2; here pending is
                    // non-null, so a new thread reruns this Runnable and writes v2, then finds
                    // nothing pending and clears the flag.
                    synchronized (ComponentJsCache.class) {
                        again = mPendingJs != null;
                        if (!again) {
                            mSavingData = false;
                        }
                    }
                    if (again) {
                        new Thread(this, "ComponentJsCache-SaveFile").start();
                    }
                }
            }
        };

        Thread thread1 = new Thread(run, "ComponentJsCache-SaveFile");
        thread1.start();
    }

    /**
     * Holding the class lock for the whole read blocks getComponentJs, setComponentJs,
     * saveJsToFile and the writer's synchronized steps until loading ends.
     */
    public static synchronized void loadJsFromFile() {

        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context == null) {
            return;
        }

        FileReader reader = null;
        try {
            File mainDir = context.getFilesDir();
            if (!mainDir.exists()) {
                RVLogger.e(TAG, mainDir.getAbsolutePath() + "not exists 1");
                return;
            }

            File mComponentJsDir = new File(mainDir.getAbsolutePath() + File.separator + "mComponentJs");

            if (!mComponentJsDir.exists()) {
                RVLogger.e(TAG, mComponentJsDir.getAbsolutePath() + "not exists 1");
                return;
            }

            File jsFile = new File(mComponentJsDir.getAbsolutePath() + File.separator + "jsFile.js");
            if (!jsFile.exists()) {
                RVLogger.e(TAG, jsFile.getAbsolutePath() + "not exists 1");
                return;
            }

            if (!jsFile.canRead()) {
                RVLogger.e(TAG, "js File can not read");
                return;
            }

            StringBuilder content = new StringBuilder();
            reader = new FileReader(jsFile);
            char[] buffer = new char[1024 * 4];
            int read;
            while ((read = reader.read(buffer)) > 0) {
                content.append(buffer, 0, read);
            }

            // An empty file sets an empty string rather than null, so later reads count as hits
            // and no download happens.
            setComponentJs(content.toString());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "load from file release reader failed : " + e.getMessage());
                }
            }
        }

    }

    public static String readComponentJsInWebViewResource() {

        String componentJs = getComponentJs();
        // The download runs on the calling thread.
        if (componentJs == null) {
            RVLogger.e(TAG, "mComponentJs cache miss!");
            if (TROrangeController.isComponentJsPreRelease()){
                componentJs = HttpDownloader.download(getPreReleaseComponentJsUrl());
            }else{
                componentJs = HttpDownloader.download(getComponentJsUrl());
            }
            if (componentJs == null) {
                RVLogger.e(TAG, "mComponentJs download failed!");
                // Neither the raw fallback nor a pre-release download is stored in memory, so each
                // such call repeats the download attempt.
                componentJs = IOUtils.read(RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().openRawResource(R.raw.component));
            } else{
                if (!TROrangeController.isComponentJsPreRelease()){
                    // Also sets memory immediately, so later calls hit the cache.
                    ComponentJsCache.saveJsToFile(componentJs);
                }
            }
        }

        return componentJs;
    }

    public static void updateComponentJsFromPackage(String patchDirPath) throws IOException{

        do {
            if(patchDirPath == null) {
                return;
            }

            File[] patchFiles = new File(patchDirPath).listFiles();
            if(patchFiles == null) {
                return;
            }
            for(File file : patchFiles) {
                // Matches any name ending in "tar", and only the first match is parsed because of
                // the break, even if it lacks renderComponents.js.
                if(file.getName().endsWith("tar")) {
                    String packagePath = file.getAbsolutePath();
                    ParseContext parseContext = new ParseContext();
                    parseContext.packagePath = packagePath;
                    Map<String, Resource> resources = new HashMap<>();
                    PackageParseUtils.fastReadTarIntoMemory(resources, packagePath, parseContext);
                    Resource resource = resources.get("renderComponents.js");
                    if(resource != null) {
                        byte[] bytes = resource.getBytes();
                        if(bytes != null) {
                            // Goes through the same save path, replacing both the in-memory copy
                            // and the file.
                            ComponentJsCache.saveJsToFile(new String(bytes, Charset.forName("UTF-8")));
                        }
                    }

                    new StringBuilder("resource map size : ").append(resources.size());
                    break;
                }
            }
        } while(false);
    }

}
