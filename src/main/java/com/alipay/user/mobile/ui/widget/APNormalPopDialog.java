/*
 * Shows a confirm-style dialog with an optional title, subtitle, message and image, plus confirm
 * and cancel buttons that each report to an optional listener. Setters store text, colors and
 * button backgrounds, and onCreate applies them. onCreate runs on the first show(), so these
 * values must be set before showing. The view getters and the button-hiding methods need the views
 * that onCreate makes. show installs the view and sets the window width to the display's shorter
 * side over a transparent background.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class APNormalPopDialog extends Dialog {
    private final Context context;
    private final LayoutInflater inflater;
    private String title, subTitle,msg;
	private Button ensureBtn, cancelBtn;
	private ImageView imageInfo;
	private TextView titleView, subTitleView, msgView;
	/**
	 * Integer.MAX_VALUE marks "no color set"; only another value is applied to the title in
	 * onCreate.
	 */
	private int titleColor = Integer.MAX_VALUE;
	private View contentView;

	private ColorStateList buttonTextColor;
	private Drawable ensureBtnBackground, cancelBtnBackground;

	static {
		ReportUtil.addClassCallTime(-611705325);
	}
	
	public APNormalPopDialog(Context context, String title, String subTitle, String msg) {
	    super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
	    this.context = context;
		this.title = title;
		this.subTitle = subTitle;
		this.msg = msg;
		
		this.inflater = LayoutInflater.from(context);
	}
	
	private void initListeners() {
		// Cancel uses cancel(), which also fires any Dialog OnCancelListener before dismissing;
		// confirm only dismisses. Both record the click with APPopClickTimeRecoder.recoder(), and
		// each listener runs after the dialog is closed.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APPopClickTimeRecoder.recoder();
				cancel();
				if (negativeListener != null) {
					negativeListener.onClick();
				}
			}
		});
		ensureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APPopClickTimeRecoder.recoder();
				dismiss();
				if (positiveListener != null) {
					positiveListener.onClick();
				}
			}
		});
	}

    public interface OnClickNegativeListener {
        void onClick();
    }

    public interface OnClickPositiveListener {
        void onClick();
    }
    
    public Button getCancelBtn() {
		return cancelBtn;
	}

	public Button getEnsureBtn() {
		return ensureBtn;
	}

	public ImageView getImageInfo() {
		return imageInfo;
	}

	public TextView getMsg() {
		return msgView;
	}
	
	public TextView getSubTitle() {
		return subTitleView;
	}

	public TextView getTitle() {
		return titleView;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	contentView = inflater.inflate(R.layout.alipay_dialog_normal_pop, null);
    	this.ensureBtn = (Button) contentView.findViewById(R.id.ensure);
    	this.cancelBtn = (Button) contentView.findViewById(R.id.cancel);
    	this.titleView = (TextView)contentView.findViewById(R.id.titleTip);
    	this.subTitleView = (TextView)contentView.findViewById(R.id.subTitleTip);
    	this.msgView = (TextView)contentView.findViewById(R.id.message);
    	this.imageInfo = (ImageView) contentView.findViewById(R.id.image_info);

    	// Each text field is hidden when null or empty and shown with its text otherwise.
    	if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
    	if (TextUtils.isEmpty(subTitle)) {
			subTitleView.setVisibility(View.GONE);
			// Without a subtitle the image view is shown; with one, the image keeps the layout's
			// visibility.
			imageInfo.setVisibility(View.VISIBLE);
		} else {
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(View.VISIBLE);
		}
    	if (TextUtils.isEmpty(msg)) {
    		msgView.setVisibility(View.GONE);
    	} else {
    		msgView.setText(msg);
    		msgView.setVisibility(View.VISIBLE);
    	}
    	
    	// Backgrounds and colors from the setters are applied only here, so setter calls made
    	// after creation do not reach the views.
    	if (ensureBtn != null && ensureBtnBackground != null) {
    		setButtonBackground(ensureBtn, this.ensureBtnBackground);
    	}
    	if (cancelBtn != null && cancelBtnBackground != null) {
    		setButtonBackground(cancelBtn, this.cancelBtnBackground);
    	}
    	if (ensureBtn != null && buttonTextColor != null) {
    		ensureBtn.setTextColor(buttonTextColor);
    	}
    	if (titleView != null && titleColor != Integer.MAX_VALUE) {
    		titleView.setTextColor(titleColor);
    	}
    	
    	// Touches outside the window never close this dialog.
    	setCanceledOnTouchOutside(false);
    	initListeners();
    }
    
    // setBackground is only available from API 16
    @SuppressWarnings("deprecation")
    private void setButtonBackground(View view, Drawable drawable) {
    	if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
    }
    
	public void setCancelBtnBackground(Drawable cancelBtnBackground) {
		this.cancelBtnBackground = cancelBtnBackground;
	}
    
    public void setCancelBtnGone() {
		// Does nothing before onCreate, since both buttons are still null. Afterwards the confirm
		// button takes the full row width with zero margins and cancel is removed.
		if (ensureBtn != null && cancelBtn != null) {
			LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLayoutParams.setMargins(0, 0, 0, 0);
			ensureBtn.setLayoutParams(btnLayoutParams);
			cancelBtn.setVisibility(View.GONE);
		}
	}
    
    public void setColorStateList(ColorStateList color) {
    	buttonTextColor = color;
    }
    
	public void setEnsureBtnBackground(Drawable ensureBtnBackground) {
		this.ensureBtnBackground = ensureBtnBackground;
	}
    
    public void setEnsureBtnGone() {
		// Mirror of setCancelBtnGone: cancel fills the row and confirm is removed, again only once
		// the views exist.
		if (ensureBtn != null && cancelBtn != null) {
			LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLayoutParams.setMargins(0, 0, 0, 0);
			cancelBtn.setLayoutParams(btnLayoutParams);
			ensureBtn.setVisibility(View.GONE);
		}
	}
    
	public void setImageInfo(ImageView imageInfo) {
		this.imageInfo = imageInfo;
	}

	/**
	 * Only stores the text; it reaches the screen only if set before onCreate builds the view.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Public fields, so callers can also assign them directly. Both are read at click time, so
	 * they can change at any point before a click.
	 */
	public OnClickNegativeListener negativeListener;
    public OnClickPositiveListener positiveListener;
	
	public void setNegativeListener(OnClickNegativeListener listener) {
		this.negativeListener = listener;
	}
    
	public void setPositiveListener(OnClickPositiveListener listener) {
		this.positiveListener = listener;
	}
    
    public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
    
    /**
     * Overloads Dialog.setTitle for String arguments and only stores the text for onCreate; it
     * does not change the window title.
     */
    public void setTitle(String title) {
		this.title = title;
	}
    
    public void setTitleColor(int titleColor) {
    	this.titleColor = titleColor;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        super.show();

        // onCreate ran inside super.show() on the first call, so contentView is ready here.
        setContentView(contentView);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int w = outMetrics.widthPixels;
        int h = outMetrics.heightPixels;
        
        // Width is the shorter of the display's two sides, so it matches the portrait width in
        // either orientation: 1080x2340 and 2340x1080 both give 1080.
        layoutParams.width = w > h ? h : w;
        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.alipay_transparent));
        getWindow().setAttributes(layoutParams);
    }
}
