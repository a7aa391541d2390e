/*
 * Shows eight recommended keyword buttons with an optional strategy label, in a horizontal or a
 * vertical layout. A tapped keyword is reported with its one-based slot, the label text and the
 * stored scmInfo to a KeyClickListener. setData fills the buttons and the listener; onClick maps
 * the tapped view back to its keyword.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import config.AppConfig2;

import java.util.List;

public class SearchItemRecommend extends RelativeLayout implements View.OnClickListener {
    private TextView mKey1;
    private TextView mKey2;
    private TextView mKey3;
    private TextView mKey4;
    private TextView mKey5;
    private TextView mKey6;
    private TextView mKey7;
    private TextView mKey8;
    private TextView mStrategyTv;
    private View mStrategyView;
    private String mScmInfo;
    private KeyClickListener mListener;
    /**
     * Read by init, so only the constructor taking isHorizon, which sets it before init, gives the
     * horizontal layout; every other constructor gives the vertical one.
     */
    private boolean mIsHorizon = false;

    public SearchItemRecommend(Context context) {
        super(context);
        init(context);
    }

    public SearchItemRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchItemRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchItemRecommend(Context context, boolean isHorizon) {
        super(context);
        mIsHorizon = isHorizon;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Horizontal mode also centres the content; vertical mode uses a different layout
        // resource.
        if (mIsHorizon) {
            view = inflater.inflate(R.layout.ad3, this);
            setGravity(Gravity.CENTER);
        } else {
            view = inflater.inflate(R.layout.ad2, this);
        }
        mKey1 = (TextView) view.findViewById(R.id.dcf);
        mKey2 = (TextView) view.findViewById(R.id.dcg);
        mKey3 = (TextView) view.findViewById(R.id.dch);
        mKey4 = (TextView) view.findViewById(R.id.dci);
        mKey5 = (TextView) view.findViewById(R.id.dcj);
        mKey6 = (TextView) view.findViewById(R.id.dck);
        mKey7 = (TextView) view.findViewById(R.id.dcl);
        mKey8 = (TextView) view.findViewById(R.id.dcm);
        mKey1.setOnClickListener(this);
        mKey2.setOnClickListener(this);
        mKey3.setOnClickListener(this);
        mKey4.setOnClickListener(this);
        mKey5.setOnClickListener(this);
        mKey6.setOnClickListener(this);
        mKey7.setOnClickListener(this);
        mKey8.setOnClickListener(this);
        mStrategyView = view.findViewById(R.id.dds);
        mStrategyTv = (TextView) view.findViewById(R.id.ddt);
        View mMidLine = view.findViewById(R.id.dce);
        // Horizontal mode pads the strategy row 10 dp on top, vertical 22 dp. The middle line
        // follows AppConfig2 in opposite ways: horizontal shows it only when enabled, vertical
        // only when not enabled.
        if (mIsHorizon) {
            mStrategyView.setPadding(0, DensityUtils.dip2px(10), 0, DensityUtils.dip2px(10));
            if (!AppConfig2.getInstance().isEnabled()) {
                mMidLine.setVisibility(View.GONE);
            } else {
                mMidLine.setVisibility(View.VISIBLE);
            }
        } else {
            mStrategyView.setPadding(0, DensityUtils.dip2px(22), 0, DensityUtils.dip2px(10));
            if (AppConfig2.getInstance().isEnabled()) {
                mMidLine.setVisibility(View.GONE);
            } else {
                mMidLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        CharSequence charSequence = null;
        int position = 0;
        // Maps the tapped id to its keyword and one-based slot; an unknown id leaves the text
        // null, so no callback is made.
        switch (v.getId()) {
            case R.id.dcf:
                charSequence = mKey1.getText();
                position = 1;
                break;
            case R.id.dcg:
                charSequence = mKey2.getText();
                position = 2;
                break;
            case R.id.dch:
                charSequence = mKey3.getText();
                position = 3;
                break;
            case R.id.dci:
                charSequence = mKey4.getText();
                position = 4;
                break;
            case R.id.dcj:
                charSequence = mKey5.getText();
                position = 5;
                break;
            case R.id.dck:
                charSequence = mKey6.getText();
                position = 6;
                break;
            case R.id.dcl:
                charSequence = mKey7.getText();
                position = 7;
                break;
            case R.id.dcm:
                charSequence = mKey8.getText();
                position = 8;
                break;
            default:
                break;
        }
        if (charSequence != null && mListener != null) {
            // The strategy name is read from the label. After an empty strategy the label is made
            // invisible and its text is cleared.
            mListener.onKeyButtonListener(charSequence.toString(), position, mStrategyTv != null ? mStrategyTv.getText().toString() : "", mScmInfo);
        }
    }

    /**
     * Same as the four-argument overload with a null scmInfo.
     */
    public void setData(List<String> keyList, String strategy, KeyClickListener listener) {
        setData(keyList, strategy, listener, null);
    }

    public void setData(List<String> keyList, String strategy, KeyClickListener listener, String scmInfo) {
        // A null list or fewer than eight keywords changes nothing, not even the listener;
        // keywords past the eighth are ignored.
        if (keyList != null && keyList.size() >= 8) {
            if (!TextUtils.isEmpty(strategy)) {
                mStrategyView.setVisibility(View.VISIBLE);
                mStrategyTv.setText(strategy);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                mStrategyView.setVisibility(View.INVISIBLE);
                mStrategyTv.setText("");
            }
            mListener = listener;
            mKey1.setText(keyList.get(0));
            mKey2.setText(keyList.get(1));
            mKey3.setText(keyList.get(2));
            mKey4.setText(keyList.get(3));
            mKey5.setText(keyList.get(4));
            mKey6.setText(keyList.get(5));
            mKey7.setText(keyList.get(6));
            mKey8.setText(keyList.get(7));
            mScmInfo = scmInfo;
        }
    }

    /**
     * Receives the tapped keyword, its slot from 1 to 8, the strategy label text and the scmInfo
     * from setData, which may be null.
     */
    public interface KeyClickListener {
        void onKeyButtonListener(String keyWord, int position, String strategyName, String scmInfo);
    }
}
