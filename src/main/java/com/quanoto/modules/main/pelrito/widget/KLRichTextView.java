/*
 * Text view that adds images before and after its current text. setImgUrls inserts one '.'
 * placeholder per URL at the start and end, then loads each bitmap asynchronously and, when it
 * arrives, replaces that placeholder with an image span scaled to imgHeight. A loaded bitmap is
 * applied only if the activity is alive, the URL array is still the current one and its position
 * still holds a placeholder. imgCheck keeps placeholders from being inserted again until
 * setImgUrls is next called.
 */
package com.quanoto.modules.main.pelrito.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.garrarex.PelritoImageLoader;
import app.util.ActivityStack;

public class KLRichTextView extends AppCompatTextView{

	int imgHeight;
	int imgPadding;
	private String[] frontImgUrls;
	private String[] endImgUrls;

	/**
	 * Set after placeholders are inserted, so resetString adds them only once per setImgUrls call.
	 */
	boolean imgCheck;

	public KLRichTextView(Context context) {
		super(context);
	}

	private void resetString() {
		if (imgCheck) {
			return;
		}
		//前方图片
		if (frontImgUrls != null && frontImgUrls.length > 0) {
			CharSequence txt;
			txt = getText();
			SpannableStringBuilder builder = new SpannableStringBuilder(txt == null ? "" : txt);
			// Inserting at index 0 once per URL leaves the front placeholders at positions 0 to
			// n-1, matching each front URL's index.
			for (int i = frontImgUrls.length - 1; i >= 0; i--) {
				builder.insert(0, ".");
			}
			setText(builder);
			for (int i = frontImgUrls.length - 1; i >= 0; i--) {
				final int position = i;
				final String url = frontImgUrls[i];
				final String[] urls = frontImgUrls;
				PelritoImageLoader.INSTANCE.loadBitmap(url, new androidx.core.util.Consumer<Bitmap>() {
					@Override
					public void accept(Bitmap bitmap) {
						if (bitmap == null) {
							return;
						}
						if (!ActivityStack.isActivityAlive(getContext())) {
							return;
						}
						CharSequence txt;
						txt = getText();
						// Skips the update when the URLs or text changed since this load began.
						if (urls != frontImgUrls || txt == null || position >= txt.length() || txt.charAt(position) != '.') {
							return;
						}
						SpannableStringBuilder builder = new SpannableStringBuilder(txt == null ? "" : txt);

						Bitmap tempBitmap = reSizeBitmap(bitmap, imgHeight);
						Drawable drawable = new BitmapDrawable(getContext().getResources(), tempBitmap);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						OffsetImageSpan span = new OffsetImageSpan(drawable, 0, imgPadding);
						// The span covers exactly the one placeholder character at this URL's
						// position.
						builder.setSpan(span, position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						setText(builder);
					}
				});
			}
		}
		//后方图片
		if (endImgUrls != null && endImgUrls.length > 0) {
			// Read after the front placeholders were set, so end positions count them; with text
			// "ab" and two front URLs, the first end image sits at index 4.
			CharSequence tempTxt = getText();
			int txtLen = tempTxt == null ? 0 : tempTxt.length();
			tempTxt = tempTxt != null ? tempTxt : "";
			SpannableStringBuilder builder = new SpannableStringBuilder(tempTxt);
			for (int i = 0; i < endImgUrls.length; i++) {
				builder.append(".");
			}
			setText(builder);
			for (int i = 0; i < endImgUrls.length; i++) {
				final int position = i + txtLen;
				final String url = endImgUrls[i];
				final String[] urls = endImgUrls;
				PelritoImageLoader.INSTANCE.loadBitmap(url, new androidx.core.util.Consumer<Bitmap>() {
					@Override
					public void accept(Bitmap bitmap) {
						if (bitmap == null) {
							return;
						}
						if (!ActivityStack.isActivityAlive(getContext())) {
							return;
						}
						CharSequence txt;
						txt = getText();
						// Skips the update when the URLs or text changed since this load began.
						if (urls != endImgUrls || txt == null || position >= txt.length() || txt.charAt(position) != '.') {
							return;
						}
						SpannableStringBuilder builder = new SpannableStringBuilder(txt == null ? "" : txt);

						Bitmap tempBitmap = reSizeBitmap(bitmap, imgHeight);
						Drawable drawable = new BitmapDrawable(getContext().getResources(), tempBitmap);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						// The padding value goes in the other argument position than for front
						// images.
						OffsetImageSpan span = new OffsetImageSpan(drawable, imgPadding, 0);
						builder.setSpan(span, position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						setText(builder);
					}
				});
			}
		}

		imgCheck = true;
	}

	/**
	 * Scales both sides by h divided by the original height, so a 40 by 20 bitmap with h of 30
	 * becomes 60 by 30; an h of 0 or less returns the input unchanged.
	 */
	public Bitmap reSizeBitmap(Bitmap inputBitmap, int h) {
		Matrix matrix = new Matrix();
		if(h <= 0){
			return inputBitmap;
		}
		int oldHeight = inputBitmap.getHeight();
		int oldWidth = inputBitmap.getWidth();
		float transFormZoom = (float) h/oldHeight;
		matrix.postScale(transFormZoom, transFormZoom);
		return Bitmap.createBitmap(inputBitmap, 0, 0, oldWidth, oldHeight, matrix, true);
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setImgPadding(int imgPadding) {
		this.imgPadding = imgPadding;
	}

	public void setImgUrls(String[] frontImgUrls, String[] endImgUrls) {
		this.frontImgUrls = frontImgUrls;
		this.endImgUrls = endImgUrls;
		// Clearing the flag lets resetString insert placeholders for the new URLs.
		imgCheck = false;
		resetString();
	}

	public KLRichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KLRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
