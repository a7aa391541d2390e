package com.taobao.drabelor.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.*;

public class ViewCompat extends androidx.core.view.ViewCompat {

  /**
   * Returns the drawable used as the foreground of the view.
   *
   * @param view along with foreground Drawable
   * @return The foreground Drawable for the view
   */
  public static Drawable getForeground(View view) {

    // View.getForeground exists only from API 23. Below that, only a FrameLayout can report a
    // foreground, and any other view gives null.
    if (android.os.Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {
      return view.getForeground();
    } else if (view instanceof FrameLayout) {
      // The cast selects the FrameLayout overload, so this call does not recurse.
      return getForeground((FrameLayout)view);
    }
    // failed
    return null;
  }

  /**
   * Returns the drawable used as the foreground of the FrameLayout.
   *
   * @param view need cast
   * @return The foreground Drawable for the view
   */
  public static Drawable getForeground(FrameLayout view) {
    return view.getForeground();
  }

}
