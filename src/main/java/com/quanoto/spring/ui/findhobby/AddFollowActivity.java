/*
 * Shows the brands that match the interest tags chosen on the previous screen, then sends the
 * user's follow choices. onCreate wires the views and calls loadSelectedTags, which posts the tag
 * ids taken from the intent. showFollowBrands builds the header, list and footer from followBrand,
 * so that field must be filled before it runs, and it is the only place that enables the next-step
 * button. submitFollowBrands sends each listed brand's focus state behind a progress dialog, which
 * dismissProgress closes, including on pause.
 */
package com.quanoto.spring.ui.findhobby;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.widgets.BottomLoadingView;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.manager.TagBrandCallback;
import com.quanoto.spring.manager.TagBrandLoader;
import com.quanoto.spring.model.brand.BrandModuleItem;
import com.quanoto.spring.model.brand.FollowBrand;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.spring.service.BrandApi2;
import com.quanoto.spring.model.request.InterestTagJson;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.goodsdetail.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次关注品牌页面
 */
public class AddFollowActivity extends BaseActivity
{
    /** 根据标签获取品牌请求 */
    private InterestTagJson interestTagJson;

    /** 加载的错误View */
    LoadingView loadingView;

    /** ListView */
    ListView listView;

    /** 下一步的按钮 */
    LinearLayout nextStepButton;

    /** 自定义适配器 */
    FollowBrandAdapter adapter;

    /** title view */
    private TitleView titleView;

    /** 根据标签获取品牌，下载器 */
    private TagBrandLoader tagBrandLoader;
    
    /**
     * Footer added under the list in showFollowBrands.
     */
    BottomLoadingView footerView;

    /** 品牌列表数据 */
    FollowBrand followBrand;

    /**
     * Set by submitFollowBrands and cleared by dismissProgress, so null means no submit dialog is
     * up.
     */
    ProgressDialog progressDialog;

    /**
     * Splits the "selected_hobbies" extra on commas, so "3,7,12" becomes the tag ids "3", "7" and
     * "12" in the request body. It posts them with the common headers, and TagBrandCallback
     * receives both the loader and a BrandTagCallback bound to this activity. A missing or empty
     * extra shows the no-network state and sends nothing.
     */
    final void loadSelectedTags()
    {
        String selectedHobbiesIds = null;
        if (getIntent() != null)
            selectedHobbiesIds = getIntent().getStringExtra("selected_hobbies");

        if (StringUtils.isNotEmpty(selectedHobbiesIds))
        {
            String[] selectedHobbiesIdsArray = selectedHobbiesIds.split(",");
            tagBrandLoader = new TagBrandLoader();
            interestTagJson = new InterestTagJson();
            List<String> tagIds = interestTagJson.getTagIds();
            for (int i = 0; i < selectedHobbiesIdsArray.length; ++i)
            {
                tagIds.add(selectedHobbiesIdsArray[i]);
            }
            TagBrandLoader loader = tagBrandLoader;
            InterestTagJson tagJson = interestTagJson;
            BrandTagCallback callback = new BrandTagCallback(this);
            new HttpRequests().postJson("http://sp.shop.example", "/api/tag/brand", RequestHeaders.buildCommonHeaders(), tagJson,
                    "/api/tag/brand", new TagBrandCallback(loader, callback));
        }
        else
        {
            loadingView.showNoNet();
        }
    }

    /** 展示品牌列表头部、列表和下一步按钮 */
    void showFollowBrands()
    {
        View headerView = LayoutInflater.from(this).inflate(R.layout.add_follow_header_view, null);
        // The header count adds brandList and moreBrandList, treating a null list as zero. For
        // example, 5 brands plus 3 more shows 8.
        int brandCount;
        if (followBrand.getBrandList() == null)
            brandCount = 0;
        else
            brandCount = followBrand.getBrandList().size();
        int totalCount = followBrand.getMoreBrandList() != null
                ? brandCount + followBrand.getMoreBrandList().size() : brandCount;
        ((TextView) headerView.findViewById(R.id.brand_count_tv))
                .setText(String.format(getString(R.string.find_hobby_brand), Integer.valueOf(totalCount)));
        // Header and footer are added before setAdapter, which older Android versions of ListView
        // require.
        listView.addHeaderView(headerView);
        footerView = new BottomLoadingView(this);
        listView.addFooterView(footerView);
        adapter = new FollowBrandAdapter(followBrand);
        listView.setAdapter(adapter);
        // The button takes the title colour and becomes clickable only once the list exists.
        nextStepButton.setBackgroundColor(getResources().getColor(R.color.title_background));
        nextStepButton.setEnabled(true);
        nextStepButton.setOnClickListener(new AddFollowNextStepListener(this));
    }

    /** 提交选择的品牌关注状态 */
    void submitFollowBrands()
    {
        // The dialog stays up until dismissProgress runs.
        progressDialog = DialogUtils.showProgressDialog(this, "正在添加关注，请稍后...");
        BrandApi2 request = new BrandApi2();
        // adapter is created only in showFollowBrands, so that method must have run before a
        // submit.
        FollowBrandAdapter brandAdapter = adapter;
        FocusBrandJson json;
        // With no adapter items the body is null. Otherwise each non-null item becomes an entry
        // with its id and current focus status, and visit is set to 1.
        if (brandAdapter.items == null)
        {
            json = null;
        }
        else
        {
            json = new FocusBrandJson();
            List<FocusBrandJson.BrandListEntity> list = new ArrayList<>();
            for (BrandModuleItem item : brandAdapter.items)
            {
                if (item != null)
                {
                    FocusBrandJson.BrandListEntity entity = new FocusBrandJson.BrandListEntity();
                    entity.setId(item.getId());
                    entity.setStatus(item.getIsFocus());
                    list.add(entity);
                }
            }
            json.setBrandList(list);
            json.setVisit(1);
        }
        request.postFocusBrands(json, new FollowResultCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow);

        titleView = (TitleView) findViewById(R.id.add_follow_title_view);
        titleView.setTitleText(getString(R.string.add_brand_follow));
        titleView.setmTitleViewListener(new TitleBackListener(this));

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnNetWrongRefreshListener(new LoadingRetryListener(this));

        nextStepButton = (LinearLayout) findViewById(R.id.next_step_btn);

        listView = (ListView) findViewById(R.id.add_follow_lv);
        TrackUtils.onPageCreate("other");

        // Runs after loadingView is found, because the branch with no tags uses it straight away.
        loadSelectedTags();
    }

    /** Closes the submit's progress dialog, if one is up. */
    final void dismissProgress()
    {
        if (progressDialog != null)
        {
            DialogUtils.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Closing the dialog here keeps it from outliving the visible screen.
        dismissProgress();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TrackUtils.trackPageView("关注品牌页");
        TrackUtils.onPageResume("other");
    }
}
