/*
 * Shows a two-tab panel that switches between a filter list and the BeautifyParamView sliders, and
 * hides itself when the area around the panel is tapped. The filter tab starts selected. Each
 * tab's click handler does nothing if its tab is already selected; otherwise it swaps the selected
 * state of the two TextViews, swaps which content view is visible, and then notifies the optional
 * TabClickListener. Opening the beauty tab first reloads the sliders from BeautifySettings.
 * Callers reach the two content views through getBeautifyParamView and getFilterView, and learn of
 * hiding through BeautifyHideListener.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.modules.seeding.videoedit.effect.widget.VideoFilterRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.module.seeding.videoedit.BeautifySettings;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BeautifyView extends FrameLayout {
    /**
     * Called only after a real tab switch has updated both tabs and both content views; null means
     * tab changes are not reported.
     */
    private TabClickListener clickTabListener;
    /**
     * Invoked after an outside tap has already set this view to GONE.
     */
    private BeautifyHideListener hideListener;

    static {
        ReportUtil.addClassCallTime(1125371303);
    }

    public interface TabClickListener {
        void onBeautifyTabSelected();

        void onFilterTabSelected();
    }

    public BeautifyView(Context context) {
        this(context, null, 0, 6, null);
    }

    public BeautifyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public BeautifyView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces i with 0, so the
        // one-argument form, which passes 6, gets both defaults.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public BeautifyView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates into this FrameLayout, so every findViewById below searches the panel's own
        // children.
        View.inflate(context, R.layout.view_video_record_beautify, this);
        // Tapping outside the panel hides it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Visibility changes before onHide, so the listener already sees the panel gone.
                BeautifyView.this.setVisibility(View.GONE);
                BeautifyHideListener hideListener = BeautifyView.this.getHideListener();
                if (hideListener != null) {
                    hideListener.onHide();
                }
            }
        });
        // Clicks on background_layer are consumed there. Only taps that land outside it reach this
        // view's own hide handler.
        findViewById(R.id.background_layer).setOnClickListener(BeautifyViewNoopClickListener.INSTANCE);
        TextView textView = (TextView) findViewById(R.id.tab_filter);
        // Because the filter tab starts selected, the first tap on it is ignored, and the first
        // tap on the beauty tab performs the switch.
        textView.setSelected(true);
        ((TextView) findViewById(R.id.tab_filter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView tabFilter = (TextView) BeautifyView.this.findViewById(R.id.tab_filter);
                // This guard makes repeated taps on the active tab no-ops, so the listener fires
                // only on an actual switch.
                if (!tabFilter.isSelected()) {
                    TextView selectedTab = (TextView) BeautifyView.this.findViewById(R.id.tab_filter);
                    selectedTab.setSelected(true);
                    TextView tabBeautify = (TextView) BeautifyView.this.findViewById(R.id.tab_beautify);
                    tabBeautify.setSelected(false);
                    // The filter list is shown and the slider panel hidden before the listener is
                    // told, so the listener sees the final state.
                    ViewGroup filterView = (VideoFilterRecyclerView) BeautifyView.this.findViewById(R.id.filter_view);
                    filterView.setVisibility(View.VISIBLE);
                    BeautifyParamView beautifyParamView = (BeautifyParamView) BeautifyView.this.findViewById(R.id.beautify_param_view);
                    beautifyParamView.setVisibility(View.GONE);
                    TabClickListener clickTabListener = BeautifyView.this.getClickTabListener();
                    if (clickTabListener != null) {
                        clickTabListener.onFilterTabSelected();
                    }
                }
            }
        });
        ((TextView) findViewById(R.id.tab_beautify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView tabBeautify = (TextView) BeautifyView.this.findViewById(R.id.tab_beautify);
                // Same guard as the filter tab: tapping the already selected beauty tab changes
                // nothing and notifies no one.
                if (!tabBeautify.isSelected()) {
                    TextView selectedTab = (TextView) BeautifyView.this.findViewById(R.id.tab_beautify);
                    selectedTab.setSelected(true);
                    TextView tabFilter = (TextView) BeautifyView.this.findViewById(R.id.tab_filter);
                    tabFilter.setSelected(false);
                    BeautifyParamView paramView = (BeautifyParamView) BeautifyView.this.findViewById(R.id.beautify_param_view);
                    // Sliders are reloaded from BeautifySettings every time this tab opens. This
                    // runs before setVisibility(0), which then shows their progress text.
                    paramView.initBeautifyParam(BeautifySettings.getSmooth(), BeautifySettings.getRedden(), BeautifySettings.getWhiten());
                    BeautifyParamView beautifyParamView = (BeautifyParamView) BeautifyView.this.findViewById(R.id.beautify_param_view);
                    beautifyParamView.setVisibility(View.VISIBLE);
                    ViewGroup filterView = (VideoFilterRecyclerView) BeautifyView.this.findViewById(R.id.filter_view);
                    // The filter list is hidden only after the sliders are loaded and shown, and
                    // the listener is notified last.
                    filterView.setVisibility(View.GONE);
                    TabClickListener clickTabListener = BeautifyView.this.getClickTabListener();
                    if (clickTabListener != null) {
                        clickTabListener.onBeautifyTabSelected();
                    }
                }
            }
        });
    }

    /**
     * Looks the child up by id on each call instead of keeping a field.
     */
    public final BeautifyParamView getBeautifyParamView() {
        return (BeautifyParamView) findViewById(R.id.beautify_param_view);
    }

    public final TabClickListener getClickTabListener() {
        return this.clickTabListener;
    }

    public final VideoFilterRecyclerView getFilterView() {
        return (VideoFilterRecyclerView) findViewById(R.id.filter_view);
    }

    public final BeautifyHideListener getHideListener() {
        return this.hideListener;
    }

    public final void setClickTabListener(TabClickListener tabClickListener) {
        this.clickTabListener = tabClickListener;
    }

    /**
     * Replaces any earlier listener; passing null stops hide notifications.
     */
    public final void setHideListener(BeautifyHideListener stickerHideListener) {
        this.hideListener = stickerHideListener;
    }
}
