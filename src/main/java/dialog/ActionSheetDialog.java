/*
 * Shows a bottom sheet with a title and two text buttons, filled in by chained setters after
 * construction. The constructor inflates the layout, pins the window to the screen bottom at full
 * width, and wires both buttons to the inherited cancel listener, so a button that is never
 * configured simply closes the sheet. setLeftButton and setRightButton replace that listener with
 * one that runs the caller's callback and then cancels. Cancelling goes through BaseDialog's
 * dismiss, so a DismissListener receives the current dismissResult, which these buttons never
 * change.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoto.R;

public class ActionSheetDialog extends BaseDialog {

  /**
   * Found by initViews in the constructor; setTitleText uses it without a null check.
   */
  public TextView titleView;
  public TextView leftButton;
  public TextView rightButton;

  public ActionSheetDialog(Context context) {
    // Delegates so the sheet theme and all window setup come from the two-argument constructor.
    this(context, R.style.ActionSheetDialog);
  }

  /**
   * 右侧按钮点击回调
   *
   * @param callback 点击事件回调 此处需要判断空
   */
  private void onRightClicked(ClickCallback callback, View v) {
    // The callback runs before cancel, so it can still read the dialog's views while the window is
    // showing.
    if (callback != null) {
      callback.onClick();
    }
    // cancel() ends in the overridden dismiss(), which reports dismissResult (-1 unless set
    // elsewhere) to the DismissListener.
    this.cancel();
  }

  /**
   * 左侧按钮点击回调
   *
   * @param callback 点击事件回调 此处需要判断空
   */
  private void onLeftClicked(ClickCallback callback, View v) {
    if (callback != null) {
      callback.onClick();
    }
    this.cancel();
  }

  public final void initViews() {
    titleView = findViewById(R.id.title_text);
    leftButton = findViewById(R.id.tv_tab_left);
    rightButton = findViewById(R.id.tv_tab_right);
    // Default wiring: either button just closes the sheet until a setter gives it text and a
    // callback.
    leftButton.setOnClickListener(cancelClickListener);
    rightButton.setOnClickListener(cancelClickListener);
  }

  /**
   * 右侧按钮
   *
   * @param title 标题
   * @param cb 点击事件回调 此处需要判断空
   * @return ActionSheetDialog
   */
  public ActionSheetDialog setRightButton(String title, ClickCallback cb) {
    // An empty or null title leaves the layout's text and the default cancel listener in place, so
    // the callback is dropped as well.
    if (TextUtils.isEmpty(title)) {
      return this;
    }
    if (rightButton != null) {
      rightButton.setText(title);
      rightButton.setOnClickListener(v -> onRightClicked(cb, v));
    }
    return this;
  }

  /**
   * 左侧按钮
   *
   * @param title 标题
   * @param cb 点击事件回调 此处需要判断空
   * @return ActionSheetDialog
   */
  public ActionSheetDialog setLeftButton(String title, ClickCallback cb) {
    // Same rule as setRightButton, folded into one condition: an empty title means neither the
    // text nor the callback is applied.
    if (!TextUtils.isEmpty(title) && leftButton != null) {
      leftButton.setText(title);
      leftButton.setOnClickListener(v -> onLeftClicked(cb, v));
    }
    return this;
  }

  /**
   * 设置标题
   *
   * @param title 标题
   * @return ActionSheetDialog
   */
  public ActionSheetDialog setTitleText(String title) {
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    return this;
  }

  /**
   * 构造函数
   *
   * @param context 上下文
   * @param themeResId dialog的theme style
   */
  public ActionSheetDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.dialog_action_sheet);
    Window dialogWindow = this.getWindow();
    // The attributes are changed after setContentView and written back with setAttributes so the
    // window picks them up.
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
    // Overrides the false set by BaseDialog's constructor, so a tap outside the sheet cancels it.
    setCanceledOnTouchOutside(true);
    initViews();
    // Only stored here; BaseDialog.show applies it to the window after the dialog is shown.
    setAnimStyle(R.style.ItemDialogAmin);
  }
}
