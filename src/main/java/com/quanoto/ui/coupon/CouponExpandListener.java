/*
 * Opens or closes the description of one coupon row on each tap. It decides from the description's
 * current visibility, then records the new state in the adapter's expandedStates under the row's
 * position, so getView can restore it after recycling.
 */
package com.quanoto.ui.coupon;

import android.view.View;

import com.quanoto.R;

class CouponExpandListener implements View.OnClickListener {
   final CouponAdapter2 adapter;

   final  CouponAdapter2.ViewHolder holder;

    /** The position. */
  final  int position;

    /**
     * The position is fixed when getView creates the listener. Each bind attaches a new listener,
     * which keeps the key in step with the row the view now shows.
     */
    CouponExpandListener(final CouponAdapter2 adapter, final CouponAdapter2.ViewHolder holder, final int position){
          this.adapter = adapter;
          this.holder = holder;
          this.position =position;
    }

    @Override
    public void onClick(View view){
            if (holder.couponDesc.getVisibility() == View.GONE) {
                  adapter.expandedStates.put(position, true); 
                  holder.couponDesc.setVisibility(View.VISIBLE);
                  holder.arrowIcon.setImageResource(R.drawable.arrow_up);	                 
            }else{
                  adapter.expandedStates.put(position, false); 
                  holder.couponDesc.setVisibility(View.GONE);
                  holder.arrowIcon.setImageResource(R.drawable.arrow_down);	
            }
    }
}
