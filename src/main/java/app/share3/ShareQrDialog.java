/*
 * Shows a dialog with a QR code for a share link. The constructor builds the QR content from the
 * share data's link and then calls showIfValid. showIfValid either shows a failure toast and
 * dismisses, or lays out the view and sets the window animation. initView sizes a square QR panel
 * from the screen, draws a bitmap at three fifths of that size into the image view, and wires the
 * back button to close the dialog.
 */
package app.share3;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.share.core.model.ShareMeta;

import app.qrcode2.QrCodeUtil;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import share.ShareHelper;

public class ShareQrDialog extends Dialog {

    public Context context;
    public ShareMeta.BaseShareData shareData;
    public Bitmap qrBitmap;
    public String qrContent;

    public ShareQrDialog(Context context, ShareMeta.BaseShareData baseShareData) {
        this(context, R.style.CommonDialog, baseShareData);
    }

    public ShareQrDialog(Context context, int themeResId, ShareMeta.BaseShareData baseShareData) {
        super(context, themeResId);
        this.context = context;
        shareData = baseShareData;
        // Null share data gives an empty link; showIfValid later checks the result for blank.
        qrContent = ShareHelper.buildShareUrl(109, baseShareData != null ? baseShareData.linkUrl : "");
        showIfValid();
    }

    public final Bitmap createQrBitmap(int qrWidth, int qrHeight) {
        if (ObjectUtils.isEmpty2(qrContent)) {
            return null;
        }
        return QrCodeUtil.createQrCode(qrContent, qrWidth, qrHeight);
    }

    public View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.dismissSafely(ShareQrDialog.this);
        }
    };

    public final void initView() {
        setContentView(R.layout.layout_share_qr);
        LinearLayout qrLayout = findViewById(R.id.share_qr_llyt);
        LinearLayout.LayoutParams qrParam = (LinearLayout.LayoutParams) qrLayout.getLayoutParams();
        // In landscape, the square side is the usable height minus 110 scaled units; in portrait,
        // it is the screen width minus 70.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            qrParam.width = qrParam.height = DensityUtils.getUsableHeight(context) - DensityUtils.scaleInt(110);
        } else {
            qrParam.width = qrParam.height = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(70);
        }
        ImageView imageView = findViewById(R.id.iv_qr);
        // For a 500 px panel, the bitmap is 300 by 300, and the margins set below are 60 px above
        // and 40 px below.
        qrBitmap = createQrBitmap(qrParam.width * 3 / 5, qrParam.width * 3 / 5);
        if (qrBitmap != null) {
            imageView.setBackground(new BitmapDrawable(qrBitmap));
        }
        LinearLayout.LayoutParams qrImageParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        qrImageParam.setMargins(0, qrParam.width * 30 / 250, 0, qrParam.width * 20 / 250);
        // The image view gets exactly the bitmap's size, so the background drawable is shown at
        // its own size.
        qrImageParam.height = qrImageParam.width = qrParam.width * 3 / 5;
        View backView = findViewById(R.id.btn_back_to_photo);
        backView.setOnClickListener(closeListener);
    }

    public final void showIfValid() {
        // This runs from the constructor, so context, shareData and qrContent must already be set
        // when it is called.
        if (ObjectUtils.isEmpty2(shareData) || StringHelper.isBlank(qrContent)) {
            ToastUtils.showTextToast(context.getString(R.string.share_failed));
            DialogUtils.dismissSafely(ShareQrDialog.this);
            return;
        }
        initView();
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Anim_bottom_to_top_acs);
            // Only style 4 gets the different window background colour.
            if (shareData.style == 4) {
                window.setBackgroundDrawableResource(R.color.o5);
            }
        }
    }

}
