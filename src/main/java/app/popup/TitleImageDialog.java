/*
 * Shows a centered dialog with a title and a remotely loaded image, then resizes the window to fit
 * the image once it arrives. Constructors take the title and image URL directly or from the
 * "title" and "imgurl" keys of a JSON object. onCreate calls initViews, which sets a fixed
 * starting size and registers the load callback and the close button.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.DialogUtils;

public class TitleImageDialog extends Dialog {

    public String title, imageUrl;

    public TitleImageDialog(Context context, JSONObject jsonObject) {
        this(context, R.style.CustomDialogTheme, jsonObject);
    }

    public TitleImageDialog(Context context, int theme, JSONObject jsonObject) {
        // jsonObject must be non-null, and a missing key gives a null title or URL.
        this(context, theme, jsonObject.getString("title"), jsonObject.getString("imgurl"));
    }

    public TitleImageDialog(Context context, int theme, String title, String imageUrl) {
        super(context, theme);
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public final void initViews() {
        // 加载弹窗布局
        View dialogView = getLayoutInflater().inflate(R.layout.include_title_image_popup, null);
        // requestFeature must run before setContentView, because Android rejects it once content
        // is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        dialogView.setMinimumWidth(10000);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 设置窗体的样式
        params.height = DensityUtils.scaleInt(250);
        // The window starts at 280 by 250 in scaleInt units. It keeps that size if the image load
        // fails, because onLoadFailed does nothing.
        params.width = DensityUtils.scaleInt(280);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialogView.setBackground(new RoundRectDrawable(12, Color.WHITE, 0, 0));

        // 给弹窗里的控件设置数据
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        ImageView imgLogo = dialogView.findViewById(R.id.img_close);
        ImageView imgContent = dialogView.findViewById(R.id.img_content_image);
        ViewGroup.LayoutParams imgParams = imgContent.getLayoutParams();

        // 动态设置标题数据
        tvTitle.setText(title);
        ImageLoaderManager.loadImage(imageUrl, new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // 动态设置图片的样式
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Scales the image to a width of scaleInt(260) while keeping its aspect ratio. A
                // 1000x500 bitmap gives imageHeight = 500 * imageWidth / 1000, which is half the
                // width. A zero width leaves 0, which falls into the smallest branch.
                int imageWidth = DensityUtils.scaleInt(260);
                int imageHeight = 0;
                if (w != 0) {
                    imageHeight = h * imageWidth / w;
                }
                //设置弹窗的大小
                int imgHeight = imageHeight;
                // From here imgHeight is the image view height and imageHeight the window height.
                // Below scaleInt(190), the window is a fixed scaleInt(250) and the image keeps its
                // height. Above scaleInt(370), the image is capped there and the window is
                // scaleInt(430). In between, the window is the image height plus scaleInt(60),
                // matching 430 = 370 + 60 at the cap.
                if (imgHeight < DensityUtils.scaleInt(190)) {
                    imageHeight = DensityUtils.scaleInt(250);
                } else if (imgHeight > DensityUtils.scaleInt(370)) {
                    imageHeight = DensityUtils.scaleInt(430);
                    imgHeight = DensityUtils.scaleInt(370);
                } else {
                    imageHeight = DensityUtils.scaleInt(60) + imageHeight;
                }

                // 动态设置窗体高度
                imgParams.height = imgHeight;
                Window window = getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.height = imageHeight;
                windowParams.width = DensityUtils.scaleInt(280);
                windowParams.gravity = Gravity.CENTER;
                // Re-centers the window with the new height, and the width stays scaleInt(280) as
                // in initViews.
                window.setAttributes(windowParams);
                imgContent.setImageBitmap(bitmap);
            }
        });

        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissSafely(TitleImageDialog.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

}
