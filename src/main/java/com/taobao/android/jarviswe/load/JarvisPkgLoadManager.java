/*
 * Turns remote scene configuration JSON, plus optional debug JSON, into model descriptions
 * registered with TaskLauncher. reCheckPkgInfo feeds the scene config to parseRemotePkg, which
 * calls parseSceneObj for each scene. parseSceneObj picks the block for the app version and then
 * one solution, by gray rule first and by bucket id second. The selected beans, with debug beans
 * laid over them, go to covertToEngineJson, which registers each one through updatePythonEngine
 * and unregisters jobs that are no longer present. Registered task names, trigger ids and the
 * trigger-to-task map are shared state that later readers get through the getters.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.Login;
import com.tmall.android.dai.DaiTracker;
import com.tmall.android.dai.TaskLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisPkgLoadManager {
    private static final String LOG_TAG = "JarvisPkgLoadManager";
    private static JarvisPkgLoadManager instance;
    /**
     * Debug packages keyed by scene name. They survive remote refreshes and are laid over the
     * remote scenes on each refresh, so a debug entry replaces a remote scene of the same name.
     */
    private final Map<String, JarvisPkgBean> mDebugPkgs = new HashMap<>();
    /**
     * Task names recorded by updatePythonEngine. A name is appended on every registration and
     * removed only by the pruning step of a full refresh.
     */
    private List<String> mPythonJobList = new ArrayList<>();
    /**
     * 保存所有的 triggerId
     */
    private List<String> mTriggerIdList = new ArrayList<String>();

    /**
     * Maps a trigger id to the task name registered last for it, so a later bean with the same
     * trigger id overwrites the earlier mapping.
     */
    private Map<String, String> mTriggerToModelName = new HashMap<>();

    /**
     * Scene name to selected bean, cleared and rebuilt on each remote parse whose JSON is valid;
     * sceneModelVersion reads from it.
     */
    private Hashtable<String, JarvisPkgBean> mSceneValidMap = new Hashtable<>();
    private JarvisCrashCaughtListener mCrashCaughtListener;

    static {
        ReportUtil.addClassCallTime(394425440);
    }

    /**
     * Runs once because the class is a singleton, so the crash listener is installed with
     * MotuCrashReporter a single time and kept for the beta list.
     */
    private JarvisPkgLoadManager() {
        mCrashCaughtListener = new JarvisCrashCaughtListener();
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls cannot build two instances and
     * register two crash listeners.
     */
    public synchronized static JarvisPkgLoadManager getInstance() {
        if (instance == null) {
            instance = new JarvisPkgLoadManager();
        }
        return instance;
    }

    /**
     * Does nothing on unsupported devices or when there is no orange config. The boolean from
     * parseRemotePkg is discarded.
     */
    public void reCheckPkgInfo() {
        if (JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()) {
            JarvisLog.inf(LOG_TAG, "update configs");
            IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
            if (orangeConfig == null) {
                JarvisLog.w(LOG_TAG, "orangeConfig == null");
                return;
            }
            parseRemotePkg(orangeConfig.getSceneConfig());
        }
    }

    /**
     * debugData must be a JSON array of debug objects, and each one is stored by its name. A
     * failure on any element stops the loop, but elements already stored stay. Passing false means
     * existing trigger ids are kept and no registered jobs are unregistered.
     */
    public void reCheckPkgInfoWithDebug(String debugData) {
        JarvisLog.inf(LOG_TAG, "update configs");
        try {
            JSONArray debugJarray = new JSONArray(debugData);
            for (int i = 0; i < debugJarray.length(); i++) {
                JSONObject jarvisObj = debugJarray.getJSONObject(i);
                JarvisPkgBean pkgBean = parseDebugJVSBean(jarvisObj);
                mDebugPkgs.put(pkgBean.sceneName, pkgBean);
            }
            if (!mDebugPkgs.isEmpty()) {
                covertToEngineJson(mDebugPkgs, false);
            }
        } catch (Exception e) {
            JarvisLog.e(LOG_TAG, "debug config err: " + e.getMessage());
        }
    }

    /**
     * Returns false on an empty or unparseable config before touching mSceneValidMap, so the
     * previous selection survives. A scene value that is not an object returns false after the map
     * was cleared and partly refilled, and nothing is registered in that case.
     */
    private boolean parseRemotePkg(String config) {
        if (!TextUtils.isEmpty(config)) {
            JSONObject scenes;
            try {
                scenes = new JSONObject(config);
            } catch (JSONException e) {
                JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
                return false;
            }

            mSceneValidMap.clear();

            String appVersion = JarvisEngine.getInstance().getAppVersion();
            for (Iterator<String> it = scenes.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject scene = scenes.optJSONObject(key);
                if (scene == null) {
                    JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + key);
                    return false;
                }
                parseSceneObj(mSceneValidMap, key, scene, appVersion);
            }

            // Applied after the remote scenes, so debug beans win on a shared scene name.
            if (!mDebugPkgs.isEmpty()) {
                mSceneValidMap.putAll(mDebugPkgs);
            }

            covertToEngineJson(mSceneValidMap, true);

            return true;
        } else {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }
    }

    /**
     * Registers every bean and builds the crash-reporting beta list. A bean running its beta adds
     * "+task", and one that has a beta it was not chosen for adds "-task". For beans A (isBeta), B
     * (hasBeta only) and C (neither), the list is ["+A", "-B"]. A task name counts as present once
     * updatePythonEngine returns, whether or not registration succeeded.
     */
    private void covertToEngineJson(Map<String, JarvisPkgBean> jobList, boolean doPythonDelete) {

        List<String> engineJobList = new ArrayList<>();
        List<String> betaList = new ArrayList<>();
        if (doPythonDelete) {
            // A full refresh rebuilds the trigger ids from the jobs registered this time.
            mTriggerIdList.clear();
            mTriggerToModelName.clear();
        }

        for (Map.Entry<String, JarvisPkgBean> entry : jobList.entrySet()) {
            JarvisPkgBean jarvisPkgBean = entry.getValue();
            try {
                updatePythonEngine(jarvisPkgBean);
                engineJobList.add(jarvisPkgBean.taskName);
                if(jarvisPkgBean.isBeta){
                    betaList.add("+" + jarvisPkgBean.taskName);
                }else if(jarvisPkgBean.hasBeta){
                    betaList.add("-" + jarvisPkgBean.taskName);
                }
            } catch (Exception e) {
                //do nothing
            }
        }
        // Passes only the beta list built in this call, so a debug-only call hands over just the
        // debug beans' entries.
        mCrashCaughtListener.setBetaList(betaList);
        //clear exist Python job
        if (doPythonDelete) {
            // Removal goes through the iterator so the list can shrink while it is walked. Any job
            // not registered in this pass is unregistered from TaskLauncher and dropped.
            for (Iterator<String> it = mPythonJobList.iterator(); it.hasNext(); ) {
                String registedJob = it.next();
                if (!engineJobList.contains(registedJob)) {
                    TaskLauncher.unregisterModel(registedJob);
                    it.remove();
                }
            }
        }
    }


    /**
     * Builds a fastjson model from the bean and registers it. Every exception, such as a
     * non-numeric priority or oldRes, is logged and ends the method before the bookkeeping, so
     * that bean is neither recorded nor registered.
     */
    public void updatePythonEngine(JarvisPkgBean jarvisPkgBean) {
        try {
            com.alibaba.fastjson.JSONObject model = new com.alibaba.fastjson.JSONObject();

            model.put("n", jarvisPkgBean.taskName);
            model.put("backend", "utlink");
            model.put("ena", 10000);

            com.alibaba.fastjson.JSONObject dc = new com.alibaba.fastjson.JSONObject();
            dc.put("r", 1);
            dc.put("w", 1);
            dc.put("wv", 10);
            dc.put("ws", 10000);
            model.put("dc", dc);
            model.put("furl", jarvisPkgBean.url);
            model.put("minv", 1);
            model.put("mmd5", jarvisPkgBean.mmd5);
            model.put("cln", jarvisPkgBean.cln);

            if (jarvisPkgBean.ea1 != null) {
                model.put("ea1", jarvisPkgBean.ea1.toString());
            }

            if (!TextUtils.isEmpty(jarvisPkgBean.priority)) {
                model.put("priority",Integer.parseInt(jarvisPkgBean.priority));
            }
            if (!TextUtils.isEmpty(jarvisPkgBean.async)) {
                // "1" becomes true, and any other non-empty value becomes false.
                model.put("async","1".equals(jarvisPkgBean.async)?true:false);
            }
            if (!TextUtils.isEmpty(jarvisPkgBean.oldRes)) {
                model.put("oldRes",Integer.parseInt(jarvisPkgBean.oldRes));
            }

            if (!TextUtils.isEmpty(jarvisPkgBean.triggerId)) {
                model.put("na", jarvisPkgBean.triggerId);
            }

            model.put("t", com.alibaba.fastjson.JSONArray.parseArray(jarvisPkgBean.trigger));
            model.put("r", jarvisPkgBean.resource);
            // Extra fields from mix, sceneConfig and solutionConfig are merged into the model in
            // this order, after the fixed keys.
            ParseUtil.putJSONObjectToMap(jarvisPkgBean.mix, model);
            ParseUtil.putJSONObjectToMap(jarvisPkgBean.sceneConfig, model);
            ParseUtil.putJSONObjectToMap(jarvisPkgBean.solutionConfig, model);

            // Bookkeeping runs before registerModel, so the task and trigger id are recorded even
            // when registration returns a failure code.
            mPythonJobList.add(jarvisPkgBean.taskName);
            if (!TextUtils.isEmpty(jarvisPkgBean.triggerId)) {
                if (!mTriggerIdList.contains(jarvisPkgBean.triggerId)) {
                    mTriggerIdList.add(jarvisPkgBean.triggerId);
                }
                mTriggerToModelName.put(jarvisPkgBean.triggerId, jarvisPkgBean.taskName);
            }

            // Zero means success. Any other code is reported to AppMonitor as the failure reason.
            int result = TaskLauncher.registerModel(model);
            if (result == 0) {
                JarvisLog.inf(LOG_TAG, "register success:" + jarvisPkgBean.taskName + " -- " + jarvisPkgBean.triggerId);
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
            } else {
                JarvisLog.inf(LOG_TAG, "register failed:" + jarvisPkgBean.taskName + " -- " + jarvisPkgBean.triggerId);
                AppMonitor.Alarm.commitFail("jarvis", "register", String.valueOf(result), "Register failure");
            }
        } catch (Exception e) {
            JarvisLog.e(LOG_TAG, "" + e.toString());
        }
    }

    /**
     * 解析Scene里面的配置
     * 为scene替换对应的solution
     */
    private void parseSceneObj(Map<String, JarvisPkgBean> sceneMap, String sceneName, JSONObject scene, String appVersion) {
        // An unparseable app version yields -1, and it is rejected along with 0, so the scene is
        // skipped and not added to the map.
        long version = ParseUtil.parseVersionToLong(appVersion, -1);
        if (version < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return;
        }

        String abtestName = scene.optString("abtestName", null);
        if (abtestName == null) {
            JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + sceneName);
            return;
        }

        String abtestType = scene.optString("abtestType", null);
        if (abtestType == null) {
            JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + sceneName);
            return;
        }

        // Optional; a null value is passed on to getBucketId and stored on the bean.
        String totalBuckets = scene.optString("totalBuckets", null);

        JSONObject appVersions = scene.optJSONObject("appVersions");
        if (appVersions == null) {
            JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + sceneName);
            return;
        }

        // Version keys are sorted numerically. Keys that do not parse (negative result) are
        // ignored.
        TreeMap<Long, String> longVersions = new TreeMap<>();

        for (Iterator<String> it = appVersions.keys(); it.hasNext(); ) {
            String versionName = it.next();
            long longVersion = ParseUtil.parseVersionToLong(versionName, -1);
            if (longVersion >= 0) {
                longVersions.put(longVersion, versionName);
            }
        }

        // Keeps versions in (0, appVersion], and lastKey takes the highest. If the keys parse to
        // 100, 300 and 500 and the app version to 400, the submap holds 100 and 300, so the block
        // under the key that gave 300 is used. If every key is above the app version, the scene is
        // skipped.
        SortedMap<Long, String> subVerMap = longVersions.subMap(0L, false, version, true);
        if (subVerMap.isEmpty()) {
            return;
        }

        long key = subVerMap.lastKey();
        String fitVer = subVerMap.get(key);

        JSONArray solutions = appVersions.optJSONArray(fitVer);
        if (solutions == null || solutions.length() == 0) {
            return;
        }

        // The bucket id is turned into a string so it can be compared with the comma-separated
        // abtest entries. Gray rules are tried first, and bucket matching only runs if no rule
        // matched.
        String bucketId = BucketTestUtil.getBucketId(abtestName, abtestType, BucketTestUtil.getUtdid(), totalBuckets) + "";
        JarvisPkgBean jarvisPkgBean = parsePkgBeanByRule(solutions, bucketId);
        if (jarvisPkgBean == null) {
            jarvisPkgBean = parsePkgBeanByBucket(solutions, bucketId);
        }

        if (jarvisPkgBean != null) {
            jarvisPkgBean.sceneName = sceneName;
            jarvisPkgBean.sceneAbtestName = abtestName;
            jarvisPkgBean.abtestType = abtestType;
            jarvisPkgBean.totalBuckets = totalBuckets;
            // Scene-level defaults are priority "0", async "0" and oldRes "1". updatePythonEngine
            // parses priority and oldRes as integers.
            jarvisPkgBean.priority = scene.optString("priority", "0");
            jarvisPkgBean.async = scene.optString("async", "0");
            jarvisPkgBean.oldRes = scene.optString("oldRes", "1");
            jarvisPkgBean.sceneConfig = scene.optJSONObject("sceneConfig");

            // Tags ea1 with the selection details and reports them. A failure here is ignored and
            // the bean is still stored.
            try {
                if (jarvisPkgBean.ea1 == null) {
                    jarvisPkgBean.ea1 = new JSONObject();
                }

                jarvisPkgBean.ea1.put("jarvis_isBeta", jarvisPkgBean.isBeta + "");
                jarvisPkgBean.ea1.put("jarvis_version", JarvisEngine.getInstance().getAppVersion());
                jarvisPkgBean.ea1.put("jarvis_abtestId", bucketId);
                jarvisPkgBean.ea1.put("jarvis_abtestType", scene.optString("abtestType"));
                jarvisPkgBean.ea1.put("jarvis_abtestName", scene.optString("abtestName"));
                DaiTracker.reportEa(jarvisPkgBean.taskName, "jarvis_solution_ea1", jarvisPkgBean.ea1.toString());
            } catch (Exception e) {
            }

            sceneMap.put(sceneName, jarvisPkgBean);
        }
    }

    /**
     * 通过rule来判断的是否要取solution处理
     */
    private JarvisPkgBean parsePkgBeanByRule(JSONArray solutions, String bucketId) {
        // Returns the first solution whose abGrayRule matches the user id and utdid. A solution
        // whose rule does not match gets its abtest set to "", so parsePkgBeanByBucket skips it
        // afterwards. Solutions without a rule keep their abtest.
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }

            String rule = solution.optString("abGrayRule", null);
            if (TextUtils.isEmpty(rule)) {
                JarvisLog.e(LOG_TAG, "No rule to match.");
                continue;
            }

            if (BucketTestUtil.isMatchRule(rule, Login.getUserId(), BucketTestUtil.getUtdid())) {
                return parseJVSBean(solution, bucketId, false);
            }else{
                try {
                    solution.put("abtest","");
                    solutions.put(i,solution);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 通过桶id来判断是否走solution的流程
     */
    private JarvisPkgBean parsePkgBeanByBucket(JSONArray solutions, String bucketId) {
        // abtest is a comma-separated list matched as exact strings. For bucket "2", the list
        // "1,2,3" matches, while "12" does not.
        if (TextUtils.isEmpty(bucketId)) {
            return null;
        }

        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }

            String abtest = solution.optString("abtest", null);
            if (TextUtils.isEmpty(abtest)) {
                JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
                continue;
            }

            List<String> idList = Arrays.asList(abtest.split(","));
            if (idList.contains(bucketId)) {
                return parseJVSBean(solution, bucketId, false);
            }
        }

        return null;
    }

    /**
     * When a beta object exists, ratio "all:inGroup" (for example "100:5" gives 100 and 5) decides
     * the beta together with its version, and isDebug forces it. If the bean runs the beta, every
     * later field is read from the beta object instead of the node. A malformed ratio leaves
     * hasBeta true and isBeta false.
     */
    public JarvisPkgBean parseJVSBean(JSONObject node, String bucketId, boolean isDebug) {
        JarvisPkgBean pkgBean = new JarvisPkgBean();
        pkgBean.solutionName = node.optString("solutionName");
        pkgBean.type = node.optString("type", "js");
        pkgBean.beta = node.optJSONObject("beta");
        if (node.has("selected")) {
            pkgBean.isSelected = node.optBoolean("selected");
        }
        pkgBean.isBeta = false;
        pkgBean.hasBeta = false;
        if (pkgBean.beta != null) {
            try {
                pkgBean.hasBeta = true;
                String[] groupStr = pkgBean.beta.optString("ratio").split(":");
                int all = Integer.parseInt(groupStr[0]);
                int inGroup = Integer.parseInt(groupStr[1]);
                if (BucketTestUtil.isInBetaVersion(all, inGroup, pkgBean.beta.optString("version")) || isDebug) {
                    pkgBean.isBeta = true;
                    node = pkgBean.beta;
                }
            } catch (Exception e) {
            }
        }
        try {
            pkgBean.ea1 = node.optJSONObject("ea1");
        } catch (Exception e) {
        }
        pkgBean.url = node.optString("url");
        pkgBean.taskName = node.optString("taskName");
        pkgBean.mmd5 = node.optString("mmd5");
        pkgBean.version = node.optString("version");
        /** trigger remark with triggerid, eg. {"t":"on","de":{"pgin":["HomePage_Inno"],"eid":"Page_Inno_clck11","win":["HomePage_Inno"]}} */
        pkgBean.trigger = node.optString("trigger", "");
        pkgBean.cln = node.optString("cln", "");
        pkgBean.resource = getResourceObject(node);
        pkgBean.solutionConfig = node.optJSONObject("solutionConfig");
        pkgBean.mix = node.optJSONObject("mix");
        // If the first trigger element has t "jt", it is removed from the stored trigger but still
        // used for the id. The trigger id is the first pgin plus "#" plus eid, so the sample above
        // gives "HomePage_Inno#Page_Inno_clck11". If parsing fails, for example with an empty
        // trigger or no "de", triggerId is left unset.
        try {
            JSONArray triggerJson = new JSONArray(pkgBean.trigger);
            JSONObject jt = triggerJson.optJSONObject(0);
            if ("jt".equals(jt.optString("t"))) {
                JSONArray newtriggerJson = new JSONArray();
                for (int i = 0; i < triggerJson.length(); i++) {
                    if (i != 0) {
                        newtriggerJson.put(triggerJson.get(i));
                    }
                }
                pkgBean.trigger = newtriggerJson.toString();
            }
            JSONObject jo = jt.optJSONObject("de");
            pkgBean.triggerId = jo.optJSONArray("pgin").optString(0) + "#" + jo.optString("eid");
        } catch (Exception e) {
            Log.e("jarvis", "good to parseDebug e " + e.getMessage());
        }
        return pkgBean;
    }

    /**
     * The debug name fills scene, solution and task names, and oldRes is forced to "1". No beta,
     * ea1 or mix is read, so the bean is never beta and adds nothing to the beta list.
     */
    private JarvisPkgBean parseDebugJVSBean(JSONObject node) {
        JarvisPkgBean pkgBean = new JarvisPkgBean();
        pkgBean.sceneName = node.optString("name");
        pkgBean.solutionName = node.optString("name");
        pkgBean.taskName = node.optString("name");
        pkgBean.url = node.optString("url");
        pkgBean.mmd5 = node.optString("mmd5");
        pkgBean.version = node.optString("version");
        pkgBean.type = node.optString("type");
        /** trigger remark with triggerid, eg. {"t":"on","de":{"pgin":["HomePage_Inno"],"eid":"Page_Inno_clck11","win":["HomePage_Inno"]}} */
        pkgBean.trigger = node.optString("trigger", "");
        pkgBean.cln = node.optString("cln", "");
        pkgBean.oldRes = "1";
        pkgBean.solutionConfig = node.optJSONObject("solutionConfig");
        // A resource counts only when it is an object with a "furl" key. Otherwise it is null.
        if (node.has("resource") && node.optJSONObject("resource") != null) {
            pkgBean.resource = node.optJSONObject("resource");
            if (!pkgBean.resource.has("furl")) {
                pkgBean.resource = null;
            }
        }else {
            pkgBean.resource = null;
        }
        try {
            JSONArray triggerJson = new JSONArray(pkgBean.trigger);
            JSONObject jt = triggerJson.optJSONObject(0);
            if ("jt".equals(jt.optString("t"))) {
                JSONArray newtriggerJson = new JSONArray();
                for (int i = 0; i < triggerJson.length(); i++) {
                    if (i != 0) {
                        newtriggerJson.put(triggerJson.get(i));
                    }
                }
                pkgBean.trigger = newtriggerJson.toString();
            }
            JSONObject jo = jt.optJSONObject("de");
            pkgBean.triggerId = jo.optJSONArray("pgin").optString(0) + "#" + jo.optString("eid");
        } catch (Exception e) {
            Log.e("jarvis", "good to parseDebug e " + e.getMessage());
        }
        return pkgBean;
    }

    /**
     * Returns the live list, not a copy. It is cleared and refilled by full refreshes.
     */
    public List<String> getTriggerIdList() {
        return mTriggerIdList;
    }

    public Map<String, String> getTriggerToModelName() {
        return mTriggerToModelName;
    }

    /**
     * Accepts either an inline object, which needs "furl", or a string naming a resource that is
     * looked up in the orange config. A string whose lookup does not parse as JSON yields null.
     */
    private JSONObject getResourceObject(JSONObject node) {
        JSONObject resource = null;
        if (node.has("resource")) {
            boolean isObject = node.opt("resource") instanceof JSONObject;
            if (isObject && node.optJSONObject("resource") != null) {
                resource = node.optJSONObject("resource");
                if (!resource.has("furl")) {
                    resource = null;
                }
            } else {
                boolean isString = node.opt("resource") instanceof String;
                if (isString && node.optString("resource") != null) {
                    String resourceString = JarvisCoreManager.getInstance().getOrangeConfig().getResourceByName(node.optString("resource"));
                    try {
                        resource = new JSONObject(resourceString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return resource;
    }

    /**
     * Copies resource.versions into a string map. It returns null when the scene has no resource,
     * and also when any step throws, such as an unknown scene or a missing "versions" object.
     */
    public Map<String, String> sceneModelVersion(String scentName) {
        Map<String, String> versions = null;
        try {
            JSONObject resource = mSceneValidMap.get(scentName).resource;
            if (resource != null) {
                versions = new HashMap<>();
                JSONObject jsonVersions = resource.optJSONObject("versions");
                Iterator keys = jsonVersions.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    versions.put(key, jsonVersions.getString(key));
                }
            }
        } catch (Throwable t) {
            versions = null;
        }
        return versions;
    }

    /**
     * Same path as reCheckPkgInfoWithDebug, with the input logged first.
     */
    public void addDebugConfigs(String configs) {
        JarvisLog.inf(LOG_TAG, "addDebugConfigs: " + configs);
        reCheckPkgInfoWithDebug(configs);
    }

    public JarvisCrashCaughtListener getCrashCaughtListener() {
        return mCrashCaughtListener;
    }

    /**
     * Live map; changes made through it affect the next remote refresh.
     */
    public Map<String, JarvisPkgBean> getDebugPkgs() {
        return mDebugPkgs;
    }


    /**
     * Live list of recorded task names. It can hold a name more than once when the same task is
     * registered again before pruning.
     */
    public List<String> getPythonJobList() {
        return mPythonJobList;
    }

}
