/*
 * Shows a freight explanation popup with a title, one content text and an optional high-postage
 * row of icon and reason. The constructor runs initWindow and then installs a listener that
 * reports show and dismiss under the freight_layer block. bindIllustrate fills the views from a
 * PostageIllustrate, each text taking its preferred field and falling back to a second one. Only
 * closeView dismisses the window, since outside taps are turned off.
 */
package app.popup2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.goodsdetail.model.PostageIllustrate;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.image2.ImageLoaderManager;
import app.util2.ListUtils;
import app.util.DensityUtils;
import app.util.StringHelper;

public class PostageIllustratePopup extends BaseBlackBgPopupWindow {
    public Context context;
    public View closeView;
    public TextView titleView;
    public TextView contentView;

    public View highPostageLayout;
    public QuanotoImageView highPostageIcon;
    public TextView highPostageReason;

    /**
     * initWindow must run before bindIllustrate so the view fields are set.
     */
    public PostageIllustratePopup(final Context context) {
        super(context);
        this.context = context;
        initWindow();
        this.listener = new PopupStateListener() {
            @Override
            public void onShown() {
                TrackHelper.trackAction(PostageIllustratePopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("freight_layer").builderUTPosition("show").commit());
            }

            @Override
            public void onDismiss() {
                TrackHelper.trackAction(PostageIllustratePopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("freight_layer").builderUTPosition("dismiss").commit());
            }
        };
    }

    /**
     * A null illustrate changes nothing; with both candidate fields empty, a view keeps its
     * earlier text.
     */
    public void bindIllustrate(PostageIllustrate illustrate) {
        if (illustrate == null) {
            return;
        }
        // illustrateTitle wins over title whenever it is non-empty.
        if (StringHelper.isNotEmpty(illustrate.illustrateTitle)) {
            titleView.setText(illustrate.illustrateTitle);
        } else if (StringHelper.isNotEmpty(illustrate.title)) {
            titleView.setText(illustrate.title);
        }
        // Only the first element of illustrateContent is shown; shippingContent is used when the
        // list is empty.
        if(!ListUtils.isEmptyCollection(illustrate.illustrateContent)) {
            contentView.setText(illustrate.illustrateContent.get(0));
        } else if(StringHelper.isNotEmpty(illustrate.shippingContent)){
            contentView.setText(illustrate.shippingContent);
        }
        // The row appears only when both icon URL and reason are non-blank; otherwise it is
        // hidden.
        if (StringHelper.isBlank(illustrate.highPostageIcon) || StringHelper.isBlank(illustrate.highPostageReason)) {
            highPostageLayout.setVisibility(View.GONE);
        } else {
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(illustrate.highPostageIcon)
                    .setSize(13,13)
                    .setDraweeView(highPostageIcon));
            highPostageReason.setText(illustrate.highPostageReason);
            highPostageLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void initWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.postage_illustrate_popup, null, false);
        // Half the screen height, e.g. 1200 px on a 2400 px screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight() / 2);
        contentView.setLayoutParams(layoutParams);
        setContentView(contentView);
        setFocusable(true);
        // Outside taps don't close the window, so closeView is the way out.
        setOutsideTouchable(false);
        // The listener makes the content clickable, keeping its taps with it.
        contentView.setOnClickListener(PostageIllustratePopup::onBackgroundClick);
        // root_view_2 serves as the close control.
        closeView = contentView.findViewById(R.id.root_view_2);
        titleView = (TextView) contentView.findViewById(R.id.float_link_text_view);
        // The local contentView shadows the field, so the TextView is stored through this.
        this.contentView = (TextView) contentView.findViewById(R.id.content_view_2);

        highPostageLayout = contentView.findViewById(R.id.high_postage_layout);
        highPostageIcon = (QuanotoImageView) contentView.findViewById(R.id.high_postage_icon);
        highPostageReason = (TextView) contentView.findViewById(R.id.high_postage_reason);

        closeView.setOnClickListener(PostageIllustratePopup.this::onCloseClick);
    }

    private void onCloseClick(final View v) {
        dismiss();
    }

    // Intentionally empty: clicks on the content are consumed here.
    public static void onBackgroundClick(final View v) {
    }

}
