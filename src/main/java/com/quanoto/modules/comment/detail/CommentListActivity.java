/*
 * Hosts a product's comment list. The launch methods pack goods id, sku string, open type, tag and
 * a Q&A flag into an Intent, and onCreate reads them back, first filling defaults through
 * fixIntent when no sku string came along. initView decodes the sku string, shows or hides the Q&A
 * pop view, then setCartViewAndCommentList asks GoodsService for the bottom buy view. Once a sku
 * string is known, showListFragment builds a CommentListFragment from the intent. Extras are put
 * on getRawIntent() before that intent goes to CommentListFragment.newInstance, and mGoodsId is
 * shared by tracking, the Q&A link and the cart call.
 */
package com.quanoto.modules.comment.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.comment.detail.widget.QaPopWidgetView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.title.TitleLayout;
import com.quanoto.annotation.page.PageName;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.util.ActivityStack;
import app.util.GzipUtils;
import app.util.StrictModeHelper;
import goods.GoodsService;
import listener.DataListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价列表页
 */
@PageName(pageName = "productCommentPage")
public class CommentListActivity extends BaseActivity {
    /**
     * Also the fragment tag, so showListFragment can find and remove a list fragment added
     * earlier.
     */
    private static final String TAG;
    private CommentListFragment mCommentListFragment;
    private String mGoodsId;
    private String mSkuString;
    private Handler mHandler = new Handler();
    private ViewGroup cartContainerView;
    private LoadingView mLoadingView;

    static {
        ReportUtil.addClassCallTime(-419028331);
        TAG = CommentListActivity.class.getSimpleName();
    }

    /**
     * String.valueOf turns a null id into the text "null", but setQaPopView only attaches this
     * click when the goods id is non-empty.
     */
    private void openAnswerPage(View v) {
        RouterBuilder builder = Router.with(CommentListActivity.this).route("answerPage");
        builder.putExtra("goodsId", String.valueOf(mGoodsId));
        builder.putExtra("backGoodsDetail", Boolean.FALSE);
        builder.start();
    }

    /**
     * Defaults for intents that carry goodsId but no sku string. For example, goodsId=5 and
     * commentId=9 with no main_id becomes main_id=9 and open_comment_type=1, tag_type 100 and
     * tag_name "全部". The commentId step runs first so its 1 is not replaced by the 0 default, and
     * the hasExtra checks keep any value the caller gave.
     */
    private void fixIntent() {
        if (!getIntent().hasExtra("main_id") && getIntent().hasExtra("commentId")) {
            getRawIntent().putExtra("main_id", getIntent().getStringExtra("commentId"));
            getRawIntent().putExtra("open_comment_type", 1);
        }
        if (!getIntent().hasExtra("open_comment_type")) {
            getRawIntent().putExtra("open_comment_type", 0);
        }
        if (!getIntent().hasExtra("tag_type")) {
            getRawIntent().putExtra("tag_type", 100);
        }
        if (!getIntent().hasExtra("tag_name")) {
            getRawIntent().putExtra("tag_name", "全部");
        }
        mGoodsId = getIntent().getStringExtra("goodsId");
    }

    private void initView() {
        final Intent intent = getIntent();

        mGoodsId = intent.getStringExtra("goodsId");
        // 规格字符串可能以压缩形式传入
        if (intent.hasExtra("intent_arg_sku_string_zip")) {
            mSkuString = GzipUtils.decompressToString(intent.getByteArrayExtra("intent_arg_sku_string_zip"));
        } else {
            mSkuString = intent.getStringExtra("intent_arg_sku_string");
        }
        if (!TextUtils.isEmpty(mGoodsId)) {
            baseDotBuilder.commAttributeMap.put("ID", mGoodsId);
        }
        // Runs before the goods id check because it also hides the pop view when there is no id.
        setQaPopView();
        // With no goods id, neither the buy view nor the list is shown.
        if (!TextUtils.isEmpty(mGoodsId)) {
            setCartViewAndCommentList(intent);
        }
    }

    /**
     * @param context     启动页面的上下文
     * @param openType    打开页面方式：0:正常打开 1.直接定位到某条评价
     * @param commentId   评价Id
     * @param tagName     标签名称
     * @param tagType     标签类型
     * @param showQa      问大家是否可见
     * @param goodsId     商品ID
     * @param skuStr      商品规格字符串
     * @param modelAction 跳转埋点
     */
    public static void launch(Context context, int openType, String commentId, String tagName, int tagType,
                              boolean showQa, String goodsId, String skuStr, BaseAction modelAction) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("intent_arg_sku_string", skuStr);
        intent.putExtra("open_comment_type", openType);
        intent.putExtra("main_id", commentId);
        intent.putExtra("tag_type", tagType);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("show_qa", showQa);
        if (modelAction != null)
            intent.putExtra("com_quanoto_modules_track_skip_action", modelAction);
        // A non-Activity context needs a new task flag for startActivity, so the intent goes
        // through StrictModeHelper first.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, int openType, String commentId, boolean showQa, String goodsId, String skuStr, BaseAction modelAction) {
        // Uses the same tag defaults as fixIntent: "全部" and 100.
        launch(context, openType, commentId, "全部", 100, showQa, goodsId, skuStr, modelAction);
    }

    /** How the list opens: NORMAL (open type 0) shows the list, LOCATE (1) goes straight to one comment. */
    public enum OpenCommentType {
        /**
         * The order of the constants matters, because launch sends ordinal() as open_comment_type.
         */
        NORMAL,
        LOCATE
    }

    /**
     * The goods page's form: the goods id comes from the detail and the sku string from the
     * packed sku model (a model too large to pass unzipped is left out, so the page looks up
     * the default sku itself).
     */
    public static void launch(Context context, GoodsDetail goodsDetail, OpenCommentType type, String commentId, String tagName, int tagType,
                              boolean showQa, SkuDataModel skuDataModel, BaseAction modelAction) {
        android.util.Pair<Boolean, java.io.Serializable> packed = GoodsDetailUtils.packSkuModel(skuDataModel);
        // For example, a pair (false, "abc") gives skuStr "abc". A true first value or a
        // non-String second gives null.
        String skuStr = !packed.first && packed.second instanceof String ? (String) packed.second : null;
        // A null detail still puts the goodsId key with a null value, so onCreate goes on, but
        // initView's empty check then skips the buy view and the list.
        String goodsId = goodsDetail == null ? null : String.valueOf(goodsDetail.getGoodsId());
        launch(context, type.ordinal(), commentId, tagName, tagType, showQa, goodsId, skuStr, modelAction);
    }

    public static void launch(Context context, GoodsDetail goodsDetail, OpenCommentType type, String commentId, boolean showQa,
                              SkuDataModel skuDataModel, BaseAction modelAction) {
        launch(context, goodsDetail, type, commentId, "全部", 100, showQa, skuDataModel, modelAction);
    }

    /**
     * 查询商品购物车信息
     */
    private void setCartViewAndCommentList(Intent intent) {
        if (TextUtils.isEmpty(mSkuString)) {//规格字符串为空时，先查询默认规格再展示列表
            GoodsService cartService = ServiceRegistry.getService(GoodsService.class);
            cartService.showBottomBuyView(mGoodsId, mSkuString, cartContainerView, mLoadingView, new DataListener() {
                @Override
                public void onDataChanged(String goodsSkuStrings) {
                    // The default sku string arrives here and is stored before the list is built,
                    // so the fragment gets a plain sku string.
                    getRawIntent().putExtra("intent_arg_sku_string", goodsSkuStrings);
                    showListFragment(intent);
                }
            });

        } else {
            GoodsService cartService = ServiceRegistry.getService(GoodsService.class);
            // No listener is needed since the sku is already known. The list is shown at once
            // rather than after the service answers.
            cartService.showBottomBuyView(mGoodsId, mSkuString, cartContainerView, mLoadingView, null);
            // Writing the plain key means a sku that arrived zipped reaches the fragment as a
            // plain string.
            getRawIntent().putExtra("intent_arg_sku_string", mSkuString);
            showListFragment(intent);
        }
    }

    private void setQaPopView() {
        QaPopWidgetView qaPopWidgetView = (QaPopWidgetView) findViewById(R.id.acs);
        // If show_qa is absent it counts as true, so the pop view shows whenever a goods id
        // exists.
        if (TextUtils.isEmpty(mGoodsId) || !getIntent().getBooleanExtra("show_qa", true)) {
            qaPopWidgetView.hide();
        } else {
            qaPopWidgetView.show();
            qaPopWidgetView.setOnClickListener(v -> {
                openAnswerPage(v);
            });
        }
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> extraMap = new HashMap<>();
        // page_id is null when no goods id was passed.
        extraMap.put("page_id", mGoodsId);
        return extraMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once the list fragment exists.
        if (mCommentListFragment != null)
            mCommentListFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        baseDotBuilder.track = false;
        ActivityStack.trimToTwoInstances(this);
        mTitleLayout = (TitleLayout) findViewById(R.id.b53);
        mLoadingView = (LoadingView) findViewById(R.id.acr);
        cartContainerView = (ViewGroup) findViewById(R.id.so);
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // There are three cases. With goodsId and either sku form, the intent is used as is. With
        // goodsId alone, defaults are filled first. With no goodsId, the page closes.
        if (intent.hasExtra("goodsId")
                && (intent.hasExtra("intent_arg_sku_string") || intent.hasExtra("intent_arg_sku_string_zip"))) {
            initView();
        } else if (intent.hasExtra("goodsId")) {
            fixIntent();
            initView();
        } else {
            finish();
        }
    }

    @Override
    public String getStatisticPageType() {
        return "productCommentPage";
    }

    @Override
    public void onDestroy() {
        // Drops pending callbacks so none run after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // 判断是不是开启了"不保留活动"
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0) : 0) == 1) {
            if (mCommentListFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(mCommentListFragment);
                fragmentTransaction.commit();
            }
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onTitleAction(final int action) {
        // 16: 返回按钮
        if (action == 16) {
            // Records a "back" click, then lets the base class handle the action.
            TrackHelper.trackAction(this, new UTClickAction().startBuild().buildUTBlock("back").builderUTPositionEmpty().commit());
        }
        super.onTitleAction(action);
    }

    /**
     * This can run more than once, for example after the sku callback. Any earlier fragment under
     * TAG is removed in its own state-loss-tolerant transaction, then a fresh transaction adds the
     * new one, so lists never stack. Failures in either step are printed and swallowed.
     */
    public void showListFragment(final Intent intent) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        try {
            Fragment f = fm.findFragmentByTag(TAG);
            if (f != null && !f.isDetached()) {
                ft.detach(f);
                ft.remove(f);
                ft.commitAllowingStateLoss();
                ft = fm.beginTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in a field so onActivityResult and onSaveInstanceState can reach the current
        // fragment.
        mCommentListFragment = CommentListFragment.newInstance(intent);
        try {
            ft.setCustomAnimations(R.anim.c6, R.anim.c_);
            ft.add(R.id.b6y, mCommentListFragment, TAG);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }
}
