/*
 * Lets a web page pick images and get back an uploaded image URL. onEvent reads pickLimit from the
 * params and opens the multi-pick page with default options and an empty preselection, requesting
 * READ_EXTERNAL_STORAGE first. When that page returns, only the first selected path is uploaded
 * through UploadShortcut.uploadCommon while a WaitDialog is shown. The upload listener dismisses
 * the dialog and replies once to the same messageId, with imageURLList holding the one URL, or set
 * to null on error.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;

import app.network.upload.UploadListener;
import app.network.upload.UploadShortcut;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.ApiHosts;

import app.util2.ListUtils;

import dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import app.activity2.ActivityResultListener;

import net.melsatia.ContextJsonCallback;

import router.RouterInitializer;

public class JsObserverImagePicker implements JsObserver {

    @Override
    public void onEvent(final Context context, final int messageId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        ArrayList<String> needSelectImages = new ArrayList<>();
        // getInteger gives null when pickLimit is absent, and that null goes straight into the
        // default options.
        Integer pickLimit = params.getInteger("pickLimit");
        ImageMultiSelectOptions options = ImageMultiSelectOptions.getDefaultOptions(needSelectImages, pickLimit);
        RouterInitializer.createRouter(context)
                .url(ApiHosts.getWwwHost() + "/image/imageMultiPick.html")
                .putExtra("image_options", options)
                .withPermission("android.permission.READ_EXTERNAL_STORAGE")
                .startForResult(88, new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only data is checked, not requestCode or resultCode; a null intent or an
                        // empty selection returns without any reply to the page.
                        if (data == null) {
                            return;
                        }

                        List<String> selectedPathsFromIntent = ImageSelectionManager.getSelectedPathsFromIntent(data);
                        if (ListUtils.isEmptyCollection(selectedPathsFromIntent)) {
                            return;
                        }
                        // Even when pickLimit allows several images, only index 0 is uploaded, so
                        // imageURLList never holds more than one URL.
                        String path = selectedPathsFromIntent.get(0);
                        final JSONObject result = new JSONObject();
                        final WaitDialog dialog = new WaitDialog(context);
                        dialog.show();
                        UploadShortcut.uploadCommon(path, new UploadListener() {

                            @Override
                            public void onError(Object o, int responseCode, String url, String error) {
                                dialog.dismiss();
                                // The error reply keeps the imageURLList key with a null value;
                                // the error text and response code are not passed on.
                                result.put("imageURLList", null);
                                callback.onCallback(context, messageId, result);
                            }

                            @Override
                            public void onProgress(Object o, long downloaded, long total) {

                            }

                            @Override
                            public boolean isAlive() {
                                // Returns true unconditionally, whatever the state of the context.
                                return true;
                            }

                            @Override
                            public void onSuccess(Object o, String ukey, String url) {
                                dialog.dismiss();
                                List<String> urls = new ArrayList<>();
                                urls.add(url);
                                result.put("imageURLList", urls);
                                callback.onCallback(context, messageId, result);
                            }
                        });

                    }
                });
    }

    @Override
    public String getJsMethod() {
        return "imagePicker";
    }

}
