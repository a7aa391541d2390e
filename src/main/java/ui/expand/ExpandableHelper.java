/*
 * Tracks whether a view is expanded and tells a CoordinatorLayout parent when that changes, so
 * views that depend on it can update. The state and a component id hint are saved to and restored
 * from a Bundle.
 */
package ui.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper
{
  public final View view;
  public boolean expanded;
  public int expandedComponentId;

  /**
   * The argument must also be a View, or the cast fails.
   */
  public ExpandableHelper(Expandable view)
  {
    this.expanded = false;
    this.expandedComponentId = 0;
    this.view = ((View)view);
  }

  public final void dispatchChanges()
  {
    ViewParent parent = view.getParent();
    if (parent instanceof CoordinatorLayout)
    {
      ((CoordinatorLayout)parent).dispatchDependentViewsChanged(view);
    }
  }

  public void restoreState(Bundle extraState)
  {
    expanded = extraState.getBoolean("expanded", false);
    expandedComponentId = extraState.getInt("expandedComponentIdHint", 0);
    // Dispatches only when restored as expanded, because collapsed is the default that dependents
    // already match.
    if (expanded) {
      dispatchChanges();
    }
  }

  public Bundle saveState()
  {
    Bundle bundle = new Bundle();
    bundle.putBoolean("expanded", expanded);
    bundle.putInt("expandedComponentIdHint", expandedComponentId);
    return bundle;
  }

  /**
   * Returns true and notifies dependents only when the state actually changes. Setting the current
   * value does nothing.
   */
  public boolean setExpanded(boolean expanded)
  {
    if (this.expanded != expanded)
    {
      this.expanded = expanded;
      dispatchChanges();
      return true;
    }
    return false;
  }
}
