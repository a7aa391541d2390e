/*
 * Shows a list of images one at a time, cycling between two stacked image views and animating each
 * change. The view receives its data through q, as either a data-key reference or JSON parsed into
 * LoopImgModel. Mn draws the item at the stored position and, when there is more than one item,
 * registers with CustomerWidgetCache as a tick listener. Each onTick advances the position, writes
 * it back into the bound JSON data under dataKey, and animates the entering view in and the other
 * view out. destroy drops the registration.
 */
package com.quanoto.modules.main.dynamic.widget.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.vaf.virtualview.b.h;
import com.tmall.wireless.vaf.virtualview.b.i;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 轮播图片控件
 *
 */
public final class KLoopImgView extends h implements CustomerWidgetCache.OnTickListener {
    /**
     * Parsed configuration. It stays null until a non-expression dataTag value arrives, and both
     * Mn and onTick then do nothing.
     */
    private LoopImgModel loopModel;
    /**
     * Name of the object inside the bound JSON data that stores the current position. It is set
     * only by the expression branch of q.
     */
    private String dataKey;
    private int dataTagId;
    Context context;

    private FrameLayout mContainer;
    /**
     * The two image views take turns: the stored position's parity decides which one is the
     * visible, entering view.
     */
    private KImageView imageFront;
    private KImageView imageBack;

    static {
        ReportUtil.addClassCallTime(-1286500850);
        ReportUtil.addClassCallTime(-1804574907);
    }

    /**
     * Builds the container and both image views once, so that every later bind and tick reuses the
     * same two views.
     */
    public KLoopImgView(com.tmall.wireless.vaf.a.b context, i parent) {
        super(context, parent);

        this.context = context.getContext();

        mContainer = new FrameLayout(this.context);

        imageFront = new KImageView(this.context);
        imageBack = new KImageView(this.context);

        // Both children fill the container (-1 in both dimensions), so they overlap exactly.
        // imageBack, added second, is drawn above imageFront.
        mContainer.addView(imageFront, -1, -1);
        mContainer.addView(imageBack, -1, -1);

        // Attribute id resolved once here and compared against the type argument in q.
        dataTagId = com.tmall.wireless.vaf.a.b.ahC().mC("dataTag");
    }

    @Override
    public final void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mContainer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onComLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * onComLayout is empty. All positioning happens here, by laying out the native container at
     * the same bounds the superclass receives.
     */
    @Override
    public final void comLayout(int l, int t, int r, int b) {
        super.comLayout(l, t, r, b);
        mContainer.layout(l, t, r, b);
    }

    @Override
    public final View getNativeView() {
        return mContainer;
    }

    @Override
    public final int getComMeasuredWidth() {
        return mContainer.getMeasuredWidth();
    }

    @Override
    public final int getComMeasuredHeight() {
        return mContainer.getMeasuredHeight();
    }

    @Override
    protected final void c(Canvas canvas) {
        super.c(canvas);
        if (mBorderWidth > 0) {
            f(canvas);
        }
    }

    /**
     * Handles only the dataTag attribute and returns true for it. Every other attribute goes to
     * the superclass, whose result is returned.
     */
    @Override
    protected final boolean q(int type, String value) {
        boolean result = true;
        if (type == dataTagId) {
            if (com.b.d.mA(value)) {
                // 表达式形式：去掉前两个和最后一个字符得到数据键
                try {
                    // Drops the first two characters and the last one. A value shorter than three
                    // characters makes substring throw, and the empty catch then leaves dataKey
                    // unchanged.
                    dataKey = value.substring(2, value.length() - 1);
                } catch (Exception e) {
                }
                ept.a(this, dataTagId, value, 2);
            } else {
                try {
                    // If parsing fails, an empty model replaces the old one. With a null list, Mn
                    // and onTick both stop early instead of showing stale data.
                    loopModel = JsonUtils.parseObject(value, LoopImgModel.class);
                } catch (Throwable e) {
                    loopModel = new LoopImgModel();
                    LogUtils.logException(e);
                }
            }
        } else {
            result = super.q(type, value);
        }

        return result;
    }

    @Override
    public final void reset() {
        super.reset();
    }

    /**
     * Reads the persisted position from the bound JSON data. Any failure, such as a null dataKey
     * or a missing object, yields 0, and optInt also returns 0 when the field is absent.
     */
    private int getLoopIndex() {
        int loopIndex = 0;
        try {
            JSONObject json = (JSONObject) com.tmall.wireless.vaf.virtualview.c.b.a(epd, this).eqx.ahO().aiq();
            loopIndex = json.getJSONObject(dataKey).optInt("KLoopImgView");
        } catch (Exception e) {
        }
        return loopIndex;
    }

    /**
     * Shows the item at the stored position without animation, so rebinding the same data resumes
     * where the last tick left off.
     */
    @Override
    public final void Mn() {
        super.Mn();

        LoopImgModel loopModel = this.loopModel;
        if (loopModel != null && !CollectionUtils.isEmpty(loopModel.getLoopList())) {
            int loopIndex = getLoopIndex();
            // Wraps the ever-growing position onto the list. With 3 items and a stored position of
            // 4, index is 1, and because 4 is even, imageFront shows it.
            int index = loopIndex % loopModel.getLoopList().size();

            // 盖上去的是前面的
            QuanotoImageView frontView;
            QuanotoImageView backView;
            if (loopIndex % 2 == 0) {
                frontView = imageFront;
                backView = imageBack;
            } else {
                frontView = imageBack;
                backView = imageFront;
            }

            LoopImgItem item = loopModel.getLoopList().get(index);
            if (item != null) {
                bindItem(frontView, item);
            }

            frontView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);

            // A single image never registers, so it receives no ticks.
            if (loopModel.getLoopList().size() > 1) {
                // 确保只注册了一个
                CustomerWidgetCache.getInstance().unregister(this);
                // 注册进去
                CustomerWidgetCache.getInstance().register(loopModel.getGroup(), loopModel.getLoopInterval(), this);
            }
        }
    }

    /**
     * Rebinds click handling and the image of a view that may have shown another item before.
     */
    private void bindItem(QuanotoImageView imageView, final LoopImgItem item) {
        if (StringUtils.isNotBlank(item.getLinkUrl())) {
            imageView.setOnClickListener(new LoopImgClickListener(this, item));
        } else {
            imageView.setOnClickListener(null);
            // setOnClickListener(null) does not clear the clickable flag that an earlier listener
            // set, so the flag is reset explicitly.
            imageView.setClickable(false);
        }

        // With a blank image URL, nothing is loaded and this method leaves the view's current
        // image untouched.
        if (StringUtils.isNotBlank(item.getImgUrl())) {
            ImageLoader.loadImage(new ImageRequestBuilder(imageView, item.getImgUrl()).configure(epD));
        }
    }

    /**
     * Advances the carousel by one step each time the registered listener is called.
     */
    @Override
    public final void onTick() {
        LoopImgModel loopModel = this.loopModel;
        // Also guards against a list that shrank to one item after registration.
        if (loopModel == null || loopModel.getLoopList() == null || loopModel.getLoopList().size() <= 1) {
            return;
        }

        // 当前索引
        int loopIndex = getLoopIndex();
        // Only a positive loopTimes limits the run. With loopTimes 3, the ticks at stored
        // positions 0, 1 and 2 advance the carousel, and the tick that finds 3 unregisters without
        // changing anything.
        if (loopModel.getLoopTimes() > 0 && loopIndex >= loopModel.getLoopTimes()) {
            // 达到指定次数了，注销掉
            CustomerWidgetCache.getInstance().unregister(this);
            return;
        }

        // 下一个索引
        loopIndex++;
        // Example: 3 items, stored position 4. The position becomes 5, index becomes 2, and since
        // 5 is odd, imageBack enters while imageFront exits.
        int index = loopIndex % loopModel.getLoopList().size();

        // 这是要变成可视的
        QuanotoImageView frontView;
        QuanotoImageView backView;
        if (loopIndex % 2 == 0) {
            // 当前应该show那个
            frontView = imageFront;
            backView = imageBack;
        } else {
            // 当前应该show那个
            frontView = imageBack;
            backView = imageFront;
        }

        // 存入到数据
        try {
            // The new position is written back before the item is checked. A null item therefore
            // still advances the count, even though nothing is animated.
            JSONObject json = (JSONObject) com.tmall.wireless.vaf.virtualview.c.b.a(epd, this).eqx.ahO().aiq();
            json.getJSONObject(dataKey).put("KLoopImgView", loopIndex);
        } catch (Exception e) {
        }

        LoopImgItem item = loopModel.getLoopList().get(index);
        if (item == null) {
            return;
        }

        // 进入动画
        String prevAnimType = loopModel.getAnimType();
        // Entering animation: for both LOOP_UP and LOOP_MIX, the view fades in while sliding up
        // from one own height below into place over 500 ms. Any other animType leaves the set
        // empty.
        AnimationSet anim = new AnimationSet(false);
        if (LoopImgModel.LOOP_UP.equals(prevAnimType)) {
            // 渐变
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            anim.addAnimation(alphaAnimation);
            // 平移
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            anim.addAnimation(translateAnimation);

            anim.setDuration(500);
        } else if (LoopImgModel.LOOP_MIX.equals(prevAnimType)) {
            // 渐变
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            anim.addAnimation(alphaAnimation);
            // 平移
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            anim.addAnimation(translateAnimation);

            anim.setDuration(500);
        }

        // 退出动画
        final String newAnimType = loopModel.getAnimType();
        AnimationSet newAnim = new AnimationSet(false);
        if (LoopImgModel.LOOP_UP.equals(newAnimType)) {
            // 渐变
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            newAnim.addAnimation(alphaAnimation);
            // 平移
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            newAnim.addAnimation(translateAnimation);

            newAnim.setDuration(500);
        } else if (LoopImgModel.LOOP_MIX.equals(newAnimType)) {
            // 渐变
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            newAnim.addAnimation(alphaAnimation);
            // 平移
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            newAnim.addAnimation(translateAnimation);

            newAnim.setDuration(500);
        }

        // frontView展示出来
        frontView.startAnimation(anim);
        // The image is bound after the animation starts, so the new item loads into the view that
        // is already entering.
        frontView.setVisibility(View.VISIBLE);
        // 绑定数据
        bindItem(frontView, item);

        // backView播放退出动画，结束后隐藏
        backView.setVisibility(View.VISIBLE);
        // The outgoing view was GONE after the previous tick, so it is made visible first to let
        // its exit animation play. The listener hides it once the animation ends.
        newAnim.setAnimationListener(new HideAnimationListener(backView));
        backView.startAnimation(newAnim);
    }

    /**
     * Hides the given view when an animation finishes, leaving only the entering view visible.
     */
    static final class HideAnimationListener implements Animation.AnimationListener {
        private View view;

        static {
            ReportUtil.addClassCallTime(1608771739);
            ReportUtil.addClassCallTime(-911284573);
        }

        HideAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // The null check keeps a listener built with a null view from throwing.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Removes the tick registration made in Mn, so this view is no longer called after it is
     * destroyed.
     */
    @Override
    public final void destroy() {
        super.destroy();
        CustomerWidgetCache.getInstance().unregister(this);
    }

    /**
     * Creates a new KLoopImgView for each call, with the given context and parent.
     */
    public static final class Factory implements h.a_2 {
        static {
            ReportUtil.addClassCallTime(-263686427);
            ReportUtil.addClassCallTime(-927860609);
        }

        @Override
        public final h a(com.tmall.wireless.vaf.a.b viewContext, i parent) {
            return new KLoopImgView(viewContext, parent);
        }
    }

    /**
     * JSON shape of the carousel configuration, filled by JsonUtils in q.
     */
    public static class LoopImgModel implements Serializable {
        private static final long serialVersionUID = -8921265308434321918L;

        /**
         * Values recognised for animType. Any other value switches images without animation.
         */
        public static final String LOOP_UP = "loopUp";
        public static final String LOOP_MIX = "loopMix";

        /**
         * Items in display order, picked by the position modulo the list size.
         */
        private List<LoopImgItem> loopList;
        private String animType;
        /**
         * Passed unchanged to CustomerWidgetCache.register along with group.
         */
        private int loopInterval;
        private int loopTimes; // 次数，负数和0代表无限制
        private String group;

        static {
            ReportUtil.addClassCallTime(1574146784);
        }

        public List<LoopImgItem> getLoopList() {
            return loopList;
        }

        public void setLoopList(List<LoopImgItem> loopList) {
            this.loopList = loopList;
        }

        public String getAnimType() {
            return animType;
        }

        public void setAnimType(String animType) {
            this.animType = animType;
        }

        public int getLoopInterval() {
            return loopInterval;
        }

        public void setLoopInterval(int loopInterval) {
            this.loopInterval = loopInterval;
        }

        public int getLoopTimes() {
            return loopTimes;
        }

        public void setLoopTimes(int loopTimes) {
            this.loopTimes = loopTimes;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }

    /**
     * One carousel entry. A non-blank linkUrl makes its view clickable through
     * LoopImgClickListener, and a non-blank imgUrl is loaded into the view.
     */
    public static class LoopImgItem implements Serializable {
        private static final long serialVersionUID = 2039480646467502925L;

        private String imgUrl;
        private String linkUrl;

        static {
            ReportUtil.addClassCallTime(-1057714052);
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
