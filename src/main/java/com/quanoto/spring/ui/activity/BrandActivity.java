/*
 * Shows a brand page. A header holds the banner image, logo, introduction, category and follow
 * area, above a drag-to-refresh list of goods with a hidden empty-goods footer. onCreate sets the
 * layout, wires views and listeners through onSelectionChanged, then asks for the brand and its
 * goods with requestBrandData. Later requests go through loadMoreGoods, which passes the number of
 * goods already held as the start offset. toggleFocus follows or unfollows the brand. A logged-out
 * user is sent to LoginActivity first, and a RESULT_OK return retries the toggle.
 */
package com.quanoto.spring.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.common.widgets.DragRefreshListView;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.spring.common.widget.kaolawidget.BrandBanner;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.brand.BrandData;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.spring.service.ActivityParser;
import com.quanoto.spring.service.BrandApi2;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌介绍页面
 */
public class BrandActivity extends BaseActivity {

    /**
     * 底部商品列表
     */
    DragRefreshListView listView;

    /**
     * 品牌介绍Banner图
     */
    QuanotoImageView brandImage;

    /**
     * 品牌Logo
     */
    QuanotoImageView brandLogo;

    /**
     * 品牌介绍文本
     */
    TextView brandIntroduce;

    /**
     * 品牌类别
     */
    TextView brandType;

    /**
     * 顶部TitleBar
     */
    TitleBar titleBar;

    /**
     * 立即关注区域
     */
    View attentionView;

    /**
     * 品牌Banner
     */
    BrandBanner brandBanner;

    /**
     * 返回顶部
     */
    ImageView backTopButton;

    ImageView focusIcon;

    TextView focusStateText;
    BrandData brandData;

    List<SpringGoods> goodsList;
    SpringGoodsAdapter adapter;

    LoadingView loadingView;

    /**
     * Read from the brand_id intent extra. It is 0 when the extra is absent.
     */
    long brandId;

    /**
     * Created by requestBrandData and reused by loadMoreGoods, so requestBrandData must run first.
     */
    private ActivityParser brandRequest;

    TextView emptyView;

    /**
     * onActivityResult matches this code to resume the follow action after login.
     */
    public final int REQUEST_CODE_LOGIN = 666;

    private void onSelectionChanged() {

        // This must run after setContentView, because these views come from the activity layout.
        titleBar = (TitleBar) findViewById(R.id.brand_title_bar);
        listView = (DragRefreshListView) findViewById(R.id.brand_list_view);
        loadingView = (LoadingView) findViewById(R.id.brand_loading);
        backTopButton = (ImageView) findViewById(R.id.brand_back_top);

        int padding;
        // The banner, logo, texts and follow area are looked up later in this header, not in the
        // activity layout.
        View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.brand_header, null);
        listView.addHeaderView(header);
        // The empty-goods text sits inside a footer and starts GONE, so the footer takes no
        // visible space until the text is made visible.
        LinearLayout linearLayout = new LinearLayout(this);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(param);
        linearLayout.setGravity(Gravity.CENTER);
        emptyView = new TextView(this);
        emptyView.setTextColor(getResources().getColor(R.color.text_color_black));
        // Padding is 10 dp on each side, converted to pixels for the screen density.
        padding = DensityUtils.dpToPxInt(10);
        emptyView.setTextSize(18);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setText(getString(R.string.has_no_goods));
        linearLayout.addView(emptyView);
        emptyView.setVisibility(View.GONE);
        listView.addFooterView(linearLayout);

        adapter = new SpringGoodsAdapter(this, goodsList);
        listView.setAdapter(adapter);

        // goodsList must be non-null before requestBrandData runs, because its size is sent as the
        // start offset.
        goodsList = new ArrayList<SpringGoods>();
        brandImage = (QuanotoImageView) header.findViewById(R.id.brand_image);
        brandLogo = (QuanotoImageView) header.findViewById(R.id.brand_logo);
        brandIntroduce = (TextView) header.findViewById(R.id.brand_introduce);
        brandType = (TextView) header.findViewById(R.id.brand_type);
        attentionView = header.findViewById(R.id.brand_attention);
        focusIcon = (ImageView) header.findViewById(R.id.brand_focus_icon);
        focusStateText = (TextView) header.findViewById(R.id.brand_focus_state);
        brandBanner = (BrandBanner) header.findViewById(R.id.brand_banner);
        Intent intent = getIntent();
        brandId = intent.getLongExtra("brand_id", 0L);

        // The referer is built from the brand id. onResume restores the same string whenever the
        // page returns to the front.
        String reftoken = "http://www.shop.example/brand/" + brandId + ".html";
        SessionState.switchReferer(reftoken);

        ViewGroup.LayoutParams layoutParams = brandImage.getLayoutParams();
        // The banner is as wide as the screen and half as tall. For example, 1080 px wide gives
        // 540 px high.
        layoutParams.width = DensityUtils.getScreenWidth();
        layoutParams.height = DensityUtils.getScreenWidth() / 2;
        brandImage.setLayoutParams(layoutParams);

        listView.setOnRefreshListener(new BrandRefreshListener(this));

        bindListeners();
    }

    /**
     * Nothing is shown while the activity is finishing. The dialog cannot be cancelled with back
     * or an outside touch, so only its positive button ends it.
     */
    void showErrorDialog(String errorInfo) {
        if (!isFinishing()) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(errorInfo);
            b.setPositiveButton(getString(R.string.del_order_sure), new BrandDialogDismissListener(this));
            b.setCancelable(false);
            b.create().show();
        }
    }

    final void requestBrandData() {
        /**
         * 请求品牌和商品信息
         */
        brandRequest = new ActivityParser();
        // The start offset is goodsList.size(), which is 0 on the first call from onCreate.
        brandRequest.fetchBrand(String.valueOf(brandId), goodsList.size(), new BrandDataCallback(this));
    }

    /**
     * This reuses brandRequest and reads the id from brandData rather than brandId. Both
     * requestBrandData and whatever sets brandData must have run before this.
     */
    final void loadMoreGoods() {
        // 起始位置设置为当前已加载商品的数量
        brandRequest.fetchBrand(String.valueOf(brandData.getId()), goodsList.size(), new BrandGoodsMoreCallback(this));
    }

    /**
     * A logged-out user is routed to login instead. onActivityResult calls this method again after
     * a RESULT_OK login.
     */
    final void toggleFocus() {
        if (!UserInfoStore.isLoggedIn(getApplicationContext())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            /* 提交品牌关注 */
            BrandApi2  brandRequest2 = new BrandApi2();
            // The request carries a one-entry brand list holding only this brand's id and its new
            // status.
            FocusBrandJson focusBrandJson = new FocusBrandJson();
            FocusBrandJson.BrandListEntity brand = new FocusBrandJson.BrandListEntity();
            brand.setId(brandId);
            // The new status is the opposite of the current follow state: isFocus 0 sends status
            // 1, and any other value sends 0.
            brand.setStatus(brandData.getIsFocus() == 0 ? 1 : 0);
            List<FocusBrandJson.BrandListEntity> brandList = new ArrayList<FocusBrandJson.BrandListEntity>();
            brandList.add(brand);
            focusBrandJson.setBrandList(brandList);
            brandRequest2.postFocusBrands(focusBrandJson, new BrandFollowCallback(this));
        }
    }

    private void bindListeners() {
        backTopButton.setOnClickListener(new BrandBackToTopClickListener(this));
        listView.setOnScrollListener(new BrandScrollListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with the login request code triggers a retry. Any other result, including
        // a cancelled login, does nothing.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case REQUEST_CODE_LOGIN:
                        toggleFocus();
                        break;
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        // The order matters: onSelectionChanged creates goodsList, and requestBrandData reads its
        // size.
        onSelectionChanged();
        requestBrandData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BrandRefreshListener compares against this token before logging its event.
        SessionState.setToken("品牌介绍页");
        String reftoken = "http://www.shop.example/brand/" + brandId + ".html";
        SessionState.restoreReferer(reftoken);
    }
}
