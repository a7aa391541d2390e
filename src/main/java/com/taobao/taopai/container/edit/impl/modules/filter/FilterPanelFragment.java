/*
 * Shows a horizontal list of filters taken from the editor's FilterManager, and turns each choice
 * into a "type_filter" effect in the session's EffectEditor. onViewCreated wires the pieces in
 * order: it takes the manager from the host activity's EditorComponent, loads the filter resources
 * and clears their chosen flags, remembering which one was chosen. It then builds the adapter and
 * restores the highlight from the existing filter effect. Events from the manager are forwarded to
 * the adapter and switch on exposure tracking. The "from" argument picks the layout and the close
 * buttons. rollback puts the chosen flags back the way they were when the panel opened.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import com.quanoto.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ModuleHelper;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivityRefactor;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;

import java.util.ArrayList;
import java.util.List;

public final class FilterPanelFragment extends CustomFragment<FilterPanelFragmentEditorModule> {

    /**
     * The host activity is cast to ObjectLocator, so a host that does not implement it fails here
     * with a ClassCastException.
     */
    public final EditorComponent getComponent() {
        return ((ObjectLocator<?>) getActivity()).locate(null, EditorComponent.class);
    }

    private FilterManager mFilterManager;

    private FilterBeautyAdapter filterBeautyAdapter;

    private RecyclerView mFilterRecyclerView;

    /**
     * The same list object is handed to the adapter and indexed by selection positions in
     * onItemChoosed and rollback.
     */
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();

    /**
     * Index chosen by the user while this panel is open, or -1 until a choice is made.
     */
    private int mCurrentPosition = -1;
    /**
     * Index that was flagged chosen when the panel opened, or -1 if none; rollback re-flags it.
     */
    private int mPrePosition = -1;
    /**
     * onCreate replaces this default with the "from" argument, which is null when the key is
     * absent; null compares unequal to "image", so the video layout is used.
     */
    private String from = "video";

    /**
     * Must run after filterBeautyAdapter exists because it calls setCustomRes on it; onViewCreated
     * calls it after constructing the adapter. Resource names from the arguments are resolved
     * through CustomManager.
     */
    private void setCustomUI(View rootView) {
        if (getArguments() != null) {
            String titleColor = getArguments().getString("key_filterTitleColor");
            String chosenBackground = getArguments().getString("key_filterChoosedBackground");
            int titleColorId = CustomManager.getInstance().getResourceId(titleColor);
            int chosenBackgroundId = CustomManager.getInstance().getResourceId(chosenBackground);
            filterBeautyAdapter.setCustomRes(titleColorId, chosenBackgroundId);

            int bgColor = ModuleHelper.getBgColor(getContext(), getArguments());
            // A background color of 0 means no override. In image mode the color goes to the
            // tpe_filter_bg view as a rounded rectangle, with 10dp for the first two radius
            // arguments and 0 for the last two. Otherwise the whole root is painted.
            if (bgColor != 0) {
                if (isFromImagePage()) {
                    View bgView = rootView.findViewById(R.id.tpe_filter_bg);
                    int radius = DensityUtils.dpToPx(getContext(), 10);
                    bgView.setBackgroundDrawable(DrawableBgUtils.getRoundRect(radius, radius, 0, 0, bgColor));
                } else {
                    rootView.setBackgroundColor(bgColor);
                }
            }
        }
    }

    private EffectEditor mEffectEditor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The image-page variant uses a separate layout; the views it needs for closing are wired
        // at the end of onViewCreated.
        if (isFromImagePage()) {
            return inflater.inflate(R.layout.tpe_filter_panel_fragment_v2_no_close, null);
        } else {
            return inflater.inflate(R.layout.tpe_filter_panel_fragment_v2, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is registered before initBeautyFilterRes runs, so updates can arrive while
        // filterBeautyAdapter is still null; that is why every callback method checks for null.
        mEffectEditor = getModule().getEditorSession().getEffectEditor();
        EditorComponent filterComponent = getComponent();
        mFilterManager = filterComponent.getFilterManager();
        mFilterManager.setMaterialCallback(materialCallback);
        mFilterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_rv);
        mFilterRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));
        resArrayList = mFilterManager.initBeautyFilterRes(resArrayList);

        // If several items are flagged, the highest index wins as mPrePosition. All flags are then
        // cleared so the adapter starts with nothing chosen. The highlight is restored below from
        // the stored effect.
        for (int i = 0; i < resArrayList.size(); i++) {
            if (resArrayList.get(i).choosed) {
                mPrePosition = i;
            }

            resArrayList.get(i).choosed = false;
        }
        filterBeautyAdapter = new FilterBeautyAdapter(getContext(), mFilterManager, resArrayList, 0, null, FilterBeautyAdapter.TYPE_EDIT_NEW);
        final List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");

        setCustomUI(view);
        setItemListener();
        mFilterRecyclerView.setAdapter(filterBeautyAdapter);

        // The first filter effect's data is read as a FilterRes1 whose position was stamped in
        // onItemChoosed; a stored -1 falls back to index 0. With no filter effect, nothing is
        // highlighted.
        if (effects != null && effects.size() > 0) {
            int position = ((FilterRes1) effects.get(0).data).position;
            if (-1 != position) {
                filterBeautyAdapter.setChoosedV2(position);
            } else {
                filterBeautyAdapter.setChoosedV2(0);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);

        // Exposure is tracked each time the list comes to rest. helper is checked for null because
        // this listener is attached before helper is assigned below.
        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
            }
        });

        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, linearLayoutManager, mFilterRecyclerView);
        // Exposure data stays marked unprepared until materialCallback.onFilterUpdate sets it to
        // true.
        helper.setDataPrepared(false);

        // In image mode both the back icon and the close frame run clickListener, which closes the
        // "Filter" image module through PluginCompat.
        if (isFromImagePage()) {
            View v1 = view.findViewById(R.id.big_sticker_back_iv);
            FrameLayout v2 = (FrameLayout) view.findViewById(R.id.filter_close);
            v1.setOnClickListener(clickListener);
            v2.setOnClickListener(clickListener);
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginCompat pluginCompat = new PluginCompat(getModule().getEditorSession());
            pluginCompat.closeImageModule("Filter");
        }
    };

    /**
     * Undoes flag changes made while the panel was open. For example, if the panel opened with 2
     * chosen and the user picked 5, index 2 is set true and 5 false. If the user picked 2 again,
     * it simply stays true.
     */
    @Override
    public void rollback() {
        super.rollback();

        if (this.resArrayList != null) {
            if (this.mPrePosition != -1) {
                this.resArrayList.get(this.mPrePosition).choosed = true;
            }

            if (this.mCurrentPosition != -1 && this.mCurrentPosition != this.mPrePosition) {
                this.resArrayList.get(this.mCurrentPosition).choosed = false;
            }

        }

    }

    private TrackRecyclerViewHelper helper;

    /**
     * 是否从图文底部滤镜过来的
     */
    private boolean isFromImagePage() {
        return TextUtils.equals(from, "image");
    }

    /**
     * Every choice builds a fresh Effect holding the FilterRes1 at nowChoosed, stamped with its
     * index so a later onViewCreated can restore the highlight. The choice is recorded in
     * mCurrentPosition for rollback. The tracking event sent depends on whether the host is the
     * image multi-edit activity or the video preview.
     */
    private void setItemListener() {
        filterBeautyAdapter.setFilterInterfaceV2(new FilterBeautyAdapter.FilterInterfaceV2() {
            @Override
            public void onItemChoosed(int lastChoosed, int nowChoosed) {

                EffectEditor.Effect effect = new EffectEditor.Effect();
                effect.type = "type_filter";
                FilterRes1 filterRes = resArrayList.get(nowChoosed);
                filterRes.position = nowChoosed;
                effect.data = filterRes;
                mEffectEditor.addEffect(effect);

                mCurrentPosition = nowChoosed;
                if (getActivity() instanceof ImageMultipleEditActivityRefactor) {
                    TPUTUtil.ImageEdit.imageEditFilterSelect(getModule().getDrabelorParams(), resArrayList.get(nowChoosed).name);
                } else {
                    TPUTUtil.VideoPreview.filterSelected(getModule().getDrabelorParams(), resArrayList.get(nowChoosed).name);
                }
            }
        });
    }

    /**
     * Relays FilterManager events to the adapter. onFilterUpdate refreshes the chosen state,
     * redraws the list and marks exposure data prepared. Clicks and item status updates are passed
     * straight through.
     */
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> fileDownloadArrayList) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.notifyDataSetChanged();
            }

            if (helper != null) {
                helper.setDataPrepared(true);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 res, int position) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(res, position);
            }
        }

        @Override
        public void updateFilterItemStatus(String filterId) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(filterId);
            }
        }

        @Override
        public void onFaceUpdate() {

        }
    };

}
