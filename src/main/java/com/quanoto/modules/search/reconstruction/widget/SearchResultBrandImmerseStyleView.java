/*
 * Shows a brand banner in search results: a large image above the brand's logo, name and tag line,
 * with optional advert and authorization labels, and taps on the image or the brand block route to
 * URLs from the data. The three-argument constructor, which the other two delegate to, inflates
 * the layout and looks up the views once. setBrandData fills the views, wires both click handlers,
 * reports exposure and response tracking for the banner block and for the image, and then makes
 * the view visible. Each click handler starts a router carrying a skip-action extra and logs a
 * click event.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.image2.ImageLoaderManager;
import app.util.ActivityStack;
import app.util.DensityUtils;

import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.reconstruction.model.SearchDxBrandInfo;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import router.RouterInitializer;

public class SearchResultBrandImmerseStyleView extends FrameLayout {
    private View brandBasicContainer;
    private QuanotoImageView ivBrandLogo;
    private QuanotoImageView ivMainImg;
    private TextView tvAdvTag;
    private TextView tvAuthorizedTag;
    private TextView tvBrandDetail;
    private TextView tvBrandName;
    private TextView tvGoToBrandPage;

    public SearchResultBrandImmerseStyleView(Context context) {
        this(context, null);
    }

    public SearchResultBrandImmerseStyleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * View.inflate with this as root attaches the layout's content as children of this frame, so
     * the lookups below resolve in that tree; later methods rely on every field being set here.
     */
    public SearchResultBrandImmerseStyleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // layout and view ids are raw resource values
        View.inflate(context, 2131494052, this);
        this.ivMainImg = (QuanotoImageView) findViewById(2131298830);
        this.ivBrandLogo = (QuanotoImageView) findViewById(2131298824);
        this.tvBrandName = (TextView) findViewById(2131301456);
        this.tvBrandDetail = (TextView) findViewById(2131301455);
        this.tvGoToBrandPage = (TextView) findViewById(2131301477);
        this.tvAdvTag = (TextView) findViewById(2131301453);
        this.tvAuthorizedTag = (TextView) findViewById(2131301454);
        this.brandBasicContainer = findViewById(2131296855);
    }

    public void setBrandData(SearchDxBrandInfo searchDxBrandInfo) {
        // Acts only when the data, its brand banner basic part and its immerse image are all
        // present; otherwise the views keep their previous content and the visibility is left as
        // it was.
        if (searchDxBrandInfo != null && searchDxBrandInfo.getBrandBannerBasic() != null && searchDxBrandInfo.getImmerseImg() != null) {
            // Requests the main image at screen width by 288dp and the logo at a 44dp square.
            ImageLoaderManager.displayImageSized(new ImageOptions2(this.ivMainImg, searchDxBrandInfo.getImmerseImg().getImgUrl()), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(288.0f));
            ImageLoaderManager.displayImageSized(new ImageOptions2(this.ivBrandLogo, searchDxBrandInfo.getBrandBannerBasic().getLogoUrl()), DensityUtils.dpToPx(44.0f), DensityUtils.dpToPx(44.0f));
            this.tvBrandName.setText(searchDxBrandInfo.getBrandBannerBasic().getBrandName());
            this.tvBrandDetail.setText(searchDxBrandInfo.getBrandBannerBasic().getSimpleTag());
            // The listeners capture this data object, so each rebind replaces them and a tap
            // always uses the latest data.
            this.brandBasicContainer.setOnClickListener(view -> onBrandBasicClick(searchDxBrandInfo, view));
            // Both branches set the visibility, so a view rebound from advert data to non-advert
            // data hides the tag again.
            if (searchDxBrandInfo.getAdvert()) {
                this.tvAdvTag.setVisibility(View.VISIBLE);
            } else {
                this.tvAdvTag.setVisibility(View.GONE);
            }
            // A null or empty authorized tag hides the label; otherwise the label is shown with
            // that text.
            if (TextUtils.isEmpty(searchDxBrandInfo.getBrandBannerBasic().getAuthorizedTag())) {
                this.tvAuthorizedTag.setVisibility(View.GONE);
            } else {
                this.tvAuthorizedTag.setVisibility(View.VISIBLE);
                this.tvAuthorizedTag.setText(searchDxBrandInfo.getBrandBannerBasic().getAuthorizedTag());
            }
            this.ivMainImg.setOnClickListener(view -> onMainImageClick(searchDxBrandInfo, view));
            // Exposure is registered for the whole view with the banner's spm and scm and for the
            // main image with the image's own pair, and each is followed at once by a response
            // event with the same pair.
            UTTrackHelper.exposeByKey(this, searchDxBrandInfo.getBrandBannerBasic().getUtSpm(), searchDxBrandInfo.getBrandBannerBasic().getUtScm());
            TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTSpm(searchDxBrandInfo.getBrandBannerBasic().getUtSpm()).buildUTScm(searchDxBrandInfo.getBrandBannerBasic().getUtScm()).commit());
            UTTrackHelper.exposeByKey(this.ivMainImg, searchDxBrandInfo.getImmerseImg().getUtSpm(), searchDxBrandInfo.getImmerseImg().getUtScm());
            TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTSpm(searchDxBrandInfo.getImmerseImg().getUtSpm()).buildUTScm(searchDxBrandInfo.getImmerseImg().getUtScm()).commit());
            // Visibility is set last, after the content, listeners and tracking are in place.
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes only when the image has a target URL; with an empty one a tap does nothing and logs
     * no click.
     */
    private void onMainImageClick(SearchDxBrandInfo searchDxBrandInfo, View view) {
        if (!TextUtils.isEmpty(searchDxBrandInfo.getImmerseImg().getTargetUrl())) {
            // The skip action built from the image's spm and scm travels as an extra on the route,
            // and the click event is logged after start() is called.
            RouterInitializer.createRouter(ActivityStack.findActivity(getContext())).setUrl(searchDxBrandInfo.getImmerseImg().getTargetUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(searchDxBrandInfo.getImmerseImg().getUtSpm()).buildUTScm(searchDxBrandInfo.getImmerseImg().getUtScm()).commit()).start();
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTSpm(searchDxBrandInfo.getImmerseImg().getUtSpm()).buildUTScm(searchDxBrandInfo.getImmerseImg().getUtScm()).commit());
        }
    }

    /**
     * Routes to the brand page URL with a skip action built from the banner's spm and scm, then
     * logs the click with the same pair.
     */
    private void onBrandBasicClick(SearchDxBrandInfo searchDxBrandInfo, View view) {
        RouterInitializer.createRouter(ActivityStack.findActivity(getContext())).setUrl(searchDxBrandInfo.getBrandBannerBasic().getBrandPageUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(searchDxBrandInfo.getBrandBannerBasic().getUtSpm()).buildUTScm(searchDxBrandInfo.getBrandBannerBasic().getUtScm()).commit()).start();
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTSpm(searchDxBrandInfo.getBrandBannerBasic().getUtSpm()).buildUTScm(searchDxBrandInfo.getBrandBannerBasic().getUtScm()).commit());
    }
}
