/*
 * Shows a goods explanation row: a title, a one-line summary built by joining the illustrate's
 * contents with " | ", and an arrow when detail contents exist. setData binds all of this from a
 * GoodsIllustrate and the goods id. It attaches a click handler only when there are detail
 * contents. The click fills a lazily created IllustratePopup by writing its goods id, title and
 * data list directly, then shows it at the bottom of the root view. setVisibility collapses the
 * height to zero when the row is hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.goodsdetail.popup.IllustratePopup;

/**
 * 商品说明模块，有详情时点击弹出详情弹窗
 */
public class GoodsDetailIllustrateView extends LinearLayout {
    private TextView mTitleTv;
    private TextView mRuleTv;
    /**
     * The arrow element is looked up as a TextView, so the layout view with goto_activity_iv must
     * be a TextView or the cast fails in initView.
     */
    private TextView mArrowIv;
    /**
     * Created on the first click and reused; its fields are overwritten on each click.
     */
    private IllustratePopup mPopWindow;

    public GoodsDetailIllustrateView(Context context) {
        this(context, null);
    }

    public GoodsDetailIllustrateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailIllustrateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_illustrate_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0);
        mTitleTv = (TextView) findViewById(GoodsDetailResources.IdRes.activity_title);
        mArrowIv = (TextView) findViewById(GoodsDetailResources.IdRes.goto_activity_iv);
        mRuleTv = (TextView) findViewById(GoodsDetailResources.IdRes.rule_tv);
    }

    /**
     * A null illustrate hides the row. Otherwise the title, click state, arrow and summary text
     * are all set again, since the view may be rebound.
     */
    public void setData(final GoodsIllustrate illustrate, final long goodsId) {
        if (illustrate==null){
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mTitleTv.setText(illustrate.getTitle());
            // Detail contents decide clickability. With a non-empty list the row gets a listener
            // and the arrow; with a null or empty list the listener is cleared and the arrow
            // hidden, so a rebound row loses its old handler.
            if (illustrate.getDetailContents() != null && illustrate.getDetailContents().size() > 0) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRuleClick(illustrate, goodsId, v);
                    }
                });
                mArrowIv.setVisibility(VISIBLE);
            } else {
                setOnClickListener(null);
                mArrowIv.setVisibility(GONE);
            }
            // Entries are joined with " | " except after the last one: ["A", "B", "C"] gives "A |
            // B | C", ["A"] gives "A", and a null or empty list gives "".
            StringBuilder stringBuilder = new StringBuilder();
            if (illustrate.getContents() != null) {
                for (int i = 0; i < illustrate.getContents().size(); i++) {
                    String content = illustrate.getContents().get(i);
                    if (i == illustrate.getContents().size() - 1) {
                        stringBuilder.append(content);
                    } else {
                        stringBuilder.append(content + " | ");
                    }
                }
            }
            mRuleTv.setText(stringBuilder.toString());
        }
    }

    /**
     * The popup's list is cleared before refilling, so entries from an earlier click do not
     * remain. The adapter is then given that same list. If illustrate is null, the popup is shown
     * with whatever it last held.
     */
    final void onRuleClick(GoodsIllustrate illustrate, long mGoodsId, View v) {
        if (mPopWindow == null) {
            mPopWindow = new IllustratePopup(getContext());
        }
        if (illustrate != null) {
            mPopWindow.mGoodsId = mGoodsId;
            mPopWindow.mTitleTv.setText(illustrate.getDetailTitle());
            mPopWindow.mData.clear();
            mPopWindow.mData.addAll(illustrate.getDetailContents());
            mPopWindow.mAdapter.setData(mPopWindow.mData);
        }
        mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * GONE sets the height to 0 and any other value sets WRAP_CONTENT. The params are applied
     * again so the change is laid out. This relies on the params set in initView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
