/*
 * Serves a WebView's file inputs by launching the system content picker through the hosting
 * activity and handing the chosen URIs back to the WebView callback. The two openers differ in how
 * the MIME type is picked and in the callback shape: one URI for the single-file form, an array
 * for the parameter-based form. Both use request code 400 and route the result through the
 * delivery methods below.
 */
package app.share5;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quanoto.modules.brick.component.BaseActivity;

import app.activity2.ActivityResultListener;
import app.util.StringHelper;

/**
 * 文件选择器辅助类 - 处理 WebView 中的 <input type="file">
 */
public class FileChooserHelper {

  /**
   * 打开单文件选择器 (兼容旧 WebView)
   */
  public static void openFileChooser(WebView webView, final ValueCallback<Uri> fileUploadCallback, String acceptType, String captureMode) {
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    if (StringHelper.isBlank(acceptType)) {
      intent.setType("image/*");
    } else {
      intent.setType(acceptType);
    }

    // The picker is started only when the WebView's context is a BaseActivity, whose
    // listener-based startActivityForResult is used here.
    if (webView.getContext() instanceof BaseActivity) {
      BaseActivity activity = (BaseActivity) webView.getContext();
      activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 400, new ActivityResultListener() {
        @Override
        public void onActivityResult(int resultCode, int fileType, Intent data) {
          deliverSingleFile(data, fileUploadCallback);
        }
      });
    }
  }

  /**
   * 打开多文件选择器
   */
  public static void openFileChooserWithParams(WebView webView, final ValueCallback<Uri[]> fileUploadCallback, WebChromeClient.FileChooserParams params) {
    String acceptType = "image/*";
    if (params != null && params.getAcceptTypes() != null) {
      String[] acceptTypes = params.getAcceptTypes();
      if (acceptTypes.length > 0 && StringHelper.isNotEmpty(acceptTypes[0])) {
        acceptType = acceptTypes[0];
      }
    }

    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    if (StringHelper.isBlank(acceptType)) {
      intent.setType("image/*");
    } else {
      intent.setType(acceptType);
    }

    if (webView.getContext() instanceof BaseActivity) {
      BaseActivity activity = (BaseActivity) webView.getContext();
      activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 400, new ActivityResultListener() {
        @Override
        public void onActivityResult(int resultCode, int fileType, Intent data) {
          deliverMultipleFiles(data, fileUploadCallback);
        }
      });
    }
  }

  /**
   * 回调单文件结果给 WebView (兼容旧版)
   */
  public static void deliverSingleFile(Intent data, ValueCallback<Uri> fileUploadCallback) {
    // A null intent, as from a cancelled picker, passes null to the callback, which tells the
    // WebView no file was chosen.
    if (fileUploadCallback != null) {
      if (data != null) {
        fileUploadCallback.onReceiveValue(data.getData());
      } else {
        fileUploadCallback.onReceiveValue(null);
      }
    }
  }

  /**
   * 回调多文件结果给 WebView
   */
  public static void deliverMultipleFiles(Intent data, ValueCallback<Uri[]> fileChooserCallback) {
    if (fileChooserCallback != null) {
      Uri[] uris = null;
      if (data != null) {
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        // A multi-select result lists its URIs in the ClipData; each item's URI fills the array in
        // order.
        if (clipData != null) {
          uris = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            uris[i] = item.getUri();
          }
        }
        // When the intent also has a data string, that single URI replaces the ClipData array.
        if (dataString != null) {
          uris = new Uri[]{Uri.parse(dataString)};
        }
      }
      // uris stays null when data is null or carries neither field, which the WebView reads as no
      // selection.
      fileChooserCallback.onReceiveValue(uris);
    }
  }
}
