/*
 * Sends one GET to BRAND_NEW_GOODS_API and one POST to GW_CART_MOBILE_VIP_DISCOUNT, using request
 * data fixed in the constructor, each started by a public handler that takes a View. Every
 * successful path ends in viewDataSuccess, and every failure ends in viewDataFail except in
 * post(), which only shows a toast; both display methods show a toast and write the code, message,
 * payload class and formatted payload into mTextView. The handlers rely on onCreate having set
 * mTextView first. Requests run independently, so the last response to arrive decides what the
 * text view shows.
 */
package com.quanoto.modules.debugpanel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.core.util.activity.ActivityHelper;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.ResponseException;
import com.quanoto.modules.net.annotation.Get;
import com.quanoto.modules.net.annotation.Host;
import com.quanoto.modules.net.annotation.Query;
import com.quanoto.modules.net.format.ObjectFormatter;
import com.quanoto.modules.search.model.BrandNewGoodsResultModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a manual test screen that sends the same GET and POST requests through QuanotoRequestEngine
 * callbacks, through Rx streams and through the annotated TestApi. The Disposables from subscribe
 * are never kept, which is what the CheckResult suppression covers. The public methods taking one
 * View have the signature android:onClick needs.
 */
@SuppressLint("CheckResult")
public class NetTestActivity extends Activity {

    /**
     * Relative paths shared by the direct calls and the TestApi annotations, which require
     * compile-time constants.
     */
    private static final String BRAND_NEW_GOODS_API = "/api/brand/newGoods";
    private static final String GW_CART_MOBILE_VIP_DISCOUNT = "/gw/cart/mobile/vipDiscount";

    private TextView mTextView;

    /**
     * Query values for the GET, all as strings; getMultiParameter passes the same three values as
     * separate arguments.
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * The single SKU entry, wrapped in the constructor into a one-element array stored under
     * cartVipSkuInfos in mBody.
     */
    Map<String,Object> mCartVipSkuInfoItem;
    private Map[] mCartVipSkuInfo;
    /**
     * POST body with the shape {cartVipSkuInfos: [one SKU map], isVipUser: 0, validNum: 57};
     * postMultiParameter passes these same three values as separate fields.
     */
    private Map<String,Object> mBody;

    /**
     * Built once per activity instance from TestApi's annotations in the constructor; each method
     * call on it returns a new Observable.
     */
    TestApi mTestApi;

    static {
        ReportUtil.addClassCallTime(-925118889);
    }

    /**
     * Runs before onCreate, so it only fills in plain request data and the API object; nothing
     * here touches views.
     */
    public NetTestActivity() {
        mParams.put("brandId", "2345");
        mParams.put("pageNo", "1");
        mParams.put("pageSize", "10");

        mCartVipSkuInfoItem = new HashMap<>();
        mCartVipSkuInfoItem.put("goodsId", 2878100);
        mCartVipSkuInfoItem.put("skuId", "10047780640");
        mCartVipSkuInfoItem.put("buyNum", 1);
        mCartVipSkuInfoItem.put("totalOrginalMinueActivityPrice", 219);
        mCartVipSkuInfoItem.put("taxAmount", 0);
        mCartVipSkuInfoItem.put("cartId", "4723921927");
        mCartVipSkuInfoItem.put("currentPrice", 259);
        mCartVipSkuInfo = new Map[]{mCartVipSkuInfoItem};
        mBody = new HashMap<>();
        mBody.put("cartVipSkuInfos", mCartVipSkuInfo);
        mBody.put("isVipUser", 0);
        mBody.put("validNum", 57);

        mTestApi = QuanotoRequestEngine.create(TestApi.class);
    }

    // 测试网络请求
    // 接口1 品牌新品 GET /api/brand/newGoods
    // 接口2 vip价格接口 POST /gw/cart/mobile/vipDiscount

    @Override
    protected void onCreate(Bundle savedInstanceState){
        ActivityHelper.beforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_test_activity);
        // Every result display writes to this view, so the request handlers assume onCreate has
        // already run.
        mTextView = (TextView) findViewById(R.id.zj);
    }

    /**
     * Shared success display for all request paths. A null body makes the third line read "body :
     * null", and ObjectFormatter then renders the body itself below that line.
     */
    private void viewDataSuccess(NetResult result) {
        ToastUtils.show("请求成功");
        String res = "code : " + result.getCode() +
                "\nmsg : " + result.getMsg() +
                "\nbody : " + (result.getBody()!=null?result.getBody().getClass().toString():null) + "\n" +
                ObjectFormatter.getInstance().format(result.getBody());
        mTextView.setText(res);
    }

    /**
     * Failure counterpart of viewDataSuccess, showing the exception's code, message and extra body
     * in the same layout.
     */
    private void viewDataFail(ResponseException e) {
        ToastUtils.show("请求失败");
        String res = "code : " + e.getCode() +
                "\nmsg : " + e.getMsg() +
                "\nextra : " + (e.getExtraBody()!=null?e.getExtraBody().getClass().toString():null) + "\n" +
                ObjectFormatter.getInstance().format(e.getExtraBody());
        mTextView.setText(res);
    }

    /**
     * 测试Get请求
     */
    public void get(View view) {
        // Callback-style GET with the host passed in explicitly from NetConfig.getHost(); the
        // error callback's three values are wrapped in a ResponseException so that failures share
        // viewDataFail.
        NetRequests.get(BRAND_NEW_GOODS_API,
                mParams,
                BrandNewGoodsResultModel.class,
                new QuanotoRequestEngine.ResponseCallback<NetResult<BrandNewGoodsResultModel>>() {
                    @Override
                    public void onSuccess(NetResult<BrandNewGoodsResultModel> result) {
                        viewDataSuccess(result);
                    }

                    @Override
                    public void onError(int code, String msg, Object o) {
                        viewDataFail(new ResponseException(code, msg, o));
                    }
                }, NetConfig.getHost());
    }

    /**
     * 测试Post请求
     */
    public void post(View view) {
        // Callback-style POST with no host argument. Its error path only shows a toast, so
        // mTextView keeps whatever an earlier request wrote.
        NetRequests.post(GW_CART_MOBILE_VIP_DISCOUNT,
                mBody,
                Map.class,
                new QuanotoRequestEngine.ResponseCallback<NetResult<Map>>() {
                    @Override
                    public void onSuccess(NetResult<Map> result) {
                        viewDataSuccess(result);
                    }

                    @Override
                    public void onError(int code, String msg, Object o) {
                        ToastUtils.show( "请求失败" + " code=" + code + " msg=" + msg + " extra=" + o);
                    }
                });
    }

    /**
     * 测试rx Get请求
     */
    public void getObservable(View view) {
        // Rx GET using NetConfig.getDefault(); the error consumer's cast relies on the engine
        // failing the stream with a ResponseException.
        QuanotoRequestEngine.get(BRAND_NEW_GOODS_API,
                mParams,
                BrandNewGoodsResultModel.class,
                NetConfig.getDefault())
                .subscribe(new io.reactivex.functions.Consumer<NetResult>() {
                    @Override
                    public void accept(NetResult result) throws Exception {
                        viewDataSuccess(result);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        viewDataFail((ResponseException)throwable);
                    }
                });
    }

    public void postObservable(View view) {
        // Unlike getObservable, no NetConfig is passed here, so whatever NetRequests.observe uses by
        // default applies.
        NetRequests.observe(GW_CART_MOBILE_VIP_DISCOUNT,
                mBody,
                Map.class)
                .subscribe(result->viewDataSuccess((NetResult)result),
                        throwable->viewDataFail((ResponseException) throwable));
    }

    public void getOneParameter(View view) {
        mTestApi
                .getOneParameter(mParams)
                .subscribe(result -> {
                    viewDataSuccess(result);
                }, throwable -> {
                    viewDataFail((ResponseException) throwable);
                });
    }


    /**
     * POST counterpart of getOneParameter: the full mBody map is the single argument.
     */
    public void postOneParameter(View view) {
        mTestApi
                .postOneParameter(mBody)
                .subscribe(result -> {
                    viewDataSuccess(result);
                }, throwable -> {
                    viewDataFail((ResponseException) throwable);
                });
    }

    public void getMultiParameter(View view) {
        mTestApi
                .getMultiParameter("2345", "1", "10")
                .subscribe(result -> {
                    viewDataSuccess(result);
                }, throwable -> {
                    viewDataFail((ResponseException) throwable);
                });
    }

    public void postMultiParameter(View view) {
        mTestApi
                .postMultiParameter(mCartVipSkuInfo, 0, 57)
                .subscribe(result -> {
                    viewDataSuccess(result);
                }, throwable -> {
                    viewDataFail((ResponseException) throwable);
                });
    }

    /**
     * Read by QuanotoRequestEngine.create: the method annotations give the path, an optional host,
     * and the query or body field name for each argument, and each method returns an Rx stream of
     * NetResult. The two GET methods name a host and the two POST methods do not.
     */
    interface TestApi {
        @Get(BRAND_NEW_GOODS_API)
        @Host("sp.mall.example")
        Observable<NetResult<BrandNewGoodsResultModel>> getOneParameter(Map<String, String> param);

        @com.quanoto.modules.net.annotation.Post(GW_CART_MOBILE_VIP_DISCOUNT)
        Observable<NetResult<Map>> postOneParameter(Map<String, Object> param);

        @Get(BRAND_NEW_GOODS_API)
        @Host("sp.mall.example")
        Observable<NetResult<BrandNewGoodsResultModel>> getMultiParameter(@Query("brandId") String brandId,
                                                            @Query("pageNo") String pageNo,
                                                            @Query("pageSize") String pageSize);

        @com.quanoto.modules.net.annotation.Post(GW_CART_MOBILE_VIP_DISCOUNT)
        Observable<NetResult<Map>> postMultiParameter(@com.quanoto.modules.net.annotation.Field("cartVipSkuInfos") Map[] cartVipSkuInfos,
                                                                @com.quanoto.modules.net.annotation.Field("isVipUser") int isVipUser,
                                                                @com.quanoto.modules.net.annotation.Field("validNum") int validNum);

    }
}
