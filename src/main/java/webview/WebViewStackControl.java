/*
 * Caps how many KLWVContainerAct screens stay open for the same host, path or URL pattern, and
 * finishes the extra ones. The constructor asks ConfigService for a config. applyConfig rebuilds
 * hostRecords and regParams from it, or empties them when the config is disabled. enforceLimit is
 * the entry point for a URL: it applies the host limit first, then the path limit, then the regex
 * rules. Each check pairs a count over ActivityStack with a finish call that closes one matching
 * screen, repeated until the count reaches the limit.
 */
package webview;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import account.ServiceRegistry;

import app.config.ConfigService;
import app.util.ActivityStack;

import com.quanoto.klweb.stackcontrol.WebViewRegStackControlParams;
import com.quanoto.klweb.stackcontrol.WebViewStackControlConfig;
import com.quanoto.klweb.stackcontrol.WebViewStackControlHostRecord;
import com.quanoto.klweb.stackcontrol.WebViewStackControlParams;
import com.quanoto.klweb.stackcontrol.WebViewStackControlPathRecord;
import com.quanoto.klweb.wv.KLWVContainerAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewStackControl {
    /**
     * Keyed by host. Each record holds a host-wide limit and a map of per-path records.
     */
    public Map<String,WebViewStackControlHostRecord> hostRecords = new HashMap<>(3,1f);
    public List<WebViewRegStackControlParams> regParams = new ArrayList<>(3);

    public static class WebViewStackControlHolder{
        public final static WebViewStackControl instance = new WebViewStackControl();

        public static WebViewStackControl getInstance(){
            return instance;
        }
    }

    public static WebViewStackControl getInstance(){
        return WebViewStackControlHolder.getInstance();
    }


    public WebViewStackControl(){ // 构造器
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        configService.getConfig("kl_webview_stack_control_config",WebViewStackControlConfig.class, config -> applyConfig(config));
    }

    private void applyConfig(WebViewStackControlConfig config){
        if(config == null){
            return;
        }

        // A disabled config clears both collections, after which enforceLimit returns at once. A
        // null config, checked above, leaves the current rules as they are.
        if(config.isEnable()){
            hostRecords.clear();
            regParams.clear();
            loadControlParams(config); // 初始化
            // regParams now refers to the config's own list, or to a new empty list when the
            // config has none.
            regParams = config.getRegControlParamsList() != null ? config.getRegControlParamsList() : new ArrayList<WebViewRegStackControlParams>(3); 
        }else{
            hostRecords.clear();
            regParams.clear();
        }
    }

    public final void loadControlParams(WebViewStackControlConfig config){
        List<WebViewStackControlParams> controlParamsList = config.getControlParamsList(); // 返回 webViewStackControlParams
        if(controlParamsList == null)
            return;
        // Entries for the same host merge into one record. Entries with a path add a path record,
        // and the first one for a path wins. Entries without a path set the host limit, and the
        // last one wins. Example: {a.com, 3}, {a.com, /x, 2} and {a.com, /x, 5} give host limit 3
        // and /x limit 2.
        for(WebViewStackControlParams controlParams : controlParamsList){
            String host = controlParams.getHost(); // 获取host
            if(TextUtils.isEmpty(host))
                continue;
            WebViewStackControlHostRecord record = hostRecords.get(host);
            if(record == null){ 
                record = new WebViewStackControlHostRecord();
                record.setPathRecordMap(new HashMap<String,WebViewStackControlPathRecord>(3,1f));
                hostRecords.put(host,record);
            } 

            record.setHost(host);

            if(!TextUtils.isEmpty(controlParams.getPath())){ // 如果path 不为null
                WebViewStackControlPathRecord pathRecord = record.getPathRecordMap().get(controlParams.getPath());
                if(pathRecord != null)
                    continue;
                pathRecord = new WebViewStackControlPathRecord();
                pathRecord.setLimit(controlParams.getLimitCount());
                pathRecord.setPath(controlParams.getPath());
                record.getPathRecordMap().put(controlParams.getPath(),pathRecord);
            }else{
                record.setLimit(controlParams.getLimitCount()); // 设置webview limit
            }
        }
    }

    public void enforceLimit(String url){
        if(TextUtils.isEmpty(url))
            return;
        // With no host records nothing is checked, the regex rules included.
        if(hostRecords.size() == 0) // 是否存在
            return;
        try {
            Uri uri = Uri.parse(url); 

            String host = uri.getHost();

            // A URL whose host has no record is left alone, even if a regex rule would match it.
            WebViewStackControlHostRecord record = hostRecords.get(host); 
            if(record == null)
                return;
            // A host limit of 0 or less turns the host check off. When the host count is over the
            // limit, only the host check runs and the method returns.
            if(record.getLimit() > 0) {
                int matchCount = countMatches(record.getHost(),"",1);
                if(matchCount > record.getLimit()) { // 如果大于 webviewLimit 控制
                    // The count is decremented locally rather than recounted, so finishMatches
                    // runs exactly count minus limit times: 5 open screens with limit 2 give 3
                    // calls.
                    while(matchCount > record.getLimit()) {
                        finishMatches(record.getHost(),null,1);
                        matchCount--;
                    }
                    return;
                }
            }

            // The path must equal a configured path exactly. A matching path record with a
            // positive limit ends the method whether or not it finished anything. Regex rules
            // therefore run only when neither the host rule nor the path rule took over.
            WebViewStackControlPathRecord pathRecord = record.getPathRecordMap().get(uri.getPath()); 
            if(pathRecord != null && pathRecord.getLimit() > 0){
                // Type 2 compares the configured host with the URI host, ignoring any
                // port.
                int matchCount = countMatches(pathRecord.getPath(),record.getHost(),2);
                if(matchCount > pathRecord.getLimit()){
                    while(matchCount > pathRecord.getLimit()){
                        finishMatches(pathRecord.getPath(), record.getHost(),2);
                        matchCount--;
                    }
                }

                return;
            }

            checkRegLimit(url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public final void checkRegLimit(String url){
        if(regParams == null || regParams.size() == 0)
            return;
        for(WebViewRegStackControlParams params : regParams){ // 正则对象 
            String reg = params.getRegString();
            if(TextUtils.isEmpty(reg))
                continue;
            // Pattern.matches requires the whole URL to match, not just a part. An invalid pattern
            // throws here, and when called from enforceLimit that exception is caught there.
            if(Pattern.matches(reg,url)){ 
                // Mode 1 counts screens with the same authority and path as this URL, ignoring
                // query and fragment. Mode 2 counts screens whose own URL matches the pattern.
                if(params.getMode() == 1){

                    int matchCount = countMatches(url, "", 3);
                    if (matchCount > params.getLimit()){
                        while(matchCount > params.getLimit()){
                            finishMatches(url,  null,3);
                            matchCount--;
                        }
                    }
                    return;
                }else if(params.getMode() == 2){

                    int matchCount = countRegexMatches(reg);
                    if (matchCount > params.getLimit()){
                        while(matchCount > params.getLimit()){
                            finishRegMatches(params.getRegString());
                            matchCount--;
                        }
                    }
                    return;
                }
                // Only the first matching rule is applied.
                return;
            }
        }

    }

    //type = 1 countMatchesByHost
    public final int countMatches(String value, String otherValue, int type){
        // Type 2 matches value as the path and otherValue as the host. Type 3 parses value as
        // a URL and matches its authority and path. Any other type counts nothing.
        if(TextUtils.isEmpty(value))
            return 0;
        // An empty or missing stack counts 0.
        List<Activity> activities = ActivityStack.getActivities();
        if(activities == null  || activities.size() == 0) 
            return 0;

        int webViewCount = 0;    // 记录 webview个数
        Uri webviewUri = null;  // webView 栈路径
        for (Activity activity : activities){ 
            if(activity instanceof KLWVContainerAct) {
                // Each activity is checked in its own try, so a URL that fails to parse only skips
                // that activity.
                try {
                    KLWVContainerAct webViewActivity = (KLWVContainerAct) activity;
                    String curUrl = webViewActivity.getCurrentLoadUrl();
                    webviewUri = Uri.parse(curUrl); // 转换成uri
                    if(type == 1){ // countMatchesByHost
                        // Type 1 compares hosts only, so a port is ignored. Type 3 uses the
                        // authority, so the port must match as well.
                        if(value.equals(webviewUri.getHost()))
                            webViewCount++;
                    }else if(type == 2){
                        if(TextUtils.isEmpty(otherValue))
                            continue;

                        if (value.equals(webviewUri.getPath()) && otherValue.equals(webviewUri.getHost()))
                            webViewCount++;
                    }else if(type == 3){
                        // The target URL is parsed again for every activity. An empty authority or
                        // path in it means nothing can match.
                        Uri kUri = Uri.parse(value); 
                        String host = kUri.getAuthority();
                        String path = kUri.getPath();
                        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(path))
                            continue;
                        if(host.equals(webviewUri.getAuthority()) && path.equals(webviewUri.getPath()))
                            webViewCount++;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        return webViewCount;
    }

    public final int countRegexMatches(String value) {
        if (TextUtils.isEmpty(value))
            return 0;
        List<Activity> activities = ActivityStack.getActivities();
        if (activities == null || activities.size() == 0)
            return 0;
        int count = 0;
        // The pattern is compiled once, and each current URL must match it in full.
        Pattern pattern = Pattern.compile(value);
        for (Activity activity : activities) { 
            if (activity instanceof KLWVContainerAct) {
                try {
                    KLWVContainerAct containerActivity = (KLWVContainerAct) activity;
                    String url = containerActivity.getCurrentLoadUrl();
                    Matcher matcher = pattern.matcher(url);  
                    if (matcher.matches()) count++; 
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * Finishes at most one activity per call, the first match in the order getActivities returns,
     * and then stops. Callers loop to remove more.
     */
    public final void finishMatches(String value, String otherValue , int type){
        if(TextUtils.isEmpty(value))
            return;
        List<Activity> activities = ActivityStack.getActivities();
        if(activities == null || activities.size() == 0)
            return;
        KLWVContainerAct containerAct;
        Uri webViewUri = null;
        
        for (Activity activity : activities) {  // 栈内循环
            if(activity instanceof KLWVContainerAct){
                containerAct = (KLWVContainerAct)activity;
                String curUrl = containerAct.getCurrentLoadUrl();
                webViewUri = Uri.parse(curUrl);
                if(type == 1){
                    if(value.equals(webViewUri.getHost())){
                        activity.finish();
                        break;
                    }
                }else if(type == 2){
                    if(TextUtils.isEmpty(otherValue)) // 判断 host是否为空
                        continue;
                    if(value.equals(webViewUri.getPath()) && otherValue.equals(webViewUri.getHost())) {
                        activity.finish();
                        break;
                    }
                }else if(type == 3){
                    Uri tarUri = Uri.parse(value);
                    String host = tarUri.getAuthority();
                    String path = tarUri.getPath();
                    if(TextUtils.isEmpty(host) || TextUtils.isEmpty(path))
                        continue;
                    if(host.equals(webViewUri.getAuthority()) && path.equals(webViewUri.getPath())){
                        activity.finish();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Follows the same single-finish rule as finishMatches, using a whole-URL regex match.
     */
    public final void finishRegMatches(String reg){
        if(TextUtils.isEmpty(reg))
            return;
        List<Activity> activities = ActivityStack.getActivities();
        if(activities == null || activities.size() == 0)
            return;
        for (Activity activity : activities) {
            if(activity instanceof KLWVContainerAct){
                KLWVContainerAct containerAct = (KLWVContainerAct)activity;
                String curUrl = containerAct.getCurrentLoadUrl();
                if(Pattern.matches(reg,curUrl)){
                    activity.finish();
                    break;
                }
            }
        }
    }
}
