/*
 * Shows a horizontal row of recording-mode labels, draws the selected label in the selected color
 * and scrolls it to mid-screen. initView must run first: it reads the two colors, creates the
 * RadioGroup and calls loadMode. loadMode adds one TextView per label, precomputes the scroll
 * offset for each item and, on a first install with exactly two modes, overlays a temporary tip
 * above the second label. Label clicks and setMode both go through setViewChecked and
 * smoothScrollTo with the same offsets and keep mCheckedId current. Only clicks send a tracking
 * event and report the index to the RecodeModeScrollListener.
 */
package com.taobao.drabelor.business.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.drabelor.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.HashMap;

/**
 * 录制模式列表
 * 支持自由拍摄，模板拍摄，问答拍摄
 */
public class RecordModeScrollView extends HorizontalScrollView {

    /**
     * Holds one TextView per mode. Each view's id equals its child index, which setViewChecked and
     * the click handler rely on.
     */
    private RadioGroup mRadioGroup;
    /**
     * The first-install tip shown above the second label; null once removed.
     */
    private TextView viewTips;
    private Context mContext;
    private int mColorSelected;
    private int mColorUnSelected;
    private RecodeModeScrollListener listener;

    public RecordModeScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public RecordModeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecordModeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Removes the tip from the decor view and clears the field, which makes the layout listener
     * return early from then on.
     */
    private void hideFirstTips() {
        if (null != viewTips && viewTips.getParent() != null) {
            ViewGroup parent = (ViewGroup) viewTips.getParent();
            parent.removeView(viewTips);
            viewTips = null;
        }
    }

    /**
     * Returns early if labels were already added to the group.
     */
    private void loadMode(String[] modes) {
        if (mRadioGroup.getChildCount() != 0) {
            return; //已经加载过
        }
        mLastviewWidth = 0;
        int padding = TPViewUtil.dip2px(getContext(), 30);
        int length = modes.length;
        itemSumLength = new int[length];
        itemScrollSumLength = new int[length];
        for (int i = 0; i < length; i++) {
            final TextView itemView = new TextView(getContext());
            itemView.setText(modes[i]);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TPViewUtil.dip2px(getContext(), 30));
            if (i == 0) {
                // The left margin moves the first label toward mid-screen, so scroll offset 0
                // centers item 0. The last item's right margin lets it scroll to the center as
                // well.
                params.leftMargin = (TPViewUtil.getScreenWidth(mContext) / 2) - TPViewUtil.getTextViewWidth(itemView)/2 - padding/2;
            } else if(i == length-1){
                params.rightMargin = (TPViewUtil.getScreenWidth(mContext) / 2) - TPViewUtil.getTextViewWidth(itemView)/2;
            }

            params.gravity = Gravity.CENTER;
            itemView.setPadding(padding / 2, 0, padding / 2, 0);
            itemView.setId(i);

            mRadioGroup.addView(itemView, params);

            int viewWidth = TPViewUtil.getTextViewWidth(itemView);
            // itemSumLength[i] is the distance between the centers of item 0 and item i, adding
            // half of each neighbor's width per step. Example with widths 100, 120 and 80: 0, then
            // 0+60+50=110, then 110+40+60=210, so scrolling to 210 centers the third label.
            itemSumLength[i] = i == 0 ? 0 : itemSumLength[i - 1] + viewWidth / 2 + mLastviewWidth / 2;
            itemScrollSumLength[i] = i == 0 ? viewWidth / 2 : itemScrollSumLength[i - 1] + viewWidth;
            mLastviewWidth = viewWidth;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = itemView.getId();
                    setViewChecked(v.getId());
                    //设置选中位置
                    mCheckedId = id;
                    // A click on item 1 removes the tip.
                    if (id == 1) {
                        hideFirstTips();
                    }
                    final int position = itemSumLength[mCheckedId];
                    // Any Throwable from the label lookup or the tracking call is caught, so
                    // scrolling and the listener callback still run.
                    try {
                        TPUTUtil.onSwitchMode(modeText2TrackStr.get(((TextView)mRadioGroup.getChildAt(mCheckedId)).getText().toString()));
                    }catch (Throwable e) {
                        e.toString();
                    }
                    smoothScrollTo(position, 0);
                    if (listener != null) {
                        listener.itemCentered(mCheckedId);
                    }
                }
            });
        }
        // Colors item 0 as selected, which matches mCheckedId's default of 0.
        setViewChecked(0);

        // The tip appears only with exactly two modes on first install. The context must be an
        // Activity for the decor view cast.
        if(length == 2 && ScreenUtils.firstInstall(getContext())) {
            ViewGroup rootView = (ViewGroup)((Activity)getContext()).getWindow().getDecorView();
            viewTips = new TextView(getContext());
            final int width = TPViewUtil.dip2px(getContext(), 69);
            final int height = TPViewUtil.dip2px(getContext(), 22);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            viewTips.setLayoutParams(params);
            rootView.addView(viewTips);
            viewTips.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tips_top));
            viewTips.setText(getContext().getResources().getString(R.string.certificated_name_delete_account));
            viewTips.setTextColor(Color.parseColor("#FFFFFF"));
            viewTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            viewTips.setGravity(Gravity.CENTER_HORIZONTAL);
            final View base = mRadioGroup.getChildAt(1);
            ViewTreeObserver vto = base.getViewTreeObserver();
            // Repositions the tip on every global layout, centered over item 1 and 2 px above it.
            // Example: item 1 at x=300 with width 100 gives left = 300 + 50 - width/2.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (viewTips == null) return;
                    int[] loc = new int[2];
                    base.getLocationInWindow(loc);
                    int left = loc[0] + base.getWidth() / 2 - width / 2;
                    int top = loc[1] - height - 2;
                    viewTips.layout(left, top, left + width, top + height);
                }
            });

            // Removes the tip after 5000 ms, unless a click on item 1 has already removed it.
            viewTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideFirstTips();
                }
            }, 5000);
        }
    }


    /**
     * Child i gets the selected color when i equals viewId, and every other child gets the
     * unselected color.
     */
    private void setViewChecked(int viewId) {
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            if (i==viewId){
                ((TextView)mRadioGroup.getChildAt(i)).setTextColor(mColorSelected);
                continue;
            }
            ((TextView)mRadioGroup.getChildAt(i)).setTextColor(mColorUnSelected);

        }
    }

    /**
     * Must be called before setMode or any click, because mRadioGroup, the colors and
     * itemSumLength are all set up here.
     */
    public void initView(final String[] modes) {
        mColorSelected = getResources().getColor(android.R.color.white);
        mColorUnSelected = getResources().getColor(R.color.qs);
        setHorizontalScrollBarEnabled(false);
        mRadioGroup = new RadioGroup(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(mRadioGroup, params);

        loadMode(modes);


        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
    }

    /**
     * Moves the selection without tracking and without calling the listener. position must be a
     * valid index into the modes array, because itemSumLength is indexed by it.
     */
    public void setMode(int position) {
        if (position == mCheckedId) return;
        setViewChecked(position);
        mCheckedId = position;
        smoothScrollTo(itemSumLength[position], 0);
    }

    public void setRecordModeListener(RecodeModeScrollListener modeListener) {
        listener = modeListener;
    }

    int[] itemSumLength;
    int[] itemScrollSumLength;
    int mCheckedId;
    int mLastviewWidth;

    /**
     * Maps the displayed labels to the strings passed to TPUTUtil.onSwitchMode; a label missing
     * from the map gives null.
     */
    private static HashMap<String, String> modeText2TrackStr = new HashMap<>();
    static {
        modeText2TrackStr.put("自由拍摄", "ziyou");
        modeText2TrackStr.put("问答拍摄", "wenda");
        modeText2TrackStr.put("模板拍摄", "moban");
    }

    public interface RecodeModeScrollListener {
        void itemCentered(int position);
    }

    /**
     * Returns false without calling super, which skips HorizontalScrollView's own touch handling,
     * so scrolling comes from the click handler and setMode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
