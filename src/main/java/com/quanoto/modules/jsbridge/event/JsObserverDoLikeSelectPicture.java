/*
 * Lets the page pick a picture, uploads the first one picked and reports the outcome. onEvent
 * reads pickLimit and nextButtonText, builds default multi-select options and opens the
 * likeImageSelect2 page for a result. The result lambda takes the selected paths and hands the
 * first one to UploadShortcut.uploadCommon. One response object is filled by whichever branch ends
 * the flow: succeed 0 when nothing was picked, 1 with imageURL when the upload succeeds, and 2
 * when it fails.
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

import app.util2.ListUtils;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

import net.melsatia.ContextJsonCallback;

public class JsObserverDoLikeSelectPicture implements JsObserver {

  @Override
  public void onEvent(final Context context, final int callbackId, JSONObject params,
      final ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
    Integer pickLimit = params.getInteger("pickLimit");
    String nextButtonText = params.getString("nextButtonText");

    int maxCanSelectCount;
    // A missing, zero or negative pickLimit falls back to one picture. For example, pickLimit -3
    // gives maxCanSelectCount 1, while pickLimit 4 gives 4.
    if (pickLimit == null || pickLimit <= 0) {
      maxCanSelectCount = 1;
    } else {
      maxCanSelectCount = pickLimit;
    }
    // Nothing is preselected, so the picker opens empty every time.
    ArrayList<String> preSelectedImages = new ArrayList<>();
    ImageMultiSelectOptions options = ImageMultiSelectOptions.getDefaultOptions(
        preSelectedImages, maxCanSelectCount);

    RouterInitializer.createRouter(context)
        .toPage("likeImageSelect2")
        .putExtra("image_options", options)
        .putExtra("imageClipMode", 0)
        .putExtra("nextButtonText", nextButtonText)
        .startForResult((requestCode, resultCode, data) -> {
          final JSONObject response = new JSONObject();
          // A null result intent answers succeed 0 without uploading anything.
          if (data == null) {
            response.put("succeed", 0);
            jsonCallback.onCallback(context, callbackId, response);
            return;
          }
          List<String> selectedPaths = ImageSelectionManager.getSelectedPathsFromIntent(data);
          if (ListUtils.isEmptyCollection(selectedPaths)) {
            response.put("succeed", 0);
            jsonCallback.onCallback(context, callbackId, response);
            return;
          }
          // Only the first path is uploaded, even when pickLimit allowed several.
          UploadShortcut.uploadCommon(selectedPaths.get(0), new UploadListener() {
            @Override
            public void onProgress(Object tag, long finishedBytes, long totalBytes) {
            }

            @Override
            public void onError(Object tag, int errno, String errorString, String errorDesc) {
              response.put("imageURL", null);
              // Code 2 tells a failed upload apart from the no-selection case, which sends 0.
              response.put("succeed", 2);
              jsonCallback.onCallback(context, callbackId, response);
            }

            @Override
            public void onSuccess(Object tag, String key, String url) {
              response.put("imageURL", url);
              response.put("succeed", 1);
              jsonCallback.onCallback(context, callbackId, response);
            }

            @Override
            public boolean isAlive() {
              return true;
            }
          });
        });
  }

  @Override
  public String getJsMethod() {
    return "doLikeSelectPicture";
  }
}
