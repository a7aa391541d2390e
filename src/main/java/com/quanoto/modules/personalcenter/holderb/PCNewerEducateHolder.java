/*
 * Binds a single rounded banner image whose width is the screen width minus the cell's left and
 * right margins, at a fixed 750:96 ratio. A tap routes to the model's linkUrl with a skip-tracking
 * extra and then sends a separate UT click event. Each bind also registers UT exposure with a
 * 1-based position and the model's utScm. bindExposureTrack returns the older exposure record,
 * which uses the same zone label and the scm read at construction.
 */
package com.quanoto.modules.personalcenter.holderb;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.NewerEducateModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.TrackHelper2;
import com.quanoto.modules.track.ut.UTClickAction;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = NewerEducateModel.class)
public class PCNewerEducateHolder extends BaseViewHolder<NewerEducateModel> {

    /**
     * The same zone label is used for the tap's skip action and for the exposure record.
     */
    public static final String ZONE = "正品心智";

    private QuanotoImageView mQuanotoImageView;
    private int mRadius;
    private int mParentPaddingLR;
    private String mScmInfo;

    public PCNewerEducateHolder(View itemView) {
        super(itemView);
        mQuanotoImageView = (QuanotoImageView) itemView.findViewById(AppResources.id.iv_banner_img);
        // The corner radius is converted to pixels and truncated to an int once, then reused for
        // every bind.
        mRadius = (int) getContext().getResources().getDimension(AppResources.dimen.personal_center_card_radius);
        mParentPaddingLR = (int) (getContext().getResources().getDimension(AppResources.dimen.personal_center_cell_left_margin) + getContext().getResources().getDimension(AppResources.dimen.personal_center_cell_right_margin));
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public void bindVM(NewerEducateModel model, final int position, AdapterContext context) {
        int imgW = DensityUtils.getScreenWidth() - mParentPaddingLR;
        // Multiplying before dividing keeps integer precision. For example, a 1080 px screen with
        // 60 px of margins gives 1020 × 96 / 750 = 130 after truncation.
        int imgH = imgW * 96 / 750;//宽高比750:96

        // The cast holds only when the image view carries RecyclerView.LayoutParams, that is, when
        // it is the row's root view in the list.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mQuanotoImageView.getLayoutParams();
        layoutParams.width = imgW;
        layoutParams.height = imgH;
        mQuanotoImageView.setLayoutParams(layoutParams);
        ImageRequest imageRequest = new ImageRequest().url(model.imageUrl).into(mQuanotoImageView).rounding(new RoundingParams().setCornersRadius(mRadius));
        ImageLoader.load(imageRequest, imgW, imgH);

        // The route starts before the UT click event is sent. Both carry the same block name and
        // the scm read at construction.
        itemView.setOnClickListener(view -> {
            Router.with(mItemView.getContext()).url(model.linkUrl)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildActionType("page")
                            .buildZone(ZONE)
                            .buildScm(mScmInfo)
                            .buildUTBlock("genuine_mind")
                            .buildUTScm(mScmInfo)
                            .builderUTPositionEmpty()
                            .commit())
                    .start();
            UTClickAction utAction = new UTClickAction().startBuild()
                    .buildUTBlock("genuine_mind")
                    .builderUTPositionEmpty()
                    .buildUTScm(mScmInfo);
            // Inside the lambda, this is the holder, so the holder's context is used for the UT
            // event.
            TrackHelper.track(this.getContext(), utAction.commit());
        });

        //ut统一曝光item
        TrackHelper2.bindExposure(itemView, "genuine_mind", String.valueOf(position + 1), model.utScm);
    }

    /**
     * Content is added only for a non-null model. It uses the construction-time scm, while the UT
     * exposure in bindVM uses the model's utScm.
     */
    @Override
    protected ExposureTrack bindExposureTrack(NewerEducateModel newerEducateModel, int position, ExposureTrack base) {
        ExposureTrack exposureTrack = new ExposureTrack();
        exposureTrack.setAction("exposure");
        exposureTrack.setActionType("曝光");
        exposureTrack.setType("personalPage");
        if (newerEducateModel != null) {
            List<ExposureItem> exContentList = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = ZONE;
            item.scm = mScmInfo;
            exContentList.add(item);
            exposureTrack.setExContent(exContentList);
        }
        return exposureTrack;
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_item_newereducate;
        }
    }
}
