/*
 * Shows a single source advertisement card, with an icon, highlighted text and an action button,
 * from the LdAdsCommonEntity stored under "logistics_source_adsdo". setData first hides the card
 * and sets its height to 0. checkDataAndRefresh then restores the earlier height and binds the
 * entity only when one is present, so a null entity leaves the card collapsed. mCollapsed and
 * mSavedHeight carry the pre-collapse height from one call to the next. refreshData reports the
 * show to the advertise report manager and to statistics before binding, and a click on the button
 * navigates and reports again.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LdAdsAllEntity;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.support.RouterSupport;
import app.util.DensityUtils;
import com.taobao.cainiao.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticDetailSourceItemView extends AbsLogisticListViewItem {
  /**
   * Context passed to the constructor, used for resources, navigation and dp conversion.
   */
  private Context mContext;

  /**
   * True when the last setData found no entity and left the height at 0.
   */
  private boolean mCollapsed;

  /**
   * Height the card had before setData collapsed it; it is restored when an entity arrives.
   */
  private int mSavedHeight;

  public LogisticDetailSourceItemView(Context context) {
    super(context);
    mContext = context;
  }

  /**
   * A null entity leaves the card hidden at height 0; otherwise the card is shown at the given
   * height before binding.
   */
  private void checkDataAndRefresh(final LdAdsCommonEntity entity, int height) {
    if (entity == null) {
      return;
    }
    mView.setVisibility(View.VISIBLE);
    mView.getLayoutParams().height = height;
    refreshData(entity);
  }

  private void refreshData(final LdAdsCommonEntity targetPitEntity) {
    mView.setVisibility(View.VISIBLE);
    // Show reports go out on every bind and before the material check, so they are sent even when
    // there is no material to display.
    LogisticDetailAdvertiseReportManager.getInstance()
        .reportShow(targetPitEntity.utLdArgs);

    final HashMap<String, String> map = new HashMap<>();
    map.put("actionId", String.valueOf(targetPitEntity.id));
    MilavanStatistics.ctrlShow("Page_CNMailDetail",
        "detail_source_display", map);

    ImageView contentLeftIconImage =
            (ImageView) mView.findViewById(R.id.contentLeftIconImage);
        TextView contentRightText =
            (TextView) mView.findViewById(R.id.contentRightText);
    TextView contentBtnText =
                    (TextView) mView.findViewById(R.id.contentBtnText);

    MilavanStatistics.ctrlShow("Page_CNMailDetail",
        "detail_logo_display");

        final LdAdsAllEntity materialContentMapper =
            targetPitEntity.materialContentMapper;
    // Without material the card stays visible, but its child views keep whatever they showed
    // before.
    if (materialContentMapper == null) {
      return;
    }

    if (!TextUtils.isEmpty(materialContentMapper.iconUrl)) {
          contentLeftIconImage.setVisibility(View.VISIBLE);
          LogisticDetailUIUtil.setImageByUrl(contentLeftIconImage,
              materialContentMapper.iconUrl, false, 0);
    } else {
          contentLeftIconImage.setVisibility(View.GONE);
        }

        // Empty text leaves the previous content in place; otherwise the lightText substring is
        // coloured within the text.
        if (!TextUtils.isEmpty(materialContentMapper.text)) {
          final String lightText = materialContentMapper.lightText;
          List<String> highLightKeys = new ArrayList<>();
          highLightKeys.add(lightText);
      contentRightText
          .setText(StringUtil.highLight(materialContentMapper.text, highLightKeys,
                  mContext.getResources().getColor(R.color.iy)));
    }

    if (!TextUtils.isEmpty(materialContentMapper.buttonText)) {
              contentBtnText.setVisibility(View.VISIBLE);
              contentBtnText.setText(materialContentMapper.buttonText);
    } else {
              contentBtnText.setVisibility(View.GONE);
            }

    if (!TextUtils.isEmpty(materialContentMapper.jumpUrl)) {
              contentBtnText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                  RouterSupport.getInstance()
                          .navigation(mContext, materialContentMapper.jumpUrl);

                  MilavanStatistics.ctrlClick("Page_CNMailDetail",
                      "detail_source_display", map);
                  LogisticDetailAdvertiseReportManager.getInstance()
                      .report(mContext, targetPitEntity.utLdArgs);
                }
              });
            } else {
              // Clears any listener from an earlier bind so the button cannot open a previous
              // jumpUrl.
              contentBtnText.setOnClickListener(null);
            }
  }

  @Override public View init() {
    return LayoutInflater.from(mContext)
        .inflate(R.layout.source_layout, null);
  }

  @Override public void setData(Map<String, Object> data) {
    // Requires a non-null map; a missing key or an unset mView leaves the card as it was.
    if (mView == null || !data.containsKey("logistics_source_adsdo")) {
      return;
    }
    // Saves the height the view had before any collapse, then hides and collapses the view until
    // an entity is found.
    int oldHeight = mCollapsed ? mSavedHeight : mView.getLayoutParams().height;
    // Example: a card 120 px tall receives null, so mSavedHeight becomes 120 and the height 0. The
    // next call reads 120 from mSavedHeight instead of the collapsed 0, and with an entity the
    // card reopens at 120.
    mSavedHeight = oldHeight;
    mView.setVisibility(View.GONE);
    mView.getLayoutParams().height = 0;
    LdAdsCommonEntity entity = (LdAdsCommonEntity) data.get("logistics_source_adsdo");
    mCollapsed = entity == null;
    checkDataAndRefresh(entity,
        oldHeight);
  }

  @Override public int getLeftMargin() {
    // Side margins of 6 dp, converted to pixels for the current density.
    return DensityUtils.dip2px(mContext, 6);
  }

  @Override public int getTopMargin() {
    return 0;
  }

  @Override public int getRightMargin() {
    return DensityUtils.dip2px(mContext, 6);
  }

  @Override public int getBottomMargin() {
    return 0;
  }

  @Override public Object getData() {
    return null;
  }
}
