/*
 * Row on the goods detail page that shows the appointment rule description. setData hides the row
 * without an appointment DTO; with a non-blank description it shows an arrow and makes the whole
 * row open the DTO's rule URL. The setVisibility override keeps the row's height in its layout
 * params in step with its visibility.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.bradelor.line.LineView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;

/**
 * Define an appoint rule view.
 */
public class GoodsDetailAppointRuleView424 extends LinearLayout  {

    private LineView mArrow;
    private TextView mDepositProcessDesc;

    static {
        ReportUtil.addClassCallTime(2082046631);
    }

    public GoodsDetailAppointRuleView424(Context context) {
        this(context, null);
    }

    public GoodsDetailAppointRuleView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailAppointRuleView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The clicked view is not used; the URL comes from the DTO captured by setData.
     */
    private void openAppointRule(GoodsAppointmentDTO goodsAppointmentDTO,View v){
        String url = goodsAppointmentDTO.appointRuleUrl;
        Router.with(getContext()).url(url).start();
    }

    private void init() {
        inflate(getContext(), R.layout.goodsdetail_appoint_rule_view424, this);
        // Set here so setVisibility always finds layout params to change.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        mArrow = (LineView) findViewById(R.id.appoint_arrow);
        mDepositProcessDesc = (TextView) findViewById(R.id.deposit_process_desc);
    }

    public void setData(GoodsDetail detail) {
        // Padding of 10 dp on each side is reapplied on every call, even when the row is then
        // hidden.
        setPadding(DensityUtils.dpToPxInt(10),DensityUtils.dpToPxInt(10),DensityUtils.dpToPxInt(10),DensityUtils.dpToPxInt(10));
        if (detail == null) {
            setVisibility(View.GONE);
            return;
        }
        final GoodsAppointmentDTO goodsAppointmentDTO = detail.goodsAppointmentDTO;
        if (goodsAppointmentDTO == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // A blank description also removes any earlier click listener, so the row stops opening
        // the rule and loses its arrow.
        if (StringUtils.isNotBlank(goodsAppointmentDTO.appointDesc)) {
            mArrow.setVisibility(VISIBLE);
            setOnClickListener(v -> openAppointRule(goodsAppointmentDTO, v));
        } else {
            mArrow.setVisibility(GONE);
            setOnClickListener(null);
        }
        if (StringUtils.isNotBlank(goodsAppointmentDTO.appointDesc)) {
            mDepositProcessDesc.setText(Html.fromHtml(goodsAppointmentDTO.appointDesc));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Gone rows get height 0 and any other visibility wraps content, so a hidden row takes no
        // space in its parent.
        if (visibility == View.GONE) {
            lp.height = 0;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }

}
