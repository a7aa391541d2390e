/*
 * Cart-side address picker view. It inflates saved addresses into a RecyclerView next to an
 * AddressSelectWidget whose title is set to GONE. selectPos holds the index of the contact whose
 * id matches the initial selection. The adapter's isChecked compares rows against selectPos, and
 * each tap updates selectPos before the external listener is told. selectOtherViewIn and
 * selectOtherViewOut slide the secondary widget in from or out to the right, and hiding it scrolls
 * the list back to the checked row.
 */
package com.quanoto.address.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.address.adapter.NewAddressSelectAdapter;

import app.address.OnAddressSelectListener;

import de.AddressProvider;

import com.quanoto.address.R;
import com.quanoto.modules.address.model.Contact;

import java.util.List;

public class AddressSelect4Cart extends RelativeLayout {
    private RecyclerView mRecyclerView;
    private TextView mAddressSelectOther;
    private AddressSelectWidget mSelectView;
    private List<AddressProvider> mAddressList;
    private NewAddressSelectAdapter mAddressSelectAdapter;
    private Contact mSelected;
    private OnAddressSelectListener mAddressSelectListener;
    /**
     * Index of the checked row in mAddressList, or -1 when nothing matches, in which case
     * isChecked is false for every row.
     */
    private int selectPos = -1;

    public AddressSelect4Cart(Context context, List<AddressProvider> addressList, Contact selected, OnAddressSelectListener listener) {
        super(context);
        mAddressList = addressList;
        mSelected = selected;
        mAddressSelectListener = listener;
        init(context);
    }

    private void init(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.order_address_select_layout, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.order_address_list);
        mSelectView = (AddressSelectWidget) findViewById(R.id.address_select_view);
        mSelectView.buildTitleVisable(View.GONE);
        mAddressSelectOther = (TextView) findViewById(R.id.addr_select_other);
        // The loop scans every entry without breaking, so if two entries share the selected id the
        // last one wins. Each element is cast to Contact, so a non-Contact entry throws
        // ClassCastException.
        for (int i = 0; i < mAddressList.size(); i++) {
            if (mSelected != null && TextUtils.equals(mSelected.getId(), ((Contact) mAddressList.get(i)).getId())) {
                selectPos = i;
            }
        }
        mAddressSelectAdapter = new NewAddressSelectAdapter(context, mAddressList, new NewAddressSelectAdapter.AddressSelectListener() {
            @Override
            public boolean isChecked(int pos) {
                return pos == selectPos;
            }

            @Override
            public void onAddressSelected(AddressProvider addr) {
                mSelected = (Contact) addr;
                // indexOf compares with equals and returns -1 for an address not in the list,
                // which clears every check mark.
                selectPos = mAddressList.indexOf(addr);
                // Redraws all rows so the previously checked row loses its mark.
                mAddressSelectAdapter.notifyDataSetChanged();
                if (null != mAddressSelectListener) {
                    mAddressSelectListener.onAddressSelect(addr);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAddressSelectAdapter);
        //延迟滚动到选中的地址
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after setup and reads selectPos only then, so a tap made within that
                // interval changes which row is scrolled to.
                mRecyclerView.scrollToPosition(selectPos);
            }
        }, 500);
        // The same external listener receives picks from both the list and the secondary widget.
        mSelectView.setAddressSelectListener(mAddressSelectListener);
    }

    public void selectOtherViewIn() {
        mSelectView.setVisibility(View.VISIBLE);
        // A fromX of 1.0 relative to self starts the widget one full width to the right and slides
        // it to its resting place over 500 ms, with Y unchanged.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f);
        animation.setDuration(500);
        mSelectView.setAnimation(animation);
        animation.start();
    }

    public void selectOtherViewOut() {
        // Clears any running slide-in first so the outgoing animation replaces it rather than
        // competing with it.
        mSelectView.clearAnimation();
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The widget is hidden only after it has slid fully off, and then the checked row
                // is brought back into view.
                mSelectView.setVisibility(View.GONE);
                mRecyclerView.scrollToPosition(selectPos);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSelectView.setAnimation(animation);
        animation.start();
    }

    public void setOnOtherClickListener(OnClickListener onClickListener) {
        mAddressSelectOther.setOnClickListener(onClickListener);
    }

}
