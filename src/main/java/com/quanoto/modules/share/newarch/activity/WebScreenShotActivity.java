/*
 * Shows a screenshot image whose file path arrives in the launching intent, with a horizontal row
 * of share options and a close icon. onCreate reads the path first. initImage then decodes the
 * file and fits the ImageView to the bitmap on its first pre-draw pass. The option row comes from
 * SharePlatformOptions with a save option placed first. Tapping an option either handles the save
 * locally or prepares a ShareLauncher with the image as default data and shares to that target; in
 * both cases the activity then finishes with its exit transition.
 */
package com.quanoto.modules.share.newarch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData;
import com.quanoto.modules.share.core.window.ShareOptionAdapter;
import com.quanoto.modules.share.core.window.ShareOptionViewHolder;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import java.util.List;

public class WebScreenShotActivity extends BaseActivity {

    /**
     * Assigned only in onCreate from the intent extra; stays null when the intent or the extra is
     * missing.
     */
    private String mImagePath;

    private ShareOptionViewHolder.OnShareOptionClickListener mClickListener = new ShareOptionViewHolder.OnShareOptionClickListener() {
        @Override
        public void onClick(View itemView, ShareMeta.ShareOption shareOption) {
            // 112 is the save option added by createSharePlatform: it shows a toast and requests a
            // media scan of mImagePath instead of sharing.
            if (shareOption.target == 112) {
                ToastUtils.showTextToast(getString(R.string.web_screen_shot_text_1));
                BitmapUtils.notifyMediaScan(WebScreenShotActivity.this, mImagePath);
            } else {
                // With source -1 and getDataForType returning null, only buildDefaultData
                // contributes. It stores the image path with style 1 under key 0, so the launcher
                // is prepared and share runs with updateDefaultTo true.
                new SharePlatformOptions.ShareLauncher().prepareDetails(-1, shareOption.target, new SharePlatformOptions.DefaultShareDataProvider() {
                    @Override
                    public BaseShareData buildDefaultData(BaseShareData shareData) {
                        shareData.imageUrl = mImagePath;
                        shareData.style = 1;
                        return shareData;
                    }

                }).share(WebScreenShotActivity.this, shareOption.target, true);
            }
            // Runs after either branch, so a single tap on any option closes the screen.
            finish();
        }
    };

    /**
     * The save option is prepended only when the bridge returned at least one option, so with no
     * platforms the row stays empty.
     */
    private List<ShareMeta.ShareOption> createSharePlatform() {
        List<ShareMeta.ShareOption> optionList = SharePlatformOptions.getSharePlatformOptions();
        // 截图保存按钮支持
        if (!optionList.isEmpty()) {
            optionList.add(0, SharePlatformOptions.createSaveImageOption());
        }
        return optionList;
    }

    private void initClose() {
        ImageView closeIcon = (ImageView) findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initImage() {
        ImageView imageView = (ImageView) findViewById(R.id.share_screen_shot_img);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        final Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this sizing run only on the first pre-draw,
                // when the view has a measured width and height; returning true lets that frame
                // draw.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = imageView.getWidth();
                int height = imageView.getHeight();
                if (null != bitmap) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    // d1 and d2 are used only when the bitmap is larger in both directions. The
                    // side with the bigger gap is pinned to the view and the other is scaled to
                    // keep the aspect ratio. For a 1000x2000 view and a 2000x2200 bitmap, d1 is
                    // 200 and d2 is 1000, so width becomes 1000 and height 2200*1000/2000 = 1100.
                    int d1 = Math.abs(bitmapHeight - height);
                    int d2 = Math.abs(bitmapWidth - width);
                    // A bitmap smaller in both directions is shown at its own pixel size rather
                    // than stretched.
                    if (bitmapWidth < width && bitmapHeight < height) {
                        layoutParams.width = bitmapWidth;
                        layoutParams.height = bitmapHeight;
                    } else if (bitmapWidth > width && bitmapHeight > height) {
                        if (d1 < d2) {
                            layoutParams.width = width;
                            if (0 != bitmapWidth) {
                                // The float cast binds to bitmapHeight before the multiply, so the
                                // product does not overflow int and the ratio is not cut by
                                // integer division; the final cast truncates toward zero.
                                layoutParams.height = (int) ((float) bitmapHeight * width / bitmapWidth);
                            } else {
                                layoutParams.height = 0;
                            }
                        } else {
                            layoutParams.height = height;
                            if (0 != bitmapHeight) {
                                layoutParams.width = (int) ((float) bitmapWidth * height / bitmapHeight);
                            } else {
                                layoutParams.width = 0;
                            }
                        }
                    } else if (bitmapWidth > width) {
                        layoutParams.width = width;
                        if (0 != bitmapWidth) {
                            layoutParams.height = (int) ((float) bitmapHeight * width / bitmapWidth);
                        } else {
                            layoutParams.height = 0;
                        }
                    } else if (bitmapHeight > height) {
                        layoutParams.height = height;
                        if (0 != bitmapHeight) {
                            layoutParams.width = (int) ((float) bitmapWidth * height / bitmapHeight);
                        } else {
                            layoutParams.width = 0;
                        }
                    }

                    // When one side equals the view size and the other fits, no branch matches and
                    // the unchanged params are set back.
                    imageView.setLayoutParams(layoutParams);
                }

                return true;
            }
        });
        // A null bitmap is still passed here, clearing the view, while the sizing above is
        // skipped.
        imageView.setImageBitmap(bitmap);
    }

    private void initShareOptionContainer() {
        RecyclerView scrollView = (RecyclerView) findViewById(R.id.option_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        scrollView.setLayoutManager(layoutManager);
        ShareOptionAdapter optionAdapter = new ShareOptionAdapter(createSharePlatform(), mClickListener) {
            @Override
            public void onBindViewHolder(ShareOptionViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // Forces each option cell to a width of 63, passed through DensityUtils.scaleInt,
                // after the base adapter has bound the holder.
                layoutParams.width = DensityUtils.scaleInt(63);
            }
        };
        scrollView.setAdapter(optionAdapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero gives no enter animation to the screen underneath, and the exit animation is a raw
        // resource id. Because finish is overridden, option taps and the close icon also get this
        // transition.
        overridePendingTransition(0, 2130772073);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The enter animation for this screen is a raw resource id, with no exit animation for the
        // screen it covers.
        overridePendingTransition(2130772066, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_screen_shot_activity);
        Intent intent = getIntent();
        if (null != intent) {
            mImagePath = intent.getStringExtra("web_screen_shot_path");
        }

        // mImagePath must be read before this, since initImage decodes the file it names and the
        // option click listener uses it too.
        initImage();
        initShareOptionContainer();
        initClose();
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }
}
