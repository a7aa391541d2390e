/*
 * Process-wide singleton that maps pages and bottom tabs to scene IDs and forwards scene requests
 * to AgentResourceInteractor. The first initWithContext builds HResourceEnv and registers this
 * object as its status listener, and unless told otherwise it adds the tab listener and pulls the
 * Orange config. enterPage looks the page up in the env's table and calls enterScene, which
 * cancels any previous scene, records the new one in currentScene and submits it. openStatus,
 * driven by onStatusChanged, gates enterScene, submit and cancel, while the query, update, apply
 * and version calls pass straight to the interactor.
 */
package com.taobao.android.hresource;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.interactors.AgentResourceInteractor;
import com.taobao.android.hresource.interactors.ErrorCodeMsg;
import com.taobao.android.hresource.interactors.ResourceInteractor;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.navigation.ITBOnTabChangeListener;
import com.taobao.tao.navigation.Navigation;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class HResourceManager implements HResourceEnv.StatusListener, ResourceInteractor {

    /**
     * Set by the first initWithContext; later calls see true and are ignored.
     */
    private final AtomicBoolean initStatus = new AtomicBoolean(false);

    private HResourceEnv hResourceEnv;

    /**
     * Mirrors the all_switcher value reported by HResourceEnv; false until the listener reports
     * true.
     */
    private final AtomicBoolean openStatus = new AtomicBoolean(false);

    /**
     * Scene last submitted by enterScene, where 0 means none; enterScene refuses scene 0, so that
     * value never marks a live scene.
     */
    private final AtomicInteger currentScene = new AtomicInteger(0);

    private String packageName;

    static {
        ReportUtil.addClassCallTime(-925996061);
        ReportUtil.addClassCallTime(1028114728);
        ReportUtil.addClassCallTime(-771585657);
    }

    private HResourceManager() {

    }

    @Override
    public void onStatusChanged(boolean newStatus) {
        // getAndSet swaps atomically so the log shows the value it replaced.
        boolean oldStatus = openStatus.getAndSet(newStatus);
        Log.e("HResourceManager", "onStatusChanged, old=" + oldStatus + ", new=" + newStatus);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public boolean works() {
        return false;
    }

    /** single instance */
    private static class Holder {
        /**
         * Built when getInstance first touches Holder; class initialisation creates the one
         * instance lazily without explicit locking.
         */
        private static final HResourceManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(2137656749);
            INSTANCE = new HResourceManager();
        }
    }

    public static HResourceManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initWithContext(Context context) {
        initWithContext(context, false);
    }

    /**
     * compareAndSet lets only the first caller initialise, even across threads, and context must
     * be non-null. With onlyInitOrangeAndPackage true, only the package name and env are set up,
     * and the tab listener and Orange pull are left to later calls such as pullOrangeSwitch.
     */
    public void initWithContext(Context context, boolean onlyInitOrangeAndPackage) {
        if (initStatus.compareAndSet(false, true)) {
            packageName = context.getPackageName();
            StringBuilder stringBuilder = new StringBuilder("packageName: ");
            stringBuilder.append(packageName);
            hResourceEnv = new HResourceEnv(context.getApplicationContext());
            // setListener replays the stored switch into openStatus before any tab or Orange work,
            // so enterScene sees the last known state.
            hResourceEnv.setListener(this);
            if (!onlyInitOrangeAndPackage) {
                intTabListener();
                hResourceEnv.pullOrangeSwitch();
            }
        }
    }

    public void intTabListener() {
        Navigation.addOnTabChangeListener(new ITBOnTabChangeListener() {
            @Override
            public void onTabChanged(int i, String s) {
                // With the built-in table, tab indexes 0 to 4 map to scenes 18, 3, 5, 6 and 7; any
                // other index is ignored.
                switch (i) {
                    case 0:
                        enterPage("com.taobao.tao.homepage.HomepageFragment", System.currentTimeMillis());
                        break;
                    case 1:
                        enterPage("com.taobao.wetao.home.WeTaoTNodeMainFragment", System.currentTimeMillis());
                        break;
                    case 2:
                        enterPage("com.taobao.message.category.MsgCenterCategoryFragment", System.currentTimeMillis());
                        break;
                    case 3:
                        enterPage("com.taobao.android.trade.cart.CartFragment", System.currentTimeMillis());
                        break;
                    case 4:
                        enterPage("com.taobao.tao.mytaobao.MyTaoBaoActivity", System.currentTimeMillis());
                        break;
                }
            }
        });

    }

    /** open or close switch from orange */
    public void pullOrangeSwitch() {
        // Requires initWithContext to have run first, since hResourceEnv is null until then.
        hResourceEnv.pullOrangeSwitch();
    }

    /**
     * Does nothing before initialisation. For a listed page, the stored value is split on "|":
     * "10|宝贝详情页面" gives scene 10 and the detail "进入 宝贝详情页面". The else branch calls the interactor
     * directly, so that cancel is not gated by openStatus.
     */
    public void enterPage(String activity, long time) {
        if(hResourceEnv != null) {
            if (hResourceEnv.getActivityWhiteList().containsKey(activity)) {
                String[] values = hResourceEnv.getActivityWhiteList().get(activity).split("\\|");
                enterScene(Integer.parseInt(values[0]), "进入 " + values[1], activity);
            } else {
                // Unlisted pages cancel the current scene and clear currentScene, so entering
                // that same scene next submits it again.
                AgentResourceInteractor.getInstance().cancel(currentScene.getAndSet(0));
            }
        }

    }

    public void idlePage(Activity activity) {

    }

    public void report(String msg, String value1, String value2) {

    }

    /** 当前系统状态回调接口 */
    @Override
    public void querySystemStatus(SystemStatusCallback cb) {
        AgentResourceInteractor.getInstance().querySystemStatus(cb);
    }

    /** 更新当前场景状态 */
    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {
        AgentResourceInteractor.getInstance().updateSceneStatus(sceneStatus);
    }

    /**
     * Like querySystemStatus, updateSceneStatus and getVersion, this passes straight to the
     * interactor without checking openStatus.
     */
    @Override
    public boolean applyResource(ResourceInfo resource) {
        return AgentResourceInteractor.getInstance().applyResource(resource);
    }

    @Override
    public String getVersion() {
        return AgentResourceInteractor.getInstance().getVersion();
    }

    public boolean enterScene(int sceneId) {
        return enterScene(sceneId, null);
    }

    public boolean enterScene(int sceneId, String at) {
        return enterScene(sceneId, at, "");
    }

    /**
     * 进入场景
     * @param sceneId 场景ID
     * @param at 场景描述
     * @param pageName 页面名
     * @return 是否提交了申请
     */
    public boolean enterScene(int sceneId, String at, String pageName) {
        boolean ret = false;
        if (sceneId == 0) {
            return ret;
        }
        if (initStatus.get() && openStatus.get()) {
            // Returns true only when a submit was attempted, and the submit result is discarded.
            // Re-entering the current scene is refused: with current 5 and sceneId 5 a warning is
            // logged and false is returned, while current 5 and sceneId 6 cancels 5 and submits 6.
            int cur = currentScene.get();
            if (cur != sceneId) {
                // Cancel only when a scene is recorded, since 0 means none.
                if (currentScene.get() > 0) {
                    cancel(currentScene.get());
                }
                // The new ID is recorded before submit, so a scene whose submit returns an error
                // still counts as current and is refused on re-entry until another scene or an
                // unlisted page replaces it.
                currentScene.getAndSet(sceneId);
                StringBuilder stringBuilder = new StringBuilder("enterScene: ");
                stringBuilder.append(sceneId);
                stringBuilder.append(" detail: ");
                stringBuilder.append(at);
                stringBuilder.append(" at: ");
                stringBuilder.append(System.currentTimeMillis());
                // pageName is passed as the checkString argument.
                submit(sceneId, at, packageName, pageName);
                ret = true;
            } else {
                Log.w("HResourceManager", "enterScene failed, oldSceneId == newSceneId, sceneId = " + sceneId);
            }
        } else {
            Log.w("HResourceManager", "enterScene failed, OPEN_STATUS=" + openStatus.get());
        }
        return ret;
    }

    /** 提交申请 */
    @Override
    public ErrorCodeMsg submit(int sceneId, String at, String packageName, String checkString, Object... extend) {
        // Returns null while the switch is off, in which case nothing reaches the interactor, so
        // callers must handle a null result.
        return openStatus.get() ? AgentResourceInteractor.getInstance().submit(sceneId, at, packageName, checkString, extend) : null;
    }

    /** 取消申请 */
    @Override
    public ErrorCodeMsg cancel(int sceneId, Object... extend) {
        // Like submit, returns null without calling the interactor while openStatus is false.
        return openStatus.get() ? AgentResourceInteractor.getInstance().cancel(sceneId, extend) : null;
    }
}
