/*
 * A deprecated LinearLayout that shows delivery details as a list above a confirm button. Each
 * constructor inflates the layout into this view and looks up the list and the button. setData
 * turns a non-empty Delivery list into list items and shows them with a multi-type adapter in a
 * single-column grid. It also wires the button, so before a non-empty list arrives, taps on the
 * button do nothing. A tap records the click and then calls the submit callback. The callback is
 * read at tap time, so it may be set before or after setData.
 */
package com.quanoto.modules.pay.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.pay.converter.DeliveryConverter;
import com.quanoto.modules.pay.holder.DeliveryGoodHolder;
import com.quanoto.modules.pay.holder.DeliveryWarehouseHolder;
import com.quanoto.modules.pay.holder.InsuranceHolder;
import com.quanoto.modules.pay.holder.RemarkHolder;
import com.quanoto.modules.pay.model.Delivery;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 描述：展示配送信息 (已废弃)
 */
@Deprecated
public class DeliveryView extends LinearLayout {
    private RecyclerView mDeliveryRv;
    private Button mSureBtn;
    private SubmitCallBack deliveryCallBack;

    static {
        // Runs once when the class is loaded and reports this class to ReportUtil with a fixed id.
        ReportUtil.addClassCallTime(323061062);
    }

    public void setDeliveryCallBack(SubmitCallBack deliveryCallBack) {
        this.deliveryCallBack = deliveryCallBack;
    }

    public interface SubmitCallBack {
        void submit();
    }


    public DeliveryView(Context context) {
        super(context);
        initView();
    }

    public DeliveryView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initView();
    }

    public DeliveryView(Context context, AttributeSet attrSet, int ds) {
        super(context, attrSet, ds);
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.a_x, this);
        mDeliveryRv = (RecyclerView) findViewById(view, R.id.dcm);
        mSureBtn = (Button) findViewById(view, R.id.dcn);
    }

    /**
     * 设置展示的配送数据
     *
     * @param deliveryList 配送数据，为空时不做处理
     * @param title        设置到第一条配送数据上的标题
     */
    public void setData(List<Delivery> deliveryList, String title) {
        // A null or empty list returns with no change, so any earlier list and button listener
        // stay in place.
        boolean validFlag = ObjectUtils.isNotEmpty(deliveryList);
        if (validFlag) {
            // The title is written onto the caller's first Delivery object itself, before the list
            // is converted.
            deliveryList.get(0).setTitle(title);
            List<ListItem> modelList = DeliveryConverter.toAdapterModels(deliveryList);
            // The registry gives the adapter the four holder classes it may use to render the
            // converted items.
            HolderTypeRegistry holderBuilder = new HolderTypeRegistry()
                    .register(DeliveryGoodHolder.class)
                    .register(DeliveryWarehouseHolder.class)
                    .register(RemarkHolder.class)
                    .register(InsuranceHolder.class);
            MultiTypeAdapter adapter = new MultiTypeAdapter(modelList, holderBuilder);
            // A span count of 1 puts one item in each row, so the grid scrolls like a plain
            // vertical list.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
            // Each non-empty call builds a new layout manager and adapter and replaces the old
            // ones.
            mDeliveryRv.setLayoutManager(layoutManager);
            mDeliveryRv.setAdapter(adapter);

            // Setting a new listener replaces the one from any earlier call, so the button never
            // fires twice per tap.
            mSureBtn.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    // A tap made before setDeliveryCallBack is tracked but starts no submit.
                    if (deliveryCallBack != null) {
                        deliveryCallBack.submit();
                    }
                }
            });
        }
    }

    /**
     * Because inflate is given this as its root, the view it returns is this layout, so the lookup
     * searches the whole widget.
     */
    private View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
