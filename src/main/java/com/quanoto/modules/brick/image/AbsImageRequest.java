/*
 * Holds one image load's settings as public fields under many alias names. Fluent setters each
 * write one canonical field and return the concrete subclass through self(). Getters resolve the
 * aliases by a fixed priority: the first non-null url or view, the first non-zero resource id, or
 * the first non-zero radius. Subclasses override notifySuccess and notifyFailure to pass results
 * to their own listener types; here both do nothing.
 */
package com.quanoto.modules.brick.image;

import com.facebook.drawee.generic.RoundingParams;

/**
 * What one image load asks for: the url, the view that shows it, the decode size and the look
 * (rounding, placeholder, failure image). The request classes share it; ImageLoader reads it.
 * Several names stand for one setting (mImgUrl, url, imageUrl ...): callers write any of them,
 * and the getters below answer with the first one set.
 */
public abstract class AbsImageRequest<T extends AbsImageRequest<T>> {

    /**
     * getImageUrl reads these fields in declaration order. Every url setter writes only mImgUrl,
     * so a url set through a setter wins over a value assigned directly to any later alias.
     */
    public String mImgUrl;
    public String mImageUrl;
    public String imageUrl;
    public String url;
    public String avatarUrl;

    /**
     * getImageView checks these six fields in declaration order. setImageView and its aliases
     * write only imageView, which therefore has priority.
     */
    public QuanotoImageView imageView;
    public QuanotoImageView mImageView;
    public QuanotoImageView mQuanotoImageView;
    public QuanotoImageView targetView;
    public QuanotoImageView target;
    public QuanotoImageView view;

    /** Decode size in px; 0 leaves the side free. */
    public int width;
    public int height;
    /** Decode at exactly width x height instead of at most. */
    public boolean strictSize;
    /**
     * fixedSize is set only by setFixedSize. mResizeEnabled is set only by resize and its aliases
     * scaleTo and build. Nothing here clears either flag.
     */
    public boolean fixedSize;
    public boolean mResizeEnabled;

    /**
     * mRoundingParams is stored as given by setRoundingParams, withRoundingParams and rounding. No
     * getter here merges it with the radius fields.
     */
    public RoundingParams mRoundingParams;
    /**
     * getCornerRadius takes cornerRadius, then mCornerRadius, then roundRadius, using the first
     * that is non-zero.
     */
    public float cornerRadius;
    public float mCornerRadius;
    public float roundRadius;
    /**
     * cornerRadii is written by setCornerRadii and transform and kept apart from the single-radius
     * fields.
     */
    public float[] cornerRadii;
    public boolean isCircle;
    /** False turns the corner rounding off (the radius is kept); unset or true rounds by the radius. */
    public Boolean roundCorners;
    /**
     * isCircleImage is true if any of isCircle, mIsCircle, mRoundAsCircle or circleCrop is true.
     * setCircle and circle write isCircle; circleCrop(boolean) writes circleCrop.
     */
    public boolean mIsCircle;
    public boolean mRoundAsCircle;
    public boolean circleCrop;

    /**
     * For every resource id, 0 means unset. mDefaultImage, mDefaultImageRes and defaultResId are
     * the last fallback both for the placeholder and for the failure image.
     */
    public int mDefaultImage;
    public int mDefaultImageRes;
    public int defaultResId;
    public int placeholderImage;
    public int placeholderResId;
    public int placeHolderResId;
    public int loadingImage;
    public int mLoadingImage;
    public int loadingResId;
    public int loadingRes;
    public int errorImage;
    public int mErrorImage;
    public int errorResId;
    public int failureImage;
    public int mFailureImage;
    public int failureResId;
    public int failureRes;

    /** 1 plays an animated image (gif, webp); 0 shows its first frame. */
    public int gifSway = 1;
    /**
     * isAnimated is true when isGif is set or gifSway is non-zero. Because gifSway starts at 1, a
     * new request counts as animated until gifSway is set to 0.
     */
    public boolean isGif;

    public AbsImageRequest() {
    }

    /**
     * Writes the same canonical fields, imageView and mImgUrl, that setImageView and setImageUrl
     * write.
     */
    public AbsImageRequest(QuanotoImageView view, String url) {
        this.imageView = view;
        this.mImgUrl = url;
    }

    /**
     * The unchecked cast holds because each subclass names itself as T, for example
     * ImageLoadRequest extends AbsImageRequest<ImageLoadRequest>.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /**
     * Every url alias ends here, so mImgUrl is the only field the url setters change.
     */
    public T setImageUrl(String url) {
        this.mImgUrl = url;
        return self();
    }

    public T setUrl(String url) {
        return setImageUrl(url);
    }

    public T url(String url) {
        return setImageUrl(url);
    }

    public T setImageView(QuanotoImageView view) {
        this.imageView = view;
        return self();
    }

    public T imageView(QuanotoImageView view) {
        return setImageView(view);
    }

    public T target(QuanotoImageView view) {
        return setImageView(view);
    }

    public T into(QuanotoImageView view) {
        return setImageView(view);
    }

    public T setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return self();
    }

    /**
     * resize sets mResizeEnabled before storing the size. The plain size aliases leave that flag
     * as it was.
     */
    public T resize(int width, int height) {
        this.mResizeEnabled = true;
        return setSize(width, height);
    }

    public T size(int width, int height) {
        return setSize(width, height);
    }

    public T pxSize(int width, int height) {
        return setSize(width, height);
    }

    public T setSizePx(int width, int height) {
        return setSize(width, height);
    }

    /** A size that the image is decoded at exactly. */
    public T setFixedSize(int width, int height) {
        this.fixedSize = true;
        return setSize(width, height);
    }

    public T setSizeDp(int widthDp, int heightDp) {
        return dpSize(widthDp, heightDp);
    }

    /**
     * scaleTo and build go through resize, so unlike size, setSize and the other size aliases they
     * also turn on mResizeEnabled.
     */
    public T scaleTo(int width, int height) {
        return resize(width, height);
    }

    public T withSize(int width, int height) {
        return setSize(width, height);
    }

    public T setImageSize(int width, int height) {
        return setSize(width, height);
    }

    public T setWidthHeight(int width, int height) {
        return setSize(width, height);
    }

    public T setDisplaySize(int width, int height) {
        return setSize(width, height);
    }

    public T build(int width, int height) {
        return resize(width, height);
    }

    /** Size in dp, turned into px with the display density of the target view. */
    public T dpSize(int widthDp, int heightDp) {
        // The density comes from the target view when one is set, otherwise from the system
        // resources, so set the view first to use its density. Adding 0.5 before truncating rounds
        // half up. For example, 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0, so 138 px.
        QuanotoImageView view = getImageView();
        float density = view != null ? view.getResources().getDisplayMetrics().density
                : android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return setSize((int) (widthDp * density + 0.5f), (int) (heightDp * density + 0.5f));
    }

    public T setCornerRadii(float[] radii) {
        this.cornerRadii = radii;
        return self();
    }

    public T setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return self();
    }

    public T setRoundCorners(boolean round) {
        this.roundCorners = round;
        return self();
    }

    public T setCircle(boolean circle) {
        this.isCircle = circle;
        return self();
    }

    public T circle(boolean circle) {
        return setCircle(circle);
    }

    public T setRoundingParams(RoundingParams params) {
        this.mRoundingParams = params;
        return self();
    }

    /**
     * mDefaultImage is a fallback for both getPlaceholderRes and getFailureRes. Setting only this
     * id therefore fills both.
     */
    public T setDefaultImage(int resId) {
        this.mDefaultImage = resId;
        return self();
    }

    public T setDefaultImageId(int resId) {
        return setDefaultImage(resId);
    }

    /**
     * loadingImage comes first in the placeholder order, so it overrides every other placeholder
     * or default id.
     */
    public T setLoadingImage(int resId) {
        this.loadingImage = resId;
        return self();
    }

    public T setLoadingImageId(int resId) {
        return setLoadingImage(resId);
    }

    /**
     * failureImage comes first in the failure order, so it overrides the error and default ids.
     */
    public T setFailImage(int resId) {
        this.failureImage = resId;
        return self();
    }

    public T setFailureImageId(int resId) {
        return setFailImage(resId);
    }

    public T setFailureImage(int resId) {
        return setFailImage(resId);
    }

    public T setErrorRes(int resId) {
        return setFailImage(resId);
    }

    /**
     * setPlaceHolderRes, placeholder, setPlaceholder, setLoadingPlaceholder and
     * setDefaultPlaceholder all write loadingImage, never placeholderResId or mDefaultImage.
     * setDefaultRes writes mDefaultImage.
     */
    public T setPlaceHolderRes(int resId) {
        return setLoadingImage(resId);
    }

    public T setDefaultRes(int resId) {
        return setDefaultImage(resId);
    }

    public T placeholder(int resId) {
        return setLoadingImage(resId);
    }

    public T setPlaceholder(int resId) {
        return setLoadingImage(resId);
    }

    public T setLoadingPlaceholder(int resId) {
        return setLoadingImage(resId);
    }

    public T setDefaultPlaceholder(int resId) {
        return setLoadingImage(resId);
    }

    /**
     * setErrorPlaceholder, error, setErrorRes and the failure aliases all write failureImage, not
     * errorImage.
     */
    public T setErrorPlaceholder(int resId) {
        return setFailImage(resId);
    }

    public T error(int resId) {
        return setFailImage(resId);
    }

    public T withRoundingParams(RoundingParams params) {
        return setRoundingParams(params);
    }

    public T rounding(RoundingParams params) {
        return setRoundingParams(params);
    }

    public T cornerRadius(float radius) {
        return setCornerRadius(radius);
    }

    /** Rounds the corners: top-left, top-right, bottom-right, bottom-left (or 8 x/y values). */
    public T transform(float[] radii) {
        return setCornerRadii(radii);
    }

    /**
     * Writes its own circleCrop field, apart from isCircle. isCircleImage reads both.
     */
    public T circleCrop(boolean circle) {
        this.circleCrop = circle;
        return self();
    }

    /**
     * For example, if mImgUrl is null and url holds a value, that value is returned. If all five
     * fields are null, the result is null.
     */
    public String getImageUrl() {
        return first(mImgUrl, mImageUrl, imageUrl, url, avatarUrl);
    }

    public QuanotoImageView getImageView() {
        QuanotoImageView[] views = {imageView, mImageView, mQuanotoImageView, targetView, target, view};
        for (QuanotoImageView v : views) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public boolean isCircleImage() {
        return isCircle || mIsCircle || mRoundAsCircle || circleCrop;
    }

    /**
     * An explicit FALSE returns 0 before any radius is read. Otherwise, with cornerRadius 0 and
     * mCornerRadius 8, the result is 8; if all three are zero, it is 0.
     */
    public float getCornerRadius() {
        if (Boolean.FALSE.equals(roundCorners)) {
            return 0;
        }
        return cornerRadius != 0 ? cornerRadius : (mCornerRadius != 0 ? mCornerRadius : roundRadius);
    }

    /** Shown while loading; 0 means none. */
    public int getPlaceholderRes() {
        // For example, if every loading and placeholder id is 0 and mDefaultImage holds an id,
        // that id is returned. If all ten are 0, the result is 0.
        return firstRes(loadingImage, mLoadingImage, loadingResId, loadingRes, placeholderImage, placeholderResId,
                placeHolderResId, mDefaultImage, mDefaultImageRes, defaultResId);
    }

    /** Shown when the load fails; 0 means none. */
    public int getFailureRes() {
        return firstRes(failureImage, mFailureImage, failureResId, failureRes, errorImage, mErrorImage, errorResId,
                mDefaultImage, mDefaultImageRes, defaultResId);
    }

    /**
     * Any non-zero gifSway counts, so 2 behaves like 1.
     */
    public boolean isAnimated() {
        return isGif || gifSway != 0;
    }

    /** Called by ImageLoader once the image is set; views and urls as the listeners of each subclass want. */
    public void notifySuccess(String url, com.facebook.imagepipeline.image.ImageInfo info) {
    }

    /**
     * The base version does nothing. Subclasses override it to report the failure, with the url
     * that was loaded, to their own listeners.
     */
    public void notifyFailure(String url) {
    }

    /**
     * Only null counts as unset here. The first argument that is not null is returned.
     */
    private static String first(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Only 0 counts as unset, since 0 is never a valid resource id. The first non-zero argument is
     * returned.
     */
    private static int firstRes(int... values) {
        for (int v : values) {
            if (v != 0) {
                return v;
            }
        }
        return 0;
    }
}
