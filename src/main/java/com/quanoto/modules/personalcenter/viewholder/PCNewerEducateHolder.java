/*
 * Shows one full-width rounded image for a NewerEducateModel, sized to a fixed 750:96 ratio of the
 * screen width minus horizontal padding. Dimensions and the scm info are read once in the
 * constructor and reused on every bind. bindVM loads the image, sets a click handler that routes
 * to the model's link with a skip action and then records a UT click, and records an exposure with
 * the model's own utScm. bindExposureTrack builds a separate exposure record with a fixed zone and
 * the constructor-time scm info.
 */
package com.quanoto.modules.personalcenter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.NewerEducateModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.TrackUtils;
import app.util.DensityUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = NewerEducateModel.class)
public class PCNewerEducateHolder extends BaseViewHolder<NewerEducateModel> {

    private QuanotoImageView mQuanotoImageView;
    /**
     * Corner radius in pixels, truncated from a dimension resource and applied to every image this
     * holder loads.
     */
    private int mRadius;
    private int mParentPaddingLR;
    /**
     * Captured once at construction, so clicks and exposure records from this holder keep using
     * this value.
     */
    private String mScmInfo;

    static {
        ReportUtil.addClassCallTime(-960409902);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCNewerEducateHolder(View view) {
        super(view);
        mQuanotoImageView = (QuanotoImageView) view.findViewById(R.id.lx);
        mRadius = (int) (getContext().getResources().getDimension(2131165802));
        final float padding = getContext().getResources().getDimension(2131165803) +
                              getContext().getResources().getDimension(2131165804);
        mParentPaddingLR = (int) (padding);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    /**
     * Routes first and records the click afterwards; both use the scm captured at construction
     * rather than the model's utScm.
     */
    private void handleCardClick(NewerEducateModel newerEducateModel, View view) {
        RouterBuilder request = Router.with(mItemView.getContext())
                .route(newerEducateModel.linkUrl);
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildActionType("page").buildZone("正品心智")
                .buildScm(mScmInfo).buildUTBlock("genuine_mind").buildUTScm(mScmInfo)
                .builderUTPositionEmpty().commit());
        request.start();
        TrackUtils.track(getContext(),
                new UTClickAction().startBuild().buildUTBlock("genuine_mind")
                        .builderUTPositionEmpty()
                        .buildUTScm(mScmInfo).commit());
    }

    @Override
    public ExposureTrack bindExposureTrack(NewerEducateModel newerEducateModel, int i,
            ExposureTrack exposureTrack) {
        ExposureTrack track = new ExposureTrack();
        track.setAction("exposure");
        track.setActionType("曝光");
        track.setType("personalPage");
        if (null != newerEducateModel) {
            List<ExposureItem> exposureItems = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = "正品心智";
            exposureItem.scm = mScmInfo;
            exposureItems.add(exposureItem);
            track.setExContent(exposureItems);
        }

        return track;
    }

    @Override
    public void bindVM(NewerEducateModel newerEducateModel, int position,
            final AdapterContext callback) {

        //图片
        int screenWidth = DensityUtils.getScreenWidth() - mParentPaddingLR;
        // Multiplying before dividing keeps integer precision, since 96 / 750 alone would be 0;
        // e.g. a width of 1000px gives a height of 128px.
        int height = screenWidth * 96 / 750;
        // The cast requires the image view to be the item's root inside a RecyclerView, otherwise
        // it throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) mQuanotoImageView
                .getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        mQuanotoImageView.setLayoutParams(layoutParams);
        ImageRequest request = new ImageRequest();
        request.setUrl(newerEducateModel.imageUrl);
        request.into(mQuanotoImageView);
        // Rounding is set on the request before loading so the corners apply to this load.
        request.setRoundingParams(
                new RoundingParams().setCornersRadius(mRadius));
        // The computed size is passed so the image is decoded to match the view.
        ImageLoader.load(request, screenWidth, height);

        // 点击事件
        itemView.setOnClickListener(view -> handleCardClick(newerEducateModel, view));

        // The exposure uses the adapter position, 1-based, and the model's utScm, whereas the
        // click path uses the constructor-time scm.
        TrackUtils
                .exposeTrack(itemView, "genuine_mind", String.valueOf(position + 1),
                        newerEducateModel.utScm);
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1751638121);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // The adapter inflates this layout for NewerEducateModel rows; it must contain the
            // image view id read in the constructor.
            return R.layout.goodsdetail_appointment_view;
        }
    }
}
