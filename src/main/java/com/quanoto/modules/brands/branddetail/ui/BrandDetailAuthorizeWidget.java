/*
 * Shows a clickable icon and title for a brand authorization entry. setData stores the model,
 * reports an exposure event and draws the title and icon. A tap on either child routes to the
 * model's page URL. The click path reads the model stored by setData, so setData must have run
 * with a non-null model first.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

import com.quanoto.modules.brands.branddetail.model.BrandAuthorizedModel;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTExposureAction;

import router.RouterInitializer;

public class BrandDetailAuthorizeWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by setData with a non-null model; read by both updateView and the navigation path.
     */
    private BrandAuthorizedModel mAuthorizedModel;
    private QuanotoImageView mAuthorizeIcon;
    private TextView mAuthorizeTitle;

    public BrandDetailAuthorizeWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandDetailAuthorizeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandDetailAuthorizeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.brand_detail_authorize_widget, this, true);
        mAuthorizeIcon = (QuanotoImageView) findViewById(R.id.authorize_icon);
        mAuthorizeTitle = (TextView) findViewById(R.id.authorize_title);
        mAuthorizeTitle.setOnClickListener(this);
        mAuthorizeIcon.setOnClickListener(this);
    }

    /**
     * Navigation happens only when the host context is a BrandDetailActivity, whose brand id is
     * attached to the skip-action tracking extra. In any other context a tap does nothing.
     */
    private void startBrandAuthorizeActivity() {
        if (getContext() instanceof BrandDetailActivity) {
            RouterInitializer.createRouter(getContext()).withUrl(mAuthorizedModel.getBrandAuthorPageUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(((BrandDetailActivity) getContext()).getBrandId())).buildPosition("\u67e5\u770b\u6388\u6743\u59d4\u6258\u4e66").buildZone("\u54c1\u724c\u4ecb\u7ecd").buildActionType("page").buildUTBlock("brand_introduction").commit()).start();
        }
    }

    private void updateView() {
        mAuthorizeTitle.setText(mAuthorizedModel.getTitle());
        ImageOptions2 options = new ImageOptions2(mAuthorizeIcon, mAuthorizedModel.getIcon());
        // The icon is requested at 20 by 17 scaled units.
        ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(20), DensityUtils.scaleInt(17));
    }

    @Override
    public void onClick(View v) {
        // Only the title and the icon register this listener; the id check routes either of them
        // to the same navigation.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.authorize_title || id == R.id.authorize_icon) {
            startBrandAuthorizeActivity();
        }
    }

    public void setData(BrandAuthorizedModel authorizedModel) {
        if (authorizedModel == null) {
            return;
        }
        // Exposure is tracked before the model is stored, on every non-null call, so binding the
        // widget again reports again.
        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild()
                .buildUTBlock("authorization").commit());
        mAuthorizedModel = authorizedModel;
        updateView();
    }
}
