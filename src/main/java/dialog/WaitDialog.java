/*
 * Shows a progress dialog with a progress view and a message text from its inflated layout;
 * outside taps never cancel it, while the back-key behaviour is left as Dialog sets it.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

public class WaitDialog extends BaseDialog {
  /**
   * 进度视图
   */
  public View progressView;

  /**
   * Found in the layout by initViews; no setter fills it, so callers set its text directly.
   */
  public TextView messageText;

  public void initViews() {
    setContentView(R.layout.dialog_ad_progress);
    progressView = findViewById(R.id.progress_dialog_avd);
    messageText = findViewById(R.id.tv_progress_message);
  }

  public WaitDialog(Context context) {
    this(context, R.style.WaitDialog);
    initViews();
  }

  /**
   * 构造函数
   *
   * @param context      上下文
   * @param themeResId   style
   */
  public WaitDialog(Context context, int themeResId) {
    super(context, themeResId);
    setCanceledOnTouchOutside(false);
    initViews();
  }
}
