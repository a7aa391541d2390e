/*
 * Shows the sticker picker: a ViewPager of paster pages with a RecyclerView of group tabs, both
 * filled once PasterGroupLoader returns the groups for the configured sticker ids. Tapping a
 * paster hands it to the module group, which forwards it to the overlay. The tap then closes the
 * "Paster" panel through PluginCompat, as both close buttons also do. Pager and tabs stay in step:
 * selecting a page marks its tab, and selecting a tab switches the page.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.quanoto.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.business.ModuleHelper;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.StickerGroupAdapter;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.util.PasterGroupLoader;
import app.util.DensityUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.List;

public class PasterPanelFragment extends CustomFragment<PasterPanelModule> {
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    private StickerGroupAdapter mGroupAdapter;
    private PasterPagerAdapter mAdapter;
    private PluginCompat mPluginCompat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_paster_panel_fragment, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because the close buttons and paster clicks wired in onViewCreated use it,
        // and onViewCreated runs after onCreate.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setCloseListener(view);
        // The height override is applied before layout, so the panel's first layout already uses
        // it.
        adjustPanelHeight(view);

        mViewPager = view.findViewById(R.id.sticker_viewpager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        mRecyclerView = view.findViewById(R.id.sticker_group_recyclerview);
        mRecyclerView.setHasFixedSize(true);

        mGroupAdapter = new StickerGroupAdapter(getContext());
        mGroupAdapter.setOnGroupSelectedListener(onGroupSelectedListener);
        mRecyclerView.setAdapter(mGroupAdapter);

        PasterGroupLoader mPasterGroupLoader = new PasterGroupLoader(getActivity(), getModule().getDrabelorParams());
        // On success the pager adapter is built and the paster click handler attached. On failure
        // nothing is set, so the pager and tabs stay empty.
        mPasterGroupLoader.start(Pissarro.instance().getConfig().getStickerIds(), new PasterGroupLoader.OnPasterLoaderListener() {
            @Override
            public void onLoaderSuccess(List<PasterGroup> stickerGroups) {
                mAdapter = new PasterPagerAdapter(getContext(), stickerGroups);
                mViewPager.setAdapter(mAdapter);

                mAdapter.setOnPasterClickListener(new PasterPagerAdapter.OnPasterClickListener() {
                    @Override
                    public void onPasterClick(Paster paster) {
                        // 将贴纸加到浮层上
                        getModule().getModuleGroup().addPaster(paster);

                        // 关闭面板
                        mPluginCompat.closeImagePanelModule("Paster");
                    }
                });

                // The tabs get the same group list as the pager, so tab position i matches page i.
                mGroupAdapter.replace(stickerGroups);
            }

            @Override
            public void onLoaderFail(String error) {

            }
        });

        setCustomBgColor(view);
    }

    /**
     * 设置自定义背景色
     */
    private void setCustomBgColor(View view) {
        final int bgColor = ModuleHelper.getBgColor(getContext(), getArguments());
        // A color of 0 means none was given, so the layout's own background stays. Otherwise the
        // panel gets a round rect whose first two corner arguments are 10dp converted to pixels
        // and whose last two are 0.
        if (0 != bgColor) {
            LinearLayout pasterPanel = view.findViewById(R.id.module_paster_panel_fragment);
            int corner = DensityUtils.dpToPx(getContext(), 10);
            pasterPanel.setBackgroundDrawable(DrawableBgUtils.getRoundRect(corner, corner, 0, 0, bgColor));
        }
    }

    private void setCloseListener(View view) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPluginCompat.closeImagePanelModule("Paster");
            }
        };

        View closeTopView = view.findViewById(R.id.btn_close_top);
        closeTopView.setOnClickListener(onClickListener);

        View closeBottomView = view.findViewById(R.id.btn_close_bottom);
        closeBottomView.setOnClickListener(onClickListener);
    }

    /**
     * 调整面板高度
     */
    private void adjustPanelHeight(View view) {
        // Only a positive height overrides the layout. The value is written straight into the
        // LayoutParams height, which is in pixels.
        if (getModule().getDrabelorParams().picPasterPanelHeight > 0) {
            LinearLayout pasterPanel = view.findViewById(R.id.module_paster_panel_fragment);
            pasterPanel.getLayoutParams().height = getModule().getDrabelorParams().picPasterPanelHeight;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the tab selection in step when the user swipes between pages.
            mGroupAdapter.setSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    StickerGroupAdapter.OnGroupSelectedListener onGroupSelectedListener = new StickerGroupAdapter.OnGroupSelectedListener() {
        @Override
        public void onGroupSelected(int position) {
            // A tap on a tab moves the pager to the page at the same index.
            mViewPager.setCurrentItem(position);
        }
    };
}
