package app.common.biz.customer.widget.select;

import com.quanoto.modules.qiyu.model.CustomerFootprintModel;
import com.quanoto.modules.qiyu.model.CustomerGoodsModel;

/** A goods picked in the chat's order / recently-viewed picker. */
public interface OnGoodsClickListener {
    void onClick(CustomerGoodsModel model);

    void onClick(CustomerFootprintModel model);
}
