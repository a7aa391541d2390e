/*
 * Shows delivery options in a one-column RecyclerView, tracks which one is selected, and reports
 * that choice through LogisticCallback when the confirm button is pressed. setData takes the list
 * from a LogisticsModel and finds the preselected row. On its first call it also builds the
 * adapter and wires the button and row listeners; later calls only reload the rows. mTypes and
 * mLastPos are shared by setData, the row listener and the button listener, so a row tap changes
 * both the models' selected flags and the index the confirm button reads later.
 */
package com.quanoto.modules.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.pay.holder.LogisticsSelectHolder;
import com.quanoto.modules.pay.holder.LogisticsTitleHolder;
import com.quanoto.modules.pay.model.LogisticsModel;
import com.quanoto.modules.pay.model.LogisticsSelectModel;

import app.util.DensityUtils;
import app.util.ViewUtils3;
import app.util.ObjectUtils;

import router.RouterInitializer;

import java.util.List;

import app.ui.corner.ListItem;

public class OptionalLogisticView extends LinearLayout {

    private RecyclerView mPayOptionalLogisticsRv;
    private Button mPayOptionalLogisticsSureBtn;
    private TextView mPayLogisticAgreementTv;
    private BrickAdapter multiTypeAdapter;
    /**
     * Index into mTypes of the selected row. setData resets it from the data, and taps on option
     * rows move it.
     */
    private int mLastPos = 0;
    /**
     * The same list the adapter is filled with, so changing a model's selected flag here changes
     * what the adapter shows after notifyDataChanged.
     */
    private List<ListItem> mTypes;
    private LogisticCallback callback;

    public OptionalLogisticView(Context context) {
        super(context);
        initView();
    }

    public OptionalLogisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OptionalLogisticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Runs from each constructor, so the three view fields are set before setData can use them.
     * The layout is inflated into this view itself, and -1 means MATCH_PARENT for both sides.
     */
    private synchronized void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_optional_logistics, this);
        mPayOptionalLogisticsRv = (RecyclerView) view.findViewById(R.id.pay_optional_logistics_rv);
        mPayOptionalLogisticsSureBtn = (Button) view.findViewById(R.id.pay_optional_logistics_sure_btn);
        mPayLogisticAgreementTv = (TextView) view.findViewById(R.id.pay_logistic_agreement_tv);
    }

    public synchronized void setData(LogisticsModel model) {
        // A null model leaves the panel as it was, including its old rows and agreement link.
        if (model == null) {
            return;
        }
        List<ListItem> logistics = model.getLogistics();
        mTypes = logistics;
        // For example, a title at 0 and options at 1 and 2, with 2 marked selected, give mLastPos
        // 2. With no option marked it stays 0, even when row 0 is a title.
        mLastPos = setDefauctSelected(mTypes);
        // The adapter and listeners are made only once. The listeners read mTypes and mLastPos
        // when an event fires, so they follow later setData calls.
        if (multiTypeAdapter == null) {
            ViewHolderRegistry registry = new DefaultViewHolderRegistry().register(LogisticsSelectHolder.class).register(LogisticsTitleHolder.class);
            multiTypeAdapter = new BrickAdapter(registry);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
            mPayOptionalLogisticsRv.setLayoutManager(layoutManager);
            mPayOptionalLogisticsRv.setAdapter(multiTypeAdapter);
            // The confirm button hands the chosen way on and closes the panel.
            mPayOptionalLogisticsSureBtn.setOnClickListener(view -> {
                if (callback == null) {
                    return;
                }
                // When mLastPos points at a row that is not an option, such as a title at 0, no
                // onSelect is sent but close still is.
                if (ObjectUtils.notEmpty(mTypes) && mTypes.get(mLastPos) instanceof LogisticsSelectModel) {
                    callback.onSelect((LogisticsSelectModel) mTypes.get(mLastPos));
                }
                callback.close();
            });
            multiTypeAdapter.itemListener = new ViewActionListener() {
                @Override
                public void onBindAction(CommViewHolder holder, int pos) {

                }

                @Override
                public void onAfterAction(CommViewHolder holder, int pos, int eventType) {
                    // Only option rows react. Taps on title rows leave the selection as it is.
                    if (holder instanceof LogisticsSelectHolder
                            && ObjectUtils.notEmpty(mTypes)
                            && mTypes.get(pos) instanceof LogisticsSelectModel) {
                        LogisticsSelectModel selectModel = ((LogisticsSelectModel) mTypes.get(pos));
                        // The old row's flag is cleared before the new one is set. Tapping the row
                        // that is already selected therefore clears it and sets it again, and it
                        // stays selected.
                        if (mTypes.get(mLastPos) instanceof LogisticsSelectModel){
                            ((LogisticsSelectModel) mTypes.get(mLastPos)).selected = 0;
                        }
                        selectModel.selected = 1;
                        mLastPos = pos;
                        // Redraws all rows so the old and the new row both show their new state.
                        multiTypeAdapter.notifyDataChanged();
                    }
                }
            };
        }
        // Clearing before adding replaces the rows on each call instead of appending to them.
        multiTypeAdapter.clearItems();
        multiTypeAdapter.addItems(mTypes);
        // Brings the preselected row into view.
        mPayOptionalLogisticsRv.smoothScrollToPosition(mLastPos);
        // The ● in the text is the token handed to spanImagesScaled along with the arrow drawable.
        mPayLogisticAgreementTv.setText(ViewUtils3.spanImagesScaled(getContext(), "● 查看配送服务协议", "●", R.drawable.arrow_gray_right_20, 1, DensityUtils.dpToPx(2.0f)));
        // Rebound on each call, so the link always follows the latest model.
        mPayLogisticAgreementTv.setOnClickListener(view -> {
            RouterInitializer.createRouter(getContext()).url(model.serviceAgreementsLink).start();
        });
    }

    /**
     * Returns the index of the first LogisticsSelectModel whose selected is 1. It returns 0 for a
     * null or empty list, or when no option is marked, and later marked rows are ignored.
     */
    public int setDefauctSelected(List<ListItem> lists) {
        int selectedPos = 0;
        if (ObjectUtils.notEmpty(lists)) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i) instanceof LogisticsSelectModel && ((LogisticsSelectModel) lists.get(i)).selected == 1) {
                    selectedPos = i;
                    break;
                }
            }
        }
        return selectedPos;
    }

    /** Hears the delivery way chosen, and the panel closed. */
    public interface LogisticCallback {
        void onSelect(LogisticsSelectModel finalSelectModel);

        void close();
    }

    public LogisticCallback getCallback() {
        return callback;
    }

    public void setCallback(LogisticCallback callback) {
        this.callback = callback;
    }
}
