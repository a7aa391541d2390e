/*
 * A deprecated LinearLayout that shows member discount info: a list of amount rows, a description
 * text, a link text and a close button. Every constructor calls initView, so the adapter and the
 * button listener exist before setData can be used. setData replaces the list rows only when the
 * discount list is non-empty. It always sets the description and points the link at the rights URL
 * through ActivityRouter. The button only passes the tap on to the optional CloseCallBack, which
 * the caller uses to dismiss the view.
 */
package com.quanoto.modules.pay.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.goodsdetail.manager.FullyGridLayoutManager;
import com.quanoto.modules.pay.holder.AmountHolder;
import com.quanoto.modules.pay.model.AppPreviewVipInfoView;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class MemberView extends LinearLayout {
    private RecyclerView mRecycleView;
    private Button mSelectBtn;
    private TextView mDescTv;
    private TextView mJumpTv;
    private MultiTypeAdapter adapter;
    private CloseCallBack callBack;

    static {
        // Runs once when the class is loaded and reports this class to ReportUtil with a fixed id.
        ReportUtil.addClassCallTime(-192876500);
    }

    public void setCallBack(CloseCallBack callBack) {
        this.callBack = callBack;
    }

    public MemberView(Context context) {
        super(context);
        initView();
    }

    public MemberView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initView();
    }

    public MemberView(Context context, AttributeSet attrSet, int ds) {
        super(context, attrSet, ds);
        initView();
    }

    /**
     * 初始化
     */
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ars, this);
        mDescTv = view.findViewById(R.id.c98);
        mJumpTv = view.findViewById(R.id.etg);
        mRecycleView = view.findViewById(R.id.etf);
        mRecycleView.setLayoutManager(new FullyGridLayoutManager(getContext()));
        // The adapter starts with no data and knows only AmountHolder, so every discount entry
        // passed in later is rendered by that holder.
        adapter = new MultiTypeAdapter(new HolderTypeRegistry().register(AmountHolder.class));
        mRecycleView.setAdapter(adapter);

        mSelectBtn = view.findViewById(R.id.csw);
        mSelectBtn.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                closeMemberView();
            }
        });
    }

    /**
     * 设置数据
     *
     * @param vipInfo 会员信息，为空时不做处理
     */
    public void setData(final AppPreviewVipInfoView vipInfo) {
        // A null vipInfo leaves the rows, the text and the link exactly as they were.
        if (vipInfo != null) {
            if (ObjectUtils.isNotEmpty(vipInfo.getVipDiscountViewList())) {
                // Clearing first makes repeated calls replace the rows instead of appending to
                // them. An empty discount list skips this, so the old rows stay.
                adapter.clear();
                adapter.addData(vipInfo.getVipDiscountViewList());
            }
            // The description is set even when the discount list is empty.
            mDescTv.setText(vipInfo.getVipDiscountDesc());
            mJumpTv.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // vipInfo is captured by the listener, so the URL is read from that object at
                    // tap time. A later setData replaces this listener.
                    ActivityRouter.with(getContext()).url(vipInfo.getVipRightsDescUrl()).start();
                }
            });
        }
    }

    /**
     * 通知回调关闭会员视图
     */
    private void closeMemberView() {
        // If no callback was set, a tap is tracked but closes nothing.
        if (callBack != null) {
            callBack.close();
        }
    }

    public interface CloseCallBack {
        void close();
    }
}
