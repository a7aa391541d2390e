/*
 * Static helpers for Android views: rounded or plain background drawables, text rendered
 * off-screen into a Bitmap, icons placed over regex matches, and changes to focus, visibility,
 * measuring and layout parameters. The text-bitmap helpers build a detached TextView, measure and
 * lay it out, then read its drawing cache; the padded and default variants all end in
 * createTextBitmapScaled. spanIcon and spanImagesRelative delegate to spanImages. spanImages and
 * spanImagesScaled both create OffsetImageSpan, whose getSize sets line metrics and whose draw
 * centres the icon. No state is kept between calls.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import task.DelayedTask;
import task.TaskExecutor;

public class ViewUtils3 {
	/** 
	 * 给背景加边框和填色，strokeColor=边框颜色，
	 * strokeWidth=边框宽度，fillColor=填充颜色，float[] round=设置四个圆角半径，
	 * 依次为左上、右上、右下、左下
	 */
	public static Drawable createRoundedBackground(int strokeColor,
			int strokeWidth, int fillColor, float[] round) {
		GradientDrawable bg = new GradientDrawable();
		if (round != null && 4 == round.length) {
			// GradientDrawable wants an x and a y radius per corner, so each of the four values is
			// written twice: {8,0,8,0} becomes {8,8,0,0,8,8,0,0}. Any other array length leaves
			// the corners square.
			float[] four_rounds_corner = new float[8];
			four_rounds_corner[0] = round[0];// TL
			four_rounds_corner[1] = round[0];// TL2
			four_rounds_corner[2] = four_rounds_corner[3] = round[1];// TR

			four_rounds_corner[4] = four_rounds_corner[5] = round[2];// BR
			four_rounds_corner[6] = four_rounds_corner[7] = round[3];// BL
			bg.setCornerRadii(four_rounds_corner);
		}
		bg.setStroke(strokeWidth, strokeColor);// 边框
		bg.setColor(fillColor);// 内部填充颜色
		return bg;
	}

	@SuppressWarnings("deprecation")
	public static void copyToClipboard(String textContent, Context context) {
		try {
			// Uses the older android.text ClipboardManager. Any failure, a null context included,
			// is swallowed, so the caller is never told that the copy did not happen.
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(textContent);
		}catch (Throwable e){
			
		}
	}

	/**
	 * font size in dp
	 */
	public static Bitmap createTextBitmap(Context context, int bg_color,
			String text, int fontSizePx, int text_color_res_id) {
		// bg_color and text_color_res_id are resource ids: the first goes to
		// setBackgroundResource, the second to Resources.getColor.
		TextView v = new TextView(context);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		v.setBackgroundResource(bg_color);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizePx);
		v.setText(text);
		v.setTextColor(context.getResources().getColor(text_color_res_id));
		v.setPadding(DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(1.0F),
				DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(1.0F));

		// Size-0 UNSPECIFIED specs let the TextView take the size its text and padding need.
		// Layout must follow measure, or the view stays 0x0 and there is nothing to cache.
		int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);
		int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);

		v.measure(widthSpec, heightSpec);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		if (!ObjectUtils.isEmpty2(v.getDrawingCache())) {
			// The cache belongs to the view, so a copy is returned; createTextBitmapScaled instead
			// returns the cache bitmap itself.
			return v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
		}
		return null;
	}

	public static Bitmap createTextBitmapScaled(Context context, int bg_color,
			String text, int font_size_res_id, int text_color_res_id,
			int padding_left_dp, int padding_top_dp, int padding_right_dp,
			int padding_bottom_dp) {
		TextView v = new TextView(context);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		v.setBackgroundResource(bg_color);

		// use dp for font size, scaled except on "victara" devices
		if (Build.DEVICE.equals("victara")) {
			v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size_res_id);
		} else {
			// font_size_res_id is used as a size number, not looked up as a resource.
			int dps = DensityUtils.scaleInt(font_size_res_id);
			v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dps);
		}

		v.setText(text);
		v.setTextColor(context.getResources().getColor(text_color_res_id));

		v.setPadding(DensityUtils.scaleInt(padding_left_dp),
				DensityUtils.scaleInt(padding_top_dp),
				DensityUtils.scaleInt(padding_right_dp),
				DensityUtils.scaleInt(padding_bottom_dp));

		int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);
		int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);

		v.measure(widthSpec, heightSpec);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		if (!ObjectUtils.isEmpty2(v.getDrawingCache())) {
			return v.getDrawingCache();
		}
		return null;
	}

	public static void focusView(View view) {
		// In touch mode requestFocus fails unless the view is focusable in touch mode, so both
		// flags are set first.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * 为指定文本加入指定Icon
	 * 
	 * @param symbol
	 *            要被替换的字符或其正则表达式
	 */
	public static SpannableStringBuilder spanImages(Context ctx,
			String wholeText, String symbol, int iconResID) {
		SpannableStringBuilder wordToSpan = new SpannableStringBuilder(
				wholeText);
		// symbol is a regular expression, so characters such as "." or "*" need quoting, which
		// spanIcon does. All spans share the one Drawable, sized to its minimum width and height.
		Pattern pattern = Pattern.compile(symbol);
		Matcher m = pattern.matcher(wholeText);
		Drawable d = ctx.getResources().getDrawable(iconResID);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		while (m.find()) {
			OffsetImageSpan span = new OffsetImageSpan(d, 0, 0);
			wordToSpan.setSpan(span, m.start(), m.end(), 1);
		}

		return wordToSpan;
	}

	/**
	 * spanImages for texts whose icons sit beside words (an arrow after a link, a dot before a
	 * line): the same spans, no offset.
	 */
	public static SpannableStringBuilder spanImagesRelative(Context ctx,
			String wholeText, String symbol, int iconResID) {
		return spanImages(ctx, wholeText, symbol, iconResID);
	}

	public static SpannableStringBuilder spanImagesScaled(Context ctx,
			String wholeText, String symbol, int iconResID,
			int verticalOffset, int horizontalOffset) {
		SpannableStringBuilder wordToSpan = new SpannableStringBuilder(
				wholeText);
		Pattern pattern = Pattern.compile(symbol);
		Matcher m = pattern.matcher(wholeText);
		Drawable d = ctx.getResources().getDrawable(iconResID);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		while (m.find()) {

			// horizontalOffset goes into OffsetImageSpan.extraWidth, which adds space after the
			// icon rather than shifting the icon itself.
			OffsetImageSpan span = new OffsetImageSpan(d, horizontalOffset,
					verticalOffset);
			wordToSpan.setSpan(span, m.start(), m.end(), 1);

		}

		return wordToSpan;
	}

	public static class OffsetImageSpan extends ImageSpan {
		/**
		 * extraWidth widens the span past the drawable. verticalOffset moves the drawn icon down
		 * from the centred position, or up when negative.
		 */
		public int extraWidth, verticalOffset;

		public OffsetImageSpan(Drawable b, int extraWid, int verticalOffset) {
			super(b);
			this.extraWidth = extraWid;
			this.verticalOffset = verticalOffset;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			Drawable b = getDrawable();
			canvas.save();
			// Centres the drawable between top and bottom, ignoring the baseline y. With top 0,
			// bottom 40 and an icon 20 high, transY = 0 + (20 - 0) / 2 = 10, so the icon covers 10
			// to 30.
			int transY = bottom - b.getBounds().bottom;
			transY = top + (transY - top) / 2 + verticalOffset;// vertical
																//居中，根据需要自行调整
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				int centerY = drHeight / 2;
				int halfFontHeight = fontHeight / 4;
				int top = centerY - halfFontHeight;
				int bottom = centerY + halfFontHeight;
				// Reports line metrics centred on the icon's middle. For an icon 40 high and a
				// font 20 high, centerY = 20 and fontHeight / 4 = 5, so ascent and top become -25,
				// and descent and bottom become 15.
				fm.ascent = -bottom;
				fm.top = -bottom;
				fm.bottom = top;
				fm.descent = top;
			}
			// The width is the drawable's right bound plus extraWidth; the callers in this file
			// set bounds starting at 0, so the right bound is the icon width.
			return rect.right + extraWidth;
		}
	}

	/**
	 * 
	 * @param stubId
	 *            inflate的id
	 * @param realViewId
	 *            最终获得inflate的容器
	 */
	public static View findViewByIdOrStub(View container, int stubId,
			int realViewId) {
		if (container == null) {
			return null;
		}

		try {
			// Inflating replaces the ViewStub with its layout, so after the first call the stub is
			// gone and the real view is found directly. A stubId naming a view that is not a
			// ViewStub throws ClassCastException, which ends in null.
			ViewStub section = (ViewStub) container.findViewById(stubId);
			if (section == null) {
				return container.findViewById(realViewId);
			}
			return section.inflate().findViewById(realViewId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getScreenY(View v) {
		int loc[] = new int[2];
		v.getLocationOnScreen(loc);
		return loc[1];
	}

	public static void hideView(final View v, boolean can_delay_hide,
			long delay) {
		if (v != null && View.GONE != v.getVisibility()) {
			// Visibility is checked when the hide is posted; the posted runnable does not check it
			// again.
			if (can_delay_hide) {
				TaskExecutor
						.getInstance()
						.postDelayed(new DelayedTask(new Runnable() {
							@Override
							public void run() {
								if (v == null) {
									return;
								}
								v.setVisibility(View.GONE);
							}
						}, null), delay);

			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	// 根据屏幕宽度，设置正方形内容提的位置和宽度 margin
	public static void setItemMargins(int idx, View v, int count_rows,
			int gridWidth, int viewLength) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v
					.getLayoutParams();

			lp.height = viewLength;
			lp.width = viewLength;
			// idx counts from 1. With gridWidth 30 and count_rows 3, item 1 gets margins (30, 0,
			// 10, 0), item 3 gets (10, 0, 30, 0), and item 2 gets (20, 0, 20, 0) since 30 * 2 / 3
			// = 20. count_rows must not be 0; with 1, the first-item branch wins.
			if (idx == 1) {
				lp.setMargins(gridWidth, 0, gridWidth / count_rows, 0);
			} else if (idx == count_rows) {
				lp.setMargins(gridWidth / count_rows, 0, gridWidth, 0);
			} else {
				int side_margin = (gridWidth * (count_rows - 1)) / count_rows;
				lp.setMargins(side_margin, 0, side_margin, 0);
			}
		}
	}

	public static void focusEditTextAtEnd(EditText edit) {
		Editable etext = edit.getText();
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		if (etext instanceof Spannable) {

			Selection.setSelection(etext, etext.length());
		}

	}
	public static void setHtmlText(String htmlText,TextView textView){
		if (textView == null) {
			return;
		}
	   if (ObjectUtils.notEmpty(htmlText)) {
		   textView.setVisibility(View.VISIBLE);
		   textView.setText(Html.fromHtml(htmlText));
	   }else {
		   textView.setVisibility(View.GONE);
	   }
	}

	public static Bitmap createTextBitmapSimple(Context context, int bg_color,
			String text, int fontSizePx, int text_color_res_id) {

		return createTextBitmapWithPadding(context, bg_color, text, fontSizePx, text_color_res_id, 0);
	}
	public static Bitmap createTextBitmapWithPadding(Context context, int bg_color,
													 String text, int fontSizePx, int text_color_res_id,int paddixx) {

		// paddixx goes to left and right, top gets 0 and bottom 2, all scaled by
		// createTextBitmapScaled. fontSizePx is passed on as its font size.
		return createTextBitmapScaled(context, bg_color, text, fontSizePx, text_color_res_id, paddixx, 0, paddixx, 2);
	}

	/**
	 * Same as {@link #createRoundedBackground(int, int, int, float[])} with one radius for all
	 * four corners.
	 */
	public static Drawable createRoundedBackground(int strokeColor,
			int strokeWidth, int fillColor, float radius) {
		return createRoundedBackground(strokeColor, strokeWidth, fillColor,
				new float[]{radius, radius, radius, radius});
	}

	public static Drawable createColorDrawable(int color) {
		return new android.graphics.drawable.ColorDrawable(color);
	}

	/**
	 * A text tag bitmap in the default tag size (10px before scaling) with the default padding.
	 */
	public static Bitmap createTextBitmap(Context context, int bg_color,
			String text, int text_color_res_id) {
		return createTextBitmapWithPadding(context, bg_color, text, 10, text_color_res_id, 4);
	}

	/**
	 * Puts the icon on the symbol in the text; an empty symbol puts it on a "●" in the text, or
	 * in front of the text when it has none.
	 */
	public static SpannableStringBuilder spanIcon(Context ctx, String wholeText,
			String symbol, int iconResID) {
		String text = wholeText == null ? "" : wholeText;
		if (symbol != null && symbol.length() > 0) {
			// Quoting makes the symbol match literally, so "*" or "(" does not act as regex
			// syntax.
			return spanImages(ctx, text, Pattern.quote(symbol), iconResID);
		}
		if (!text.contains("\u25CF")) {
			// The space after the dot keeps the icon apart from the first word.
			text = "\u25CF " + text;
		}
		return spanImages(ctx, text, "\u25CF", iconResID);
	}

	/**
	 * Height of the view; a view that was not laid out yet is measured with its width.
	 */
	public static int getViewHeight(View view) {
		if (view == null) {
			return 0;
		}
		if (view.getHeight() > 0) {
			return view.getHeight();
		}
		// A view with a known width is measured at exactly that width, so wrapped text gets its
		// true height; otherwise the width is unbounded too. Measuring overwrites the view's
		// measured size.
		int widthSpec = view.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * Width the view wants, measured with no bounds (a view that was not laid out yet too).
	 */
	public static int getViewWidth(View view) {
		if (view == null) {
			return 0;
		}
		// Always remeasures, even a laid-out view, so the result can exceed the width the view has
		// on screen.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredWidth();
	}

	/**
	 * Hides the view (GONE); with animate it fades out first.
	 */
	public static void hideView(final View v, boolean animate) {
		if (v == null || View.GONE == v.getVisibility()) {
			return;
		}
		if (!animate) {
			v.setVisibility(View.GONE);
			return;
		}
		// The fade lasts 300 ms. The end action restores alpha 1 so the view is not transparent
		// when it is shown again.
		v.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
			@Override
			public void run() {
				v.setVisibility(View.GONE);
				v.setAlpha(1f);
			}
		}).start();
	}

	public static java.util.List<View> getChildViews(ViewGroup container) {
		// The list is a snapshot, so children added or removed later are not reflected; a null
		// container gives an empty list.
		java.util.List<View> views = new java.util.ArrayList<View>();
		if (container == null) {
			return views;
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			views.add(container.getChildAt(i));
		}
		return views;
	}

	/**
	 * Places the view below the sibling with the given id: a RelativeLayout BELOW rule, or a
	 * ConstraintLayout top-to-bottom constraint; other parents are left as they are.
	 */
	public static void setAnchor(View view, int anchorId) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof android.widget.RelativeLayout.LayoutParams) {
			((android.widget.RelativeLayout.LayoutParams) params).addRule(android.widget.RelativeLayout.BELOW, anchorId);
			view.setLayoutParams(params);
		} else if (params instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
			androidx.constraintlayout.widget.ConstraintLayout.LayoutParams lp =
					(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) params;
			// Clearing topToTop leaves the anchor's bottom as the only top constraint.
			// setLayoutParams then requests a layout so the new rule takes effect.
			lp.topToTop = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET;
			lp.topToBottom = anchorId;
			view.setLayoutParams(lp);
		}
	}
}
