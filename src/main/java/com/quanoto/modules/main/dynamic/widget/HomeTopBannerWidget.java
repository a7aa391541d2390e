/*
 * Renders a home-page banner carousel as a Tangram cell view, full screen width at a 2:1
 * width-to-height ratio. postBindView takes a SpringBanner from the DynamicCell, converting and
 * caching it on the cell when the cell has none. setData and updateView then push the image URLs
 * and the saved page index into the QuanotoBanner. Page changes store the index in the model and,
 * after binding, also send tracking. Taps reach the listener set with setOnDoubleTapListener in
 * cellInited, which builds a SkipAction and sends a jump event with the tapped banner's link.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import app.util.UrlUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.dynamic.CellModelConverter;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.main.model.spring.ImageBIModule;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.main.widget.QuanotoBanner;
import com.quanoto.modules.track.SkipAction;
import app.util.UrlUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class HomeTopBannerWidget extends LinearLayout implements ITangramViewLifeCycle {

    private QuanotoBanner mBannerWidget;

    private SpringBanner mBannerModel;
    private View mSeparateLine;

    public HomeTopBannerWidget(Context context) {
        super(context);
        init();
    }

    public HomeTopBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTopBannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void bindView() {
        mBannerWidget = findViewById(R.id.bxc);
        mSeparateLine = findViewById(R.id.bxd);

        mBannerWidget.showNewUI(true);

        int width = DensityUtils.getScreenWidth();
        // The height is half the width: a 1080 px wide screen gives a 540 px banner.
        LayoutParams params = new LayoutParams(width, (int) (width * 0.5f));
        mBannerWidget.setLayoutParams(params);

        mBannerWidget.setOnItemClickListener(new QuanotoBanner.OnBannerItemClickListener() {
            // Item clicks do nothing here; jumps are handled by the listener set in cellInited.
            @Override
            public void onItemClick(int position) {
            }
        });
        // This listener only stores the index; postBindView replaces it with one that also tracks.
        mBannerWidget.setLoopPageChangeListener(new QuanotoBanner.OnBannerPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mBannerModel != null) {
                    mBannerModel.selectedTabIndex = position;
                }
            }
        });
    }

    private int getLayoutRes() {
        return R.layout.zd;
    }

    private void init() {
        initView();
        bindView();
    }

    private void initView() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), getLayoutRes(), this);
    }

    private void updateView() {
        if (mBannerModel != null) {
            BannerStyleHelper.updateSeparator(mSeparateLine, 1, mBannerModel.getStyleType());
            // Passing the saved index lets a rebound cell reopen on the page it last showed.
            mBannerWidget.setUrlList(mBannerModel.getUrlList(), mBannerModel.selectedTabIndex);
        }
    }

    @Override
    public void cellInited(final BaseCell cell) {
        //Banner的点击埋点由HomeTopBannerWidget内部处理
        mBannerWidget.setOnDoubleTapListener(new QuanotoBanner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<ImageBIModule> bannerList = mBannerModel.getBannerList();
                // Stale or negative positions are ignored instead of indexing past the list.
                if (CollectionUtils.isEmpty(bannerList) || position < 0 || position >= bannerList.size()) {
                    return;
                }
                ImageBIModule bannerModule = bannerList.get(position);
                if (bannerModule == null) {
                    return;
                }
                String linkUrl = bannerModule.getLinkUrl();
                String host = UrlUtils.getHost2(linkUrl);
                // Links whose host matches this fixed value get the query from=outer appended; the
                // result is written back into the module and used for the jump.
                if (host != null && host.equals("social.example")) {
                    linkUrl = UrlUtils.appendQuery(linkUrl, "from=outer");
                }
                bannerModule.setLinkUrl(linkUrl);
                // Both the location and the position are 1-based: the third banner in the cell at
                // position 0 reports location "1" and position "3".
                HomeEventHandler.sendJumpEvent(cell,
                        new SkipAction().startBuild()
                                .buildID("tab1-推荐")
                                .buildLocation(String.valueOf(cell.position + 1))
                                .buildStructure("banner")
                                .buildPosition(String.valueOf(position + 1))
                                .buildResId(bannerModule.getBiMark())
                                .buildScm(bannerModule.getScmInfo())
                                .buildZone(mBannerModel.bizName)
                                .commit(),
                        bannerModule.getLinkUrl());
            }
        });
    }

    @Override
    public void postBindView(final BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            // Existing data is cast to SpringBanner directly; only empty data goes through
            // conversion, and the converted model is cached on the cell.
            if (dynamicCell.data != null) {
                setData((SpringBanner) dynamicCell.data);
            } else {
                SpringBanner model = CellModelConverter.convert(cell, SpringBanner.class);
                ((DynamicCell) cell).data = model;
                setData(model);
            }
            mBannerWidget.setLoopPageChangeListener(new QuanotoBanner.OnBannerPageChangeListener() {
                @Override
                public void onPageSelected(int pageIndex) {
                    if (mBannerModel != null) {
                        mBannerModel.selectedTabIndex = pageIndex;
                    }
                    // The cell position comes from CellModelConverter and is sent with the model
                    // on every page change.
                    int position = CellModelConverter.getPosition(cell);
                    SpringManager.INSTANCE.track(getContext(), mBannerModel, position);
                }
            });
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    public void setData(SpringBanner model) {
        mBannerModel = model;
        updateView();
    }
}
