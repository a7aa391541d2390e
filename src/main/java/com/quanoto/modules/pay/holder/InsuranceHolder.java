/*
 * Binds one InsursnceModel service row: a fixed "【服务】" label, a description, a quantity and a
 * price, read directly from the model's public fields. The four views are looked up once in the
 * constructor.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pay.model.InsursnceModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
@ItemBinding(model = InsursnceModel.class, resId = R.layout.a_z)
public class InsuranceHolder extends BaseViewHolder<InsursnceModel> {

    private TextView mPayInsuranceServiceLable;
    private TextView mPayInsuranceServiceDesc;
    private TextView mPayInsuranceServiceCount;
    private TextView mPayInsuranceServicePrice;

    static {
        ReportUtil.addClassCallTime(-2067743519);
    }

    public InsuranceHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void bindVM(InsursnceModel insursnceModel, int position, AdapterContext context) {
        // A null model leaves the row's previous text in place.
        if (insursnceModel != null) {
            // The label and the name are joined label first with no separator, so "A" and "B" give
            // "AB". When both are empty, the description becomes empty.
            StringBuilder builder = new StringBuilder();

            String serviceListTitle = insursnceModel.serviceName;
            String serviceLabelStr = insursnceModel.serviceLabelStr;

            if (ObjectUtils.isNotEmpty(serviceLabelStr)) {
                builder.append(serviceLabelStr);
            }

            if (ObjectUtils.isNotEmpty(serviceListTitle)) {
                builder.append(serviceListTitle);
            }

            mPayInsuranceServiceLable.setText("【服务】");
            mPayInsuranceServiceDesc.setText(builder);
            // The count gets an "x" prefix, so a buyCount of 2 shows as "x2".
            mPayInsuranceServiceCount.setText("x" + insursnceModel.buyCount);
            mPayInsuranceServicePrice.setText(insursnceModel.currentUnitPrice);
        }
    }


    private void initView() {
        mPayInsuranceServiceLable = (TextView) getView(R.id.dco);
        mPayInsuranceServiceDesc = (TextView) getView(R.id.dcp);
        mPayInsuranceServiceCount = (TextView) getView(R.id.dcq);
        mPayInsuranceServicePrice = (TextView) getView(R.id.dcr);
    }
}
