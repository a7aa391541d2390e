/*
 * Base class for upload jobs that carries an uploader, a fixed config and a listener held only
 * weakly. A listener with no other strong references can be garbage-collected while the task
 * lives, and getListener then returns null.
 */
package app.upload;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import com.uploader.implement.Uploader;

import uploadapi.UploadConfig;
import uploadapi.UploadJob;
import uploadapi.UploadListener;

public abstract class UploadTask implements UploadJob {

    public final int taskId;
    public Uploader uploader;
    public final UploadConfig config;

    // 以弱引用持有监听器
    public volatile WeakReference<UploadListener> listenerRef;

    public UploadTask(final Uploader uploader, final UploadConfig config) {
        this.uploader = uploader;
        this.config = config;
        // taskId is the object's hashCode taken once at construction.
        this.taskId = hashCode();
    }

    @Override
    public UploadConfig getConfig() {
        return config;
    }

    public UploadListener getListener() {
        // The volatile field is read once into a local, so the null check and get() use the same
        // reference even if setListener runs concurrently.
        final Reference<UploadListener> ref = listenerRef;
        if (null == ref) {
            return null;
        }
        return ref.get();
    }

    @Override
    public void setListener(final UploadListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

}
