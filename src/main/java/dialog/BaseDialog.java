/*
 * Wraps Android's Dialog so that show and dismiss do nothing when the dialog's Activity is no
 * longer alive, and swallow exceptions from the window calls. A result code travels from
 * dismissWithResult or dismissWithCode through the dismissResult field to the DismissListener,
 * which dismiss calls first. Subclasses set animStyle, applied only after the window is shown, and
 * bind cancelClickListener to views that should just close the dialog. The setters return the
 * dialog for chaining.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.bradelor.swipeback.SwipeBackHelper;

/**
 * 弹窗dialog基类<br/>
 * <p>
 * <ul>
 * <li>允许设置关闭弹窗的回调</li>
 * <li>允许设置{@link #animStyle} 动画</li>
 * <li>方便设置关闭按钮事件监听</li>
 * </ul>
 */
public class BaseDialog extends Dialog {
    /**
     * 动画style
     */
    public int animStyle = -1;

    /**
     * 关闭的结果码 如果关闭的时候没有设置<br/>
     * 那么默认结果码为-1
     *
     * @see #dismissWithResult(int)
     */
    public int dismissResult = -1;
    /**
     * 弹窗关闭时的回调
     */
    public DismissListener dismissListener = null;
    /**
     * 默认的取消事件监听
     */
    public View.OnClickListener cancelClickListener = v -> onCancelClicked(v);

    /**
     * 构造函数
     *
     * @param context
     * @param themeResId theme style
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Outside touches don't cancel by default; subclasses that want them re-enable it after
        // this constructor returns.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 点击后取消弹窗
     *
     * @param v
     */
    private void onCancelClicked(View v) {
        // Dialog.cancel ends in the dismiss override below, so the DismissListener still fires
        // with the current dismissResult.
        this.cancel();
    }

    /**
     * 动画效果
     */
    public BaseDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * 设置弹窗关闭时的回调<br/>
     * <p>用于返回dialog的关闭结果
     **/
    public BaseDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Walks the ContextWrapper chain down to the first Activity; a context with no Activity
     * beneath it counts as valid, and an Activity counts only if SwipeBackHelper reports it alive.
     */
    private boolean isContextValid() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return SwipeBackHelper.isActivityAlive(context);
        } else {
            return true;
        }
    }

    /**
     * 关闭界面
     */
    @Override
    public void dismiss() {
        // The listener runs before the validity check, so it is called with the result code even
        // when the window is then left alone because its Activity is gone.
        if (dismissListener != null) {
            dismissListener.onDismiss(dismissResult);
        }
        if (!isContextValid()) {
            return;
        }
        // Window failures are printed and swallowed, so callers never get an exception from
        // dismiss.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示dialog
     */
    @Override
    public void show() {
        if (!isContextValid()) {
            return;
        }
        try {
            super.show();
            // -1 means no animation was chosen; the style is set after super.show, when the window
            // is already showing.
            if (animStyle != -1) {
                this.getWindow().setWindowAnimations(animStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置关闭结果码并关闭弹窗
     *
     * @param dismissResult 关闭结果码
     */
    public void dismissWithResult(int dismissResult) {
        // dismissResult is never reset, so a later plain dismiss or cancel reports this same code
        // again.
        this.dismissResult = dismissResult;
        dismiss();
    }

    /**
     * 设置关闭结果码并关闭弹窗
     *
     * @param dismissResult 关闭结果码
     */
    public void dismissWithCode(int dismissResult) {
        // Works exactly like dismissWithResult; the subclasses use this name, with 1 for the
        // positive and 2 for the negative button.
        this.dismissResult = dismissResult;
        dismiss();
    }

    /**
     * 弹窗关闭回调
     */
    public interface DismissListener {
        /**
         * 弹窗关闭时的回调方法
         *
         * @param dismissResult 弹窗关闭时的结果码
         */
        void onDismiss(int dismissResult);
    }

    /**
     * 按钮点击回调
     */
    public interface ClickCallback {

        void onClick();

    }

}
