/*
 * Supplies the activity's content view on demand: each get() takes the current Activity from the
 * provider and passes it to ActivityModule.getContentView, with no caching in between.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetContentViewFactory implements Factory<View> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_GetContentViewFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public View get() {
    return getContentView(activityProvider.get());
  }

  public static ActivityModule_GetContentViewFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_GetContentViewFactory(activityProvider);
  }

  public static View getContentView(Activity activity) {
    // A null result from findViewById throws NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(ActivityModule.getContentView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
