/*
 * Holds the hardware-resource switch and the page-to-scene table, which are fed from a local
 * preferences file and from the Orange "hardwareResource" namespace. setListener opens the
 * preferences, replays the stored all_switcher value to the listener and hands the preferences to
 * AgentResourceInteractor. pullOrangeSwitch then parses the current config and registers for
 * updates, and each update runs parseConfig again. parseConfig stores a changed all_switcher,
 * notifies the listener, and merges the "activities" JSON object into the static table that every
 * instance shares. setListener must run before parseConfig for the switch to be stored, because
 * parseConfig skips that step while the preferences are null.
 */
package com.taobao.android.hresource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.hresource.interactors.AgentResourceInteractor;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HResourceEnv {

    private StatusListener statusListener;

    private SharedPreferences sharedPreferences;

    // 白名单
    private static Map<String, String> ACTIVITY_WHITE_LIST = new HashMap<>(15);

    /**
     * Application context, set by the constructor and shared statically; setListener reads
     * preferences from it, so construction must come first.
     */
    public static Context context;

    static {
        ReportUtil.addClassCallTime(-531009501);

        // 值为 场景ID+"|"+页面描述，页面描述不能包含"|"

        ACTIVITY_WHITE_LIST.put("com.taobao.search.searchdoor.SearchDoorActivity", "2|搜索页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.wetao.home.WeTaoMainActivity", "3|微淘页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.wetao.home.WeTaoTNodeMainFragment", "3|微淘页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.message.category.MsgCenterCategoryTabActivity", "5|消息页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.message.category.MsgCenterCategoryFragment", "5|消息页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.android.trade.cart.CartTabActivity", "6|购物车页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.android.trade.cart.CartFragment", "6|购物车页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.tao.mytaobao.MyTaoBaoActivity", "7|我的淘宝页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.mytaobao.homepage.MyTaobaoFragment", "7|我的淘宝页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.tao.homepage.MainActivity3", "18|首页");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.homepage.HomepageFragment", "18|首页");

        ACTIVITY_WHITE_LIST.put("com.taobao.taobao.scancode.gateway.activity.ScancodeGatewayActivity", "16|扫描页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.android.detail.wrapper.activity.DetailActivity", "10|宝贝详情页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.detail.activity.DetailActivity", "10|宝贝详情页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.order.list.OrderListActivity", "12|我的订单页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.order.detail.ui.OrderDetailActivity", "13|订单详情页面");

        ACTIVITY_WHITE_LIST.put("com.taobao.ju.android.ui.main.TabMainActivity", "8|聚划算");

        ACTIVITY_WHITE_LIST.put("com.taobao.search.sf.MainSearchResultActivity", "19|搜索结果");
    }

    /**
     * Receives the all_switcher value: once with the stored value from setListener, then on each
     * change parsed from Orange.
     */
    interface StatusListener {
        void onStatusChanged(boolean newStatus);
    }

    HResourceEnv(Context cxt) {
        context = cxt.getApplicationContext();
    }

    void pullOrangeSwitch() {
        configOrange();
    }

    /**
     * The listener is stored before the preferences are opened so that later parseConfig calls can
     * notify it, and the stored switch defaults to false when nothing was saved. With a null
     * listener nothing is replayed and the interactor is not updated.
     */
    void setListener(StatusListener listener) {
        statusListener = listener;
        sharedPreferences = context.getSharedPreferences("HResourceEnv", Context.MODE_PRIVATE);
        if (statusListener != null && sharedPreferences != null) {
            boolean status = sharedPreferences.getBoolean("all_switcher", false);
            statusListener.onStatusChanged(status);

            AgentResourceInteractor.getInstance().updateOpenStatusFromSP(sharedPreferences);
        }
    }

    public Map<String, String> getActivityWhiteList() {
        return ACTIVITY_WHITE_LIST;
    }

    private void configOrange() {
        parseConfig();

        // Every update notification for hardwareResource re-runs the full parse, whatever keys
        // changed.
        OrangeConfig.getInstance().registerListener(new String[]{ "hardwareResource" }, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                parseConfig();
            }
        }, false);
    }

    private void parseConfig() {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("hardwareResource");
        if (null == config) {
            return;
        }

        try {
            String allSwitcher = config.get("all_switcher");
            // An absent or empty value leaves the stored switch untouched, and any text other than
            // "true" (case ignored) parses as false. The listener fires only on a real change:
            // with false stored and config "true", true is committed and reported, while a second
            // "true" does nothing.
            if (!TextUtils.isEmpty(allSwitcher) && null != sharedPreferences) {
                boolean switcher = Boolean.parseBoolean(allSwitcher);
                boolean oldSwitcher = sharedPreferences.getBoolean("all_switcher", false);
                if (oldSwitcher != switcher) {
                    // commit writes synchronously, so the stored value is current before the
                    // listener runs.
                    sharedPreferences.edit().putBoolean("all_switcher", switcher).commit();
                    if (statusListener != null) {
                        statusListener.onStatusChanged(switcher);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside both try blocks, so it still happens when the switch value or the
        // activities JSON fails to parse.
        AgentResourceInteractor.getInstance().updateOpenStatusFromOrange(config, sharedPreferences);

        try {
            // Entries are merged and never removed: an existing key gets its value replaced and
            // new keys are added. Each value must keep the "ID|description" form that enterPage
            // splits. If parsing fails partway, the entries already put stay in the table.
            String activities = config.get("activities");
            if (!TextUtils.isEmpty(activities)) {
                JSONObject jsonObject = new JSONObject(activities);
                Iterator<String> sIterator = jsonObject.keys();
                while (null != sIterator && sIterator.hasNext()) {
                    String key = sIterator.next();
                    String value = jsonObject.getString(key);
                    ACTIVITY_WHITE_LIST.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
