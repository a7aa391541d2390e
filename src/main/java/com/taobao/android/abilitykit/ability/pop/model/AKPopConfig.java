/*
 * Immutable-from-JSON settings for a pop: background, transition animation, tap/pan dismissal,
 * height ratios, close blocking, loading and content color. initWithJson is the only way to build
 * one. It applies defaults, clamps both height ratios to 0..1 and makes originHeight no larger
 * than maxHeight.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.utils.JsonUtil;

/**
 * 模态页配置。
 */
public class AKPopConfig {

    /**
     * 背景蒙层背景样式
     */
    private String mBackgroundStyle;

    /**
     * 模态进出场过渡动画
     */
    private IAKPopAnimation mPopAnimation;
    /**
     * Key used to look up mPopAnimation; defaults to "fadeInOut".
     */
    private String mAnimationKey;

    /**
     * 背景蒙层样式
     */
    private String mBackgroundMode;

    /**
     * 是否允许点击背景关闭模态
     */
    private boolean mEnableTap = true;

    /**
     * 是否允许pan页面关闭
     */
    private boolean mEnablePan = false;

    /**
     * 是否允许自动匹配内容
     */
    private boolean mMatchContent;

    /**
     * 容器高度缩放值
     */
    private float mOriginHeight;

    /**
     * 容器最大高度
     */
    private float mMaxHeight;

    /**
     * 点击关闭按钮是否阻拦
     */
    private boolean mCloseBlock = false;

    /**
     * 是否显示loading
     */
    private boolean mShowLoading = false;

    private String mBizId;

    private int mContentBgColor = 0;

    /**
     * Private so every instance goes through initWithJson and its defaults and clamping.
     */
    private AKPopConfig() {

    }

    public static AKPopConfig initWithJson(JSONObject json) {

        AKPopConfig config = new AKPopConfig();
        config.mBackgroundMode = JsonUtil.getString(json, "backgroundMode", "normal");
        config.mAnimationKey = JsonUtil.getString(json, "animation", "fadeInOut");
        // Null when the key is not registered in AKTransitionAniamtions; callers of
        // getPopAnimation must handle that.
        config.mPopAnimation = AKTransitionAniamtions.getAnimation(config.mAnimationKey);

        config.mBackgroundStyle = JsonUtil.getString(json, "backgroundStyle", "");
        config.mEnableTap = JsonUtil.getBoolean(json, "tapEnable", true);
        config.mEnablePan = JsonUtil.getBoolean(json, "panEnable", false);
        config.mOriginHeight = JsonUtil.getFloat(json, "originHeight", 0.9F);
        // Defaults to the raw, not yet clamped originHeight.
        config.mMaxHeight = JsonUtil.getFloat(json, "maxHeight", config.mOriginHeight);
        config.mMatchContent = JsonUtil.getBoolean(json, "matchContent", false);
        // Out-of-range values snap to an edge: 1.5 becomes 1.0, while -0.2 or 0 become 0.
        if (config.mOriginHeight <= 0 || config.mOriginHeight > 1.0F) {
            config.mOriginHeight = config.mOriginHeight > 0.0F ? 1.0F : 0.0F;
        }
        if (config.mMaxHeight <= 0 || config.mMaxHeight > 1.0F) {
            config.mMaxHeight = config.mMaxHeight > 0.0F ? 1.0F : 0.0F;
        }
        // Example: originHeight 0.9 with maxHeight 0.6 ends as 0.6.
        if (config.mOriginHeight > config.mMaxHeight) {
            config.mOriginHeight = config.mMaxHeight;
        }
        config.mCloseBlock = JsonUtil.getBoolean(json, "shouldBlockClose", false);
        config.mShowLoading = JsonUtil.getBoolean(json, "showLoading", false);
        config.mBizId = JsonUtil.getString(json, "bizId", "");

        String backgroundColor = JsonUtil.getString(json, "contentBackColor", null);
        if (null != backgroundColor) {
            // An unrecognised color string leaves mContentBgColor at 0, the fully transparent
            // color int.
            try {
                config.mContentBgColor = Color.parseColor(backgroundColor);
            } catch (IllegalArgumentException exception) {

            }
        }

        return config;
    }

    public boolean isEnableTap() {

        return mEnableTap;
    }

    public boolean isEnablePan() {
        return mEnablePan;
    }

    public float getOriginHeight() {
        return mOriginHeight;
    }

    public float getMaxHeight() {
        return mMaxHeight;
    }

    /**
     * Bypasses the clamping done in initWithJson.
     */
    public void setOriginHeight(float mOriginHeight) {
        this.mOriginHeight = mOriginHeight;
    }

    public IAKPopAnimation getPopAnimation() {
        return mPopAnimation;
    }

    public String getBackgroundStyle() {
        return mBackgroundStyle;
    }

    public String getBackgroundMode() {
        return mBackgroundMode;
    }

    public boolean isMatchContent() {
        return mMatchContent;
    }

    public void setMatchContent(boolean mMatchContent) {
        this.mMatchContent = mMatchContent;
    }

    public boolean getCloseBlock() {
        return mCloseBlock;
    }

    public boolean getShowLoading() {
        return mShowLoading;
    }

    public int getContentBgColor() {
        return mContentBgColor;
    }
}
