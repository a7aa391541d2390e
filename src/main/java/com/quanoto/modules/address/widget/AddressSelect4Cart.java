/*
 * Shows a given list of addresses in a RecyclerView for picking one, marking the row whose id
 * matches the initially selected contact. selectPos holds the marked row: the adapter callback
 * reads it to decide which row is selected, and updates it on a click before notifying the
 * AddressSelectListener. The same listener is handed to an AddressSelectView that can be slid in
 * over the list and slid out again, after which the list scrolls back to the marked row.
 */
package com.quanoto.modules.address.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.address.AddressQuery;
import com.quanoto.modules.address.adapter.AddressAdapter2;
import com.quanoto.modules.address.model.AddressItem;
import com.quanoto.modules.address.model.Contact;

import java.util.List;

public class AddressSelect4Cart extends RelativeLayout {
    private AddressAdapter2 mAddressSelectAdapter;
    private TextView mAddressSelectOther;
    private AddressQuery.AddressSelectListener mAddressSelectListener;
    private List<AddressItem> mAddressList;
    private RecyclerView mRecyclerView;
    private Contact mSelected;
    private AddressSelectView mSelectView;
    /**
     * -1 means no row matches the selected contact, so isSelected is false for every position.
     */
    private int selectPos = -1;

    public AddressSelect4Cart(Context context, List<AddressItem> addressList, Contact selected, AddressQuery.AddressSelectListener listener) {
        super(context);
        this.mAddressList = addressList;
        this.mSelected = selected;
        this.mAddressSelectListener = listener;
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(R.layout.dp, this);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.a5q);
        this.mSelectView = (AddressSelectView) findViewById(R.id.a5s);
        this.mAddressSelectOther = (TextView) findViewById(R.id.a5r);
        // The loop does not stop at a match, so if several items share the selected id the last
        // one wins; a null selection leaves selectPos at -1. Each item is cast to Contact, so the
        // list must hold Contact instances.
        for (int i = 0; i < this.mAddressList.size(); i++) {
            if (this.mSelected != null && TextUtils.equals(this.mSelected.getId(), ((Contact) this.mAddressList.get(i)).getId())) {
                this.selectPos = i;
            }
        }
        this.mAddressSelectAdapter = new AddressAdapter2(context, this.mAddressList, new AddressAdapter2.AddressItemCallback() {
            public boolean isSelected(int position, AddressItem item) {
                return position == AddressSelect4Cart.this.selectPos;
            }

            public void onItemClick(AddressItem item) {
                // mSelected and selectPos are updated, then the rows are redrawn.
                AddressSelect4Cart.this.mSelected = (Contact) item;
                // indexOf compares with equals, so an item not found in the list sets selectPos to
                // -1.
                AddressSelect4Cart.this.selectPos = AddressSelect4Cart.this.mAddressList.indexOf(item);
                AddressSelect4Cart.this.mAddressSelectAdapter.notifyDataSetChanged();
                if (AddressSelect4Cart.this.mAddressSelectListener != null) {
                    AddressSelect4Cart.this.mAddressSelectListener.onAddressSelected(item);
                }
            }
        });
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.mRecyclerView.setAdapter(this.mAddressSelectAdapter);
        // Scrolls to the marked row after 500 ms, reading selectPos when the delay ends, so a
        // click made before then is honoured.
        postDelayed(() -> mRecyclerView.scrollToPosition(selectPos), 500);
        this.mSelectView.setSelectListener(this.mAddressSelectListener);
    }

    /**
     * Makes the select view visible, then animates its X from 1.0 to 0.0 over 500 ms while Y stays
     * at 0.
     */
    public void selectOtherViewIn() {
        this.mSelectView.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(1, 1.0f, 1, 0.0f, 0, 0.0f, 0, 0.0f);
        anim.setDuration(500);
        this.mSelectView.setAnimation(anim);
        anim.start();
    }

    /**
     * Reverse slide, X from 0.0 to 1.0; the view is hidden only when the animation ends, and the
     * list is then scrolled to selectPos so a choice made in the meantime is in view.
     */
    public void selectOtherViewOut() {
        this.mSelectView.clearAnimation();
        TranslateAnimation anim = new TranslateAnimation(1, 0.0f, 1, 1.0f, 0, 0.0f, 0, 0.0f);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                AddressSelect4Cart.this.mSelectView.setVisibility(View.GONE);
                AddressSelect4Cart.this.mRecyclerView.scrollToPosition(AddressSelect4Cart.this.selectPos);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.mSelectView.setAnimation(anim);
        anim.start();
    }

    /**
     * Attaches the host's handler to the text view found in init; this class sets no click
     * behaviour on it itself.
     */
    public void setOnOtherClickListener(View.OnClickListener onClickListener) {
        this.mAddressSelectOther.setOnClickListener(onClickListener);
    }
}
