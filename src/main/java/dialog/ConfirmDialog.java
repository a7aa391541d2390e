/*
 * Builds a message dialog with an optional title, icon, message, custom content, an extra text
 * link and two buttons, configured by chained setters after the constructor inflates the layout.
 * Title and message setters hide their views on empty text and, after the next layout pass, switch
 * gravity to left for wrapped text and to centre for a single line. Buttons close the dialog
 * through dismissWithCode, 1 for the positive and 2 for the negative, which BaseDialog passes on
 * to its DismissListener. Text setters install their own closing listener, so the order of text
 * and listener calls decides which handler a button ends with. Several methods only forward to the
 * positive, negative or divider setters.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import res.ResourceUtils;
import app.util.DensityUtils;

public class ConfirmDialog extends BaseDialog {
  public View headerView;
  public View titleDivider;
  /**
   * Shown by setTitle only for a non-empty title; alignTitle reads its line count after layout.
   */
  public TextView titleText;
  public TextView messageText;
  /** The message text view (same view as messageText). */
  public TextView messageView;
  public TextView extraText;
  /**
   * Keeps the visibility the layout gives it until setIcon gets a non-null drawable.
   */
  public ImageView iconImage;
  public ImageView closeImage;
  /**
   * setCustomContent appends into it without removing earlier views, and setContentMaxHeight caps
   * its height.
   */
  public LinearLayout contentContainer;
  /**
   * Its closing clicks report result code 1.
   */
  public Button positiveButton;
  /**
   * Its closing clicks report result code 2.
   */
  public Button negativeButton;
  /** 点击主要/次要按钮后是否关闭弹框 */
  public boolean autoDismiss = true;

  /**
   * 初始化View<br/>
   * 将.xml中使用的所有view初始化并添加成员变量
   */
  public void initViews() {
    // initViews inflates the layout itself, so each constructor calls it before any setter touches
    // the view fields.
    setContentView(R.layout.dialog_confirm);
    titleText = findViewById(R.id.tv_dialog_title);
    iconImage = findViewById(R.id.img_icon);
    closeImage = findViewById(R.id.img_close_icon);
    messageText = findViewById(R.id.tv_dialog_content);
    // Both fields point at one view, so styling through either changes the same text.
    messageView = messageText;
    titleDivider = findViewById(R.id.title_divider);
    headerView = findViewById(R.id.header_view);
    positiveButton = findViewById(R.id.bt_positive);
    negativeButton = findViewById(R.id.bt_nagative);
    contentContainer = findViewById(R.id.ll_content_container);
    extraText = findViewById(R.id.tv_extra_text);
  }

  /**
   * 构造函数
   *
   * @param context 上下文
   */
  public ConfirmDialog(Context context) {
    super(context, R.style.MessageDialog);
    initViews();
  }

  /**
   * 构造函数
   *
   * @param context 上下文
   * @param themeResId style的id theme style
   */
  public ConfirmDialog(Context context, int themeResId) {
    super(context, themeResId);
    initViews();
  }

  /**
   * 关闭按钮点击事件
   *
   * @param view
   */
  private void onCloseClicked(View view) {
    // A plain dismiss, so the DismissListener gets whatever dismissResult already holds, -1 unless
    // a button has set it.
    ConfirmDialog.this.dismiss();
  }

  /**
   * 构建一个ConfirmDialog
   *
   * @return ConfirmDialog
   */
  public ConfirmDialog build() {
    // Returns the same instance; nothing is built or checked here.
    return this;
  }

  /**
   * 设置icon图片显示
   *
   * @param drawable 图片icon
   * @return ConfirmDialog
   */
  public ConfirmDialog setIcon(Drawable drawable) {
    // A null drawable leaves the icon's visibility as the layout set it.
    if (drawable != null && iconImage != null) {
      iconImage.setVisibility(View.VISIBLE);
      iconImage.setImageDrawable(drawable);
    }
    return this;
  }

  /**
   * 设置标题内容
   *
   * @param title 标题内容
   */
  @Override
  public void setTitle(CharSequence title) {
    if (titleText != null) {
      if (!TextUtils.isEmpty(title)) {
        titleText.setVisibility(View.VISIBLE);
        // titleDivider is used without its own null check once titleText has been found.
        titleDivider.setVisibility(View.VISIBLE);
        titleText.setText(title);
        // Posted because getLineCount is 0 until the text has been laid out; a title that wraps
        // onto two lines then gets left gravity.
        titleText.post(() -> alignTitle());
      } else {
        titleText.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        if (messageText != null) {
          // With no title the message takes the headline style: 15sp, the R.color.dy colour and
          // extra top padding, and these stay even if a title is set later.
          messageText.setTextSize(15f);
          messageText.setTextColor(ResourceUtils.getColor(getContext(), R.color.dy));
          messageText.post(() -> setMessagePadding());
        }
      }
    }
  }

  /**
   * dp2px turns dp into pixels for the screen density: 10dp at the sides, 12dp on top, no bottom
   * padding.
   */
  private void setMessagePadding() {
    messageText.setPadding(DensityUtils.dp2px(10f), DensityUtils.dp2px(12f), DensityUtils.dp2px(10f), 0);
  }

  /**
   * Used by setMessageLinks; more than one line gives left gravity, otherwise the text is centred.
   */
  private void alignMessage() {
    if (messageText.getLineCount() > 1) {
      messageText.setGravity(Gravity.LEFT);
    } else {
      messageText.setGravity(Gravity.CENTER);
    }
  }

  private void alignMessageAfterSet() {
    if (messageText.getLineCount() > 1) {
      messageText.setGravity(Gravity.LEFT);
    } else {
      messageText.setGravity(Gravity.CENTER);
    }
  }

  /**
   * 设置内容信息
   *
   * @param message 信息内容
   */
  public void setMessage(CharSequence message) {
    if (messageText != null) {
      if (!TextUtils.isEmpty(message)) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
        // Alignment waits for layout, since the line count is only known afterwards.
        messageText.post(() -> alignMessageAfterSet());
      } else {
        messageText.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 显示可以滑动的部分
   */
  public ConfirmDialog setScrollableMessage(CharSequence message, int gravity) {
    if (messageText != null) {
      // The scrolling movement method is installed even when the message is empty and the view is
      // hidden.
      messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
      if (!TextUtils.isEmpty(message)) {
        messageText.setVisibility(View.VISIBLE);
        // The caller's gravity is applied directly; no post-layout alignment runs here, unlike
        // setMessage.
        messageText.setGravity(gravity);
        messageText.setText(message);
      } else {
        messageText.setVisibility(View.GONE);
      }
    }
    return this;
  }

  /**
   * 设置内容信息，并把其中的linkText替换为指向linkUrl的链接
   */
  public ConfirmDialog setMessageLinks(String messageStr, String linkText, String linkUrl, LinkTextMovementHelper.LinkClickListener listener) {
    if (messageText == null) {
      return this;
    }
    if (!TextUtils.isEmpty(messageStr)) {
      messageText.setVisibility(View.VISIBLE);
      String message = messageStr;
      // linkText must be non-null. It is matched as plain text, and every occurrence is wrapped in a
      // link.
      if (message.contains(linkText)) {
        // Html.fromHtml then parses the whole message, so other markup in messageStr is rendered
        // too; with linkText "terms", "Read terms" becomes "Read <a ...>terms</a>".
        message = message.replace(linkText, "<a href=\"" + linkUrl + "\" style=\"text-decoration : none \">" + linkText + "</a>");
      }
      messageText.setText(Html.fromHtml(message));
      // A new helper is made on each call and takes the listener that receives link taps.
      LinkTextMovementHelper linkTextMovementHelper = LinkTextMovementHelper.create();
      messageText.setMovementMethod(linkTextMovementHelper);
      linkTextMovementHelper.linkClickListener = listener;
      messageText.post(() -> alignMessage());
    } else {
      messageText.setVisibility(View.GONE);
    }
    return this;
  }

  /**
   * 主要按钮点击事件
   *
   * @param callback callback
   * @param view
   */
  private void onPositiveClicked(ClickCallback callback, View view) {
    if (callback != null) {
      callback.onClick();
    }
    // With autoDismiss false the callback runs but the dialog stays open, leaving closing to the
    // caller.
    if (autoDismiss) this.dismissWithCode(1);
  }

  /**
   * 次要按钮点击事件
   *
   * @param callback callback
   * @param view
   */
  private void onNegativeClicked(ClickCallback callback, View view) {
    if (callback != null) {
      callback.onClick();
    }
    if (autoDismiss) this.dismissWithCode(2);
  }

  /**
   * 设置主要按钮标题，为空则不显示<br>
   *
   * @param title           按钮上的字体
   * @return ConfirmDialog
   */
  public ConfirmDialog setPositiveText(String title) {
    if (positiveButton != null) {
      if (!TextUtils.isEmpty(title)) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(title);
        // This listener ignores autoDismiss and replaces any listener set before, so
        // setPositiveListener or setPositiveClickListener must run after this when both are
        // wanted.
        positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ConfirmDialog.this.dismissWithCode(1);
          }
        });
      } else {
        positiveButton.setVisibility(View.GONE);
      }
    }
    return this;
  }

  public void setPositiveButton(String title, View.OnClickListener listener) {
    if (positiveButton != null) {
      // Text first, then listener, so the caller's listener replaces the closing one from
      // setPositiveText; that listener must close the dialog itself if it should close.
      setPositiveText(title);
      setPositiveClickListener(listener);
    }
  }

  public ConfirmDialog setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
    return this;
  }

  /**
   * 主要按钮的点击回调
   *
   * @param cb 点击事件回调 此处需要判断空
   */
  public ConfirmDialog setPositiveListener(ClickCallback cb) {
    if (positiveButton != null) {
      // Replaces any earlier listener, including the one setPositiveText installed.
      positiveButton.setOnClickListener(v -> onPositiveClicked(cb, v));
    }
    return this;
  }

  public void setPositiveClickListener(View.OnClickListener listener) {
    if (positiveButton != null) {
      // A raw listener bypasses onPositiveClicked: no result code is set and nothing closes the
      // dialog unless the listener does.
      positiveButton.setOnClickListener(listener);
    }
  }

  /**
   * 次要按钮点击回调
   *
   * @param cb 点击事件回调 此处需要判断空
   */
  public ConfirmDialog setNegativeListener(ClickCallback cb) {
    if (negativeButton != null) {
      negativeButton.setOnClickListener(v -> onNegativeClicked(cb, v));
    }
    return this;
  }

  public void setNegativeClickListener(View.OnClickListener listener) {
    if (negativeButton != null) {
      negativeButton.setOnClickListener(listener);
    }
  }

  /**
   * 设置次要按钮，不赋值或者为空则不显示
   *
   * @param text 按钮上的文字
   */
  public ConfirmDialog setNegativeText(String text) {
    if (negativeButton != null) {
      if (!TextUtils.isEmpty(text)) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        // Same ordering rule as setPositiveText: this replaces any negative listener set earlier.
        negativeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ConfirmDialog.this.dismissWithCode(2);
          }
        });
      } else {
        negativeButton.setVisibility(View.GONE);
      }
    }
    return this;
  }

  public void setNegativeButton(String title, View.OnClickListener listener) {
    if (negativeButton != null) {
      // Text first so the caller's listener is the one left on the button.
      setNegativeText(title);
      setNegativeClickListener(listener);
    }
  }

  private void alignTitle() {
    if (titleText.getLineCount() > 1) {
      titleText.setGravity(Gravity.LEFT);
    } else {
      titleText.setGravity(Gravity.CENTER);
    }
  }

  /**
   * 添加自定义的内容布局，为空时隐藏内容容器
   *
   * @param customContent 自定义的主界面内容布局view
   * @return ConfirmDialog
   */
  public ConfirmDialog setCustomContent(View customContent) {
    if (customContent == null) {
      // contentContainer is used here without a null check, unlike most setters.
      contentContainer.setVisibility(View.GONE);
    } else {
      contentContainer.setVisibility(View.VISIBLE);
      // Each call appends, so a second view is added after the first rather than replacing it.
      contentContainer.addView(customContent);
    }
    return this;
  }

  /**
   * 显示一个文本按钮
   *
   * @param text     按钮内容
   * @param listener 按钮的监听
   * @return ConfirmDialog
   */
  public ConfirmDialog setExtraText(CharSequence text, View.OnClickListener listener) {
    if (extraText == null) {
      return this;
    }
    if (!TextUtils.isEmpty(text)) {
      extraText.setVisibility(View.VISIBLE);
      extraText.setText(text);
      // The listener is applied as given; tapping the extra text doesn't close the dialog unless
      // the listener does.
      extraText.setOnClickListener(listener);
    } else {
      extraText.setVisibility(View.GONE);
    }
    return this;
  }

  /**
   * 标题部分分割线消失
   *
   * @return ConfirmDialog
   */
  public ConfirmDialog hideDivider() {
    if (titleDivider != null) {
      titleDivider.setVisibility(View.GONE);
      if (titleText != null) {
        // The padding is posted so it runs after layout: 20dp at the sides, 12dp on top, 3dp at
        // the bottom.
        titleText.post(() -> setTitlePadding());
      }
    }
    return this;
  }

  /**
   * Same as hideDivider (the line under the title goes).
   */
  public ConfirmDialog hideTopDividerLine() {
    return hideDivider();
  }

  /**
   * The title style of a titled message dialog: no line under the title, the title padded.
   */
  public ConfirmDialog applyTitleStyle() {
    return hideDivider();
  }

  /**
   * The dialog can't be cancelled (back key, outside touch, close icon): only its buttons close it.
   */
  public ConfirmDialog showNoCancel() {
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    if (closeImage != null) {
      closeImage.setVisibility(View.GONE);
    }
    return this;
  }

  private void setTitlePadding() {
    titleText.setPadding(DensityUtils.dp2px(20f), DensityUtils.dp2px(12f), DensityUtils.dp2px(20f), DensityUtils.dp2px(3f));
  }

  /**
   * 点击空白区域是否关闭
   *
   * @param canceledOnTouchOutside true 可以消失 <br> false 不予许消失
   * @return ConfirmDialog
   */
  public ConfirmDialog setCancelableOutside(boolean canceledOnTouchOutside) {
    this.setCanceledOnTouchOutside(canceledOnTouchOutside);
    return this;
  }

  /**
   * 是否点击返回时消失
   *
   * @param cancelable dialog是否能够随着back键消失 true 可以消失，false 不可以消失
   * @return ConfirmDialog
   */
  public ConfirmDialog setCancelableValue(boolean cancelable) {
    this.setCancelable(cancelable);
    return this;
  }

  /**
   * 设置弹窗right icon,按钮为关闭弹窗
   */
  public ConfirmDialog showCloseIcon() {
    // Showing the icon also wires it to a plain dismiss, so the DismissListener gets the current
    // result code.
    if (closeImage != null) {
      closeImage.setVisibility(View.VISIBLE);
      closeImage.setOnClickListener(v -> onCloseClicked(v));
    }
    return this;
  }

  /**
   * 设置弹窗contentContainer最大高度
   */
  public ConfirmDialog setContentMaxHeight(int maxHeight) {
    if (contentContainer != null) {
      // Waits for the first layout, when getHeight returns the real content height.
      contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Removed at once so the check runs a single time; later content changes aren't capped
          // again.
          contentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          int contentHeight = contentContainer.getHeight();
          // Only shrinks, in pixels: with maxHeight 600, content 800px tall becomes 600px, while
          // 400px content keeps its height.
          if (contentHeight > maxHeight) {
            contentContainer.getLayoutParams().height = maxHeight;
            contentContainer.requestLayout();
          }
        }
      });
    }
    return this;
  }

  /** Same as setPositiveListener (callers' Kotlin-style name). */
  public ConfirmDialog setPositiveAction(ClickCallback cb) {
    return setPositiveListener(cb);
  }

  public ConfirmDialog onPositive(ClickCallback cb) {
    return setPositiveListener(cb);
  }

  public ConfirmDialog onPositiveClick(ClickCallback cb) {
    return setPositiveListener(cb);
  }

  /** The confirm listener: the positive button, which the factory gives the confirm text. */
  public ConfirmDialog setOnConfirmListener(ClickCallback cb) {
    return setPositiveListener(cb);
  }

  /** Same as setNegativeListener. */
  public ConfirmDialog setNegativeAction(ClickCallback cb) {
    return setNegativeListener(cb);
  }

  /**
   * The confirm action goes on the main (right, "negative" named) button: the side that
   * DialogFactory2 gives the single or confirming button's text.
   */
  public ConfirmDialog setConfirmAction(ClickCallback cb) {
    return setNegativeListener(cb);
  }

  /** Adds a cancel button on the left side when that side has no text yet. */
  public ConfirmDialog withCancel() {
    // A visible button with empty text also counts as having no text.
    if (positiveButton != null && (positiveButton.getVisibility() != View.VISIBLE
        || TextUtils.isEmpty(positiveButton.getText()))) {
      // Going through setPositiveText also installs its closing listener with code 1, replacing
      // any positive listener set earlier.
      setPositiveText(getContext().getString(R.string.dialog_cancel));
    }
    return this;
  }

  /** Runs the action when the dialog is dismissed, however that happens. */
  public ConfirmDialog onDismiss(final Runnable action) {
    // Uses Dialog's own OnDismissListener, separate from BaseDialog's DismissListener, and
    // replaces any listener set through setOnDismissListener before.
    setOnDismissListener(d -> {
      if (action != null) {
        action.run();
      }
    });
    return this;
  }
}
