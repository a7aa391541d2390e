/*
 * Copies a video from the shared media store, addressed by its id, into a new project output file
 * on a background task. It then passes the resulting path to a callback on the main thread.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;

import java.io.File;

class TPMergeManager {

    /**
     * May be null, in which case results are dropped.
     */
    private OnTPMergeManagerCallback mCallback;

    public TPMergeManager(OnTPMergeManagerCallback callback) {
        mCallback = callback;
    }

    /**
     * The output file path is chosen on the calling thread; the copy opens the content URI
     * read-only in the background. Any failure is logged and yields a null path.
     */
    public void copyForAndroidQ(final Context context, final Project project, final long videoId) {
        final File outFile  = ProjectCompat.createVideoOutputPath(context, project);

        new AsyncTask<Void, Void, String> () {

            @Override
            public String doInBackground(Void... voids) {
                try {
                    final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
                    FileUtil.copy(context.getContentResolver().openFileDescriptor(uri, "r"), outFile);
                    return outFile.getAbsolutePath();
                } catch (Exception e) {
                    Log.e("TPMergeManager", "", e);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(String path) {
                super.onPostExecute(path);
                if (mCallback != null) {
                    mCallback.onAndroidQCopyComplete(path);
                }
            }
        }.execute();
    }


    /**
     * Receives the absolute output path, or null when the copy failed.
     */
    public interface OnTPMergeManagerCallback {

        void onAndroidQCopyComplete(String path);
    }
}
