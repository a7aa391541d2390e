/*
 * Builds a horizontal, scrollable row of text buttons, one for each non-null entry of the goods'
 * virtual goods list, each followed by a thin divider. The entry whose virtualGoodsId equals the
 * goods id is drawn bold on a position-dependent background and has no click handler. Every other
 * button with a non-empty URL reports its id to the listener's trackPage and logs a UT click. Each
 * button is exposed for tracking with a one-based position. After layout, the row scrolls to bring
 * the selected button into view when the row is wider than the screen.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.VirtualGoodsView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.goods.track.GoodsTrackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailMultiView424 extends FrameLayout{

    private LinearLayout mMultPieceContainer;
    private HorizontalScrollView mScrollView;
    private View mExposureView;

    /**
     * The screen width is read once at construction and later compared with the row width.
     */
    private int mScreenWidth = DensityUtils.getScreenWidth();

    public GoodsDetailMultiView424(Context context){
        this(context, null);
    }

    public GoodsDetailMultiView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMultiView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // Hides the last divider and the dividers next to the selected button
    private void hiderDivider(ArrayList<View> divideList, int size, int selectedPos){
        // setData fills both lists together, so the sizes match and the divider after the last
        // button is hidden. For example, with 4 buttons and selectedPos 2, dividers 3, 2 and 1 are
        // hidden and divider 0 stays, leaving no lines beside the selected button. With
        // selectedPos -1, only the last divider is hidden.
        int divideMsize = divideList.size();
        if(divideMsize == size && size > 0){
            divideList.get(size - 1).setVisibility(INVISIBLE);
        }
        if(selectedPos != 0) {
            if (selectedPos > 0 && divideMsize > 1) {
                divideList.get(selectedPos).setVisibility(INVISIBLE);
                divideList.get(selectedPos - 1).setVisibility(INVISIBLE);
            }
        } else{
            // A first selected button only needs the divider after it hidden; with a single
            // divider, that divider is also the last one and is already hidden.
            if(divideMsize > 1) {
                divideList.get(0).setVisibility(INVISIBLE);
            }
        }
    }

    private void initView(){
        // Inflates the layout and gives the view full-width, wrap-height RecyclerView params,
        // which setVisibility edits.
        inflate(getContext(), R.layout.ov, this);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        mExposureView = findViewById(R.id.dln);
        mScrollView = (HorizontalScrollView) findViewById(R.id.edq);
        mMultPieceContainer = (LinearLayout) findViewById(R.id.cu5);
    }

    public void setData(final GoodsDetail goodsDetail, final GoodsTrackListener onRefreshListener){
        // With no goods or an empty list, the view is hidden and collapsed and nothing is rebuilt.
        if(goodsDetail != null && !ListUtils.isEmptyCollection(goodsDetail.virtualGoodsList)){
            this.setVisibility(VISIBLE);
        }else{
            this.setVisibility(GONE);
            return;
        }
        // Exposure for the module as a whole, separate from the per-button exposures below.
        UTTrackHelper.exposeSimple(mExposureView, "several", "several", null);
        // The row is rebuilt from scratch on every bind.
        mMultPieceContainer.removeAllViews();
        List<VirtualGoodsView> virtualGoodsList = goodsDetail.virtualGoodsList;
        int currentBtnIndex = 0;
        int selectedPos = -1;
        ArrayList<TextView> textViewList = new ArrayList<>();
        ArrayList<View> dividerList = new ArrayList<>();
        // currentBtnIndex counts entries before the first match, nulls included. For example, [a,
        // b, selected] gives 2. With no match it ends equal to the size and is reset to 0.
        for(int i = 0; i < virtualGoodsList.size(); i++){
            final VirtualGoodsView view = virtualGoodsList.get(i);
            if(view != null && TextUtils.equals(view.virtualGoodsId, String.valueOf(goodsDetail.goodsId))){
                break;
            }
            currentBtnIndex++;
        }
        if(currentBtnIndex >= virtualGoodsList.size()){
            currentBtnIndex = 0;
        }
        for(int i =  0; i < virtualGoodsList.size(); i++){
            final VirtualGoodsView view = virtualGoodsList.get(i);
            if(view == null){
                continue;
            }
            View dividerView = new View(getContext());
            // Each divider is 1px wide and 15dp tall, centered vertically in the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, DensityUtils.dpToPx(15));
            params.gravity = Gravity.CENTER_VERTICAL;
            dividerView.setLayoutParams(params);
            dividerView.setBackgroundColor(Color.parseColor("#928679"));
            final TextView textView = new TextView(getContext());
            textView.setText(view.buttonContent);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The tag holds the list index i, which the click handler reads back as the tracked
            // position.
            textView.setTag(i);
            onExposureDot(textView, view, i);
            if(TextUtils.equals(view.virtualGoodsId, String.valueOf(goodsDetail.goodsId))){
                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // The background is chosen by list index: one drawable for the first entry, one
                // for the last, and one for the rest.
                if(i == 0){
                    textView.setBackgroundResource(R.drawable.ak0);
                }else if(i == virtualGoodsList.size() - 1){
                    textView.setBackgroundResource(R.drawable.ak2);
                }else{
                    textView.setBackgroundResource(R.drawable.ak1);
                }
                textView.setTextColor(0xff333333);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // selectedPos counts only buttons already added, so it indexes textViewList and
                // dividerList, which skip nulls, whereas i does not.
                selectedPos = textViewList.size();
            }else{
                // Buttons next to currentBtnIndex get less padding on the side facing it: the left
                // neighbour has 7 on the right, the right neighbour has 2 on the left, and all
                // others have 15 on both sides. With no match, currentBtnIndex is 0, so the button
                // at index 1 gets 2 and 15.
                if(i == currentBtnIndex - 1){
                    textView.setPadding(DensityUtils.scaleInt(15), 0, DensityUtils.scaleInt(7), 0);
                }else if(i == currentBtnIndex + 1){
                    textView.setPadding(DensityUtils.scaleInt(2), 0, DensityUtils.scaleInt(15), 0);
                }else{
                    textView.setPadding(DensityUtils.scaleInt(15), 0, DensityUtils.scaleInt(15), 0);
                }
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(ColorDrawables.getColorRes(R.color.r3));
                textView.setBackgroundResource(R.color.s_);
                // Only unselected buttons get this listener. An empty URL makes the click do
                // nothing; otherwise the listener is told first, then the click is logged.
                textView.setOnClickListener(n -> {
                    if(StringHelper.isEmptyChars(view.buttonUrl)){
                        return;
                    }
                    if(onRefreshListener != null){
                        onRefreshListener.trackPage(view.virtualGoodsId);
                    }
                    onClickDot(view, (int)textView.getTag());
                });
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            textViewList.add(textView);
            dividerList.add(dividerView);
            mMultPieceContainer.addView(textView);
            mMultPieceContainer.addView(dividerView);
        }
        // Runs after every button and divider has been added, so the indexes line up.
        hiderDivider(dividerList, textViewList.size(), selectedPos);
        final int ukey = selectedPos;
        // Posted so it runs after layout, when the container and button widths are known.
        mScrollView.post(() -> {
            boolean needRoll = mMultPieceContainer.getWidth() > mScreenWidth;
            if(!needRoll){
                return;
            }
            // The first button scrolls fully left and the last fully right. Others scroll to their
            // left edge minus two thirds of their width: left 600 and width 150 give 500.
            if(ukey == 0){
                mScrollView.fullScroll(View.FOCUS_LEFT);
            }else if(ukey == textViewList.size() - 1){
                mScrollView.fullScroll(View.FOCUS_RIGHT);
            }else if (ukey < textViewList.size() && ukey >= 0) {
                final TextView clickView = textViewList.get(ukey);
                int toTabLeft = clickView.getLeft() - (2 * clickView.getWidth() / 3);
                mScrollView.smoothScrollTo(toTabLeft, 0);
            }
        });
    }

    // Collapses the height when gone so the list item takes no space
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Position is one-based, and the virtual goods id is sent as an extra key.
     */
    private void onExposureDot(View dotTextView, VirtualGoodsView view, int position){
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("virtual_goods_id", view.virtualGoodsId);
        UTTrackHelper.exposeWithMap(dotTextView, "several", String.valueOf(position + 1), view.utScm, keyMap);
    }

    /**
     * Uses the same block, one-based position, scm and id key as the exposure for the same button.
     */
    private void onClickDot(VirtualGoodsView view, int position){
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("virtual_goods_id", view.virtualGoodsId);
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("several").builderUTPosition(String.valueOf(position + 1))
                .buildUTScm(view.utScm).buildUTKeys(keyMap).commit());
    }
}
