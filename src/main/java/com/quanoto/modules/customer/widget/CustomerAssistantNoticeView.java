/*
 * Shows notice titles from a NoticeView in a text view, with an optional detail label, and opens
 * the notice link when the whole view is tapped. setData builds the text: a single item shows its
 * title as is, while several items are numbered and joined by line breaks. The tap handler reads
 * the notice from the most recent setData call and is installed only once there is content to
 * show.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.customer.model.NoticeCarousel;
import com.quanoto.modules.customer.model.NoticeView;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CustomerAssistantNoticeView extends RelativeLayout implements View.OnClickListener {

    private TextView mContentTv;
    private TextView mDetailTv;
    private NoticeView mNoticeView;
    /**
     * Last text shown; it is kept when setData returns early for an empty list.
     */
    private String mContent = "";

    static {
        ReportUtil.addClassCallTime(1258792108);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public CustomerAssistantNoticeView(Context context) {
        this(context, null);
    }

    public CustomerAssistantNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setData(NoticeView noticeView) {
        mNoticeView = noticeView;

        // A null or empty carousel list returns here, leaving the text, the detail label and any
        // click handler as they were.
        List<NoticeCarousel> carousels = mNoticeView.getNoticeCarousels();
        if (CollectionUtils.isEmpty(carousels)) {
            return;
        }

        if (carousels.size() > 1) {
            mContent = "";
            for (int i = 0; i < carousels.size(); i++) {
                // Example: titles A, B and C give "1、A", "2、B" and "3、C" on three lines, with no
                // newline after the last one.
                mContent += (i + 1) + "、" + carousels.get(i).getTitle();
                if (i != carousels.size() - 1) {
                    mContent += "\n";
                }
            }
        } else {
            mContent = carousels.get(0).getTitle();
        }
        mContentTv.setText(mContent);

        //显示详情按钮
        if (mNoticeView.isDetailLinkShow()) {
            mDetailTv.setVisibility(VISIBLE);
        } else {
            mDetailTv.setVisibility(GONE);
        }

        //设置点击事件
        this.setOnClickListener(this);
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.customer_assistant_notice_view, this);
        mContentTv = v.findViewById(R.id.notice_content);
        mDetailTv = v.findViewById(R.id.notice_detail);
        mDetailTv.setText(R.string.custom_see_the_detail);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Navigation needs both a non-empty link and the detail flag; otherwise the tap is only
        // tracked.
        if (!StringUtils.isEmpty(mNoticeView.getLinkUrl()) && mNoticeView.isDetailLinkShow()) {
            ActivityRouter.from(getContext()).url(mNoticeView.getLinkUrl()).start();
        }
    }
}
