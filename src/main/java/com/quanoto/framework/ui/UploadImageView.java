/*
 * A single photo slot for picking, previewing and uploading an image. Tapping an empty slot asks
 * the callback to add a picture. Tapping a filled slot opens a full-screen preview. uploadImage
 * shows the local file at once, then runs an ImageDownloadTask and reports success or failure
 * through UploadImageCallback. uploadSeq ties each task's result to the latest upload, so a delete
 * or a newer upload makes older results a no-op.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.config.AppConfig;
import com.quanoto.framework.net.HttpRequest;
import com.quanoto.framework.net.ImageDownloadTask;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.framework.util.BitmapUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.framework.util.ImageUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.spring.ui.goodsdetail.BannerImagePopActivity;

import java.util.ArrayList;
import java.util.List;

public class UploadImageView extends FrameLayout {
	/**
	 * 是否已有图片 0:无 1:有
	 */
	private int hasImage = 0;

	/**
	 * Visible only while hasImage is 1, via updateDeleteVisibility.
	 */
	private ImageView deleteButton;

	private QuanotoImageView imageView;

	/**
	 * Holds the local path once an upload starts and is cleared on delete or failure; the remote
	 * path on success goes only to the callback.
	 */
	public String imageUrl;

	private int imageState = 0;

	private int placeholderRes = R.drawable.ic_add_photo_default;

	private int thumbWidth;
	private int thumbHeight;

	private UploadImageCallback callback;

	private FrameLayout progressLayout;

	/**
	 * Bumped on each upload and on delete; only the task holding the latest value may update state.
	 */
	private int uploadSeq = 0;

	public UploadImageView(Context context) {
		super(context);
		initViews(context);
	}

	public UploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void updateDeleteVisibility() {
		deleteButton.setVisibility(hasImage == 0 ? GONE : VISIBLE);
	}

	private void initViews(final Context context) {
		// In the layout editor nothing is inflated and the child fields stay null.
		if (!isInEditMode()) {
			LayoutInflater.from(context).inflate(R.layout.view_image_upload, this, true);
			imageView = (QuanotoImageView) findViewById(R.id.gallery_image);
			deleteButton = (ImageView) findViewById(R.id.delete_btn);
			progressLayout = (FrameLayout) findViewById(R.id.upload_progress);

			final int defaultWidth = DensityUtils.getScreenWidth() / 5;
			thumbWidth = defaultWidth;
			thumbHeight = defaultWidth;

			ImageLoader.load(placeholderRes, imageView);
			imageView.setImageResource(placeholderRes);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The slot is square, half the screen width minus 15 dp; for example, a 1080 px screen
			// at density 3 gives 540 - 45 = 495 px.
			final int viewWidth = DensityUtils.getScreenWidth() / 2 - DensityUtils.dpToPx(15);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewWidth);
			imageView.setLayoutParams(params);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A set imageUrl, even while the upload is still running, opens the preview
					// with a one-item list instead of asking for a new picture.
					if (ObjectUtils.isNotEmpty(imageUrl)) {
						Intent sIntent = new Intent(context, BannerImagePopActivity.class);
						List<String> list = new ArrayList<String>();
						list.add(imageUrl);
						sIntent.putExtra("image_url_list", CollectionUtils.serialize(list));
						sIntent.putExtra("image_type", 1);
						context.startActivity(sIntent);
					} else if (ObjectUtils.isNotEmpty(callback)) {
						callback.onAddClick();
					}
				}
			});

			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bumping the sequence makes the callbacks of any upload still in flight
					// return early.
					uploadSeq++;
					imageUrl = null;
					hasImage = 0;
					imageView.setImageResource(placeholderRes);
					updateDeleteVisibility();
					progressLayout.setVisibility(View.GONE);
					if (ObjectUtils.isNotEmpty(callback)) {
						callback.onDelete();
					}
				}
			});
		}
	}

	public final UploadImageView setPlaceholder(int res) {
		placeholderRes = res;
		imageView.setImageResource(placeholderRes);
		return this;
	}

	/**
	 * Height comes before width, which is the reverse of the LayoutParams constructor.
	 */
	public final UploadImageView setImageSize(int height, int width) {
		imageView.setLayoutParams(new LayoutParams(width, height));
		return this;
	}

	public final void loadImage(String path) {
		uploadImage(AppConfig.uploadUrl, path);
	}

	public final void uploadImage(String requestUrl, String localUrl) {
		// Only shows a toast; the method carries on with the preview and the upload.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.show("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\uff0c\u91cd\u65b0\u4e0a\u4f20");
		}

		progressLayout.setVisibility(View.VISIBLE);
		// Each upload captures its own number; for example, with uploads 1 and 2 started back to
		// back, upload 1's callback sees 1 != 2 and returns.
		final int seq = ++uploadSeq;
		imageUrl = localUrl;
		// The preview is decoded at the slot's width and turned by the degree ImageUtils reads
		// from the file.
		final int degree = ImageUtils.readPictureDegree(localUrl);
		int width = DensityUtils.getScreenWidth() / 2 - DensityUtils.dpToPx(15);
		Bitmap bitmap = BitmapUtils.decodeBitmap(localUrl, width, width);
		if (degree != 0) {
			bitmap = ImageUtils.rotateBitmap(bitmap, degree);
		}
		imageView.setImageBitmap(bitmap);
		hasImage = 1;
		updateDeleteVisibility();

		ImageDownloadTask downloadTask = new ImageDownloadTask(requestUrl, localUrl, 600, 800,
				new ImageDownloadTask.DownloadCallback() {

					@Override
					public final void onSuccess(String remotePath) {
						// A stale result leaves both the view and the callback untouched.
						if (seq != uploadSeq) {
							return;
						}
						if (!ObjectUtils.isEmpty(callback)) {
							callback.onUploadSuccess(remotePath);
						}
						progressLayout.setVisibility(View.GONE);
					}

					@Override
					public final void onFailure(String errorMessage) {
						// On failure the slot is reset like a delete, but the sequence is not
						// bumped, and the callback receives onUploadError followed by onDelete.
						if (seq != uploadSeq) {
							return;
						}
						if (!ObjectUtils.isEmpty(callback)) {
							callback.onUploadError();
						}
						ToastUtils.show(errorMessage);

						progressLayout.setVisibility(View.GONE);
						imageUrl = null;
						hasImage = 0;
						imageView.setImageResource(placeholderRes);
						updateDeleteVisibility();
						progressLayout.setVisibility(View.GONE);
						if (ObjectUtils.isNotEmpty(callback)) {
							callback.onDelete();
						}
					}
				});
		// Each task gets its own HttpRequest before execute is called.
		downloadTask.request = new HttpRequest();
		downloadTask.execute();
	}

	public void setUploadImageViewCallBack(UploadImageCallback callback) {
		this.callback = callback;
	}

	/**
	 * onAddClick fires for taps on an empty slot. onDelete fires after the delete button and after
	 * a failed upload.
	 */
	public interface UploadImageCallback {
		void onAddClick();

		void onUploadSuccess(String imageUrl);
		
		void onUploadError();
		
		void onDelete();
		
	}

}
