/*
 * Shows a popup of service-guarantee items and goods illustration entries, choosing which to show
 * from a goodsType code. The constructor runs initWindow, which inflates the layout, finds the
 * views and sets up a vertical list whose adapter knows two holder classes. bindData fills
 * noWorryItems and detailContents according to goodsType, sets up the header icon, link and tip,
 * then combines both lists into listItems for the adapter. The link opens floatLinkUrl through the
 * router only when both its title and URL are present. Show, dismiss, link exposure and link click
 * are reported to TrackHelper under service_info_layer.
 */
package app.popup2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.goodsdetail.popup.holder.IllustrateItemHolder417;
import com.quanoto.goodsdetail.popup.holder.NoWorryItemHolder;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.util.DensityUtils;
import app.image2.ImageLoaderManager;
import app.ui.corner.ListItem;
import app.util2.ListUtils;
import router.RouterInitializer;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class NoWorryInfoPopup extends BaseBlackBgPopupWindow {
    public Context context;
    public RelativeLayout dismissArea;
    public QuanotoImageView floatIconView;
    public TextView floatLinkTextView;
    public TextView illustrateTipView;

    public RecyclerView recyclerView;
    public BrickAdapter listAdapter;
    /**
     * Guarantee items from the model; listed before detailContents in listItems.
     */
    public List<GoodsNoWorryInfo.GoodsNoWorryItemInfo> noWorryItems = new ArrayList<GoodsNoWorryInfo.GoodsNoWorryItemInfo>();
    /**
     * Illustration entries from GoodsIllustrate; added for goodsType 2 and 0 only.
     */
    public List<GoodsIllustrate.DetailContentsEntity> detailContents = new ArrayList<>();
    public List<ListItem> listItems = new ArrayList<>();

    /**
     * Updated only outside goodsType 2, so a type-2 bind keeps the values from an earlier bind.
     */
    public String floatIconUrl;
    public String floatLinkTitle;
    public String floatLinkUrl;

    public NoWorryInfoPopup(final Context context) {
        super(context);
        this.context = context;
        // Runs here so every view field is set before bindData.
        initWindow();
    }

    public final void initWindow() {
        MaxWidthHeightLinearLayout content = (MaxWidthHeightLinearLayout) LayoutInflater.from(context).inflate(R.layout.no_worry_info_popup, null, false);
        setContentView(content);
        setFocusable(true);
        // 点击外面也可以关闭
        setOutsideTouchable(true);
        // Caps the content at 66% of screen height, e.g. 1584 px on a 2400 px screen.
        content.setMaxHeight(DensityUtils.getScreenHeight() * 0.66f);
        // The listener makes the content clickable, so taps inside it stay with it.
        content.setOnClickListener(NoWorryInfoPopup::onLayoutClick);
        dismissArea = (RelativeLayout) content.findViewById(R.id.dismiss_area);
        floatIconView = (QuanotoImageView) content.findViewById(R.id.float_icon_view);
        floatLinkTextView = (TextView) content.findViewById(R.id.float_link_text_view);
        illustrateTipView = (TextView) content.findViewById(R.id.illustrate_tip_view);
        recyclerView = (RecyclerView) content.findViewById(R.id.address_list);

        dismissArea.setOnClickListener(NoWorryInfoPopup.this::onDismissAreaClick);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Registers one holder class for each kind of entry bindData puts in listItems: guarantee
        // items and illustration entries.
        listAdapter = new BrickAdapter(new DefaultViewHolderRegistry()
                .register(NoWorryItemHolder.class)
                .register(IllustrateItemHolder417.class));
        recyclerView.setAdapter(listAdapter);

        // Each callback reports a response event under service_info_layer with position show or
        // dismiss.
        this.listener = new PopupStateListener() {
            @Override public void onShown() {
                TrackHelper.trackAction(NoWorryInfoPopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("show").commit());
            }

            @Override public void onDismiss() {
                TrackHelper.trackAction(NoWorryInfoPopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("dismiss").commit());
            }
        };
    }

    /**
     * Navigates to floatLinkUrl with a SkipAction attached under the track skip-action extra key,
     * then tracks the click.
     */
    private void onLinkClick(final View v) {
        RouterInitializer.createRouter(context)
                .url(floatLinkUrl)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("link").commit())
                .start();
        TrackHelper.trackAction(context,
                new UTClickAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("link").commit());
    }

    // Intentionally empty: clicks on the content are consumed here.
    public static void onLayoutClick(final View v) {
    }

    private void onDismissAreaClick(final View v) {
        dismiss();
    }

    public void bindData(GoodsNoWorryInfo model, GoodsIllustrate goodsIllustrate, int goodsType) {
        // Binding proceeds if either source has entries; when both are null or empty, the popup
        // keeps its previous contents.
        if ((model != null && !ListUtils.isEmptyCollection(model.goodsNoWorryItemInfoList))
                || (goodsIllustrate != null && !ListUtils.isEmptyCollection(goodsIllustrate.detailContents))) {
            detailContents.clear();
            noWorryItems.clear();
            // goodsType 2 shows illustration entries only, with the icon and link hidden and the
            // tip visible instead.
            if (goodsType == 2) {
                if (goodsIllustrate != null && ListUtils.isNotEmpty(goodsIllustrate.detailContents)) {
                    detailContents.addAll(goodsIllustrate.detailContents);
                }
                floatIconView.setVisibility(View.GONE);
                floatLinkTextView.setVisibility(View.GONE);
                illustrateTipView.setVisibility(View.VISIBLE);
            } else {
                // For any other type guarantee items come first; illustration entries are added
                // only for goodsType 0. With both lists filled, type 1 shows only guarantee items,
                // type 0 shows both.
                if (model != null) {
                    noWorryItems.addAll(model.goodsNoWorryItemInfoList);
                }
                if (goodsType == 0 && goodsIllustrate != null && ListUtils.isNotEmpty(goodsIllustrate.detailContents)) {
                    detailContents.addAll(goodsIllustrate.detailContents);
                }
                // A null model clears the icon, title and URL, leaving the link without a target.
                floatIconUrl = model != null ? model.floatIcon : null;
                floatLinkTitle = model != null ? model.floatLinkTitle : null;
                floatLinkUrl = model != null ? model.floatLinkUrl : null;
                floatIconView.setVisibility(View.VISIBLE);
                floatLinkTextView.setVisibility(View.VISIBLE);
                illustrateTipView.setVisibility(View.GONE);
                // Loads the icon at 90 by 20, wider than the icon's size in NoWorryFloatPopup.
                ImageLoaderManager.displayImage(new ImageOptions2()
                        .setUrl(floatIconUrl)
                        .setSize(90,20)
                        .setDraweeView(floatIconView));
                // An empty title leaves the previous text in place.
                if (StringHelper.isNotEmpty(floatLinkTitle)) {
                    floatLinkTextView.setText(floatLinkTitle);
                }
                // Only a link with both a title and a URL is clickable and has its exposure
                // tracked; otherwise the listener and drawables are removed.
                if (StringHelper.isNotEmpty(floatLinkTitle) && StringHelper.isNotEmpty(floatLinkUrl)) {
                    TrackHelper.trackAction(context,
                            new UTExposureAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("link").commit());
                    floatLinkTextView.setOnClickListener(this::onLinkClick);
                } else {
                    floatLinkTextView.setOnClickListener(null);
                    floatLinkTextView.setCompoundDrawables(null, null, null, null);
                }
            }
            // Guarantee items go first, then illustration entries; the adapter receives the same
            // listItems instance on every bind.
            listItems.clear();
            listItems.addAll(noWorryItems);
            listItems.addAll(detailContents);
            listAdapter.replaceItems(listItems);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
