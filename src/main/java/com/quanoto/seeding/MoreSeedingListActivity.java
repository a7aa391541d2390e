/*
 * A screen that lists seeding articles for one product above a bottom buy bar. onCreate reads the
 * SKU data from the intent and takes the goods detail from it. It then calls initView to add
 * MoreSeedingListFragment with the goods id, and initBottomBuyView to set up the buy bar. When no
 * goods detail is available, the bar area instead shows a button that opens the product page.
 * onRequestData refills the bar, and onDestroy releases the component presenter created during
 * setup.
 */
package com.quanoto.seeding;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.quanoto.bottombuy.view.BottomBuyView422;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.util.ActivityStack;
import app.util.GzipUtils;
import app.util.ParseUtils;
import app.util.StringHelper;

import app.log2.IntentExtras;

import app.callback3.RequestDataListener;

import app.ultron.presenter.ComponentPresenter;

import router.RouterInitializer;

public class MoreSeedingListActivity extends BaseActivity implements RequestDataListener {
    private BottomBuyView422 mBottomBuyView;
    private String mGoodsId;
    private View mGotoGoodsDetailView;
    private BottomNoDeliveryView mNoDeliveryView;
    private SkuDataModel mSkuDataModel;
    private GoodsDetail mSpringGoods;
    private ComponentPresenter mUltronHelper;
    private MoreSeedingListFragment moreSeedingListFragment;

    @Override
    public String getStatisticPageType() {
        // Page type name reported to statistics for this screen.
        return "productExperienceListPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // The gzip byte-array extra takes priority over the plain JSON string extra. If neither
        // yields a non-empty string, the serialized SkuDataModel extra is used instead.
        String skuDataStringFromIntent = intent.hasExtra("intent_arg_sku_string_zip") ? GzipUtils.decompressToString(intent.getByteArrayExtra("intent_arg_sku_string_zip")) : intent.getStringExtra("intent_arg_sku_string");
        if (StringHelper.isNotEmpty(skuDataStringFromIntent)) {
            this.mSkuDataModel = JSON.parseObject(skuDataStringFromIntent, SkuDataModel.class);
        } else {
            this.mSkuDataModel = (SkuDataModel) intent.getSerializableExtra("intent_arg_sku_data");
        }
        // mSpringGoods is not yet set at this point in onCreate. So when a SKU model was found,
        // the goods detail comes from it. Otherwise an empty model is created and told about a
        // null goods detail.
        if (this.mSpringGoods == null && this.mSkuDataModel != null) {
            this.mSpringGoods = this.mSkuDataModel.goodsDetail;
        } else if (this.mSkuDataModel == null) {
            this.mSkuDataModel = new SkuDataModel();
            this.mSkuDataModel.notifyByGoodsDetail(this.mSpringGoods);
        }
        // This id is used as the fallback goods id for the fragment, and as the id passed when
        // opening the product page.
        this.mGoodsId = IntentExtras.getStringExtra(intent, "goodsId");
        setContentView(R.layout.more_seeding_list_activity);
        initView();
        initBottomBuyView();
        ActivityStack.trimToTwoInstances(this);
    }

    @Override
    public void onDestroy() {
        // The presenter only exists if initBottomBuyView got far enough to create it.
        if (this.mUltronHelper != null) {
            this.mUltronHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With "don't keep activities" enabled, drop the list fragment before the state is saved.
        if (1 == Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0)) {
            // The fragment is removed before state is saved. This way no saved copy of it is
            // restored along with the activity.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(this.moreSeedingListFragment);
            transaction.commit();
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * The fragment gets the goods id from mSpringGoods when present, and otherwise from the parsed
     * intent id. Any exception is only printed, which leaves the screen without a list.
     */
    private void initView() {
        try {
            this.moreSeedingListFragment = new MoreSeedingListFragment();
            Bundle bundle = new Bundle();
            long ll = ParseUtils.parseLong(this.mGoodsId);
            bundle.putLong("intent_arg_goods_id", this.mSpringGoods != null ? this.mSpringGoods.goodsId : ll);
            this.moreSeedingListFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.more_seeding_list_activity_view_1, this.moreSeedingListFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestData(int type) {
        this.mBottomBuyView.setData(this.mSpringGoods, this.mSkuDataModel, null, null, this, null, 3, this.mUltronHelper);
    }

    private void initBottomBuyView() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // The no-delivery and buy-bar views are looked up here, so setContentView must run before
        // this method.
        this.mNoDeliveryView = (BottomNoDeliveryView) findViewById(R.id.no_delivery_view_2);
        this.mBottomBuyView = (BottomBuyView422) findViewById(R.id.bottom_buy_view_2);
        if (this.mSkuDataModel == null) {
            this.mSkuDataModel = new SkuDataModel();
            this.mSkuDataModel.notifyByGoodsDetail(this.mSpringGoods);
        }
        // The presenter is created before the goods check, so onDestroy can release it whether or
        // not goods data exists.
        this.mUltronHelper = new ComponentPresenter(this, "detail");
        if (this.mSpringGoods != null) {
            this.mUltronHelper.refresh(this.mSpringGoods.dx);
            this.mBottomBuyView.setData(this.mSpringGoods, this.mSkuDataModel, null, null, this, null, 3);
            // Deposit goods show the no-delivery view with the goods data; all other goods hide
            // it.
            if (this.mSpringGoods.isDepositGoods()) {
                this.mNoDeliveryView.setData(this.mSpringGoods);
                return;
            } else {
                this.mNoDeliveryView.setVisibility(View.GONE);
                return;
            }
        }
        // Without goods data the buy bar gets no data, and this button is shown so the user can
        // open the product page.
        this.mGotoGoodsDetailView = findViewById(R.id.goto_goods_detail_view);
        this.mGotoGoodsDetailView.setVisibility(View.VISIBLE);
        this.mGotoGoodsDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsDetail(view);
            }
        });
    }

    private void openGoodsDetail(View view) {
        // Opens the product page with the goods id from the intent, marking the visit as coming
        // from the seeding article list.
        RouterInitializer.createRouter(this).page("productPage").putExtra("goods_id", this.mGoodsId).putExtra("refer", "seedingarticlelist").start();
    }
}
