/*
 * Selects one model task for each scene in the remote "v2" scene configuration and registers it
 * with TaskLauncher, unregistering tasks that no longer appear. Control runs reCheckPkgInfo, then
 * parseRemotePkg, then parseSceneObj once per scene, then covertToEngineJson, which calls
 * updatePythonEngine for each selected bean. For every scene, parseSceneObj chooses the beta or
 * online branch and the solution list for the closest app version. It then picks one solution by
 * gray rule or by AB bucket. The singleton's collections carry state from one refresh to the next:
 * which tasks are registered, which trigger ids map to them, and which task names belong to each
 * scene id.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBeanV2;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.Login;
import com.tmall.android.dai.DaiHelper;
import com.tmall.android.dai.TaskLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

/**
 * Process-wide singleton holding registration state across refreshes. mPythonJobList holds each
 * registered task name once and is the basis for unregistering. mTriggerIdList holds unique
 * trigger ids and, after each refresh, only those still mapped in mTriggerToModelName.
 * mSceneValidMap maps a remote-config scene name to its chosen bean and is cleared at the start of
 * every parse that gets past JSON parsing.
 */
public class JarvisPkgLoadManagerV2 {

    /**
     * The log tag
     */
    private static final String LOG_TAG = "JarvisPkgLoadManagerV2";

    /**
     * The instance
     */
    private static JarvisPkgLoadManagerV2 instance;

    /**
     * The pkg name set
     */
    private List<String> mPythonJobList = new ArrayList<>();

    /**
     * The trigger ids of registered tasks
     */
    private List<String> mTriggerIdList = new ArrayList<>();

    /**
     * Trigger id to task name, filled only for beans whose trigger carried a debug id. Entries are
     * added on every registration and removed when their task is unregistered on refresh.
     */
    private Map<String, String> mTriggerToModelName = new HashMap<>();

    /**
     * Scene id to the task names registered for it. Each refresh rebuilds it from the current
     * scenes.
     */
    private Map<String, List<String>> mScenesToSolutions = new HashMap<>();

    /**
     * The scene bean cache
     */
    private Hashtable<String, JarvisPkgBeanV2> mSceneValidMap = new Hashtable<>();

    /**
     * The crash caught listener
     */
    private JarvisCrashCaughtListener mCrashCaughtListener = new JarvisCrashCaughtListener();

    static {
        ReportUtil.addClassCallTime(1085728508);
    }

    private JarvisPkgLoadManagerV2() {
        // Registered once, in the constructor; covertToEngineJson later hands this same listener
        // the current beta scene list on each refresh.
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    /**
     * Lazily creates the single instance; the class-level lock ensures the constructor, and so the
     * crash listener registration, runs only once.
     */
    public synchronized static JarvisPkgLoadManagerV2 getInstance() {
        if (null == instance) {
            instance = new JarvisPkgLoadManagerV2();
        }
        return instance;
    }

    /**
     * Recheck orange config
     */
    public void reCheckPkgInfo() {
        JarvisLog.inf(LOG_TAG, "update configs");
        IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
        // Without a config source nothing is touched, so tasks registered by an earlier refresh
        // stay registered.
        if (null == orangeConfig) {
            JarvisLog.w(LOG_TAG, "orangeConfig == null");
            return;
        }
        //Parse scene pkg v2
        parseRemotePkg(orangeConfig.getSceneConfigV2());
    }

    /**
     * Parse remote pkg Json Config
     *
     * @param remoteConfig the remote config
     */
    private boolean parseRemotePkg(String remoteConfig) {
        // Empty or malformed config returns false before the map is cleared, so the previous scene
        // selection and registered tasks stay in effect.
        if (TextUtils.isEmpty(remoteConfig)) {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }
        JSONObject jsonObject = null;
        try {
            //parse json
            jsonObject = new JSONObject(remoteConfig);
        } catch (JSONException e) {
            JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
            return false;
        }
        // From here on the map is rebuilt. A scene value that is not an object is skipped.
        mSceneValidMap.clear();
        // Read once and passed to every scene; each scene re-parses it and is skipped if it does
        // not parse to a positive number.
        String appVersion = JarvisEngine.getInstance().getAppVersion();
        Iterator<String> sceneKeys = jsonObject.keys();
        while (sceneKeys.hasNext()) {
            String sceneName = sceneKeys.next();
            // optJSONObject yields null both for a missing key and for a value of another type,
            // such as a string or array.
            JSONObject sceneObj = jsonObject.optJSONObject(sceneName);
            if (null == sceneObj) {
                JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + sceneName);
                continue;
            }
            //parse every scene config
            parseSceneObj(mSceneValidMap, sceneName, sceneObj, appVersion);
        }
        // Diff removal is on here, so if no scene survives parsing the map is empty and every
        // previously registered task is unregistered.
        covertToEngineJson(mSceneValidMap, true);
        return true;
    }

    /**
     * Parse scene object
     *
     * @param mSceneValidMap the hash table to store valid scene bean
     * @param sceneName      the scene name
     * @param sceneObj       the sceneObj
     * @param appVersion     the app version
     */
    private void parseSceneObj(Map<String, JarvisPkgBeanV2> mSceneValidMap, String sceneName, JSONObject sceneObj, String appVersion) {
        // An unparsable version falls back to -1 and drops the scene before anything is stored, so
        // the scene disappears from this refresh.
        long longAppVersion = ParseUtil.parseVersionToLong(appVersion, -1);
        if (longAppVersion < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return;
        }
        //Gen scene bean
        JarvisPkgBeanV2 sceneBean = new JarvisPkgBeanV2();
        String tempSceneId = null;
        // The scene id used for the beta ratio lookup comes from "online" when present and from
        // "beta" only when no online branch exists.
        JSONObject onlineScenes = sceneObj.optJSONObject("online");
        if (onlineScenes == null) {
            // Only beta configured
            if (sceneObj.optJSONObject("beta") != null) {
                tempSceneId = sceneObj.optJSONObject("beta").optString("sceneId");
            }
        } else {
            // Online configured
            tempSceneId = onlineScenes.optString("sceneId");
        }

        // optString returns an empty string for a missing id, so a scene with no id in either
        // branch is dropped here.
        if (TextUtils.isEmpty(tempSceneId)) {
            return;
        }

        // Reset first because getBetaRatio sets hasBeta only when the ratio config has a "config"
        // object; otherwise it stays false.
        sceneBean.hasBeta = false;
        // The chosen branch may be absent, for example beta chosen when only "online" exists.
        // isValidScenes then rejects the null object and the scene is dropped.
        if (BucketTestUtil.isInBetaVersion(getBetaRatio(tempSceneId, sceneBean), 10000, sceneName)) {
            sceneBean.isBeta = true;
            sceneObj = sceneObj.optJSONObject("beta");
        } else {
            sceneBean.isBeta = false;
            sceneObj = sceneObj.optJSONObject("online");
        }

        // On success the abtest fields and sceneId are copied from the chosen branch into
        // sceneBean; that sceneId can differ from tempSceneId if the branches disagree.
        if (!isValidScenes(sceneName, sceneObj, appVersion, sceneBean)) {
            return;
        }
        //Get exactly the solution
        JSONArray solutions = getSolutionArrays(sceneObj, longAppVersion);

        // No version key at or below the running app version, or a non-array value for the matched
        // key, means no task for this scene.
        if (solutions == null || solutions.length() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // The bucket is computed from the chosen branch's abtest name, type and bucket count plus
        // the device utdid, and is used as a string from here on.
        sb.append(BucketTestUtil.getBucketId(sceneBean.sceneAbtestName, sceneBean.abtestType, BucketTestUtil.getUtdid(), sceneBean.totalBuckets));
        String bucketId = sb.toString();

        //Parse it by rule first
        JarvisPkgBeanV2 jarvisPkgBeanV2;
        // Rule matching runs first and wins. As a side effect it blanks "abtest" on solutions
        // whose rule did not match, so the bucket pass below cannot pick those.
        jarvisPkgBeanV2 = parsePkgBeanByRule(solutions, bucketId);

        //Parse by 'bucket'
        if (jarvisPkgBeanV2 == null) {
            jarvisPkgBeanV2 = parsePkgBeanByBucket(solutions, bucketId);
        }

        if (jarvisPkgBeanV2 == null) {
            return;
        }
        // The solution bean knows nothing about its scene, so beta flags and sceneId are copied
        // from sceneBean; covertToEngineJson groups and labels tasks by these.
        jarvisPkgBeanV2.isBeta = sceneBean.isBeta;
        jarvisPkgBeanV2.hasBeta = sceneBean.hasBeta;
        jarvisPkgBeanV2.sceneId = sceneBean.sceneId;

        if (null == jarvisPkgBeanV2) {
            return;
        }

        // Taken from the chosen branch, not the solution, and merged into the task definition by
        // updatePythonEngine.
        jarvisPkgBeanV2.sceneConfig = sceneObj.optJSONObject("sceneConfig");
        try {
            // ea1 is optional in jarvisConfig, but updatePythonEngine calls ea1.toString(), so it
            // is created here to keep that call from failing.
            if (jarvisPkgBeanV2.ea1 == null) {
                jarvisPkgBeanV2.ea1 = new JSONObject();
            }
            jarvisPkgBeanV2.ea1.put("jarvis_version", JarvisEngine.getInstance().getAppVersion());
            jarvisPkgBeanV2.ea1.put("jarvis_abtestId", bucketId);
            jarvisPkgBeanV2.ea1.put("jarvis_abtype", sceneObj.optString("abtestType"));
            jarvisPkgBeanV2.ea1.put("jarvis_abtestName", sceneObj.optString("abtestName"));
            // Stores the enriched ea1 under the task name. The save result is only logged, and any
            // exception is swallowed, so the bean is still stored in the map.
            boolean result = DaiHelper.saveConfig(jarvisPkgBeanV2.taskName, "jarvis_solution_ea1", jarvisPkgBeanV2.ea1.toString());
            JarvisLog.d("jarvis", "result:" + result);
        } catch (Exception e) {
            // ignore
        }

        //Put it into scene map
        mSceneValidMap.put(sceneName, jarvisPkgBeanV2);
    }

    /**
     * Returns -1 when no ratio config or no "config" object exists, and 0 if parsing throws.
     * optInt also gives 0 when the scene id is missing from "config". Example:
     * {"config":{"s1":500}} gives 500 with hasBeta true for "s1", and 0 with hasBeta false for
     * "s2".
     */
    private int getBetaRatio(String sceneId, JarvisPkgBeanV2 sceneBean) {
        int ratio;
        try {
            String betaConfig = JarvisEngine.getInstance().getRatioV2();

            if (TextUtils.isEmpty(betaConfig)) {
                return -1;
            }

            JSONObject betaObject = new JSONObject(betaConfig).optJSONObject("config");

            if (betaObject != null) {
                if (betaObject.has(sceneId)) {
                    sceneBean.hasBeta = true;
                } else {
                    sceneBean.hasBeta = false;
                }
                ratio = betaObject.optInt(sceneId);
            } else {
                ratio = -1;
            }
        } catch (Exception e) {
            ratio = 0;
        }
        return ratio;
    }

    /**
     * Check if it's valid scene
     *
     * @param sceneName  the scene name
     * @param sceneObj   the scene obj
     * @param appVersion the app version
     * @param sceneBean  the scene bean
     * @return true if it's valid scene
     */
    private boolean isValidScenes(String sceneName, JSONObject sceneObj, String appVersion, JarvisPkgBeanV2 sceneBean) {
        // Null when the bucket test picked a branch that is not configured.
        if (sceneObj == null) {
            return false;
        }
        // Repeats the caller's version check so the method rejects bad versions on its own.
        long longAppVersion = ParseUtil.parseVersionToLong(appVersion, -1);
        if (longAppVersion < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return false;
        }

        // With a null fallback, optString returns null only when the key is absent; an empty
        // string or JSON null (read as "null") passes these checks.
        String sceneId = sceneObj.optString("sceneId", null);
        if (null == sceneId) {
            JarvisLog.e(LOG_TAG, "sceneId not exist for scene" + sceneName);
            return false;
        }

        String abtestName = sceneObj.optString("abtestName", null);
        if (null == abtestName) {
            JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + sceneName);
            return false;
        }

        String abtestType = sceneObj.optString("abtestType", null);
        if (null == abtestType) {
            JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + sceneName);
            return false;
        }
        String totalBuckets = sceneObj.optString("totalBuckets", null);
        if (null == totalBuckets) {
            JarvisLog.e(LOG_TAG, "totalBuckets not exist for scene" + sceneName);
            return false;
        }
        // Only presence and object type are checked here; getSolutionArrays does the version
        // matching.
        JSONObject solutionArray = sceneObj.optJSONObject("appVersions");
        if (solutionArray == null) {
            JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + sceneName);
            return false;
        }

        // Fields are written only after every check passes, so a rejected branch leaves sceneBean
        // unchanged.
        sceneBean.sceneAbtestName = abtestName;
        sceneBean.abtestType = abtestType;
        sceneBean.totalBuckets = totalBuckets;
        sceneBean.sceneId = sceneId;
        return true;
    }

    /**
     * Get the matched version solution array
     *
     * @param sceneObj        the scene obj
     * @param longAppVersion  the app version
     * @return the JSONArray
     */
    private JSONArray getSolutionArrays(JSONObject sceneObj, long longAppVersion) {
        JSONArray solutions;
        // Sorted by parsed version so the closest version not above the running app can be found.
        // Keys that do not parse to a positive number are ignored.
        TreeMap<Long, String> versionMaps = new TreeMap<>();
        JSONObject appVersions = sceneObj.optJSONObject("appVersions");
        if (appVersions == null) {
            solutions = null;
        } else {
            Iterator keys = appVersions.keys();
            while (keys.hasNext()) {
                String next = (String) keys.next();
                // Two keys parsing to the same number collide, and the one seen last in key
                // iteration wins.
                long insert = ParseUtil.parseVersionToLong(next, -1);
                if (insert > 0) {
                    versionMaps.put(insert, next);
                }
            }
            // Keeps versions in (0, longAppVersion], lower bound excluded and upper bound
            // included. Example: keys parsing to 100, 300 and 500 with app 400 leave 100 and 300;
            // lastKey then picks the key that parsed to 300.
            SortedMap<Long, String> longStringSortedMap = versionMaps.subMap(0L, false, longAppVersion, true);
            if (longStringSortedMap.isEmpty()) {
                solutions = null;
            } else {
                // The original key string is recovered from the map value, because the JSON lookup
                // needs the text form rather than the parsed number.
                Long appVersion = longStringSortedMap.lastKey();
                solutions = appVersions.optJSONArray(longStringSortedMap.get(appVersion));
            }
        }
        return solutions;
    }

    /**
     * Find the solution according to rule
     *
     * @param solutions the solutions
     * @param bucketId  the bucket Id
     * @return the solution found by rule
     */
    private JarvisPkgBeanV2 parsePkgBeanByRule(JSONArray solutions, String bucketId) {
        // The first solution whose rule matches wins, regardless of bucket. If parseJVSBean
        // returns null for it, the search stops there instead of trying later solutions.
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            JSONObject jarvisConfig = solution.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                JarvisLog.e(LOG_TAG, "Parse jarvisConfig not a object");
                continue;
            }
            // Solutions without a rule are skipped and left unchanged, so they stay eligible for
            // bucket matching.
            String rule = jarvisConfig.optString("abGrayRule", null);
            if (TextUtils.isEmpty(rule)) {
                JarvisLog.e(LOG_TAG, "No rule to match.");
                continue;
            }
            // Evaluated against the logged-in user id and the device utdid.
            boolean matchRule = BucketTestUtil.isMatchRule(rule, Login.getUserId(), BucketTestUtil.getUtdid());
            if (matchRule) {
                return parseJVSBean(solution, bucketId, false);
            } else {
                //Clear the abtest of the unmatched rule solution
                try {
                    // Changes the solution objects inside the parsed config in place; putting the
                    // same objects back into the array keeps that change visible to
                    // parsePkgBeanByBucket.
                    jarvisConfig.put("abtest", "");
                    solution.put("jarvisConfig", jarvisConfig);
                    solutions.put(i, solution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Try match solution by bucket
     *
     * @param solutions the solution array
     * @param bucketId  the bucket id
     * @return the JarvisPkgBeanV2
     */
    private JarvisPkgBeanV2 parsePkgBeanByBucket(JSONArray solutions, String bucketId) {
        // Without a bucket id no solution can match by bucket.
        if (TextUtils.isEmpty(bucketId)) {
            return null;
        }
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            JSONObject jvConfig = solution.optJSONObject("jarvisConfig");
            if (jvConfig == null) {
                JarvisLog.e(LOG_TAG, "Parse jarvisConfig not a object");
                continue;
            }
            // Solutions with a missing or empty "abtest", including those blanked by the rule
            // pass, are skipped.
            String experimentId = jvConfig.optString("abtest", null);
            if (TextUtils.isEmpty(experimentId)) {
                JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
                continue;
            }
            // Exact string match on comma-separated parts with no trimming. Example: "12,15,30"
            // matches bucket "15", but "12, 15" would not, because the part is " 15".
            List<String> experiments = Arrays.asList(experimentId.split(","));
            if (experiments.contains(bucketId)) {
                // The first matching solution is returned; a null result from parseJVSBean ends
                // the search.
                return parseJVSBean(solution, bucketId, false);
            }
        }
        return null;
    }

    /**
     * Parse json obj to JVSBean
     *
     * @param solution the solution
     * @param bucketId the bucket Id
     * @param isDebug  if is debug
     * @return the JarvisPkgBeanV2
     */
    public JarvisPkgBeanV2 parseJVSBean(JSONObject solution, String bucketId, boolean isDebug) {
        //Parse walle config
        JarvisPkgBeanV2 jarvisPkgBeanV2 = new JarvisPkgBeanV2();
        // Both walleConfig and jarvisConfig must be JSON objects, or no bean is produced.
        jarvisPkgBeanV2.walleConfig = solution.optJSONObject("walleConfig");
        if (null == jarvisPkgBeanV2.walleConfig) {
            return null;
        }
        // Task name is "n" from walleConfig, or an empty string if absent.
        jarvisPkgBeanV2.taskName = jarvisPkgBeanV2.walleConfig.optString("n");
        //Parse jarvis config
        jarvisPkgBeanV2.jarvisConfig = solution.optJSONObject("jarvisConfig");
        if (null == jarvisPkgBeanV2.jarvisConfig) {
            return null;
        }
        // optString turns a JSON array value into its text, so "t" may be an array or a string
        // holding array text. A missing "t" gives "", which fails parsing below and is kept
        // unchanged.
        jarvisPkgBeanV2.trigger = jarvisPkgBeanV2.jarvisConfig.optString("t", "");
        jarvisPkgBeanV2.mix = jarvisPkgBeanV2.jarvisConfig.optJSONObject("mix");
        jarvisPkgBeanV2.abCfg = jarvisPkgBeanV2.jarvisConfig.optJSONObject("abCfg");
        jarvisPkgBeanV2.ea1 = jarvisPkgBeanV2.jarvisConfig.optJSONObject("ea1");
        //Parse the debug trigger
        try {
            // Any failure in this block, such as non-array text, no first element, or no "de", is
            // caught and only logged. triggerId then stays unset, and a trigger rewrite already
            // done is kept.
            JSONArray trigger = new JSONArray(jarvisPkgBeanV2.trigger);
            JSONObject oldTriggerObj = trigger.optJSONObject(0);
            // A leading "jt" element is dropped and the rest re-serialized. Example:
            // [{"t":"jt",...},{"t":"x"}] becomes [{"t":"x"}].
            if ("jt".equals(oldTriggerObj.optString("t"))) {
                JSONArray triggerArray = new JSONArray();
                for (int i = 0; i < trigger.length(); i++) {
                    if (i != 0) {
                        triggerArray.put(trigger.get(i));
                    }
                }
                jarvisPkgBeanV2.trigger = triggerArray.toString();
            }
            // Read from the original first element whether or not it was dropped.
            JSONObject debugObj = oldTriggerObj.optJSONObject("de");
            // Example: "pgin" ["Page_A"] and "eid" "2101" give triggerId "Page_A#2101"; a missing
            // "pgin" throws and leaves triggerId null.
            jarvisPkgBeanV2.triggerId = debugObj.optJSONArray("pgin").optString(0) + "#" + debugObj.optString("eid");
        } catch (Exception e) {
            Log.e("jarvis", "good to parseDebug e " + e.getMessage());
        }
        return jarvisPkgBeanV2;
    }

    /**
     * Covert to engine json
     *
     * @param sceneMap        the scene map
     * @param needDiffRemoval if need remove the diff
     */
    private void covertToEngineJson(Map<String, JarvisPkgBeanV2> sceneMap, boolean needDiffRemoval) {
        // taskNames collects every bean's name even if its registration fails, so such tasks are
        // not treated as removed below.
        List<String> taskNames = new ArrayList<>();
        List<String> betaList = new ArrayList<>();
        // Rebuilt from scratch on each call, so it reflects only the current scenes.
        mScenesToSolutions.clear();
        for (Map.Entry<String, JarvisPkgBeanV2> entry : sceneMap.entrySet()) {
            JarvisPkgBeanV2 bean = entry.getValue();
            try {
                // Per-bean failures are caught so one bad bean does not stop the others from
                // registering.
                updatePythonEngine(bean);
                taskNames.add(bean.taskName);
                // Beta scenes get "+scene_<id>", online scenes with a beta ratio configured get
                // "-scene_<id>", and others are not listed.
                if (bean.isBeta) {
                    betaList.add("+scene_" + bean.sceneId);
                } else if (bean.hasBeta) {
                    betaList.add("-scene_" + bean.sceneId);
                }
                List<String> tmp = new ArrayList<>();
                // Several scenes sharing a sceneId accumulate their task names in one list.
                if (mScenesToSolutions.containsKey(bean.sceneId)) {
                    tmp = mScenesToSolutions.get(bean.sceneId);
                }
                tmp.add(bean.taskName);
                mScenesToSolutions.put(bean.sceneId, tmp);
            } catch (Exception e) {
                // ignore
            }
        }
        // Replaces the listener's list on every call, including with an empty list.
        mCrashCaughtListener.setBetaList(betaList);
        // Any job name from earlier refreshes that is not among this call's tasks is unregistered
        // and forgotten.
        if (needDiffRemoval) {
            //Remove those needed to be remove
            Iterator<String> jobIterator = mPythonJobList.iterator();
            while (jobIterator.hasNext()) {
                String key = jobIterator.next();
                if (!taskNames.contains(key)) {
                    TaskLauncher.unregisterModel(key);
                    // Removes every trigger mapping pointing at the removed task, since one task
                    // can have several trigger ids.
                    mTriggerToModelName.values().removeAll(Collections.singleton(key));
                    jobIterator.remove();
                }
            }
            // Keeps the id list consistent with the map after removals; ids of tasks still present
            // are kept, even old ones.
            mTriggerIdList.retainAll(mTriggerToModelName.keySet());
        }
    }

    /**
     * Update python engine
     *
     * @param bean the bean
     */
    public void updatePythonEngine(JarvisPkgBeanV2 bean) {
        try {
            // Builds the task definition in order: walleConfig fields, fixed engine keys, ea1 as
            // text, optional "na", trigger, then mix and sceneConfig fields. Any exception, such
            // as a null ea1, is caught and the task is not registered.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            //Put walle config
            //Here we assume the walle config is a json object
            ParseUtil.putJSONObjectToMap(bean.walleConfig, jsonObject);
            //Put backend
            jsonObject.put("backend", "utlink");
            // Fixed values written for every task, independent of the remote config.
            jsonObject.put("ena", 10000);
            com.alibaba.fastjson.JSONObject dc = new com.alibaba.fastjson.JSONObject();
            dc.put("r", 1);
            dc.put("w", 1);
            dc.put("wv", 10);
            dc.put("ws", 10000);
            jsonObject.put("dc", dc);
            //Put min task version
            jsonObject.put("minv", 1);
            //Put extra config
            jsonObject.put("ea1", bean.ea1.toString());
            //Put trigger id
            if (!TextUtils.isEmpty(bean.triggerId)) {
                // Set only when a debug trigger id was parsed from the trigger's "de" object.
                jsonObject.put("na", bean.triggerId);
            }
            //Put jarvis trigger
            jsonObject.put("t", com.alibaba.fastjson.JSONArray.parseArray(bean.trigger));
            //Put mix
            ParseUtil.putJSONObjectToMap(bean.mix, jsonObject);
            //Put scene config
            ParseUtil.putJSONObjectToMap(bean.sceneConfig, jsonObject);
            //Put pkg name
            if (!mPythonJobList.contains(bean.taskName)) {
                // Bookkeeping happens before registering, so a task is tracked, and later
                // unregistered on diff, even when register returns an error code.
                mPythonJobList.add(bean.taskName);
            }
            //put into trigger list
            if (!TextUtils.isEmpty(bean.triggerId)) {
                if (!mTriggerIdList.contains(bean.triggerId)) {
                    mTriggerIdList.add(bean.triggerId);
                }
                // A later bean with the same trigger id overwrites the mapped task name.
                mTriggerToModelName.put(bean.triggerId, bean.taskName);
            }

            if (null != bean.abCfg) {
                // Saved before registration so the AB config is stored before the task is
                // registered.
                DaiHelper.saveConfig(bean.taskName, "ab_cfg", bean.abCfg.toString());
            }
            //Register to python engine
            int ret = TaskLauncher.register(jsonObject);
            if (0 == ret) {
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
            } else {
                AppMonitor.Alarm.commitFail("jarvis", "register", String.valueOf(ret), "Register failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get Trigger id list
     *
     * @return List
     */
    public List<String> getTriggerIdList() {
        // Returns the live list, not a copy, so callers see later refresh changes.
        return mTriggerIdList;
    }

    /**
     * Get Trigger to model name
     *
     * @return Map
     */
    public Map<String, String> getTriggerToModelName() {
        // Live map, mutated on each registration and refresh.
        return mTriggerToModelName;
    }
    /**
     * The argument is used as a key into mSceneValidMap, which is keyed by scene name from the
     * remote config. Returns walleConfig.r.versions as strings, for example {"m1":"3"} becomes
     * {m1=3}. It returns an empty map when "versions" is empty.
     */
    public Map<String, String> sceneModelVersion(String sceneId) {
        Map<String, String> rsp = null;
        try {
            // An unknown key makes get return null, and the NullPointerException is caught below
            // and turned into a null result.
            JSONObject config = mSceneValidMap.get(sceneId).walleConfig;
            if (config == null) {
                return null;
            }
            // getJSONObject throws when "r" is missing, while a missing "versions" surfaces as a
            // NullPointerException on keys(); both end in null.
            JSONObject r = config.getJSONObject("r");
            rsp = new HashMap<>();
            JSONObject versions = r.optJSONObject("versions");
            Iterator<String> keys = versions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString coerces numbers and booleans to text, so non-string version values are
                // kept.
                rsp.put(key, versions.getString(key));
            }
        } catch (Throwable e) {
            // Any failure returns null rather than a partial map.
            rsp = null;
        }

        return rsp;
    }

    /**
     * Live map, cleared and rebuilt on each convert.
     */
    public Map<String, List<String>> getScenesToSolutions() {
        return mScenesToSolutions;
    }

    /**
     * Live list of registered task names, used as the basis for unregistering.
     */
    public List<String> getPythonJobList() {
        return mPythonJobList;
    }

}
