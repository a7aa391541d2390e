/*
 * Shows a bottom sheet with a top text, a subtitle, a custom content frame, two buttons, and small
 * cancel, confirm, close and help controls. The constructor inflates the layout, pins the window
 * to the bottom at full width and sets maxHeight to two thirds of the screen; setCustomView later
 * caps the root layout to maxHeight, or forces fixedHeight when that is positive, after the first
 * layout pass. The buttons close with result codes 1 and 2 through dismissWithCode, while the
 * small texts and icons cancel, so a DismissListener sees whatever code is already stored. Text
 * setters install default listeners, so listener setters must come after them.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;

/**
 * <p>底部弹出的消息弹窗
 */
public class MessageDialog extends BaseDialog {
    /**
     * 最外层的容器
     */
    public LinearLayout rootLayout;
    /**
     * 顶部分割线
     */
    public View topDivider;
    /**
     * 面板的文字
     */
    public TextView messageText;
    /**
     * The top text under the name callers use when it serves as the dialog's title.
     */
    public TextView titleView;
    /**
     * 展示内容的容器
     */
    public FrameLayout contentFrame;
    /**
     * 是多加一个Text字段，供一些特殊需求使用
     */
    public TextView subtitleText;
    /**
     * 与{@link #messageText}一同显示的分割线
     */
    public View messageDivider;
    /**
     * 与按钮一同显示的分割线
     */
    public View buttonDivider;
    /**
     * 主要按钮
     */
    public Button positiveButton;
    /**
     * 次要按钮
     */
    public Button negativeButton;
    /**
     * 关闭按钮
     */
    public ImageView closeIcon;
    /**
     * 问号图标
     */
    public ImageView helpIcon;
    /**
     * 取消文字
     */
    public TextView cancelText;
    /**
     * 确认文字
     */
    public TextView confirmText;
    /**
     * Window and root height in pixels; 0 means none, and any positive value wins over maxHeight
     * in adjustContentHeight.
     */
    public int fixedHeight;
    /**
     * Pixel cap for the root layout, two thirds of the screen by default; only read when
     * adjustContentHeight runs.
     */
    public int maxHeight;

    public MessageDialog(Context context) {
        // Shares ActionSheetDialog's theme.
        this(context, R.style.ActionSheetDialog);
    }

    /**
     * 主要按钮点击回调
     *
     * @param v
     */
    private void onPositiveButton(View v) {
        // Default positive action: close with code 1 and no callback.
        dismissWithCode(1);
    }

    /**
     * 次要按钮点击回调
     *
     * @param v
     */
    private void onNegativeButton(View v) {
        dismissWithCode(2);
    }

    /**
     * 主要按钮点击回调
     *
     * @param callback
     * @param v        被点击的view
     */
    private void onPositiveClicked(ClickCallback callback, View v) {
        if (callback != null) {
            callback.onClick();
        }
        dismissWithCode(1);
    }

    /**
     * 次要按钮点击回调
     *
     * @param callback
     * @param v        被点击的view
     */
    private void onNegativeClicked(ClickCallback callback, View v) {
        if (callback != null) {
            callback.onClick();
        }
        dismissWithCode(2);
    }

    /**
     * 问号图标点击回调
     *
     * @param callback
     * @param v        被点击的view
     */
    private void onCloseClicked(ClickCallback callback, View v) {
        if (callback != null) {
            callback.onClick();
        }
        // cancel rather than dismissWithCode, so the DismissListener gets the stored
        // dismissResult, -1 unless a button set it.
        this.cancel();
    }

    /**
     * 自定义 取消文字点击
     *
     * @param callback
     * @param v        被点击的view
     */
    private void onCancelTextClicked(ClickCallback callback, View v) {
        if (callback != null) {
            callback.onClick();
        }
        this.cancel();
    }

    /**
     * 自定义 确认文字点击
     *
     * @param callback
     * @param v        被点击的view
     */
    private void onConfirmTextClicked(ClickCallback callback, View v) {
        if (callback != null) {
            callback.onClick();
        }
        this.cancel();
    }

    /**
     * 初始化View<br/>
     * 将.xml中使用的所有view初始化并添加成员变量
     */
    public final void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        topDivider = findViewById(R.id.tv_message_divider);
        // The remaining views are looked up inside rootLayout, so these lookups rely on rootLayout
        // having been found.
        cancelText = rootLayout.findViewById(R.id.tv_cancel);
        confirmText = rootLayout.findViewById(R.id.tv_confirm);
        closeIcon = rootLayout.findViewById(R.id.img_close);
        helpIcon = rootLayout.findViewById(R.id.img_help);
        messageText = rootLayout.findViewById(R.id.tv_message);
        // titleView and messageText are one view, so hideTitle and setMessageText act on the same
        // text.
        titleView = messageText;
        messageDivider = rootLayout.findViewById(R.id.message_divider);
        buttonDivider = rootLayout.findViewById(R.id.tv_button_divider);
        subtitleText = rootLayout.findViewById(R.id.tv_subtitle);
        contentFrame = rootLayout.findViewById(R.id.fl_content);
        positiveButton = rootLayout.findViewById(R.id.bt_positive);
        negativeButton = rootLayout.findViewById(R.id.bt_navigate);

        // Until setters replace them, these three controls just cancel the dialog.
        cancelText.setOnClickListener(cancelClickListener);
        confirmText.setOnClickListener(cancelClickListener);
        helpIcon.setOnClickListener(cancelClickListener);
    }

    /**
     * 设置主要按钮显示的内容
     *
     * @param title 按钮标题
     */
    public MessageDialog setPositiveText(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Only this branch touches buttonDivider; an empty title hides the button but leaves
            // the divider as it was.
            buttonDivider.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(title);
            // setPositiveListener replaces this later; calling this after setPositiveListener
            // drops the callback.
            positiveButton.setOnClickListener(v -> onPositiveButton(v));
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 添加副标题
     *
     * @param title
     */
    public MessageDialog setSubtitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(title);
        } else {
            subtitleText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 主要按钮的点击回调
     *
     * @param cb 点击事件回调 此处需要判断空
     * @return MessageDialog
     */
    public MessageDialog setPositiveListener(ClickCallback cb) {
        if (positiveButton != null) {
            // The callback runs before the dialog closes with code 1.
            positiveButton.setOnClickListener(v -> onPositiveClicked(cb, v));
        }
        return this;
    }

    /**
     * 次要按钮的点击回调
     *
     * @param cb 点击事件回调 此处需要判断空
     * @return MessageDialog
     */
    public MessageDialog setNegativeListener(ClickCallback cb) {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(v -> onNegativeClicked(cb, v));
        }
        return this;
    }

    /**
     * 设置次要按钮显示的文案
     *
     * @param title
     */
    public MessageDialog setNegativeText(String title) {
        if (!TextUtils.isEmpty(title)) {
            buttonDivider.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(title);
            negativeButton.setOnClickListener(v -> onNegativeButton(v));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置问号图标的回调
     *
     * @param cb 点击事件回调 此处需要判断空
     */
    public MessageDialog setCloseListener(ClickCallback cb) {
        if (helpIcon != null) {
            // Sets the help icon's listener, not closeIcon's; closeIcon is wired by setCloseIcon.
            helpIcon.setOnClickListener(v -> onCloseClicked(cb, v));
        }
        return this;
    }

    /**
     * 设置内容文字
     *
     * @param message
     */
    public MessageDialog setMessageText(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.VISIBLE);
            // The message and its divider are shown and hidden together.
            messageDivider.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
            messageDivider.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Hides the top text (the title of a dialog made with setMessageAndView) and its line.
     */
    public MessageDialog hideTitle() {
        messageText.setVisibility(View.GONE);
        messageDivider.setVisibility(View.GONE);
        return this;
    }

    /**
     * The small text at the bottom (cancelText): shown with the text, it closes the dialog.
     */
    public MessageDialog setHintText(String hint) {
        return setCancelText(hint);
    }

    /**
     * 设置文字在中间部分
     */
    public MessageDialog alignMessageCenter() {
        ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        return this;
    }

    /**
     * 设置文字靠左并垂直居中
     */
    public MessageDialog alignMessageLeft() {
        ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        return this;
    }

    /**
     * 隐藏关闭图标并将文字靠左
     */
    public MessageDialog hideCloseIcon() {
        // Without the close icon the message moves to the left edge through alignMessageLeft.
        closeIcon.setVisibility(View.GONE);
        alignMessageLeft();
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param cancel 取消的文案
     */
    public MessageDialog setCancelText(String cancel) {
        if (!TextUtils.isEmpty(cancel)) {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(cancel);
            // Re-sets the default cancel listener, replacing any callback from an earlier
            // setCancelListener.
            cancelText.setOnClickListener(cancelClickListener);
        } else {
            cancelText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置取消点击事件
     *
     * @param cb
     */
    public MessageDialog setCancelListener(ClickCallback cb) {
        if (cancelText != null) {
            cancelText.setOnClickListener(v -> onCancelTextClicked(cb, v));
        }
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @param confirm 确定的文案
     */
    public MessageDialog setConfirmText(String confirm) {
        if (!TextUtils.isEmpty(confirm)) {
            confirmText.setVisibility(View.VISIBLE);
            confirmText.setText(confirm);
            // Re-sets the default cancel listener, replacing any callback from an earlier
            // setConfirmListener.
            confirmText.setOnClickListener(cancelClickListener);
        } else {
            confirmText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置确定按钮点击事件
     *
     * @param cb 点击事件回调 此处需要判断空
     */
    public MessageDialog setConfirmListener(ClickCallback cb) {
        if (confirmText != null) {
            confirmText.setOnClickListener(v -> onConfirmTextClicked(cb, v));
        }
        return this;
    }

    /**
     * 设置整个弹窗的最小高度，小于0时使用默认值
     * @param minHeight
     */
    public MessageDialog setMinHeight(int minHeight) {
        if (rootLayout != null) {
            // A negative value means the default: 295dp, converted to pixels for the screen
            // density.
            if (minHeight < 0) {
                minHeight = DensityUtils.dp2px(295.0f);
            }
            rootLayout.setMinimumHeight(minHeight);
        }
        return this;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param themeResId dialog的theme style
     */
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_message);

        // Starts at WRAP_CONTENT height; setFixedHeight later replaces it with a pixel height.
        applyWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Overrides the base class default so outside taps cancel.
        setCanceledOnTouchOutside(true);
        initViews();
        setAnimStyle(R.style.ItemDialogAmin);
        // Integer arithmetic: a 1920px screen gives 1280px.
        maxHeight = DensityUtils.getScreenHeight() * 2 / 3;
    }

    /**
     * Each call re-applies bottom gravity and full width, so it undoes a centred window set
     * through setSheetStyle(false).
     */
    public final void applyWindowHeight(int windowHeight) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = windowHeight;
        dialogWindow.setAttributes(lp);
    }

    /**
     * true: a bottom sheet across the screen width (how the dialog starts); false: a window
     * centred on the screen, as wide as its content.
     */
    public MessageDialog setSheetStyle(boolean sheetStyle) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = sheetStyle ? Gravity.BOTTOM : Gravity.CENTER;
        lp.width = sheetStyle ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 设置整个弹窗的最大高度，不超过屏幕高度的90%
     *
     * @param maxHeight
     */
    public MessageDialog setMaxHeight(int maxHeight) {
        if (rootLayout == null) {
            return this;
        }
        // 90% of screen height, truncated to int: a 2000px screen allows at most 1800px.
        int maxShowHeight = (int) (DensityUtils.getScreenHeight() * 0.9f);
        if (maxHeight > maxShowHeight) {
            maxHeight = maxShowHeight;
        }
        // Only stored; it takes effect when adjustContentHeight runs, so it has to be set before
        // setCustomView.
        this.maxHeight = maxHeight;
        return this;
    }

    /**
     * 设置整个弹窗的固定高度
     *
     * @param fixedHeight
     */
    public MessageDialog setFixedHeight(int fixedHeight) {
        if (rootLayout == null) {
            return this;
        }
        int maxShowHeight = (int) (DensityUtils.getScreenHeight() * 0.9f);
        // Capped at the same 90% limit and applied to the window at once; adjustContentHeight also
        // forces it on the root layout later.
        this.fixedHeight = fixedHeight <= maxShowHeight ? fixedHeight : maxShowHeight;

        applyWindowHeight(this.fixedHeight);
        return this;
    }

    public final void adjustContentHeight() {
        if (rootLayout == null) {
            return;
        }
        // One-shot listener: the real height is known only after layout, and removing it first
        // keeps the resize from running the check again.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int rootLayoutHeight = rootLayout.getHeight();
                // fixedHeight wins; otherwise only a root taller than maxHeight is shrunk, e.g.
                // 1500px against a 1280px cap becomes 1280px.
                if (fixedHeight > 0) {
                    rootLayout.getLayoutParams().height = fixedHeight;
                    rootLayout.requestLayout();
                } else if (rootLayoutHeight > maxHeight) {
                    rootLayout.getLayoutParams().height = maxHeight;
                    rootLayout.requestLayout();
                }
            }
        });
    }

    /**
     * 去掉分割线
     */
    public MessageDialog hideDivider() {
        topDivider.setVisibility(View.GONE);
        return this;
    }

    /**
     * 点击空白区域是否关闭
     *
     * @param canceledOnTouchOutside true 可以消失 <br> false 不予许消失
     */
    public MessageDialog setCancelableOutside(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * 自定义view
     *
     * @param view 需要添加的view
     * @return {@link MessageDialog}
     */
    public MessageDialog setCustomView(View view) {
        // The height check is registered after the view is attached, so the next layout measures
        // the new content.
        attachContent(view);
        adjustContentHeight();
        return this;
    }

    /**
     * 设置内容文字并添加自定义view
     *
     * @param message
     * @param view
     */
    public MessageDialog setMessageAndView(String message, View view) {
        setMessageText(message);
        return setCustomView(view);
    }

    /**
     * 显示关闭图标并设置点击事件，为空时使用默认的取消事件
     *
     * @param onClickListener
     * @return {@link MessageDialog}
     */
    public MessageDialog setCloseIcon(View.OnClickListener onClickListener) {
        // Uses the caller's listener, or the default cancel when it is null, and also centres the
        // message.
        closeIcon.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            closeIcon.setOnClickListener(onClickListener);
        } else {
            closeIcon.setOnClickListener(cancelClickListener);
        }
        alignMessageCenter();
        return this;
    }

    public MessageDialog setHelpIcon(boolean isShow) {
        if (isShow) {
            // Showing the help icon hides the confirm text; hiding the icon leaves confirmText as
            // it was.
            confirmText.setVisibility(View.GONE);
            helpIcon.setVisibility(View.VISIBLE);
        } else {
            helpIcon.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void onBackPressed() {
        // While the close icon is visible, back acts like tapping it, so a custom close listener
        // runs instead of the default back-key cancel.
        if (closeIcon.getVisibility() == View.VISIBLE) {
            closeIcon.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 自定义view添加到contentFrame中
     *
     * @param view 自定义的{@link #contentFrame} 中的内容区的view
     */
    public final void attachContent(View view) {
        if (view != null && contentFrame != null) {
            // Replaces any earlier content; a null view leaves the frame unchanged.
            contentFrame.removeAllViews();
            contentFrame.addView(view);
        }
    }

}
