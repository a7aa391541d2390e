/*
 * Shows one image as a dynamic-layout component, handing measure, layout and native-view queries
 * to the wrapped KImageView. An attribute whose key equals attrId carries either a value that
 * passes d.lT, which goes to dMz, or JSON that is parsed into an AnimModel. When Bo runs with a
 * model that has an image URL, the layout width is set from the image ratio, the image is loaded,
 * and for "inOut" or "dropInOut" a timed enter-and-exit animation plays before the image is
 * hidden. The static loadedImgUrls set is shared by every instance: once an animation for a URL
 * has ended, later Bo calls for that URL hide the image at once instead of animating it again.
 */
package com.quanoto.modules.main.dynamic.widget.customer;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.b.d;
import com.quanoto.base.util.JsonUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.exception.ExceptionHandler;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.vaf.virtualview.b.h;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class KAnimView extends h {
    /**
     * 图片
     */
    protected KImageView imageView;

    /**
     * Attribute key that k treats as the animation config; every other key falls through to
     * super.k.
     */
    private int attrId;

    /**
     * 动画配置
     */
    private AnimModel animModel;

    /**
     * 已经播放过动画的图片url数据
     */
    static Set<String> loadedImgUrls = new HashSet<>();

    static {
        // Runs once, when the class is first initialized, before any instance exists.
        ReportUtil.addClassCallTime(-406657972);
    }

    @Override
    public final void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The component's size is the image's size, because getComMeasuredWidth and
        // getComMeasuredHeight below read back from the same imageView that is measured here.
        imageView.onComMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onComLayout(boolean changed, int l, int t, int r, int b) {
        imageView.onComLayout(changed, l, t, r, b);
    }

    @Override
    public final void comLayout(int l, int t, int r, int b) {
        // The superclass bookkeeping runs first, then the image is placed at exactly the same
        // bounds.
        super.comLayout(l, t, r, b);
        imageView.comLayout(l, t, r, b);
    }

    @Override
    public final View getNativeView() {
        return imageView;
    }

    @Override
    public final int getComMeasuredWidth() {
        return imageView.getComMeasuredWidth();
    }

    @Override
    public final int getComMeasuredHeight() {
        return imageView.getComMeasuredHeight();
    }

    @Override
    protected final void c(Canvas canvas) {
        super.c(canvas);
        // The border is drawn through f only when a positive border width is set, so a width of 0
        // skips it.
        if (mBorderWidth > 0) {
            f(canvas);
        }
    }

    @Override
    protected final boolean k(int key, String value) {
        boolean result = true;
        if (key == attrId) {
            // Values that pass d.lT are handed to dMz together with attrId and 2 instead of being
            // parsed, and animModel keeps its previous value.
            if (d.lT(value)) {
                dMz.a(this, this.attrId, value, 2);
                result = true;
            } else {
                try {
                    animModel = JsonUtils.Parser.parseObject(value, AnimModel.class);
                } catch (Throwable e) {
                    animModel = new AnimModel();
                    ExceptionHandler.uploadCatchedException(e);
                }
            }
        } else {
            result = super.k(key, value);
        }
        return result;
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    public final void Bo() {
        super.Bo();
        // The final local pins the model used by this call, so the end listeners record the URL of
        // the model that started the animation even if k later replaces animModel.
        final AnimModel model = animModel;
        if (model != null && !StringUtils.isEmpty(model.getImgUrl())) {
            try {
                if (dNa != null) {
                    // Width follows height times the ratio StringUtils.getImageRatio reports for
                    // the URL; for example, a ratio of 2.5 and a height of 40 gives 100, and any
                    // fraction is truncated by the cast. If this throws, the error is only logged
                    // and the image still loads with the old width.
                    dNa.mLayoutWidth = (int) (StringUtils.getImageRatio(model.getImgUrl()) * dNa.mLayoutHeight);
                }
            } catch (Throwable e) {
                ExceptionHandler.logThrowable(e);
            }
            ImageLoader.load(new ImageRequest(this.imageView, model.getImgUrl()).withViewParam(dMJ));
            if ("inOut".equals(model.getAnimType())) {
                // Only URLs whose animation has already finished are in the set, so a second Bo
                // call that comes before the first animation ends plays the animation again.
                if (!loadedImgUrls.contains(model.imgUrl)) {
                    // 入场与出场动画
                    AnimationSet animSet = new AnimationSet(false);
                    // 渐进
                    AlphaAnimation inGradientAnim = new AlphaAnimation(0, 1);
                    // Enter phase: the fade-in and the rise from one own height below both run
                    // from 1000 to 1700 ms after the start.
                    inGradientAnim.setStartOffset(1000); // 延时
                    inGradientAnim.setDuration(700); // 时长
                    animSet.addAnimation(inGradientAnim);
                    // 上移
                    TranslateAnimation inTranslateAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    inTranslateAnim.setStartOffset(1000); // 延时
                    inTranslateAnim.setDuration(700); // 时长
                    inTranslateAnim.setInterpolator(new DecelerateInterpolator());
                    animSet.addAnimation(inTranslateAnim);
                    // 渐出
                    AlphaAnimation outGradientAnim = new AlphaAnimation(1, 0);
                    // Exit phase: the fade-out and the slide down by one own height run from 4500
                    // to 5200 ms, leaving the image fully shown between 1700 and 4500 ms.
                    outGradientAnim.setStartOffset(4500); // 延时
                    outGradientAnim.setDuration(700); // 时长
                    animSet.addAnimation(outGradientAnim);
                    // 下移
                    TranslateAnimation outTranslateAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                    outTranslateAnim.setStartOffset(4500); // 延时
                    outTranslateAnim.setDuration(700); // 时长
                    outTranslateAnim.setInterpolator(new DecelerateInterpolator());
                    animSet.addAnimation(outTranslateAnim);
                    // 执行
                    imageView.setVisibility(View.VISIBLE);
                    // Clearing first drops any set still running on the view before the new one
                    // starts.
                    imageView.clearAnimation();
                    imageView.startAnimation(animSet);
                    animSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the set ends the image stays hidden, and the URL is recorded
                            // so later binds skip the animation.
                            imageView.setVisibility(View.GONE);
                            loadedImgUrls.add(model.imgUrl);
                        }
                    });
                } else {
                    // This URL has already animated, so the image stays hidden rather than showing
                    // a static copy.
                    imageView.setVisibility(View.GONE);
                }
            } else if ("dropInOut".equals(model.getAnimType())) {
                // dropInOut timing: the fade-in runs 1000–1500 ms while the bouncing drop from one
                // height above runs 1000–1700 ms. The fade-out and rise by one height run
                // 4000–4500 ms.
                if (!loadedImgUrls.contains(model.imgUrl)) {
                    // 入场与出场动画
                    AnimationSet animSet = new AnimationSet(false);
                    // 渐进
                    AlphaAnimation inGradientAnim = new AlphaAnimation(0, 1);
                    inGradientAnim.setStartOffset(1000); // 延时
                    inGradientAnim.setDuration(500); // 时长
                    animSet.addAnimation(inGradientAnim);
                    // 下落
                    TranslateAnimation inTranslateAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    inTranslateAnim.setStartOffset(1000); // 延时
                    inTranslateAnim.setDuration(700); // 时长
                    inTranslateAnim.setInterpolator(new BounceInterpolator());
                    animSet.addAnimation(inTranslateAnim);
                    // 渐出
                    AlphaAnimation outGradientAnim = new AlphaAnimation(1, 0);
                    outGradientAnim.setStartOffset(4000); // 延时
                    outGradientAnim.setDuration(500); // 时长
                    animSet.addAnimation(outGradientAnim);
                    // 上移
                    TranslateAnimation outTranslateAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                    outTranslateAnim.setStartOffset(4000); // 延时
                    outTranslateAnim.setDuration(500); // 时长
                    outTranslateAnim.setInterpolator(new DecelerateInterpolator());
                    animSet.addAnimation(outTranslateAnim);
                    // 执行
                    imageView.setVisibility(View.VISIBLE);
                    imageView.clearAnimation();
                    imageView.startAnimation(animSet);
                    animSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            imageView.setVisibility(View.GONE);
                            loadedImgUrls.add(model.imgUrl);
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    protected KAnimView() {
        // The superclass receives null for both arguments, so nothing is configured at
        // construction time.
        super(null, null);
    }

    /**
     * JSON target for the attribute. Bo reads imgUrl directly as a field, and only the animType
     * values "inOut" and "dropInOut" animate; any other value just loads the image.
     */
    public static class AnimModel implements Serializable {
        private static final long serialVersionUID = -8921265308434321918L;

        String imgUrl;
        private String animType;

        static {
            ReportUtil.addClassCallTime(-1817188064);
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getAnimType() {
            return animType;
        }

        public void setAnimType(String animType) {
            this.animType = animType;
        }

    }
}
