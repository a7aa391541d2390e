/*
 * Shows a goods item's benefit point as a single child view built by a BenefitCreator. setBenefit
 * first copies the single benefit point into the goods' benefit point field, which changes the
 * goods object. If the hide flag is set, the row becomes GONE. Otherwise the row gets one freshly
 * created child and is set INVISIBLE when the text is empty, so the row keeps its space.
 * setBenefitCreator can supply a creator before the first setBenefit; if none is supplied, a
 * BenefitCreatorImpl is created lazily and reused.
 */
package com.quanoto.modules.brick.goods.goodsview.eight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.business.brick.goods.view.benefit.BenefitCreatorImpl;
import app.shared.business.brick.goods.view.benefit.BenefitCreator;

public final class SingleBenefitView extends LinearLayout {

  /**
   * Null until the first setBenefit or setBenefitCreator; once created lazily it is reused for
   * every later binding.
   */
  private BenefitCreator benefitCreator;

  static {
    ReportUtil.addClassCallTime(1948984098);
  }

  public SingleBenefitView(Context context) {
    this(context, null);
  }

  public SingleBenefitView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SingleBenefitView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public final void setBenefit(final ListSingleGoods goods) {
    if (goods != null) {
      // Overwrites the goods' benefit point with the single-item value, so later getBenefitPoint
      // calls on this goods object see that value.
      goods.setBenefitPoint(goods.getSingleBenefitPoint());
    }

    // Null goods falls through to the else branch: the creator receives null and the row ends up
    // INVISIBLE.
    if (goods != null && goods.getHideBenefitPoint()) {
      setVisibility(GONE);
    } else {
      if (benefitCreator == null) {
        benefitCreator = new BenefitCreatorImpl(this.getContext());
      }

      // Each call replaces the previous child, so a rebound row shows only the new point.
      removeAllViews();
      addView(benefitCreator.create(goods != null ?
              goods.getBenefitPoint() : null, false, false));

      // INVISIBLE rather than GONE for empty text keeps the row's height, so neighbouring cells
      // stay aligned; only the hide flag collapses it.
      setVisibility(TextUtils.isEmpty((goods) != null ?
              goods.getBenefitPoint() : null) ? INVISIBLE : VISIBLE);
    }
  }

  public final void setBenefitCreator(final BenefitCreator benefitCreator) {
    // Takes effect on the next setBenefit; a child already shown was built by the previous
    // creator.
    this.benefitCreator = benefitCreator;
  }

}
