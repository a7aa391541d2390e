/*
 * Shows an HTML subtitle that folds to a set number of lines and offers an expand control. setData
 * parses the HTML through HtmlTagHandler, then after layout compares the real line count with
 * foldingLine; state 1 shows every line. A tap on the expand control is tracked and posts an
 * EventBus DXMessage with mWhat 4 and the context hash. This view itself does not change its line
 * limit on a tap; it shows all lines only when state 1 is passed to setData.
 */
package com.quanoto.goodsdetail.pelrito.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.HtmlTagHandler;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.StringHelper;

import de.greenrobot.event.EventBus;

import pelrito.widget.FoldTextWidgetNode;

public class GoodsDetailFoldView extends FrameLayout {
    private TextView mSubTitleText;
    private View mExtend;

    public GoodsDetailFoldView(Context context) {
        this(context, null);
    }

    public GoodsDetailFoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailFoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.goods_detail_pelrito_layout_fold, this);
        // These params are what setVisibility later reads and edits, so they must be set before
        // any setData call.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        mSubTitleText = findViewById(R.id.goods_detail_dxs_fold_title);
        mExtend = findViewById(R.id.goods_detail_dxs_fold_extend);
    }

    public void setData(String htmlSource, final int foldingLine, int state, FoldTextWidgetNode foldTextWidgetNode) {
        // A null, empty or blank source hides the view and collapses its height to 0.
        if (StringHelper.isBlank(htmlSource)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
            mSubTitleText.setText(Html.fromHtml(htmlTagHandler.preprocessHtml(htmlSource), null, htmlTagHandler));
            // Posting waits until the text view has been laid out, because getLineCount reports 0
            // before there is a layout.
            mSubTitleText.post(() -> {
                int lines = mSubTitleText.getLineCount();
                if (state == 1) {
                    mSubTitleText.setMaxLines(Integer.MAX_VALUE);
                    mExtend.setVisibility(GONE);
                } else if (lines > foldingLine) {
                    mSubTitleText.setMaxLines(foldingLine);
                    mExtend.setVisibility(VISIBLE);
                } else {
                    mExtend.setVisibility(GONE);
                }
            });
            mExtend.setOnClickListener(v -> {
                TrackHelper.trackAction(getContext(), (new UTClickAction()).startBuild().buildUTBlock("subtitle").builderUTPosition("unfold").commit());
                DXMessage message = new DXMessage();
                message.mWhat = 4;
                // The first element matches the unfolded state value 1 checked above; the second
                // is the unlimited line count that state uses.
                message.mObj = new Pair<>(1, Integer.MAX_VALUE);
                message.hashCode = getContext().hashCode();
                EventBus.getDefault().post(message);
            });
        }
    }

    /**
     * Besides visibility, the height is collapsed to 0 when GONE and set to WRAP_CONTENT
     * otherwise, using the params assigned in initView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

}
