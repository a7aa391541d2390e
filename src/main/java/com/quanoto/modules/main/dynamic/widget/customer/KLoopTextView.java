/*
 * Rotates a list of texts through a FrameLayout by switching between two TextViews. The current
 * loop index is kept in the bound JSON data, in the object named by jsonKey under the field
 * "KLoopTextView", so rebinding picks up where the rotation stood. Bo shows the item for the
 * stored index and, when there are two or more items, registers with LoopTicker using the model's
 * group and interval. Each onTick increments the stored index, binds the next item to the other
 * view and plays the "loopUp" in and out animations, until loopTimes is reached. destroy
 * unregisters from LoopTicker.
 */
package com.quanoto.modules.main.dynamic.widget.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.b.d;
import com.quanoto.base.util.JsonUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.exception.ExceptionHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.vaf.virtualview.b.h;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public final class KLoopTextView extends h implements LoopTicker.TickListener {
    /**
     * 容器
     */
    private FrameLayout mContainer;

    // 需要轮播的数据Model
    private LoopTextModel loopModel;
    // 跳动的 textView
    private TextView textViewA;
    private TextView textViewB;

    /**
     * Taken in k from the expression value by cutting the first two and the last character, so
     * "${item}" yields "item"; getLoopIndex and onTick use it to find the stored index.
     */
    private String jsonKey;

    /**
     * Attribute key that k handles as the loop config; other keys go to super.k.
     */
    private int attrId;
    Context context;

    static {
        ReportUtil.addClassCallTime(-1526999764);
        ReportUtil.addClassCallTime(-1804574907);
    }

    @Override
    public final void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the container sizes both text views. onComLayout stays empty because comLayout
        // lays out the container directly.
        mContainer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onComLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public final void comLayout(int l, int t, int r, int b) {
        super.comLayout(l, t, r, b);
        // The superclass bookkeeping runs first, then the container is placed at the same bounds.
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

    @Override
    protected final boolean k(int key, String value) {
        boolean result = true;
        if (key == this.attrId) {
            if (d.lT(value)) {
                try{
                    // Values shorter than three characters make substring throw; the exception is
                    // swallowed and jsonKey keeps its old value.
                    jsonKey = value.substring(2,value.length() -1);
                } catch (Exception e) {}
                dMz.a(this, this.attrId, value, 2);
            } else {
                try {
                    loopModel = JsonUtils.Parser.parseObject(value, LoopTextModel.class);
                } catch (Throwable e) {
                    loopModel = new LoopTextModel();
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

    /**
     * optInt yields 0 when the field is absent. A missing jsonKey object, a null key or a data
     * object that is not a JSONObject also gives 0, because every exception is swallowed.
     */
    private  int getLoopIndex() {
        int loopIndex = 0;
        try {
            loopIndex = ((JSONObject) com.tmall.wireless.vaf.virtualview.c.b.a(dMj, this).dND.dMz.dNo).getJSONObject(jsonKey).optInt("KLoopTextView");
        } catch (Exception e) {}
        return loopIndex;
    }

    @Override
    public final void Bo() {
        super.Bo();
        final LoopTextModel model = loopModel;
        if (model == null || CollectionUtils.isEmpty(model.getLoopList())) {
            return;
        }
        //显示正常数据,获取数据下标
        final int loopIndex = getLoopIndex();
        // The index wraps round the list; for example, a stored 5 with 3 items shows item 2, and
        // because 5 is odd, textViewB shows it.
        final int index = loopIndex % model.getLoopList().size();
        TextView showTextView;
        TextView hideTextView;
        // Even indexes use textViewA and odd ones textViewB, the same rule onTick applies, so each
        // tick moves to the other view.
        if (loopIndex % 2 == 0) {
            showTextView = this.textViewA;
            hideTextView = this.textViewB;
        } else {
            showTextView = this.textViewB;
            hideTextView = this.textViewA;
        }
        bindItem(showTextView, model.getLoopList().get(index));
        showTextView.setVisibility(View.VISIBLE);
        hideTextView.setVisibility(View.GONE);
        // 多条数据，轮播
        if (model.getLoopList().size() > 1) {
            // Any earlier registration is dropped before registering again with the model's group
            // and loopInterval.
            LoopTicker.getInstance().unregister(this);
            LoopTicker.getInstance().register(model.getGroup(),model.getLoopInterval(), this);
        }
    }

    /**
     * A click listener is set only when linkUrl is not blank. Size falls back to 11 when it is 0
     * or negative, text to "" when null, and color to black when null; a non-null color that
     * Color.parseColor cannot parse throws IllegalArgumentException.
     */
    private void bindItem(TextView tv, final LoopTextItem item) {
        if (StringUtils.isNotBlank(item.getLinkUrl())) {
            tv.setOnClickListener(new LoopTextClickListener(this, item));
        } else {
            tv.setOnClickListener(null);
            tv.setClickable(false);
        }
        // 文字大小
        if (item.getTextSize() > 0) {
            tv.setTextSize(item.getTextSize());
        } else {
            tv.setTextSize((float) 11);
        }
        // 文字颜色
        if (item.getTextColor() != null) {
            tv.setTextColor(Color.parseColor(item.getTextColor()));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        // 文字内容
        if (item.getText() != null) {
            tv.setText(item.getText());
        } else {
            tv.setText("");
        }
    }

    @Override
    public final void onTick() {
        // 换数据, 执行
        final LoopTextModel model = loopModel;
        if (model == null || model.getLoopList() == null || model.getLoopList().size() <= 1) {
            return;
        }
        final int loopIndex = getLoopIndex();
        // A positive loopTimes caps the rotation: with loopTimes 3 the ticker is dropped once the
        // stored index reaches 3, while 0 or less never stops.
        if (model.getLoopTimes() > 0 && loopIndex >= model.getLoopTimes()) {
            // 循环次数
            LoopTicker.getInstance().unregister(this);
            return;
        }
        final int nextLoopIndex = loopIndex + 1;
        final int index = nextLoopIndex % model.getLoopList().size();
        TextView showTextView;
        TextView hideTextView;
        if (nextLoopIndex % 2 == 0) {
            showTextView = this.textViewA;
            hideTextView = this.textViewB;
        } else {
            showTextView = this.textViewB;
            hideTextView = this.textViewA;
        }
        try {
            // The new index is written back before animating. If the data cannot be reached, the
            // write fails silently and getLoopIndex keeps returning the same value on the next
            // tick.
            JSONObject viewData = ((JSONObject) com.tmall.wireless.vaf.virtualview.c.b.a(dMj, this).dND.dMz.dNo).getJSONObject(jsonKey);
            viewData.put("KLoopTextView", nextLoopIndex);
        } catch (Exception e) {}
        LoopTextItem item = model.getLoopList().get(index);
        if (item != null) {
            String animType = model.animType;
            // 入场动画
            AnimationSet inAnimSet = new AnimationSet(false);
            // Motion is built only for "loopUp"; any other type leaves both sets empty, so the
            // views just switch, and the outgoing one is hidden by its end listener.
            if ("loopUp".equals(animType)) {
                AlphaAnimation inGradientAnim = new AlphaAnimation(0, 1); // 渐进
                inAnimSet.addAnimation(inGradientAnim);
                // The incoming view fades in while rising from one own height below into place,
                // and the outgoing one fades out while rising one height, so the text scrolls
                // upward.
                TranslateAnimation inTranslateAnim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f); // 上移
                inTranslateAnim.setInterpolator(new DecelerateInterpolator());
                inAnimSet.addAnimation(inTranslateAnim);

                // Setting the duration on the set applies 500 ms to both of its child animations.
                inAnimSet.setDuration(500); // 时长
            }
            String outEffects = model.animType;
            // 出场动画
            AnimationSet outAnimSet = new AnimationSet(false);
            if ("loopUp".equals(outEffects)) {
                AlphaAnimation outGradientAnim = new AlphaAnimation(1, 0); // 渐出
                outAnimSet.addAnimation(outGradientAnim);
                TranslateAnimation outTranslateAnim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, (float) -1); // 上移
                outTranslateAnim.setInterpolator(new DecelerateInterpolator());
                outAnimSet.addAnimation(outTranslateAnim);

                outAnimSet.setDuration(500); // 时长
            }
            showTextView.startAnimation(inAnimSet);
            showTextView.setVisibility(View.VISIBLE);
            bindItem(showTextView, item);

            // The outgoing view is made visible so its exit can be seen even if it had been GONE,
            // and HideViewOnEndListener hides it once the set ends.
            hideTextView.setVisibility(View.VISIBLE);
            outAnimSet.setAnimationListener(new HideViewOnEndListener(hideTextView));
            hideTextView.startAnimation(outAnimSet);
        }
    }

    /**
     * 取消轮播注册
     */
    @Override
    public final void destroy() {
        super.destroy();
        // Unregistering stops the ticks, so onTick no longer touches views or data after destroy.
        LoopTicker.getInstance().unregister(this);
    }

    /**
     * 动画结束，隐藏View
     */
    static final class HideViewOnEndListener implements Animation.AnimationListener {
        private View view;

        static {
            ReportUtil.addClassCallTime(1309160377);
            ReportUtil.addClassCallTime(-911284573);
        }

        HideViewOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // A listener built with a null view does nothing when the animation ends.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected KLoopTextView() {
        super(null, null);
    }

    /**
     * JSON target. loopInterval and group go to LoopTicker.register, loopTimes caps the ticks, and
     * animType "loopUp" turns on the scroll animation.
     */
    public static class LoopTextModel implements Serializable {
        private static final long serialVersionUID = -8921265308434321918L;

        private List<LoopTextItem> loopList;
        private String animType;
        private int loopInterval;
        private int loopTimes;
        private String group;

        static {
            ReportUtil.addClassCallTime(1658547744);
        }

        public List<LoopTextItem> getLoopList() {
            return loopList;
        }

        public void setLoopList(List<LoopTextItem> loopList) {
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
     * One rotating entry. textColor, when present, must be a string Color.parseColor accepts, such
     * as "#FF0000".
     */
    public static class LoopTextItem implements Serializable {
        private static final long serialVersionUID = 2039480646467502925L;
        private String text;		// 展示的文字
        private String linkUrl;	// 页面链接地址
        private int textSize; // 文字大小
        private String textColor; // 文字颜色

        static {
            ReportUtil.addClassCallTime(-639349444);
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }
}
