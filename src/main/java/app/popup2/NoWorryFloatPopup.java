/*
 * Shows a popup listing service-guarantee items from a GoodsNoWorryNewFloatInfo model, with an
 * optional header icon and a tappable link. The constructor runs initWindow, so every view field
 * and the adapter exist before bindData is called. bindData flattens the model's groups into
 * noWorryItems, copies them into listItems and hands that list to the adapter. Tapping dismissArea
 * closes the window, and the link opens floatLinkUrl through the router only when it has both a
 * title and a URL. Show, dismiss, link exposure and link click are each reported to TrackHelper
 * under the service_info_layer block.
 */
package app.popup2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.model.GoodsNoWorryNewFloatInfo;
import com.quanoto.goodsdetail.popup.holder.NoWorryItemHolder445;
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

public class NoWorryFloatPopup extends BaseBlackBgPopupWindow {
    /**
     * Used for inflation, routing and tracking; assigned before initWindow runs because initWindow
     * inflates with it.
     */
    public Context context;
    public RelativeLayout dismissArea;
    public QuanotoImageView floatIconView;
    public TextView floatLinkTextView;
    public TextView illustrateTipView;

    public RecyclerView recyclerView;
    public BrickAdapter listAdapter;
    /**
     * Items from every integration group, cleared and refilled on each accepted bindData and then
     * copied into listItems.
     */
    public List<GoodsNoWorryNewFloatInfo.GoodsNoWorryFloatIntegration.GoodsNoWorryItem> noWorryItems = new ArrayList<>();
    public List<ListItem> listItems = new ArrayList<>();

    /**
     * Cached from the last accepted model; onLinkClick reads floatLinkUrl when the tap happens,
     * not when the listener was attached.
     */
    public String floatIconUrl;
    public String floatLinkTitle;
    public String floatLinkUrl;

    public NoWorryFloatPopup(final Context context) {
        super(context);
        this.context = context;
        // Must run in the constructor so the view fields are non-null before any bindData call.
        initWindow();
    }

    public final void initWindow() {
        MaxWidthHeightLinearLayout content = (MaxWidthHeightLinearLayout) LayoutInflater.from(context).inflate(R.layout.no_worry_float_popup, null, false);
        setContentView(content);
        setFocusable(true);
        // 点击外面也可以关闭
        setOutsideTouchable(true);
        // Limits the content to two thirds of the screen height, e.g. a 2400 px screen gives a
        // 1584 px cap.
        content.setMaxHeight(DensityUtils.getScreenHeight() * 0.66f);
        // Registering a listener makes the content view clickable, so taps inside it are handled
        // here rather than passed to what lies behind it.
        content.setOnClickListener(NoWorryFloatPopup::onLayoutClick);
        dismissArea = (RelativeLayout) content.findViewById(R.id.dismiss_area);
        floatIconView = (QuanotoImageView) content.findViewById(R.id.float_icon_view);
        floatLinkTextView = (TextView) content.findViewById(R.id.float_link_text_view);
        illustrateTipView = (TextView) content.findViewById(R.id.illustrate_tip_view);
        recyclerView = (RecyclerView) content.findViewById(R.id.address_list);
        dismissArea.setOnClickListener(NoWorryFloatPopup.this::onDismissAreaClick);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter = new BrickAdapter(new DefaultViewHolderRegistry().register(NoWorryItemHolder445.class));
        recyclerView.setAdapter(listAdapter);

        // State listener kept by the base window; each callback reports a response event under
        // service_info_layer with position show or dismiss.
        this.listener = new PopupStateListener() {
            @Override public void onShown() {
                TrackHelper.trackAction(NoWorryFloatPopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("show").commit());
            }

            @Override public void onDismiss() {
                TrackHelper.trackAction(NoWorryFloatPopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("dismiss").commit());
            }
        };
    }

    /**
     * Starts navigation to floatLinkUrl with a SkipAction attached under the track skip-action
     * extra key, then records the click event.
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

    public void bindData(GoodsNoWorryNewFloatInfo model) {
        // A null model or an empty group list leaves the popup exactly as the last accepted bind
        // left it.
        if (model != null && !ListUtils.isEmptyCollection(model.goodsNoWorryFloatIntegration)) {
            noWorryItems.clear();
            // Groups are appended in order: groups holding 2 and 1 items give a flat list of 3,
            // the first group's items first.
            for (GoodsNoWorryNewFloatInfo.GoodsNoWorryFloatIntegration goodsNoWorryFloatIntegration: model.goodsNoWorryFloatIntegration) {
                noWorryItems.addAll(goodsNoWorryFloatIntegration.goodsNoWorryItemList);
            }

            floatIconUrl = model.floatIcon;
            floatLinkTitle = model.floatLinkTitle;
            floatLinkUrl = model.floatLinkUrl;
            floatIconView.setVisibility(View.VISIBLE);
            floatLinkTextView.setVisibility(View.VISIBLE);

            // This popup never shows the illustrate tip.
            illustrateTipView.setVisibility(View.GONE);
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(floatIconUrl)
                    .setSize(53,20)
                    .setDraweeView(floatIconView));
            // With an empty title the text view keeps whatever text it already had.
            if (StringHelper.isNotEmpty(floatLinkTitle)) {
                floatLinkTextView.setText(floatLinkTitle);
            }
            // The link is clickable only with both a title and a URL, and its exposure is tracked
            // on every such bind.
            if (StringHelper.isNotEmpty(floatLinkTitle) && StringHelper.isNotEmpty(floatLinkUrl)) {
                TrackHelper.trackAction(context,
                        new UTExposureAction().startBuild().buildUTBlock("service_info_layer").builderUTPosition("link").commit());
                floatLinkTextView.setOnClickListener(this::onLinkClick);
            } else {
                // Removes the compound drawables and the click listener so a link without a target
                // shows no affordance and does nothing on tap.
                floatLinkTextView.setCompoundDrawables(null, null, null, null);
                floatLinkTextView.setOnClickListener(null);
            }

            listItems.clear();
            listItems.addAll(noWorryItems);
            // The same listItems instance is passed on each bind, after being cleared and
            // refilled.
            listAdapter.replaceItems(listItems);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
