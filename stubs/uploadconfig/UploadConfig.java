// Stand-in for the configuration of the file-upload SDK behind app.network.upload.UploadHelper
// (package uploadconfig): holds the environment the uploads would go to.
package uploadconfig;

import android.content.Context;

public class UploadConfig {
    /** 0 online, 1 pre-release, 2 daily. */
    public int envType;

    public UploadConfig(Context context) {
    }
}
