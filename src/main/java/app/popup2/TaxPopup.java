/*
 * Popup that explains a tax: a title, rule text, a list of HTML content lines and an optional
 * guide row that opens a link. The constructor builds the views through initWindow and installs a
 * state listener that tracks show and dismiss. fillTaxFloat fills the views from a Tax.TaxFloat
 * and can be called again to refill them. Close and confirm both go through the base
 * background-click handling. Tapping the guide row opens its link for a result, dismisses and
 * tracks the click.
 */
package app.popup2;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.goodsdetail.model.Tax;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.goods.track.GoodsTrackListener;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import router.RouterInitializer;

public class TaxPopup extends BaseBlackBgPopupWindow {

    public View closeButton;
    public TextView titleView;
    public TextView ruleView;
    public LinearLayout contentContainer;
    public TextView confirmText;
    public LinearLayout guideLayout;
    public QuanotoImageView guideImage;

    public TextView guideContent;
    public LinearLayout extraLayout;
    public TextView linkText;
    public ImageView arrowImage;

    public Context context12;

    public TaxPopup(Context context12) {
        super(context12);
        // context12 is assigned before initWindow because that method inflates from it.
        this.context12 = context12;
        initWindow();
        BaseBlackBgPopupWindow.PopupStateListener pl = new BaseBlackBgPopupWindow.PopupStateListener() {

            @Override
            public void onShown() {
                TrackHelper.trackAction(context,
                        new UTResponseAction().startBuild().buildUTBlock("tax_layer").builderUTPosition("show").commit());
            }

            @Override
            public void onDismiss() {
                TrackHelper.trackAction(context,
                        new UTResponseAction().startBuild().buildUTBlock("tax_layer").builderUTPosition("dismiss").commit());
            }
        };
        listener = pl;
    }


    public void fillTaxFloat(Tax.TaxFloat taxFloat, GoodsTrackListener goodsTrackListener) {
        // A null TaxFloat leaves every view as it was.
        if (taxFloat == null) {
            return;
        }

        titleView.setText(taxFloat.title);
        ruleView.setText(taxFloat.ruleInfo);

        // Clearing first keeps a repeated fill from stacking old rows.
        contentContainer.removeAllViews();

        if (ListUtils.isNotEmpty(taxFloat.contents)) {
            int size = taxFloat.contents.size();

            for (int i = 0; i < size; i++) {
                String contentStr = taxFloat.contents.get(i);

                // Blank entries are skipped, but the container stays visible even when all of them
                // are blank.
                if (!StringHelper.isBlank(contentStr)) {
                    // Each line gets its own row inflated from tax_popup, with width MATCH_PARENT
                    // (-1), height WRAP_CONTENT (-2) and 7 dp of top padding.
                    LinearLayout child = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tax_popup, null);
                    child.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    child.setGravity(Gravity.CENTER_VERTICAL);
                    child.setPadding(0, DensityUtils.dpToPx(7.0f), 0, 0);
                    TextView tv = (TextView) child.findViewById(R.id.tv);
                    tv.setText(Html.fromHtml(contentStr));
                    contentContainer.addView(child);
                }
            }

            contentContainer.setVisibility(View.VISIBLE);
        } else {
            contentContainer.setVisibility(View.GONE);
        }


        // The guide row is shown only when guideInfo exists and its content is non-empty.
        if (taxFloat.guideInfo == null || !StringHelper.isNotEmpty(taxFloat.guideInfo.content)) {
            guideLayout.setVisibility(View.GONE);
        } else {
            Tax.TaxFloat.GuideInfo guideInfo = taxFloat.guideInfo;

            // The icon is loaded from guideInfo.tag at 15 units scaled by DensityUtils in each
            // dimension.
            ImageOptions2 options = new ImageOptions2(guideImage, guideInfo.tag);
            ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(15), DensityUtils.scaleInt(15));


            guideContent.setText(Html.fromHtml(guideInfo.content));
            linkText.setText(guideInfo.linkContent);

            // The arrow shows only when a link URL exists, while the click listener below is set
            // in both cases.
            if (StringHelper.isNotEmpty(guideInfo.linkUrl)) {
                arrowImage.setVisibility(View.VISIBLE);
            } else {
                arrowImage.setVisibility(View.GONE);
            }

            guideLayout.setOnClickListener(v -> {
                this.openGuideLink(guideInfo, goodsTrackListener, v);
            });
            guideLayout.setVisibility(View.VISIBLE);

            // An exposure event is sent each time a fill makes the guide row visible.
            TrackHelper.trackAction(context12,
                    new UTExposureAction().startBuild().buildUTBlock("tax_layer").builderUTPosition("black_open").commit());
        }
    }

    public static void onRootClick(View v) {
        // 拦截事件，防止穿透
    }

    public final void initWindow() {
        LayoutInflater inflater = LayoutInflater.from(context12);
        View root = inflater.inflate(R.layout.tax_popup_2, null, false);

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(-1, DensityUtils.getScreenHeight() / 2);
        root.setLayoutParams(p);

        setContentView(root);
        setFocusable(true);
        root.setOnClickListener(TaxPopup::onRootClick);

        // The close handler is attached to the view with id root_view_2.
        closeButton = root.findViewById(R.id.root_view_2);
        titleView = root.findViewById(R.id.title_view_8);
        ruleView = root.findViewById(R.id.rule_view);
        contentContainer = root.findViewById(R.id.content_container_2);
        confirmText = root.findViewById(R.id.confirm_text);
        guideLayout = root.findViewById(R.id.guide_layout);

        guideImage = root.findViewById(R.id.guide_image);
        guideContent = root.findViewById(R.id.guide_content);
        extraLayout = root.findViewById(R.id.extra_layout);
        linkText = root.findViewById(R.id.link_text);
        arrowImage = root.findViewById(R.id.arrow_image);

        // Close and confirm do the same thing: both call onBackgroundClick.
        closeButton.setOnClickListener(this::onCloseClick);
        confirmText.setOnClickListener(this::onConfirmClick);
    }

    private void onCloseClick(View v) {
        onBackgroundClick();
    }

    private void onConfirmClick(View v) {
        onBackgroundClick();
    }

    /**
     * Ignores the request code, result code and data; it only reports index 1 to the listener when
     * one was given.
     */
    public static void onGuideResult(GoodsTrackListener listener, int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            listener.trackIndex(1);
        }
    }

    private void openGuideLink(Tax.TaxFloat.GuideInfo guideInfo, GoodsTrackListener listener, View v) {
        // Starting for a result makes onGuideResult run when the opened page returns, while the
        // popup is dismissed right after launching.
        RouterInitializer.createRouter(context12)
                .url(guideInfo.linkUrl)
                .startForResult((requestCode, resultCode, data)->TaxPopup.onGuideResult(listener, requestCode, resultCode, data));

        dismiss();

        // 点击跳转 UT
        TrackHelper.trackAction(context12,
                new UTClickAction().startBuild().buildUTBlock("tax_layer").builderUTPosition("black_open").commit());
    }

}
