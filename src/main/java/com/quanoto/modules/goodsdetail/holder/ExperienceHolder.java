/*
 * Binds one community article card on a goods detail page; it is registered through ItemBinding
 * for the article model and uses the layout supplied by _InnerType. bindVM sizes the card from the
 * model's source. Source 1 gives a wide 150dp card with a large image and avatar, a title, a
 * status and content; source 2 gives a narrow 100dp card with a small avatar and no title or
 * status. It then loads the first image and the author avatar and fills in the texts. A tap sends
 * action 0 with the bound position through the adapter, and bindExposureTrack reports the card
 * with a one-based position.
 */
package com.quanoto.modules.goodsdetail.holder;

import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = GoodsDetailExperience.Article4GoodsDetailPageVo.class, modelType = 2)
public class ExperienceHolder extends BaseViewHolder<GoodsDetailExperience.Article4GoodsDetailPageVo> {

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-971564005);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.sn;
        }
    }


    static {
        ReportUtil.addClassCallTime(-1012446246);
    }
    private QuanotoImageView mImage;
    private LinearLayout mUserContainer;
    private QuanotoImageView mIcon;
    private LinearLayout mDescContainer;
    private TextView mNick;
    private TextView mPersonStatus;
    private TextView mTitle;
    private TextView mContent;
    /**
     * Four corner radii for the article image, two of 4dp and two of zero, converted to pixels
     * once per holder.
     */
    private float[] mRoundArray = {
            DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), 0, 0
    };

    public ExperienceHolder(View itemView) {
        super(itemView);
        mImage = (QuanotoImageView) itemView.findViewById(R.id.bf1);
        mUserContainer = (LinearLayout) itemView.findViewById(R.id.eff);
        mIcon = (QuanotoImageView) itemView.findViewById(R.id.efj);
        mDescContainer = (LinearLayout) itemView.findViewById(R.id.ar0);
        mNick = (TextView) itemView.findViewById(R.id.egp);
        mPersonStatus = (TextView) itemView.findViewById(R.id.cq0);
        mTitle = (TextView) itemView.findViewById(R.id.e0j);
        mContent = (TextView) itemView.findViewById(R.id.agr);
    }

    @Override
    public void bindVM(GoodsDetailExperience.Article4GoodsDetailPageVo vo, int position, AdapterContext adapter) {
        // A null model leaves the recycled view showing its previous content.
        if (vo == null) {
            return;
        }
        int source = vo.source;
        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
        ViewGroup.LayoutParams imgParams = mImage.getLayoutParams();
        ViewGroup.LayoutParams iconParams = mIcon.getLayoutParams();
        // A source other than 1 or 2 skips both branches and keeps whatever sizes and visibilities
        // the recycled view last had.
        if (source == 1) {
            //宽一点，图片和头像大
            itemLayoutParams.width = DensityUtils.dpToPx(150f);
            // The 240dp card holds the 150dp square image, which leaves 90dp for the author row,
            // the title and the content.
            itemLayoutParams.height = DensityUtils.dpToPx(240f);
            imgParams.width = DensityUtils.dpToPx(150f);
            imgParams.height = DensityUtils.dpToPx(150f);
            mUserContainer.setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(5f));
            iconParams.width = DensityUtils.dpToPx(28f);
            iconParams.height = DensityUtils.dpToPx(28f);
            mDescContainer.setPadding(DensityUtils.dpToPx(5f), 0, 0, 0);
            mNick.setTextColor(ColorUtils.getColor(R.color.t_));
            mNick.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mPersonStatus.setVisibility(View.VISIBLE);
            // Status and title are made visible here and hidden again further down when their text
            // is empty, so a view recycled from a source 2 card shows them again.
            mTitle.setVisibility(View.VISIBLE);

        } else if (source == 2) {
            //窄一点，图片和头像小
            itemLayoutParams.width = DensityUtils.dpToPx(100f);
            // A 100dp image plus 32dp for the author row gives a 132dp tall card.
            itemLayoutParams.height = DensityUtils.dpToPx(100f + 32);
            imgParams.width = DensityUtils.dpToPx(100f);
            imgParams.height = DensityUtils.dpToPx(100f);
            mUserContainer.setPadding(DensityUtils.dpToPx(5f), DensityUtils.dpToPx(8f), DensityUtils.dpToPx(5f), DensityUtils.dpToPx(8f));
            iconParams.width = DensityUtils.dpToPx(16f);
            iconParams.height = DensityUtils.dpToPx(16f);
            mDescContainer.setPadding(DensityUtils.dpToPx(2f), 0, 0, 0);
            mNick.setTextColor(ColorUtils.getColor(R.color.t6));
            mNick.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mPersonStatus.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        }

        List<String> imgUrls = vo.imgUrls;
        // INVISIBLE rather than GONE keeps the image's space, so cards without pictures keep the
        // same layout as cards with one.
        mImage.setVisibility(CollectionUtils.isNotEmpty(imgUrls) ? View.VISIBLE : View.INVISIBLE);
        if (CollectionUtils.isNotEmpty(imgUrls)) {
            // Only the first URL is loaded, decoded at the same dp size as the image view for that
            // source.
            if (imgUrls.size() >= 1) {
                if (source == 1) {
                    ImageRequest request = new ImageRequest();
                    request.setUrl(imgUrls.get(0));
                    request.into(mImage);
                    request.setCornerRadii(mRoundArray);
                    ImageLoader.load(request, DensityUtils.dpToPx(150f), DensityUtils.dpToPx(150f));
                } else if (source == 2) {
                    ImageRequest request = new ImageRequest();
                    request.setUrl(imgUrls.get(0));
                    request.into(mImage);
                    request.setCornerRadii(mRoundArray);
                    ImageLoader.load(request, DensityUtils.dpToPx(100f), DensityUtils.dpToPx(100f));
                }
            }
        }

        // With no userInfoSimple, the avatar is hidden, the nick cleared and the status hidden.
        if (vo.userInfoSimple != null) {
            // The avatar is drawn as a circle with one drawable used as placeholder, error and
            // default image, at 28dp for source 1 and 16dp for source 2.
            mIcon.setVisibility(View.VISIBLE);
            if (source == 1) {
                ImageRequest request = new ImageRequest(mIcon, vo.userInfoSimple.getProfilePhoto());
                request.setCircle(true);
                request.setPlaceholder(R.drawable.bcx);
                request.setErrorRes(R.drawable.bcx);
                request.setDefaultImage(R.drawable.bcx);
                ImageLoader.load(request, DensityUtils.dpToPx(28f), DensityUtils.dpToPx(28f));
            } else if (source == 2) {
                ImageRequest request = new ImageRequest(mIcon, vo.userInfoSimple.getProfilePhoto());
                request.setCircle(true);
                request.setPlaceholder(R.drawable.bcx);
                request.setErrorRes(R.drawable.bcx);
                request.setDefaultImage(R.drawable.bcx);
                ImageLoader.load(request, DensityUtils.dpToPx(16f), DensityUtils.dpToPx(16f));
            }
            mNick.setText(vo.userInfoSimple.getNickName());
            // An empty status hides its view; for source 2 it is already hidden.
            if (StringUtils.isNotEmpty(vo.userInfoSimple.getPersonalStatus())) {
                mPersonStatus.setText(vo.userInfoSimple.getPersonalStatus());
            } else {
                mPersonStatus.setVisibility(View.GONE);
            }
        } else {
            mIcon.setVisibility(View.INVISIBLE);
            mNick.setText(null);
            mPersonStatus.setVisibility(View.GONE);
        }

        // An empty title is hidden, but its old text is not cleared.
        if (StringUtils.isNotEmpty(vo.title)) {
            mTitle.setText(vo.title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // Content starts hidden and is shown only for source 1 when mTitle reports at most one
        // line; for example, a title that wraps to two lines leaves the content hidden.
        mContent.setVisibility(View.GONE);
        if (source == 1 && mTitle.getLineCount() <= 1) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(vo.content);
        }

        // The listener captures the position of this bind, so it is replaced on every bind.
        itemView.setOnClickListener(view -> onItemClicked(adapter, position, view));
    }

    private void onItemClicked(AdapterContext adapter, int positionInList, View view) {
        // Action type 0 is passed to the base holder's sendAction together with the adapter and
        // the position.
        sendAction(adapter, positionInList, 0);
    }

    @Override
    public ExposureTrack bindExposureTrack(GoodsDetailExperience.Article4GoodsDetailPageVo model, int positionInList, ExposureTrack exposureTrack) {
        // Model fields are read directly, so model must not be null.
        exposureTrack.setActionType("模块曝光");
        exposureTrack.setId(model.goodsId);

        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        // The position is one-based, so the first card at index 0 is reported as "1"; the zone is
        // a fixed label and scm comes from the model.
        exposureItem.position = String.valueOf(positionInList + 1);
        exposureItem.Zone = "社区种草集";
        exposureItem.scm = model.scmInfo;
        exContent.add(exposureItem);

        exposureTrack.setExContent(exContent);
        return exposureTrack;
    }
}
