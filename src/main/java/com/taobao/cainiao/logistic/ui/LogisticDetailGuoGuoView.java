/*
 * A LinearLayout that stays hidden until showGuoGuoProvideInfo receives an ad entity with a
 * non-empty prompt title. That call replaces the children by inflating the given layout, binds the
 * icon, text, ad-logo and arrow views, and reports a display to MilavanStatistics and to the
 * advertise report manager. It then fills the views from the entity's materialContentMapper. When
 * a link is present, the whole view becomes clickable; a click logs a control hit, opens the link
 * through the router and reports the click.
 */
package com.taobao.cainiao.logistic.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LdAdsAllEntity;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.support.RouterSupport;
import com.taobao.cainiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticDetailGuoGuoView extends LinearLayout {

    /**
     * Kept for the click listener, which navigates and reports with this context.
     */
    private Context mContext;

    /**
     * These four views are null until a layout is inflated, and they are rebound on every call
     * that gets past the checks.
     */
    ImageView guoguoVGIcon;
    TextView contentTextView;
    ImageView adsLogoImage;
    ImageView arrowImageView;

    public LogisticDetailGuoGuoView(Context context) {
        this(context, null);
    }

    public LogisticDetailGuoGuoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailGuoGuoView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void initView() {
        // Starts hidden, so the view takes no space before data arrives.
        setVisibility(View.GONE);
    }

    public void showGuoGuoProvideInfo(final LdAdsCommonEntity adsDo, int layoutId) {
        // A null entity, a null materialContentMapper or an empty promptTitle hide the view and
        // return before any inflation or reporting; children from an earlier call stay in place.
        if (adsDo == null) {
            setVisibility(View.GONE);
            return;
        }
        LdAdsAllEntity materialContentMapper = adsDo.materialContentMapper;
        if (materialContentMapper == null || TextUtils.isEmpty(materialContentMapper.promptTitle)) {
            setVisibility(View.GONE);
            return;
        }

        // Clearing first keeps repeated calls from stacking layouts. The inflated layout must
        // contain all four ids below, or the lookups return null and the later view calls fail.
        this.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        guoguoVGIcon = (ImageView) findViewById(R.id.guoguo_v_g_icon);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        adsLogoImage = (ImageView) findViewById(R.id.ads_logo);
        arrowImageView = (ImageView) findViewById(R.id.iv_arrow);

        setVisibility(View.VISIBLE);
        // Display is reported each time this point is reached, so calling again with the same
        // entity reports again.
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_logo_display");
        LogisticDetailAdvertiseReportManager.getInstance().reportShow(adsDo.utLdArgs);
        if (!TextUtils.isEmpty(adsDo.materialContentMapper.promptAdsLogo)) {
            LogisticDetailUIUtil.setImageByUrl(adsLogoImage, adsDo.materialContentMapper.promptAdsLogo, false, 0);
            adsLogoImage.setVisibility(View.VISIBLE);
        } else {
            adsLogoImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adsDo.materialContentMapper.promptLogo)) {
            LogisticDetailUIUtil.setImageByUrl(guoguoVGIcon, adsDo.materialContentMapper.promptLogo, false, 0);
        }

        String title = adsDo.materialContentMapper.promptTitle;
        // The title was already checked at the top, so this branch is always taken. The keyword
        // list holds promptHighlight as its only entry, and matches are colored with R.color.jc.
        if (!TextUtils.isEmpty(title)) {
            String highlightStr = adsDo.materialContentMapper.promptHighlight;
            List<String> keywordList = new ArrayList<>();
            keywordList.add(highlightStr);
            SpannableStringBuilder highlightText = StringUtil.highLight(title, keywordList, getResources().getColor(R.color.jc));
            contentTextView.setText(highlightText);
        }

        // Without a link, the arrow is INVISIBLE, so it keeps its space, and no listener is set
        // here; a listener attached by an earlier call with a link stays on the view.
        if (!TextUtils.isEmpty(adsDo.materialContentMapper.promptLink)) {
            arrowImageView.setVisibility(View.VISIBLE);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is logged, then the link is opened, and then the ad click is
                    // reported with the same utLdArgs used for the display report.
                    MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_logo");
                    RouterSupport.getInstance().navigation(mContext, adsDo.materialContentMapper.promptLink);
                    LogisticDetailAdvertiseReportManager.getInstance().report(mContext, adsDo.utLdArgs);
                }
            });
        } else {
            arrowImageView.setVisibility(View.INVISIBLE);
        }
    }
}
