/*
 * Closes the given category pop-up on any click; CategoryThirdPopWindow attaches it to the
 * pop-up's whole content view.
 */
package com.quanoto.spring.ui.category.widget;

import android.view.View;

  class PopDismissClickListener implements View.OnClickListener {
      final CategoryThirdPopWindow popWindow;

      PopDismissClickListener(CategoryThirdPopWindow popWindow) {
          this.popWindow = popWindow;
      }

      @Override
      public void onClick(View v) {
          popWindow.dismiss();
      }
  }
