/*
 * Shows a delivery-to-door operation card with up to two labeled rows, each with a title, a
 * subtitle and a ServiceOperationButton, driven by data.buttonArray. The subtitle is either plain
 * or drawn in the highlight color on a background faded to 30 percent opacity. initView binds the
 * views, setData fills the rows from entries 0 and 1, and setMoreButton puts entry 2 onward into a
 * drop-down window opened from a "more" label. The drop-down is created once and reused, receiving
 * the new list on each setData call.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardOperation;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceMoreButtonWindow;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceOperationButton;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTemplateBaseLayout;

import java.util.List;

public class LogisticDetailDeliveryToDoorTemplate extends LogisticDetailTemplateBaseLayout {

    /**
     * Number of buttons shown in the rows; setMoreButton's sub-list starts at this index.
     */
    private final int SHOW_SIZE_COUNT = 2;//固定最多显示的button的数量(超过显示的放入更多那个下拉框中)

    private TextView mTitleOne;//标题标签一
    private TextView mTitleSubOneNormal;//第一个小标题normal状态的
    private TextView mTitleSubOne;//第一个小标题
    /**
     * Background behind the highlighted first subtitle; its alpha is lowered when highlighting is
     * on.
     */
    private RelativeLayout mTitleSubOneBg;
    private ServiceOperationButton mButtonOne;//第一个按钮

    private TextView mTitleTwo;//标题标签二
    private TextView mTitleSubTwoNormal;//第二个小标题normal状态的
    private TextView mTitleSubTwo;//第二个小标题
    private RelativeLayout mTitleSubTwoBg;
    private ServiceOperationButton mButtonTwo;//第二个按钮

    /**
     * Container found by the second-button layout id; shown only when buttonArray has at least two
     * entries.
     */
    private LinearLayout mMoreLayout;
    private TextView mMoreTv;
    /**
     * Created on first need and kept for later setData calls.
     */
    private ServiceMoreButtonWindow mMorePopupWindow;//点击更多弹出的窗口

    /**
     * Kept so the drop-down can be created with it; the row buttons get the manager passed to
     * setData.
     */
    private LogisticDetailJsManager mJsManager;

    public LogisticDetailDeliveryToDoorTemplate(Context context) {
        this(context, null);
    }

    public LogisticDetailDeliveryToDoorTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailDeliveryToDoorTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_detail_delivery_to_home_layout;
    }

    @Override
    public void initView() {
        mMoreLayout = (LinearLayout)findViewById(R.id.delivery_to_home_button_two_layout);
        mMoreTv = (TextView)findViewById(R.id.delivery_to_home_more_tv);
        mTitleTwo = (TextView)findViewById(R.id.delivery_to_home_title_two);
        mTitleSubTwoNormal = (TextView)findViewById(R.id.delivery_to_home_title_sub_two_normal);
        mTitleSubTwo = (TextView)findViewById(R.id.delivery_to_home_title_sub_two);
        mTitleSubTwoBg = (RelativeLayout)findViewById(R.id.delivery_to_home_title_sub_two_layout);
        mButtonTwo = (ServiceOperationButton)findViewById(R.id.delivery_to_home_button_two);
        mTitleOne = (TextView)findViewById(R.id.delivery_to_home_title_one);
        mTitleSubOneNormal = (TextView)findViewById(R.id.delivery_to_home_title_sub_one_normal);
        mTitleSubOne = (TextView)findViewById(R.id.delivery_to_home_title_sub_one);
        mTitleSubOneBg = (RelativeLayout)findViewById(R.id.delivery_to_home_title_sub_one_layout);
        mButtonOne = (ServiceOperationButton)findViewById(R.id.delivery_to_home_button_one);
    }

    public void setData(LogisticsServiceCardOperation data, LogisticsPackageDO lpdo, LogisticDetailJsManager jsManager) {
        mJsManager = jsManager;
        // Null data or an empty button array returns without touching any view, so earlier content
        // stays.
        if (data != null && data.buttonArray != null && data.buttonArray.size() != 0) {
            //初始化第一个
            LogisticsButtonData firstData = data.buttonArray.get(0);
            // A null first entry leaves row one as it was, but the second row and the drop-down
            // are still processed.
            if (firstData != null) {
                mTitleOne.setText(firstData.buttonTitle);//第一个的标签
                if (firstData.subTitleHighLight) {
                    mTitleSubOneNormal.setVisibility(GONE);
                    mTitleSubOneBg.setVisibility(VISIBLE);
                    mTitleSubOne.setTextColor(getResources().getColor(R.color.iy));
                    // mutate keeps the alpha change from reaching other views that share this
                    // drawable's state; 255 * 0.3 = 76.5 truncates to 76.
                    mTitleSubOneBg.getBackground().mutate().setAlpha((int)(255 * 0.3));
                    mTitleSubOne.setText(firstData.buttonSubTitle);
                } else {
                    mTitleSubOneNormal.setVisibility(VISIBLE);
                    mTitleSubOneBg.setVisibility(GONE);
                    mTitleSubOneNormal.setText(firstData.buttonSubTitle);//第一个的内容
                }
                mButtonOne.setData(firstData, jsManager,lpdo);//第一个的按钮
            }
            //初始化第二个
            if (data.buttonArray.size() >= 2) {
                mMoreLayout.setVisibility(VISIBLE);
                LogisticsButtonData secondData = data.buttonArray.get(1);
                if (secondData != null) {
                    mTitleTwo.setText(secondData.buttonTitle);//第二个的标签
                    if (secondData.subTitleHighLight) {
                        mTitleSubTwoNormal.setVisibility(GONE);
                        mTitleSubTwoBg.setVisibility(VISIBLE);
                        mTitleSubTwo.setTextColor(getResources().getColor(R.color.iy));
                        mTitleSubTwoBg.getBackground().mutate().setAlpha((int)(255 * 0.3));
                        mTitleSubTwo.setText(secondData.buttonSubTitle);
                    } else {
                        mTitleSubTwoNormal.setVisibility(VISIBLE);
                        mTitleSubTwoBg.setVisibility(GONE);
                        mTitleSubTwoNormal.setText(secondData.buttonSubTitle);//第二个的内容
                    }
                    mButtonTwo.setData(secondData, jsManager,lpdo);//第二个的按钮
                }
            } else {
                mMoreLayout.setVisibility(GONE);
            }
            // Reached only for a non-empty array, which setMoreButton relies on when it reads
            // buttonArray's size.
            setMoreButton(data);
        }
    }

    private void setMoreButton(LogisticsServiceCardOperation data) {
        //设置更多（第"0"和"1"之后开始都放着下拉框中）
        if (data.buttonArray.size() > SHOW_SIZE_COUNT) {
            // Holds indices 2 to size-1 of buttonArray. Example: 5 buttons give 3 entries in the
            // drop-down.
            List<LogisticsButtonData> moreList = data.buttonArray.subList(SHOW_SIZE_COUNT, data.buttonArray.size());
            if (mMorePopupWindow == null) {
                // The window keeps the manager it was built with; later setData calls only give it
                // a new list.
                mMorePopupWindow = new ServiceMoreButtonWindow(mContext,mJsManager);
            }
            mMorePopupWindow.setData(moreList);
            mMoreTv.setVisibility(VISIBLE);
            mMoreTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMorePopupWindow != null) {
                        // Background alpha is reset to 1.0 each time before the window is shown.
                        mMorePopupWindow.setBackgroundAlpha(1.0f);
                        // Offsets place the drop-down a fifth of the label's width to the left and
                        // half its height up; a 100 x 40 px label gives (-20, -20).
                        mMorePopupWindow.showAsDropDown(mMoreTv, -mMoreTv.getWidth() / 5, -mMoreTv.getHeight() / 2);
                    }
                }
            });
        } else {
            // With two or fewer buttons the "more" label is hidden and its old listener is not
            // cleared.
            mMoreTv.setVisibility(View.GONE);
        }
    }
}
