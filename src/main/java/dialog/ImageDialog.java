/*
 * Shows an image dialog whose image view closes it when tapped, through the inherited
 * cancelClickListener. The themed constructor also sets the item animation, and
 * setCancelableOutside toggles cancelling on outside touches.
 */
package dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;

/**
 * 图片弹窗
 */
public class ImageDialog extends BaseDialog {
    /**
     * 内容容器
     */
    public LinearLayout contentLayout;
    /**
     * 图片，点击后取消弹窗
     */
    public ImageView imageButton;

    public ImageDialog(Context context) {
        this(context, R.style.ImageDialog);
        initViews();
    }

    public void initViews() {
        // The layout is inflated here, so the views exist only after this call.
        setContentView(R.layout.dialog_image);
        contentLayout = findViewById(R.id.ll_content);
        imageButton = findViewById(R.id.img_bt);
        imageButton.setOnClickListener(cancelClickListener);
    }

    public ImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
        setAnimStyle(R.style.ItemDialogAmin);
    }

    /**
     * 设置点击空白区域是否消失
     *
     * @param result true 可以消失 <br> false 不予许消失
     */
    public ImageDialog setCancelableOutside(boolean result) {
        this.setCanceledOnTouchOutside(result);
        return this;
    }
}
