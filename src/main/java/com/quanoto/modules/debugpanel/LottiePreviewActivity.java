/*
 * Previews a Lottie animation whose URL comes from the "jsonUrl" intent extra, inside a scrolling
 * vertical layout. The layout holds a title, the animation view, a progress bar, a play/pause
 * button, a black info panel and a red performance panel. Listeners drive everything after
 * loading. When the composition loads, the view is sized to the screen and the info panel is
 * built. Each animator update moves the progress bar and refreshes the time and frame text. The
 * end of the animation lists per-layer render times. frameRate, durationFrames and duration are
 * set in showLottieInfo and read in updateLottieInfo. infoTextView stays null until then, so
 * earlier updates are skipped.
 */
package com.quanoto.modules.debugpanel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.PerformanceTracker;
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;
import com.quanoto.modules.anim.KLLottieView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleConfig;
import com.bradelor.title.TitleLayout;
import app.dialog.DialogFactory2;
import app.util.DensityUtils;

import java.util.Iterator;
import java.util.List;

public class LottiePreviewActivity extends BaseActivity {
    private KLLottieView lottieView;
    private LottieProgressBar progressBar;
    private Button playBtn;
    /**
     * Starts false, matching the initial "pause" label. The click handler flips it together with
     * the label and the animation state.
     */
    private boolean isPause;
    private LinearLayout infoView;
    private TextView infoTextView;
    private LinearLayout perView;
    private TextView perTextView;
    /**
     * These three fields are filled by showLottieInfo from the loaded composition. duration is in
     * milliseconds, derived from frame count and frame rate.
     */
    private float frameRate;
    private float durationFrames;
    private float duration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonPath = getIntent().getStringExtra("jsonUrl");
        ScrollView scrollView = new ScrollView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one child, so every other view goes into this vertical layout.
        scrollView.addView(layout);
        TitleLayout titleLayout = new TitleLayout(this);
        TitleConfig titleConfig = titleLayout.getTitleConfig();
        titleConfig.addFlag(1048576);
        titleConfig.titleText = "Lottie预览";
        titleLayout.assembleTitle();
        titleLayout.setTitleText("Lottie预览");
        layout.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lottieView = new KLLottieView(this);
        // Turned on before the animation is set so per-layer render times are recorded for
        // showLottiePerformance.
        lottieView.setPerformanceTrackingEnabled(true);
        layout.addView(lottieView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = new LottieProgressBar(this);
        // The bar spans the full screen width at 50 px tall, and setCurrent scales its red part
        // against this measured width.
        layout.addView(progressBar, DensityUtils.getScreenWidth(), 50);
        playBtn = new Button(this);
        playBtn.setText("pause");
        // Toggles between resume and pause and swaps the label, so the label always names the
        // action the next click will take.
        playBtn.setOnClickListener(v -> {
            if (isPause) {
                lottieView.resumeAnimation();
                playBtn.setText("pause");
                isPause = false;
            } else {
                lottieView.pauseAnimation();
                playBtn.setText("play");
                isPause = true;
            }
        });
        layout.addView(playBtn, 350, 150);
        infoView = new LinearLayout(this);
        infoView.setOrientation(LinearLayout.VERTICAL);
        infoView.setBackgroundColor(Color.BLACK);
        layout.addView(infoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        perView = new LinearLayout(this);
        perView.setOrientation(LinearLayout.VERTICAL);
        perView.setBackgroundColor(Color.RED);
        layout.addView(perView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        lottieView.setAnimationFromUrl(jsonPath);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The performance summary is only refreshed when an animation run ends, not on
                // every frame.
                showLottiePerformance();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Wide compositions are scaled down to screen width while keeping their aspect ratio.
        // Example: bounds 1440x960 on a 1080 px screen gives s = 1.333, width 1080 and height 720.
        // Narrower compositions keep their native bounds size.
        lottieView.addLottieOnCompositionLoadedListener(composition -> {
            //设置lottie的布局
            ViewGroup.LayoutParams params = lottieView.getLayoutParams();
            if (Rect.width(composition.getBounds()) > DensityUtils.getScreenWidth()) {
                float s = (float) Rect.width(composition.getBounds()) / (float) DensityUtils.getScreenWidth();
                params.width = DensityUtils.getScreenWidth();
                params.height = (int) ((float) Rect.height(composition.getBounds()) / s);
            } else {
                params.width = Rect.width(composition.getBounds());
                params.height = Rect.height(composition.getBounds());
            }
            lottieView.setLayoutParams(params);
            //显示lottie详细信息
            showLottieInfo();
        });
        // The animated value is read as a 0–1 progress. Multiplying it by the animator duration
        // gives a position on the same scale as the bar's max. Example: duration 2000 and progress
        // 0.25 gives 500.
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                progressBar.setCurrent((int) (animation.getDuration() * progress));
                updateLottieInfo(progress);
            }
        });

        setContentView(scrollView);
    }

    private void showLottieInfo() {
        LottieComposition composition = lottieView.getComposition();
        if (composition == null) {
            return;
        }
        // The bar's max is the composition duration, so setCurrent reaches full width when the
        // update listener passes the whole duration.
        progressBar.setMax((int) composition.getDuration());
        progressBar.setCurrent(0);
        frameRate = composition.getFrameRate();
        // 0.01 is added to the frame count before the derived values are truncated. Example: 60
        // frames at 30 fps gives durationFrames 60.01 and duration about 2000.33 ms, displayed as
        // 60 and 2000.
        durationFrames = composition.getDurationFrames() + 0.01f;
        duration = durationFrames / frameRate * 1000;
        int intFF = (int) frameRate;
        int intF = (int) duration;
        int intD = (int) durationFrames;
        // Clears the panel so a second load replaces the info views instead of stacking new ones,
        // and infoTextView then points at the fresh view.
        infoView.removeAllViews();
        infoTextView = new TextView(this);
        // Shows zero progress until the first update. updateLottieInfo then overwrites this text
        // in its own, longer format.
        infoTextView.setText("帧率:" + intFF + "\n时间" + "0/" + intF + "\n当前帧" + "0/" + intD + "\n");
        infoView.addView(infoTextView);
        TextView imageTextView = new TextView(this);
        imageTextView.setText("点击查看图片素材");
        imageTextView.setAutoLinkMask(Linkify.ALL);
        infoView.addView(imageTextView);

        // Builds a dialog that stacks the bitmaps of the composition's image assets. The viewport
        // is screen width by 4/3 of it, for example 1080x1440. Assets without a loaded bitmap are
        // skipped, so the list can be empty.
        imageTextView.setOnClickListener(v -> {
            Iterator<String> iterator = composition.getImages().keySet().iterator();
            int width = DensityUtils.getScreenWidth();
            int height = width * 4 / 3;
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(Color.BLACK);
            ScrollView sv = new ScrollView(this);
            frameLayout.addView(sv, width, height);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            sv.addView(linearLayout);
            while (iterator.hasNext()) {
                String next = iterator.next();
                LottieImageAsset asset = composition.getImages().get(next);
                if (asset != null && asset.hasBitmap()) {
                    Bitmap bitmap = asset.getBitmap();
                    ImageView imageView = new ImageView(this);
                    imageView.setImageBitmap(bitmap);
                    linearLayout.addView(imageView);
                }
            }
            // The dialog can be dismissed by tapping outside it.
            DialogFactory2.INSTANCE.createContainerDialog(this, frameLayout)
                    .setCancelableOutside(true)
                    .show();
        });
    }

    private void showLottiePerformance() {
        PerformanceTracker performanceTracker = lottieView.getPerformanceTracker();
        if (performanceTracker == null) {
            return;
        }
        // Each pair holds a layer name and its average render time in milliseconds. The loop sums
        // them into the total shown above the list.
        List<androidx.core.util.Pair<String, Float>> perList = performanceTracker.getSortedRenderTimes();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("各图层详细计算耗时（平均值）\n");
        float total = 0;
        for (int i = 0; i < perList.size(); i++) {
            androidx.core.util.Pair<String, Float> item = perList.get(i);
            String key = item.first;
            Float value = item.second;
            total += value;
            stringBuilder.append(key).append(":").append(value).append("ms");
            stringBuilder.append("\n");
        }
        // Created once and reused, so each later animation end replaces the text instead of adding
        // another view.
        if (perTextView == null) {
            perTextView = new TextView(this);
            perView.addView(perTextView);
        }
        perTextView.setText("图层总计算耗时:" + total + "ms\n\n" + stringBuilder.toString());
    }

    private void updateLottieInfo(float progress) {
        if (infoTextView == null) {
            return;
        }
        // Example: duration 2000.33, durationFrames 60.01 and progress 0.5 give time 1000 and
        // frame 30.
        int currentTime = (int) (duration * progress);
        int currentFrame = (int) (durationFrames * progress);
        int intFF = (int) frameRate;
        int intF = (int) duration;
        int intD = (int) durationFrames;
        infoTextView.setText("Lottie基础信息\n帧率:" + intFF + "帧/s\n时间:" + currentTime + "/" + intF + "\n" +
                "帧数:" + currentFrame + "/" + intD + "\n");
    }

    /**
     * A two-layer bar: a gray view fills the frame and a red view on top is resized to show
     * progress.
     */
    public static class LottieProgressBar extends FrameLayout {
        private final View currentView;
        private int max;

        public LottieProgressBar(Context context) {
            super(context);
            View maxView = new View(getContext());
            maxView.setBackgroundColor(Color.GRAY);
            addView(maxView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentView = new View(getContext());
            currentView.setBackgroundColor(Color.RED);
            addView(currentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        /**
         * The argument is a position on the max scale, not a percentage. Example: max 2000, value
         * 500 and measured width 1080 give a red width of 270. Before layout, the measured width
         * is 0, so the width stays 0.
         */
        public void setCurrent(int percent) {
            ViewGroup.LayoutParams params = currentView.getLayoutParams();
            params.width = (int) ((float) percent / max * getMeasuredWidth());
            currentView.setLayoutParams(params);
        }

        public void setMax(int max) {
            this.max = max;
        }
    }
}
