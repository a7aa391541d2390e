/*
 * Handles a tap on one category chip in the pop-up: it reports the chip's category id to the
 * window's listener, marks the chip red, then always closes the window.
 */
package com.quanoto.spring.ui.category.widget;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

  class CategoryItemClickListener implements View.OnClickListener {
      final CategoryThirdPopWindow popWindow;

      CategoryItemClickListener(CategoryThirdPopWindow popWindow) {
          this.popWindow = popWindow;
      }

      @Override
      public void onClick(View v) {
          // The tag holds the id set when the chip was built; with no listener or no tag the
          // report is skipped, but the window still closes.
          if(popWindow.listener != null && v.getTag() != null){
              TextView categoryName = (TextView) v;
              popWindow.listener.onCategorySelected(Integer.parseInt(v.getTag().toString()));
              categoryName.setBackgroundResource(R.drawable.round_corner_red_category);
          }
          popWindow.dismiss();
      }
  }
