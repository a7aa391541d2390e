// Stand-in for the configuration of the file-upload SDK behind app.network.upload.UploadHelper
// (package uploadconfig): holds the environment the uploads would go to.
package uploadconfig;

import android.content.Context;

public class UploadConfigProvider {
    private final UploadConfig config;

    public UploadConfigProvider(Context context, UploadConfig config) {
        this.config = config;
    }

    public UploadConfig getConfig() {
        return config;
    }
}
