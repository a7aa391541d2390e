/*
 * Serves a WindVane JS bridge that lets a page list, inspect and switch the Jarvis tasks
 * configured per scene. getTaskList must run first. It rebuilds the scene-to-packages map from the
 * Orange scene config, keeping for each scene the packages of the best matching app version, each
 * marked by the user's AB bucket. It also collects beta copies on the side, lets debug packages
 * replace whole scenes, and answers with a JSON task list. setTask and getTaskDetail then look
 * tasks up in that map; setTask also pushes the chosen package to the Python engine and remembers
 * it per scene, which overrides the selected flags in later task lists.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.TaskLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBridgeV1 {

    private static LoadBridgeV1 instance;

    static {
        ReportUtil.addClassCallTime(-999818210);
    }

    private LoadBridgeV1() {
    }

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls build only
     * one.
     */
    public static synchronized LoadBridgeV1 getInstance() {
        if (instance == null) {
            instance = new LoadBridgeV1();
        }
        return instance;
    }

    /**
     * Scene name to its candidate packages; null until getTaskList runs and replaced whole on each
     * run, so setTask and getTaskDetail answer with an error before that.
     */
    private Map<String, List<JarvisPkgBean>> mAllSolutions;
    /**
     * Beta copies of packages that carry a "beta" key, from all scenes together; cleared at the
     * start of each getTaskList.
     */
    private ArrayList<JarvisPkgBean> mAllBetaSolution = new ArrayList<>();
    /**
     * Task names of the last built list in output order, refilled by convertToTaskListFormat.
     */
    public ArrayList<String> mAllSolutionNames = new ArrayList<>();
    /**
     * Package picked per scene by setTask; nothing here clears it, so a choice keeps driving the
     * selected flags across later task lists.
     */
    private Map<String, JarvisPkgBean> mDebugSolutions = new HashMap<>();

    public void getTaskList(String arguments, WVCallBackContext wvCallBackContext) {
        try {
            //AB实验在这里做，并且获取自选AB实验方案
            String sceneConfig = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfig();
            JSONObject sceneObj;
            // A malformed scene config ends the call with an error before any state is reset, so
            // the previous lists stay as they were.
            try {
                sceneObj = new JSONObject(sceneConfig);
            } catch (JSONException e) {
                wvCallBackContext.error();
                return;
            }
            // Both collections are reset only once the config has parsed; scene entries that are
            // not JSON objects are skipped.
            mAllSolutions = new HashMap<>();
            mAllBetaSolution.clear();

            String currentVersion = JarvisEngine.getInstance().getAppVersion();
            Iterator<String> sceneNames = sceneObj.keys();
            while (sceneNames.hasNext()) {
                String sceneName = sceneNames.next();
                JSONObject sceneJSONObject = sceneObj.optJSONObject(sceneName);
                if (sceneJSONObject == null) {
                    continue;
                }
                parseSceneObj(mAllSolutions, sceneName, sceneJSONObject, currentVersion);
            }

            // Debug packages are added after the parsed scenes, so a debug entry under an existing
            // scene name replaces that scene's whole list with just the debug package.
            Map<String, JarvisPkgBean> debugPkgs = JarvisPkgLoadManager.getInstance().getDebugPkgs();

            if (debugPkgs != null && debugPkgs.size() > 0) {
                for (Map.Entry<String, JarvisPkgBean> entry: debugPkgs.entrySet()) {
                    ArrayList<JarvisPkgBean> jarvisPkgBeans = new ArrayList<>();
                    jarvisPkgBeans.add(entry.getValue());
                    mAllSolutions.put(entry.getKey(), jarvisPkgBeans);
                }
            }

            // An empty array, for example when no scene matches the current app version, is
            // answered as not yet ready rather than as an empty success.
            JSONArray solutions = convertToTaskListFormat();
            if (solutions != null && solutions.length() > 0) {
                WVResult vResult = new WVResult();
                vResult.addData("resultData", solutions);
                wvCallBackContext.success(vResult);
            } else {
                wvCallBackContext.error("Jarvis还未注册完成，请稍后重试");
            }
        }catch (Exception e) {
            e.printStackTrace();
            wvCallBackContext.error();
        }
    }

    /**
     * Needs a prior getTaskList. isBeta goes through Boolean.parseBoolean, so only "true" in any
     * case counts as true and missing or other text means false. The scene's own list is searched
     * first for a matching name and beta flag; failing that, the shared beta list is searched by
     * task name only, whatever scene the beta came from.
     */
    public void setTask(String arguments, WVCallBackContext wvCallBackContext) {
        try {
            JSONObject params = new JSONObject(arguments);
            String sceneName = params.optString("sceneName");
            String taskName = params.optString("taskName");
            String isBeta = params.optString("isBeta");

            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                for (JarvisPkgBean solution : mAllSolutions.get(sceneName)) {
                    if (solution.taskName.equals(taskName) && solution.isBeta == Boolean.parseBoolean(isBeta)) {
                        // The engine is updated before the choice is recorded, so an exception
                        // from the update reaches the catch below and leaves mDebugSolutions
                        // unchanged.
                        JarvisPkgLoadManager.getInstance().updatePythonEngine(solution);
                        mDebugSolutions.put(sceneName, solution);
                        wvCallBackContext.success();
                        return;
                    }
                }

                for (JarvisPkgBean solution : mAllBetaSolution) {
                    if (solution.taskName.equals(taskName)) {
                        JarvisPkgLoadManager.getInstance().updatePythonEngine(solution);
                        mDebugSolutions.put(sceneName, solution);
                        wvCallBackContext.success();
                        return;
                    }
                }
                wvCallBackContext.error();
            } else {
                wvCallBackContext.error();
            }
        } catch (Exception e) {
            wvCallBackContext.error();
        }
    }

    /**
     * Parses one scene's config: takes the package list of the highest configured app version
     * that is not above the current one, marks each package by the user's AB bucket and stores
     * the resulting beans under the scene name.
     */
    private void parseSceneObj(Map<String, List<JarvisPkgBean>> mAllSolutions, String sceneName, JSONObject sceneJSONObject, String currentVersion) throws JSONException {
        long currentVersionCode = ParseUtil.parseVersionToLong(currentVersion, -1);
        String abTestName = sceneJSONObject.optString("abtestName", null);
        String abTestType = sceneJSONObject.optString("abtestType", null);
        String totalBuckets = sceneJSONObject.optString("totalBuckets", null);
        JSONObject appVersions = sceneJSONObject.optJSONObject("appVersions");
        // Unparsable versions come back as -1, so the scene is skipped when the current version
        // code is below 1, or when appVersions or the AB test name or type is missing.
        if (appVersions == null || currentVersionCode < 1 || abTestName == null || abTestType == null) {
            return;
        }
        // Keys are sorted by numeric version code; configured versions that fail to parse are
        // dropped, and two strings with the same code keep the one iterated last.
        TreeMap<Long, String> versionMap = new TreeMap<>();
        Iterator<String> vItrator = appVersions.keys();
        while (vItrator.hasNext()) {
            String version = vItrator.next();
            long versionCode = ParseUtil.parseVersionToLong(version, -1);
            if (versionCode >= 0) {
                versionMap.put(versionCode, version);
            }
        }

        //取 (0, 当前版本] 区间
        SortedMap<Long, String> sortedVersionMap = versionMap.subMap(0l, false, currentVersionCode, true);
        // The sub-map excludes code 0 and includes the current code. With codes 100, 200 and 300
        // configured and a current code of 250, it holds 100 and 200, and 200 is taken below; it
        // is empty when every configured version is newer.
        if (sortedVersionMap.isEmpty()) {
            return;
        }

        // 获取最大版本
        long validVersionCode = sortedVersionMap.lastKey();

        // The original version string is kept as the map value because it is the key under which
        // appVersions holds the package array.
        JSONArray pkgsCfg = appVersions.optJSONArray(sortedVersionMap.get(validVersionCode));
        if (pkgsCfg == null || pkgsCfg.length() == 0) {
            return;
        }

        // The bucket comes from the AB test name, type, device utdid and totalBuckets, and is
        // turned into a string to compare with the comma lists in each package's "abtest".
        String bucketId = "" + BucketTestUtil.getBucketId(abTestName, abTestType, BucketTestUtil.getUtdid(), totalBuckets);
        List<JarvisPkgBean> pkgBeans = parsePkgBeanByBucket(pkgsCfg, bucketId);

        if (pkgBeans != null) {
            // Every bean gets the scene-level settings; priority, async and oldRes default to "0",
            // "0" and "1" when absent.
            for (JarvisPkgBean pkg : pkgBeans) {
                pkg.sceneName = sceneName;
                pkg.sceneAbtestName = abTestName;
                pkg.abtestType = abTestType;
                pkg.totalBuckets = totalBuckets;
                pkg.priority = sceneJSONObject.optString("priority", "0");
                pkg.async = sceneJSONObject.optString("async", "0");
                pkg.oldRes = sceneJSONObject.optString("oldRes", "1");
                pkg.sceneConfig = sceneJSONObject.optJSONObject("sceneConfig");
            }

            mAllSolutions.put(sceneName, pkgBeans);
        }

    }

    /**
     * Entries that are not objects or have no "abtest" string are skipped entirely.
     */
    private List<JarvisPkgBean> parsePkgBeanByBucket(JSONArray pkgsCfg, String bucketId) throws JSONException {
        if (TextUtils.isEmpty(bucketId)) {
            return null;
        }

        List<JarvisPkgBean> pkgBeans = new ArrayList<>();
        for (int i = 0; i < pkgsCfg.length(); i++) {
            JSONObject pkgCfg = pkgsCfg.optJSONObject(i);
            if (pkgCfg == null) {
                continue;
            }
            String abTest = pkgCfg.optString("abtest", null);
            if (abTest == null) {
                continue;
            }

            // Membership is by exact list element: abtest "1,3,5" with bucket "3" is selected,
            // with bucket "13" it is not. The flag is written into the config object itself, so
            // parseJVSBean sees it.
            if (!Arrays.asList(abTest.split(",")).contains(bucketId)) {
                pkgCfg.put("selected", false);
            } else {
                pkgCfg.put("selected", true);
            }

            if (!pkgCfg.has("beta")) {
                JarvisPkgBean pkgBean = JarvisPkgLoadManager.getInstance().parseJVSBean(pkgCfg, bucketId, false);
                pkgBeans.add(pkgBean);
            } else {
                // A package with a "beta" key yields two beans: the ordinary one for the scene
                // list and a beta copy for mAllBetaSolution.
                JarvisPkgBean bean = JarvisPkgLoadManager.getInstance().parseJVSBean(pkgCfg, bucketId, false);

                pkgBeans.add(bean);

                // Removing "beta" mutates the shared config, so it happens only after the ordinary
                // bean is parsed. When the ordinary bean already reports isBeta, the copy is
                // parsed without the key and then given an empty beta object.
                if (bean.isBeta) {
                    pkgCfg.remove("beta");
                }
                JarvisPkgBean beta = JarvisPkgLoadManager.getInstance().parseJVSBean(pkgCfg, bucketId, true);

                if (bean.isBeta) {
                    beta.beta = new JSONObject();
                }

                mAllBetaSolution.add(beta);
            }
        }

        return pkgBeans;
    }

    /**
     * Builds one entry per scene with "sceneName" and an "abs" array of tasks, each with
     * "taskName", "selected" and, for tasks with a beta, a "beta" object holding "selected".
     */
    private JSONArray convertToTaskListFormat() throws JSONException {
        JarvisPkgLoadManager.getInstance().getDebugPkgs();
        // Cleared first so names from an earlier list do not mix in.
        mAllSolutionNames.clear();
        JSONArray solutions = new JSONArray();
        // Scenes come out in HashMap order, not config order, and scenes with no packages are left
        // out.
        for (String sceneName : mAllSolutions.keySet()) {
            List<JarvisPkgBean> pkgBeans = mAllSolutions.get(sceneName);
            if (pkgBeans == null || pkgBeans.isEmpty()) {
                continue;
            }
            JSONObject sceneObj = new JSONObject();
            sceneObj.put("sceneName", sceneName);
            JSONArray taskArr = new JSONArray();
            for (JarvisPkgBean pkgBean : pkgBeans) {
                JSONObject taskObj = new JSONObject();
                boolean isSelected = pkgBean.isSelected;
                JarvisPkgBean bean = pkgBean;

                // Once setTask has picked a package for this scene, the tasks whose name equals
                // its name are selected instead of using the bucket result; picking "B" turns a
                // list with A selected into A false, B true.
                if (mDebugSolutions != null && mDebugSolutions.containsKey(sceneName)) {
                    bean = mDebugSolutions.get(sceneName);
                    isSelected = bean.taskName.equals(pkgBean.taskName);
                }

                taskObj.put("taskName", pkgBean.taskName);
                taskObj.put("selected", isSelected);
                // For tasks with a beta, the beta flag comes from the chosen bean, and only for the
                // task with the same name.
                if (pkgBean.beta != null) {
                    boolean sameTask = bean == pkgBean || bean.taskName.equals(pkgBean.taskName);
                    JSONObject beta = new JSONObject();
                    beta.put("selected", sameTask && bean.isBeta);
                    taskObj.put("beta", beta);
                }

                taskArr.put(taskObj);
                mAllSolutionNames.add(pkgBean.taskName);
            }
            sceneObj.put("abs", taskArr);
            solutions.put(sceneObj);
        }
        return solutions;
    }

    /**
     * Needs a prior getTaskList. Returns the first task in the scene's list with the given name
     * without comparing isBeta. walleConfig is set only when TaskLauncher has a registered model
     * of that name; otherwise the key is absent.
     */
    public void getTaskDetail(String arguments, WVCallBackContext wvCallBackContext) {
        try {
            JSONObject params = new JSONObject(arguments);
            String sceneName = params.optString("sceneName");
            String taskName = params.optString("taskName");
            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                for (JarvisPkgBean solution : mAllSolutions.get(sceneName)) {
                    if (solution.taskName.equals(taskName)) {
                        JSONObject resultData = new JSONObject();
                        if (TaskLauncher.getRegisteredModel(solution.taskName) != null) {
                            resultData.put("walleConfig", "true");
                        }

                        // solution.toString() must yield JSON object text. Otherwise the exception
                        // is caught below and answered with an error.
                        resultData.put("jarvisConfig", new JSONObject(solution.toString()));

                        WVResult vResult = new WVResult();
                        vResult.addData("resultData", resultData);
                        wvCallBackContext.success(vResult);
                        return;
                    }
                }
                wvCallBackContext.error();
            } else {
                wvCallBackContext.error();
            }
        } catch (Exception e) {
            wvCallBackContext.error();
        }
    }

}
