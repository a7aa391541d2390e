/*
 * Builds a MergePageComponent that needs a BaseActivity: the Builder rejects null in setActivity,
 * and get() refuses to build until an activity has been set.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;

import dagger.internal.Preconditions;

public final class DaggerMergePageComponent implements MergePageComponent {
  private DaggerMergePageComponent(BaseActivity activityParam) {

  }

  public static MergePageComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(TPMergeVideoActivity activity) {
  }

  public static final class Builder implements MergePageComponent.Builder {
    private BaseActivity setActivity;

    private Builder() {
    }

    @Override
    public Builder setActivity(BaseActivity activity) {
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MergePageComponent get() {
      // Throws IllegalStateException when setActivity was never called; each successful call
      // returns a new component.
      Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
      return new DaggerMergePageComponent(setActivity);
    }
  }
}
