package com.quanoto.modules.albums.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.coupon.model.CouponData;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.albums.label.LabelDetailActivity;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerCouponItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerLabelItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

import account.AccountService;
import account.ServiceRegistry;
import app.coupon2.CouponApi;
import app.util.ToastUtils;

/**
 * The coupons of an album's header row, or its tags (the normal album page's label row hands its tag
 * items to the same adapter; a tap on a tag opens its link, else its label page). A tap redeems the coupon; a signed-out user is first sent to
 * sign in through {@link #mLoginListener}, and the page redeems {@link #mRedeemCode} (the coupon at
 * {@link #mPosition}) when the sign-in comes back.
 */
public class AlbumCouponAdapter extends RecyclerView.Adapter<AlbumCouponAdapter.CouponHolder> {

    /** Asked to sign the user in; the page starts the sign-in for its result. */
    public interface LoginListener {
        void onLogin();
    }

    final Context mContext;
    final List<? extends AlbumRecyclerBaseItem> mList;
    /** Rows take only their own width (a horizontal row of coupons). */
    public boolean mHorizontalStyle;
    public LoginListener mLoginListener;
    /** The coupon last tapped, kept for the redeem after sign-in. */
    public String mRedeemCode;
    public int mPosition;

    /**
     * The pages also hand in a type (0), their dot builder and the album id; nothing in this version
     * tells what a coupon row does with them.
     */
    public AlbumCouponAdapter(Context context, List<? extends AlbumRecyclerBaseItem> list, int type, BaseDotBuilder dotBuilder,
                              String albumId) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_album_coupon_item, parent, false);
        view.getLayoutParams().width = mHorizontalStyle ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ViewGroup.LayoutParams.MATCH_PARENT;
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(final CouponHolder holder, int position) {
        AlbumRecyclerBaseItem cell = mList.get(position);
        if (cell instanceof AlbumRecyclerLabelItem) {
            final AlbumRecyclerLabelItem label = (AlbumRecyclerLabelItem) cell;
            holder.title.setText(label.getName());
            holder.desc.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(label.getUrl())) {
                        ActivityUtils.startActivityByUrl(mContext, label.getUrl());
                    } else {
                        LabelDetailActivity.launchActivity(mContext, label.getTagId(), label.getName());
                    }
                }
            });
            return;
        }
        final AlbumRecyclerCouponItem item = (AlbumRecyclerCouponItem) cell;
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedeemCode = item.getRedeemCode();
                mPosition = holder.getAdapterPosition();
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    if (mLoginListener != null) {
                        mLoginListener.onLogin();
                    }
                    return;
                }
                ExchangeCouponJson json = new ExchangeCouponJson();
                json.setRedeemCode(mRedeemCode);
                CouponApi.exchangeCoupon(json, new CallbackHolder.Callback2<CouponData>() {
                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess(CouponData data) {
                        ToastUtils.show(mContext.getString(R.string.oa));
                    }
                });
            }
        });
    }

    static final class CouponHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        CouponHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.search_album_coupon_title);
            desc = (TextView) itemView.findViewById(R.id.search_album_coupon_desc);
        }
    }
}
