/*
 * Startup callback that builds the Fresco ImagePipelineConfig for the application ahead of time
 * and keeps it in a static field for later readers.
 */
package app.flutter;

import android.app.Application;
import android.util.Log;

import app.image2.ImageLoaderManager;
import app.init.CallbackTask;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.HashMap;

public class PreWarmFrescoConfigTask extends CallbackTask {

    /**
     * Null until onComplete succeeds, and still null if building the config throws, so readers
     * must handle null.
     */
    public static ImagePipelineConfig imagePipelineConfig;

    public PreWarmFrescoConfigTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application app, HashMap<String, Object> params) {
        try {
            imagePipelineConfig = ImageLoaderManager.createPipelineConfig(app);
        } catch (Throwable e) {
            Log.e("PreWarm", "InitPreWarmFrescoConfig error");
        }
    }

}
