/*
 * Renders a block of icon-and-title tags built from goodsNoWorryItemInfoList, together with a
 * one-line summary from GoodsIllustrate, and opens a NoWorryInfoPopup with the details when
 * tapped. setData decides what shows. The whole view is hidden only when the item list and the
 * detail contents are both empty. Otherwise the icon and tag row follow the item list, and the
 * summary text follows the illustrate contents. The chosen case is stored in caseIndicator and
 * passed to the popup on click, along with the data captured at bind time.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ext.view.ViewExtKt;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import app.popup2.NoWorryInfoPopup;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

public class GoodsDetailNoWorryView417 extends LinearLayout {
    /**
     * Holds BOTH, NO_WORRY_ONLY or ILLUSTRATE_ONLY after a visible bind, and -1 before any bind;
     * onNoWorryClick passes it unchanged to the popup's bindData.
     */
    private int caseIndicator;

    public static final int BOTH = 0;
    public static final int NO_WORRY_ONLY = 1;
    public static final int ILLUSTRATE_ONLY = 2;

    private QuanotoImageView mIconIv;
    private FlowOneLineEllipsisLayout mTagLayout;
    private TextView mIllustrateTv;
    /**
     * Created on the first click and reused for every later click, so each click rebinds the same
     * popup instance.
     */
    private NoWorryInfoPopup mPopWindow;

    public GoodsDetailNoWorryView417(Context context) {
        this(context, null);
    }

    public GoodsDetailNoWorryView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailNoWorryView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        caseIndicator = -1;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.goodsdetail_no_worry_view417, this);
        // RecyclerView.LayoutParams are set here so the setVisibility override has params whose
        // height it can change.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mIconIv = findViewById(R.id.icon);
        mTagLayout = findViewById(R.id.layout);
        mIllustrateTv = findViewById(R.id.illustrate_in_no_worry);
    }

    public void setData(GoodsNoWorryInfo goodsNoWorryInfo, GoodsIllustrate goodsIllustrate, final long goodsId, final String scm) {
        // The block is shown unless both sides are empty; for example, a null info with an
        // illustrate whose detail contents are empty goes to the else branch and hides the view.
        if (!((goodsNoWorryInfo == null || CollectionUtils.isEmpty(goodsNoWorryInfo.goodsNoWorryItemInfoList))
                && (goodsIllustrate == null || CollectionUtils.isEmpty(goodsIllustrate.getDetailContents())))) {
            caseIndicator = -1;
            // With no items, the icon and tag row are hidden, the case becomes ILLUSTRATE_ONLY,
            // and the summary's minimum height is reset to 0.
            if (goodsNoWorryInfo == null || CollectionUtils.isEmpty(goodsNoWorryInfo.goodsNoWorryItemInfoList)) {
                mIconIv.setVisibility(View.GONE);
                mTagLayout.setVisibility(View.GONE);
                caseIndicator = ILLUSTRATE_ONLY;
                ViewExtKt.setMinHeight(mIllustrateTv, 0);
            } else {
                mIconIv.setVisibility(View.VISIBLE);
                mTagLayout.setVisibility(View.VISIBLE);
                ImageLoader.load(new ImageRequestBuilder().setImageUrl(goodsNoWorryInfo.pageIcon).setSize(45, 15).setImageView(mIconIv));
                final List<GoodsNoWorryInfo.GoodsNoWorryItemInfo> goodsNoWorryItemInfoList = goodsNoWorryInfo.goodsNoWorryItemInfoList;
                // Clearing first stops a rebind from appending to the previous tags; null entries
                // are skipped, so the row can end up with fewer children than the list has.
                mTagLayout.removeAllViews();
                for (int i = 0; i < goodsNoWorryItemInfoList.size(); i++) {
                    final GoodsNoWorryInfo.GoodsNoWorryItemInfo goodsNoWorryItemInfo = goodsNoWorryItemInfoList.get(i);
                    if (goodsNoWorryItemInfo != null) {
                        // Each tag inflates its own item layout, and its icon is requested at
                        // 14x14 next to the title.
                        final LinearLayout childView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_no_worry_text_item417, null, true);
                        final QuanotoImageView child_icon = childView.findViewById(R.id.icon);
                        final TextView title = childView.findViewById(R.id.text);
                        ImageLoader.load(new ImageRequestBuilder().setImageUrl(goodsNoWorryItemInfo.icon).setSize(14, 14).setImageView(child_icon));
                        title.setText(goodsNoWorryItemInfo.title);
                        mTagLayout.addView(childView);
                    }
                }
                mTagLayout.setLandscapeSpacing(DisplayUtils.dp2px(10.0f));
            }

            // The summary needs both getContents and getDetailContents to be non-empty; otherwise
            // it is hidden and the case is set to NO_WORRY_ONLY, replacing any ILLUSTRATE_ONLY set
            // above.
            if (goodsIllustrate != null && !CollectionUtils.isEmpty(goodsIllustrate.getContents()) && !CollectionUtils.isEmpty(goodsIllustrate.getDetailContents())) {
                mIllustrateTv.setVisibility(View.VISIBLE);
                final StringBuilder sb = new StringBuilder();
                // Joins the contents with a spaced middle dot and no separator after the last
                // entry, so ["A","B","C"] becomes "A · B · C".
                for (int i = 0; i < goodsIllustrate.getContents().size(); i++) {
                    final String string = goodsIllustrate.getContents().get(i);
                    if (i == goodsIllustrate.getContents().size() - 1) {
                        sb.append(string);
                    } else {
                        sb.append(string).append(" " + '\u00b7' + " ");
                    }
                }
                mIllustrateTv.setText(sb);
            } else {
                caseIndicator = NO_WORRY_ONLY;
                mIllustrateTv.setVisibility(View.GONE);
            }
            // BOTH is assigned only when neither branch above picked a single case. The field
            // is reset to -1 at the start of each bind.
            if (caseIndicator != ILLUSTRATE_ONLY && caseIndicator != NO_WORRY_ONLY) {
                caseIndicator = BOTH;
            }
            setVisibility(View.VISIBLE);
            // The listener captures this bind's data, goodsId and scm, and replaces any earlier
            // listener, while caseIndicator is read from the field when the click happens.
            setOnClickListener(view -> onNoWorryClick(goodsNoWorryInfo, goodsIllustrate, goodsId, scm, view));
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Binds the popup with the data and the current case, shows it at the bottom of the root view,
     * then sends a click event that carries the goods id as a string and the scm.
     */
    final void onNoWorryClick(GoodsNoWorryInfo goodsNoWorryInfo, GoodsIllustrate goodsIllustrate, final long goodsId, String scm, final View view) {
        if (mPopWindow == null) {
            mPopWindow = new NoWorryInfoPopup(getContext());
        }
        mPopWindow.bindData(goodsNoWorryInfo, goodsIllustrate, caseIndicator);
        mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        TrackUtils.sendAction(getContext(), new ClickAction().startBuild().buildActionType("省心购点击")
                .buildZone("特色服务").buildID(String.valueOf(goodsId))
                .buildScm(scm).commit());
    }

    @Override
    public void setVisibility(int visibility) {
        // The parent call runs first, so the visibility change is applied before the height is
        // adjusted to match.
        super.setVisibility(visibility);
        // Collapse the height while hidden so the list leaves no gap
        final android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
