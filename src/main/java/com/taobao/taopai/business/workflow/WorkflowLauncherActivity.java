/*
 * Resolves the data URI of an incoming intent into a destination URI, relaunches that same intent
 * inside this app's own package, and hands the child's result back to its own caller.
 * guardedLaunchWorkflow chooses between two routes. When biz_scene is set and
 * OrangeUtil.useOldRecord approves it, the destination is a fixed record page that gets all
 * incoming query parameters. Otherwise toWorkflowUri picks an entrance URL from a controller
 * adapter, after applying parameter overrides from configuration JSON and a per-device bucketing
 * rule. The static manager is shared between toWorkflowUri, which creates and releases it, and
 * onCreate's error path, which releases it if an exception leaves it set.
 */
package com.taobao.taopai.business.workflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.DrabeLorUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.orientation.ScreenOrientationUtil;

public class WorkflowLauncherActivity extends Activity {

    /**
     * Set by toWorkflowUri and nulled after release, either at the end of resolution or in
     * onCreate's catch block, so it is destroyed at most once.
     */
    private static ITPControllerAdapter manager;

    /**
     * Returns the map of key-value parameters of a URI.
     *
     * @param uri the {@link Uri}
     *
     * @return {@code null} if {@code uri} is {@code null}; else can be returned directly or used to
     * construct a new {@link Map}.
     */
    public static Map<String, String> getParameters(final Uri uri) {
        if (uri == null) {
            return null;
        }
        final HashMap<String, String> parameters = new HashMap<>();
        // getQueryParameter returns the first value of a key, so a repeated key such as a=1&a=2
        // maps to "1".
        for (final String key : uri.getQueryParameterNames()) {
            final String value = uri.getQueryParameter(key);
            parameters.put(key, value);
        }
        return parameters;
    }

    /**
     * A missing data URI fails no later than the biz_scene lookup with a NullPointerException,
     * which onCreate catches.
     */
    private static void guardedLaunchWorkflow(final Activity activity, final Intent intent)
            throws Exception {
        final Uri uri = intent.getData();
        final String scene = DrabelorParams.getScene(uri);
        Uri destination = null;
        String biz_scene = uri.getQueryParameter("biz_scene");
        // The old-record route skips the controller adapter entirely, so manager stays untouched
        // on this path.
        if (!TextUtils.isEmpty(biz_scene) && OrangeUtil.useOldRecord(biz_scene)) {
            Map<String, String> paraMaps = UriSupport.getParameters(uri);
            destination = Uri.parse("http://h5.m.shop.example/drabelor/tprecord.html");
            Uri.Builder builder = destination.buildUpon();
            // Scheme and authority are borrowed from the incoming URI only when the parsed
            // destination lacks them.
            if (TextUtils.isEmpty(destination.getAuthority())) {
                builder.authority(uri.getAuthority());
            }

            if (TextUtils.isEmpty(destination.getScheme())) {
                builder.scheme(uri.getScheme());
            }
            // Every incoming query parameter is forwarded unchanged, biz_scene included.
            for (Map.Entry<String, String> entry : paraMaps.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            destination = builder.build();
        } else {
            destination = toWorkflowUri(activity, scene, uri);
        }
        launchWorkflow(activity, destination, intent);
    }

    private static void launchWorkflow(final Activity activity, final Uri destination,
            final Intent intent) {
        // A null destination starts nothing and closes the launcher.
        if (destination == null) {
            activity.finish();
        } else {
            // Clearing the component stops the intent from resolving back to this launcher.
            // Pinning the package lets only this app's activities match the new data URI.
            intent.setComponent(null);
            final String pkg = activity.getPackageName();
            intent.setPackage(pkg);
            intent.setData(destination);
            // Request code 0 is not checked; onActivityResult forwards any result.
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns null when no entrance URL is found. A relative entrance inherits scheme and
     * authority from uri, and the incoming query parameters (plus overrides and any rewritten
     * scene) are appended.
     */
    private static Uri toWorkflowUri(
            final Activity context, String scene, final Uri uri)
            throws Exception {
        // Must be released before returning; see the release block after the URL is chosen.
        manager = TPControllerInstance.getInstance(context);

        final Map<String, String> parameters = UriSupport.getParameters(uri);
        String url = null;
        // App定义的参数劫持
        String json_test = OrangeUtil.getInterceptLaunchData();
        // The config is a JSON array of InterceptData. Every entry whose bizSence equals scene or
        // "all" puts its pairs into parameters, so later entries overwrite earlier ones. Example:
        // [{all: a=1}, {x: a=2}] with scene x ends with a=2. scene must be non-null here.
        boolean drabelorDegrade = false;
        if (!TextUtils.isEmpty(json_test)) {
            List<WorkflowLauncherActivity.InterceptData> intercepts = JSON.parseArray(
                    json_test,
                    WorkflowLauncherActivity.InterceptData.class);
            if (intercepts != null && intercepts.size() > 0) {
                for (int i = 0; i < intercepts.size(); i++) {
                    if (scene.equals(intercepts.get(i).getBizSence())
                            || WorkflowLauncherActivity.InterceptData.KEY_ALL_BIZSENCE
                            .equals(intercepts.get(i).getBizSence())) {
                        List<WorkflowLauncherActivity.InterceptData.ValuesBean> values
                                = intercepts.get(i).getValues();
                        if (values != null && values.size() > 0) {
                            for (WorkflowLauncherActivity.InterceptData.ValuesBean bean : values) {
                                // drabelor_degrade=1 is a switch, not a parameter, so it is never
                                // forwarded.
                                if ("drabelor_degrade".equals(bean.getKey())
                                        && "1".equals(bean.getValue())) {
                                    drabelorDegrade = true;
                                } else {
                                    parameters.put(bean.getKey(), bean.getValue());
                                }
                            }
                        }
                    }
                }
            }
        }
        // Precedence: a degrade switch wins, then the graph-structure lookup, then the plain
        // entrance lookup.
        if (drabelorDegrade) {
            url = PageUrlConstants.DEGRADE_RECORD_VIDEO_URL;
        } else if (manager.isGrapStructure()) {
            String targetScene = scene;
            // A non-empty entrance keeps targetScene equal to scene. Only an empty one triggers
            // the image-refactor selection below.
            String entrance = manager.getEntranceInternal(context, scene);
            if (TextUtils.isEmpty(entrance)) {
                // The list value "*" means new pages for all, and "-" means old pages for all. Any
                // other value is parsed as a JSON array of "bizScene|threshold" strings.
                String bbbuType = OrangeUtil.getImageRefactorList();
                if (!bbbuType.equals("*")) {
                    boolean useold = bbbuType.equals("-");
                    // imageEdit keeps this old scene unless bucketing promotes it; other scenes
                    // are remapped below.
                    targetScene = "imageEditOld";
                    if (!useold) {
                        List<String> bbbuTypeLists = JSON.parseArray(bbbuType, String.class);
                        boolean isabbucn = false;
                        for (String abbuItem : bbbuTypeLists) {
                            // When biz_scene is absent, string concatenation makes the prefix
                            // "null|".
                            if (abbuItem.startsWith(uri.getQueryParameter("biz_scene") + "|")) {
                                String[] conf = abbuItem.split("\\|");
                                String t = conf[0];
                                // The MD5 value of the scene name plus the UTUtdid value is
                                // divided by 10 until it is at most 100. For example, 73512
                                // becomes 7351, then 735, then 73. With the entry "x|50", 73 > 50,
                                // so the device is not enrolled; with "x|80", it is.
                                long x = MD5Utils.md5sum(t + UTUtdid.instance(context).getValue());
                                while (x > 100) {
                                    x = x / 10;
                                }
                                if (x <= Integer.parseInt(conf[1])) {
                                    isabbucn = true;
                                    break;
                                }

                            }
                        }
                        // Enrolled: imageEdit goes to imageEditNew and other scenes to
                        // defaultpublish. Not enrolled: non-imageEdit scenes go to
                        // olddefaultpublish.
                        if (isabbucn) {
                            if (scene.equals("imageEdit")) {
                                targetScene = "imageEditNew";
                            } else {
                                targetScene = "defaultpublish";
                            }
                        }else{
                            if(!scene.equals("imageEdit")){
                                targetScene = "olddefaultpublish";
                            }
                        }
                    }else{
                        if(!scene.equals("imageEdit")){
                            targetScene = "olddefaultpublish";
                        }
                    }
                } else {
                    if (!scene.equals("imageEdit")) {
                        targetScene = "defaultpublish";
                    } else {
                        targetScene = "imageEditNew";
                    }
                }
            }
            // The entrance is looked up again for the final scene, and the "scene" parameter is
            // overwritten so the destination sees the remapped name.
            entrance = manager.getEntranceInternal(context, targetScene);
            url = entrance;
            parameters.put("scene", targetScene);
        } else {
            // Without the graph structure, imageEdit falls back to fixed page URLs with no scene
            // rewrite. Other scenes fall back to the defaultpublish entrance and set
            // scene=defaultpublish.
            String entrance = manager.getEntranceInternal(context, scene);
            final String poption = "defaultpublish";
            url = entrance;
            if (TextUtils.isEmpty(entrance)) {
                if (scene.equals("imageEdit")) {
                    String bbbuType = OrangeUtil.getImageRefactorList();
                    if (bbbuType.equals("*")) {
                        url = PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
                    } else if (bbbuType.equals("-")) {
                        url = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                    } else {
                        boolean isabbucn = false;
                        List<String> bbbuTypeLists = JSON.parseArray(bbbuType, String.class);
                        // This loop does not break on a match, but isabbucn only ever turns true,
                        // so the outcome is the same as stopping at the first match.
                        for (String abbuItem : bbbuTypeLists) {
                            if (abbuItem.startsWith(uri.getQueryParameter("biz_scene") + "|")) {
                                String[] conf = abbuItem.split("\\|");
                                String t = conf[0];
                                long x = MD5Utils.md5sum(t + UTUtdid.instance(context).getValue());
                                while (x > 100) {
                                    x = x / 10;
                                }
                                if (x <= Integer.parseInt(conf[1])) {
                                    isabbucn = true;
                                }
                            }
                        }
                        if (isabbucn) {
                            url = PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
                        } else {
                            url = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                        }
                    }
                } else {
                    entrance = manager.getEntranceInternal(context, poption);
                    url = entrance;
                    parameters.put("scene", poption);
                }
            }

        }


        // Released before the URL is built, so the adapter is not held while the child activity
        // runs. Nulling it keeps onCreate's catch block from destroying it again.
        if (manager != null) {
            manager.destroySelf();
            manager = null;
        }
        TPControllerInstance.relase();


        // A null result makes launchWorkflow finish the launcher without starting anything.
        if (TextUtils.isEmpty(url)) {
            return null;
        }


        final Uri destination = Uri.parse(url);
        final Uri.Builder builder = destination.buildUpon();

        if (TextUtils.isEmpty(destination.getAuthority())) {
            builder.authority(uri.getAuthority());
        }
        if (TextUtils.isEmpty(destination.getScheme())) {
            builder.scheme(uri.getScheme());
        }
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }


    /**
     * Passes the child's result code and data straight through to this launcher's caller, then
     * closes, so the launcher never stays on the back stack.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    /**
     * The orientation fix runs before super.onCreate.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ScreenOrientationUtil.fixScreenOrientation(this);
        super.onCreate(savedInstanceState);
        // A restored state means the workflow was already started before recreation. Returning
        // avoids a second launch, and the child's result still arrives through onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // Devices that fail the support check get a toast and close before any URI parsing.
        if (!DrabeLorUtil.isSupportDrabelor()) {
            ToastUtil.toastShow(this, R.string.tp_drabelor_not_support_tips);
            finish();
            return;
        }
        Intent intent = getIntent();
        try {
            guardedLaunchWorkflow(this, intent);
        } catch (Exception e) {
            Log.e("WorkflowEntryPoint", "failed to match entry point", e);
            if (manager != null) {
                manager.destroySelf();
                manager = null;
                TPControllerInstance.relase();
            }
            finish();
        }
    }

    /**
     * A JSON bean read by fastjson from the intercept config. bizSence names the scene it applies
     * to, or KEY_ALL_BIZSENCE ("all") to apply to every scene.
     */
    public static class InterceptData {
        private String bizSence;
        public static String KEY_ALL_BIZSENCE = "all";
        private List<ValuesBean> values;

        public String getBizSence() {
            return bizSence;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setBizSence(String bizSence) {
            this.bizSence = bizSence;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        /**
         * One key/value override. The key drabelor_degrade with value "1" selects the degrade page
         * instead of being forwarded.
         */
        public static class ValuesBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
