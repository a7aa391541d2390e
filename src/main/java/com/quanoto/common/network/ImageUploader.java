/*
 * Uploads one image file to a URL as a multipart POST and reports the result through
 * UploadCallback on the main thread. upload() checks its parameters, creates the CallbackHandler
 * and hands an UploadTask to a shared thread pool. The task uploads the file as it is, or an
 * upright copy when it has an EXIF rotation, sends the common headers plus any set with
 * setHeaders, and turns the reply into a Message. parseResponse fills that Message from the JSON
 * reply, and CallbackHandler maps its what value to onSuccess or onFailure.
 */
package com.quanoto.common.network;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.BitmapUtil;
import com.quanoto.common.utils.CacheDirUtils;
import com.quanoto.spring.common.net.RequestHeaders;
import app.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传器
 */
public class ImageUploader {

	/**
	 * Shared by every uploader, so at most three uploads run at once and later ones wait in the
	 * pool's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	private String url;

	private String filePath;

	/**
	 * Target size for decodeSampled, used only when the image has an EXIF rotation to apply.
	 */
	private int width;

	private int height;

	private UploadCallback callback;

	/**
	 * Created in upload() before the task is submitted, and UploadTask reads it, so tasks must be
	 * started through upload(). It is built once per uploader with the callback from the
	 * constructor and reused by later upload() calls.
	 */
	private Handler handler;

	/**
	 * Extra request headers from setHeaders; on a key clash they replace the common header.
	 */
	private Map<String, String> headers;

	public ImageUploader(String url, String filePath, int width, int height, UploadCallback callback) {
		this.url = url;
		this.filePath = filePath;
		this.width = width;
		this.height = height;

		this.callback = callback;
	}

	public interface UploadCallback {

		public void onSuccess(String message);

		public void onFailure(String errorMessage);

	}

	private class UploadTask implements Runnable {
		@Override
		public void run() {
			// Obtained before any work, so each path fills and sends this one message; what 88
			// becomes onSuccess and 66 becomes onFailure in CallbackHandler.
			Message message = handler.obtainMessage();
			try {
				File file = new File(filePath);
				if (file.exists() && file.isFile()) {
					Bitmap reviewPic;
					int ori = BitmapUtils.readExifRotation(filePath);
					// Only a rotated image is decoded, sampled to width and height and turned
					// upright; otherwise the original file is sent unchanged.
					if (ori != 0) {
						reviewPic = BitmapUtil.decodeSampled(filePath, width, height);
						reviewPic = BitmapUtils.rotateBitmap(reviewPic, ori);
					} else {
						reviewPic = null;
					}

					MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

					if (reviewPic == null) {
						entity.addPart("fileData", new FileBody(file, "image/jpeg"));
					} else {
						// The upright bitmap is written as JPEG at quality 100 to a
						// timestamp-named file in the cache directory and recycled after
						// compressing; that file is the one uploaded.
						File cacheDir = CacheDirUtils.getCacheDir(HTApplication.getInstance().getApplicationContext(),
								"netease/quanoto");
						File tempFile = new File(cacheDir, System.currentTimeMillis() + ".png");
						FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
						BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
						reviewPic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						reviewPic.recycle();
						bos.flush();
						bos.close();
						entity.addPart("fileData", new FileBody(tempFile, "image/jpeg"));
					}

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(url);
					httpPost.setEntity(entity);
					addHeaders(httpPost);

					// Blocks this pool thread until the server answers.
					HttpResponse response = httpClient.execute(httpPost);
					int statusCode = response.getStatusLine().getStatusCode();
					HttpEntity resEntity = response.getEntity();
					// Only status 200 with a body reaches parseResponse; every other case becomes
					// a failure message with a fixed text.
					if (statusCode == HttpStatus.SC_OK) {
						if (resEntity != null) {
							String res = EntityUtils.toString(resEntity);
							parseResponse(message, res);
						} else {
							message.what = 66;
							message.obj = "HttpResponse.getEntity() == null";
						}
					} else {
						message.what = 66;
						message.obj = "code != HttpStatus.SC_OK";
					}
					handler.sendMessage(message);

				} else {
					message.what = 66;
					message.obj = "File Not Exist";
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				// Any exception, including I/O and JSON errors, is only printed; no message is
				// sent then, so neither callback runs.
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing "code" reads as 0 and counts as success. On success, obj holds the URL only when
	 * imageUrlList has exactly one entry, and is null otherwise;
	 * {"code":0,"body":{"imageUrlList":["u"]}} gives onSuccess("u"). A negative code gives
	 * onFailure with "msg", or "" if that is absent.
	 */
	private void parseResponse(Message message, String res) throws JSONException {
		// Returns with message.what still 0; the caller still sends the message, and the handler's
		// switch ignores it.
		if (message == null || TextUtils.isEmpty(res)) {
			return;
		}
		JSONObject json = new JSONObject(res);
		int code = json.optInt("code");
		if (code >= 0) {
			message.what = 88;
			JSONObject body = json.optJSONObject("body");
			if (body != null) {
				JSONArray imageUrlListArray = body.optJSONArray("imageUrlList");
				if (null != imageUrlListArray) {
					int size = imageUrlListArray.length();
					if (size == 1) {
						message.obj = imageUrlListArray.get(0).toString();
					}
				}
			}
		} else {
			message.what = 66;
			message.obj = json.optString("msg");
		}
	}

	private static class CallbackHandler extends Handler {

		private UploadCallback callback;

		public CallbackHandler(UploadCallback callback) {
			// Bound to the main looper, so both callbacks run on the UI thread whichever thread
			// sent the message.
			super(Looper.getMainLooper());
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			if (callback != null) {
				switch (msg.what) {
				// 上传成功
				case 88:
					callback.onSuccess((String) msg.obj);
					break;
				// 上传失败
				case 66:
					callback.onFailure((String) msg.obj);
					break;
				}
			}
		}

	}

	/**
	 * Bad parameters fail at once on the caller's thread; otherwise the upload runs on the pool
	 * and reports back through the handler.
	 */
	public void upload() {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
			// 检查参数合法性
			if (callback != null) {
				callback.onFailure("Illegal Parameters~");
			}
			return;
		}

		if (handler == null) {
			handler = new CallbackHandler(callback);
		}

		UploadTask task = new UploadTask();
		executor.execute(task);
	}

	private void addHeaders(HttpPost httpPost) {
		Map<String, String> posthaders = RequestHeaders.buildCommonHeaders();
		// Common headers come first and caller entries are merged in with putAll, so caller values
		// win on the same key.
		if (headers != null && headers.size() > 0) {
			posthaders.putAll(headers);
		}

		for (Map.Entry<String, String> entry : posthaders.entrySet()) {
			httpPost.addHeader(entry.getKey(), entry.getValue());
		}
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
