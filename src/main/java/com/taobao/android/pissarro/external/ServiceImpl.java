/*
 * One receiver is registered on the local broadcast manager for complete and cancel when the
 * service is built. It stays registered until onDestory. Every open call first stores its config
 * in the Pissarro singleton, then replaces the single callback. An answer therefore reaches only
 * the latest caller. The callback is not cleared after an answer, so a later broadcast reaches it
 * again.
 */
package com.taobao.android.pissarro.external;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the album pages with the config set on Pissarro and hands the callback of the flow last
 * started the pages' answer: the complete broadcast's pictures, or the cancel broadcast.
 */
public class ServiceImpl implements IService {

    /** The camera page, with the album beside it. */
    static final String MIXTURE_PAGE = "com.taobao.android.pissarro.album.ImageMixtureActivity";

    private final Context mContext;
    private Callback mCallback;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the field once, so the checks and the call below use the same callback.
            Callback callback = mCallback;
            if (callback == null) {
                return;
            }
            if (Utils.ACTION_COMPLETE.equals(intent.getAction())) {
                List<Image> images = new ArrayList<>();
                ArrayList<String> paths = intent.getStringArrayListExtra(Utils.EXTRA_IMAGE_PATHS);
                // A complete broadcast without paths still completes, with an empty list.
                if (paths != null) {
                    for (String path : paths) {
                        images.add(new Image(path));
                    }
                }
                callback.onComplete(images);
            } else {
                callback.onCancel();
            }
        }
    };

    public ServiceImpl(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter(Utils.ACTION_COMPLETE);
        filter.addAction(Utils.ACTION_CANCEL);
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
    }

    private void start(Config config, Callback callback, Intent intent) {
        // Set before the page starts, so the page finds this config when it reads the singleton.
        Pissarro.instance().setConfig(config);
        mCallback = callback;
        mContext.startActivity(intent);
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        // Starts the mixture page by class name. openCameraOrAlbum sends the same intent.
        start(config, callback, new Intent().setComponent(new ComponentName(mContext, MIXTURE_PAGE)));
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        start(config, callback, new Intent(mContext, ImageGalleryActivity.class));
    }

    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        start(config, callback, new Intent().setComponent(new ComponentName(mContext, MIXTURE_PAGE)));
    }

    @Override
    public void editPicture(Config config, String path, Callback callback) {
        // The clip page reads the picture from the IMAGE_PATH extra, the same key
        // SingleAtlasFragment uses.
        start(config, callback, new Intent(mContext, ImageClipActivity.class).putExtra("IMAGE_PATH", path));
    }

    @Override
    public void onDestory() {
        // Cleared as well as unregistered, so nothing reaches the old callback after this.
        mCallback = null;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }
}
