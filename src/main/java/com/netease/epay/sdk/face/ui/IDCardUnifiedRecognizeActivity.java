/*
 * Builds a portrait card-scanning screen on top of the SenseTime IDCardActivity and hands each
 * detection on to a subclass. Before the base class starts, it sets the rectified-image and
 * orientation extras on the launch Intent. The preview overlay is a full-display GuideOverlayView
 * with a title bar stacked above it. When a card is detected, the device vibrates and scanning
 * pauses. The full and rectified images are packed as JPEG bytes, the portrait goes through
 * onFaceDetected and the card result is added; the combined extras then go to gotoNextActivity,
 * which subclasses override along with the title and sample-picture resource hooks.
 */
package com.netease.epay.sdk.face.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.view.GuideOverlayView;
import com.sensetime.card.Card;
import com.sensetime.idcard.IDCardActivity;

import java.io.ByteArrayOutputStream;

/**
 * 身份证扫描的基类，用来统一处理适用所有身份证扫描的共有逻辑
 */
public class IDCardUnifiedRecognizeActivity extends IDCardActivity {

    public static final String TAG = "IDCardRecognize";

    /**
     * Android vibration pattern in milliseconds, alternating wait and vibrate: no wait, buzz 70,
     * pause 10, buzz 40.
     */
    private static final long[] VIBRATE_PATTERN = {0, 70, 10, 40};

    /**
     * Subclasses return the string resource that addTitleBarOnThePreview puts in the title bar.
     */
    protected int getTitleTextResId() {
        return 0;
    }

    /**
     * 扫描身份证时显示的示例图的资源id
     */
    protected int getIDCardScanSamplePic() {
        return 0;
    }

    @Override
    protected View createOverlayView() {
        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The guide overlay is sized to the whole display in pixels, not to this view's measured
        // size.
        int overlay_width = getWindowManager().getDefaultDisplay().getWidth();
        int overlay_height = getWindowManager().getDefaultDisplay().getHeight();
        GuideOverlayView rImage = new GuideOverlayView(this, getGuideFrame(), overlay_width, overlay_height, getIDCardScanSamplePic());
        new StringBuilder("createOverlayView guide rect: ").append(getGuideFrame());
        root.addView(rImage);
        // FrameLayout draws children in insertion order, so adding the title bar after the guide
        // overlay keeps it on top.
        addTitleBarOnThePreview(root);
        return root;
    }

    /**
     * 添加画面上的标题栏控件
     */
    protected void addTitleBarOnThePreview(ViewGroup root) {
        View titleBar = View.inflate(this, R.layout.epaysdk_view_recognize_title_bar, null);
        TextView tvTitle = (TextView) titleBar.findViewById(R.id.tvTitle);
        View btnBack = titleBar.findViewById(R.id.ibtnBack);

        tvTitle.setText(getTitleTextResId());
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IDCardUnifiedRecognizeActivity.this.onBackPressed();
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        // Only a top margin is set, read from a dimension resource and truncated to whole pixels.
        lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.epaysdk_recognize_overlay_title_margin), 0, 0);
        root.addView(titleBar, lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extras go onto the launching Intent before super.onCreate, so they are already
        // present when the base class starts.
        intent.putExtra("com.sensetime.card.rectifiedImage", true);
        intent.putExtra("com.sensetime.card.orientation", 1); //竖屏
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCardDetected(Card resultCard, Bitmap imageFull, Bitmap imageCardRectified, Bitmap imagePortrait) {
        //振动
        try {
            // A vibrator failure is only logged, so the detected card is still handed over.
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        } catch (Exception e) {
            Log.e(TAG, "vibrate error:", e);
        }
        // Scanning is paused so no further detection arrives while this result is being packaged.
        getCardScanner().pauseScanning();

        Intent handoverInfo = new Intent();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //保存扫描后的模板信息传入下个Activity
        imageFull.copy(imageFull.getConfig(), true).compress(Bitmap.CompressFormat.JPEG, 80, baos);
        handoverInfo.putExtra("com.sensetime.card.image", baos.toByteArray());
        // A fresh stream is used so the rectified JPEG is not appended to the full image's bytes.
        baos = new ByteArrayOutputStream();
        imageCardRectified.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        handoverInfo.putExtra("com.sensetime.card.rectifiedImage", baos.toByteArray());
        // The portrait is optional; when it is absent, onFaceDetected is skipped and no portrait
        // data is added.
        if (imagePortrait != null) {
            onFaceDetected(handoverInfo, imagePortrait);
        }
        handoverInfo.putExtra("com.sensetime.card.scanResult", resultCard);

        // getExtras snapshots every extra added above into one Bundle for the subclass.
        gotoNextActivity(handoverInfo.getExtras());
    }

    /**
     * The default does nothing, so without an override the result is dropped and the scanner stays
     * paused.
     */
    protected void gotoNextActivity(Bundle extra) {
        //实现识别结束后跳转的逻辑
    }

}
