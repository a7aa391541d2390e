/*
 * Fetches dashboard data (platforms, measures, page and position metrics by day, hour, minute and
 * in real time) by POSTing JSON of the form {id, params:[{key,type,value}]} to DataBoardManager's
 * request URL and parsing the replies into maps, PageItem lists or MutiDayAndHourDataInfo charts.
 * getPlatformInfo fills mBuCode and mClentCode, which getMeasuresOnline and the page queries later
 * send, so it needs to run before them or those values go out null. Both postHttpRequest overloads
 * read permission flags from every reply: they may open NoPermissionActivity, at most once while
 * the static flag stays set, or commit an entry event when extra ACL params were sent. Chart
 * replies are parsed by getMutiDataInfo, and measures are cached in mMeasureInfoList, which also
 * serves as their lock.
 */
package com.taobao.databoard.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.IDataBoardDataProvide;
import com.taobao.databoard.auth.NoPermissionActivity;
import com.taobao.databoard.model.MeasureInfo;
import com.taobao.databoard.model.MutiDayAndHourDataInfo;
import com.taobao.databoard.model.PageItem;
import com.taobao.databoard.model.PageItemNew;
import com.taobao.databoard.model.PageItemResponseNew;
import com.taobao.databoard.session.SessionUtil;
import com.taobao.databoard.utils.DataBoardUtil;
import com.taobao.databoard.utils.DataboardLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultDataProvideUData implements IDataBoardDataProvide {

    public static final String QUERY_URL = "http://apy.internal.example/component/pub/apyResult.htm?action=ComponentRouter&event_submit_doRoute=y";

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_NO_DATA = 404;
    public static final int STATUS_TOKEN_INVALIDATE = -1;



    private final String mAppkey;
    //bu:1,全部平台
    private String mBuCode;
    /**
     * Set from the all-platforms row in getPlatformInfo and sent as the client filter in
     * getMeasuresOnline; null until getPlatformInfo has parsed that row.
     */
    private String mClentCode;

    /**
     * Static, so it is shared by every instance: once a no-permission page has been launched, no
     * later permission failure from any instance opens another.
     */
    private static boolean hasShowNoPermissionPage = false;

    /**
     * Used to reach DataBoardManager and to start NoPermissionActivity; showNoPermission does
     * nothing while it is null.
     */
    private Context context;

    /**
     * Lazily filled cache of every measure row that passed filtering; getMeasures also
     * synchronizes on it, so fetching and reading never overlap.
     */
    final  ArrayList<MeasureInfo> mMeasureInfoList = new ArrayList<>();

    private final SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Request ids for which addAdditionalAclParamsToParams sends notCheckPermissions=1 and no
     * workID or permissionNames, so replies to these ids never trigger commitEntryEvent.
     */
    final List<String> NEED_NOT_CHECK_PERMISSION = Arrays.asList( "7351","20313",
            "480", "4755", "2519", "4736", "2478");

    static {
        // Runs once at class initialization, passing two fixed ids to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1978916630);
        ReportUtil.addClassCallTime(-1842715234);
    }


    /**
     * Only stores its arguments; no request is made here, so mBuCode and mClentCode remain null
     * until getPlatformInfo runs.
     */
    public DefaultDataProvideUData(Context context,String appkey){

        this.context = context;
        this.mAppkey = appkey;
    }

    /**
     * Posts request 7351 with the appid and turns each CODE/VALUE row into a map entry. The "bu"
     * row is kept out of the map and stored in mBuCode instead; the all-platforms row goes into
     * the map and into mClentCode. Example: rows [{CODE:bu,VALUE:1},{CODE:x,VALUE:2}] give the map
     * {x:2} and mBuCode "1". An empty or failed response gives an empty map.
     */
    @Override
    public HashMap<String,String> getPlatformInfo(){

        HashMap<String,String> hm = new HashMap<>();

        Map<String, String> params = new HashMap<>();
        params.put("appid",mAppkey+"@android");
        String responseStr = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,"7351",params);
        if(!TextUtils.isEmpty(responseStr)){
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                // A missing "rows" key throws JSONException, caught below, so the method returns
                // the empty map.
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                if(jsonArray != null ){
                    for(int i = 0 ; i < jsonArray.length() ; i++){
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        String code = itemObject.getString("CODE");
                        String value = itemObject.getString("VALUE");
                        // Compared ignoring case, so "BU" or "Bu" also goes to mBuCode.
                        if(!"bu".equalsIgnoreCase(code)) {
                            hm.put(code, value);
                        }else{
                            mBuCode = itemObject.getString("VALUE");
                        }

                        // A row whose CODE matches the all-platforms label is kept in the map as
                        // well as remembered as the client code.
                        if("全部平台".equalsIgnoreCase(code)) {
                            mClentCode = itemObject.getString("VALUE");
                        }

                    }
                }


            } catch (Exception e) {
                // Any parse error stops the loop but keeps the entries already added, so a partial
                // map may be returned.
                e.printStackTrace();
            }
        }
        return hm;
    }

    /**
     * Returns the cached measures whose moule_str contains moduleName. The first call, or any call
     * while the cache is still empty, fetches online while holding the lock, so concurrent callers
     * wait for that request. Each call returns a fresh list, never null.
     */
    @Override
    public ArrayList<MeasureInfo> getMeasures(String moduleName){
        //获取指标
        ArrayList<MeasureInfo> measureInfoList = new ArrayList<>();
        synchronized (mMeasureInfoList){
            if(mMeasureInfoList.size() == 0){
                getMeasuresOnline();
            }
            for(MeasureInfo measureInfo : mMeasureInfoList){
                // Plain substring match: a moduleName that is part of a longer module string also
                // matches, and a null moduleName throws NullPointerException.
                if(!TextUtils.isEmpty(measureInfo.moule_str) && measureInfo.moule_str.contains(moduleName)){
                    measureInfoList.add(measureInfo);
                }
            }
            return measureInfoList;
        }

    }
    /**
     * Posts request 20313 with mClentCode and fills the cache in two passes. The first pass checks
     * whether any row other than pv_rate2/uv_rate2 has CLIENT_CODE equal to mClentCode; if so, the
     * second pass keeps only those rows, otherwise it keeps every row. Example: clients A,B,A with
     * mClentCode A give two measures; with C, all three. The caller must hold the mMeasureInfoList
     * lock.
     */
    private void getMeasuresOnline(){
        Map<String, String> params = new HashMap<>();
        params.put("client", mClentCode);
        String responseStr = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,"20313",params);
        if(!TextUtils.isEmpty(responseStr)){
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                if(jsonArray != null ){

                    boolean canPartial = false;
                    // Each field is read with getString, which throws when a key is missing, so
                    // one incomplete row ends the whole parse.
                    for (int j = 0; j <  jsonArray.length(); j++) {
                        JSONObject itemObject = jsonArray.getJSONObject(j);
                        String module_str = itemObject.getString("MODULE_STR");
                        String client_code = itemObject.getString("CLIENT_CODE");
                        String col_code = itemObject.getString("COL_CODE");
                        String data_type = itemObject.getString("DATA_TYPE");
                        String col_ename = itemObject.getString("COL_ENAME");
                        String col_cname = itemObject.getString("COL_CNAME");

                        if("pv_rate2".equalsIgnoreCase(col_code) || "uv_rate2".equalsIgnoreCase(col_code)){
                            continue;
                        }
                        // When mClentCode is null, equals is always false, so canPartial stays
                        // false and all rows are kept.
                        if(client_code.equals(mClentCode)){
                            canPartial = true;
                            break;
                        }
                    }


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        String module_str = itemObject.getString("MODULE_STR");
                        String client_code = itemObject.getString("CLIENT_CODE");
                        String col_code = itemObject.getString("COL_CODE");
                        String data_type = itemObject.getString("DATA_TYPE");
                        String col_ename = itemObject.getString("COL_ENAME");
                        String col_cname = itemObject.getString("COL_CNAME");


                        // pv_rate2 and uv_rate2 are skipped here too, so they never reach the
                        // cache.
                        if("pv_rate2".equalsIgnoreCase(col_code) || "uv_rate2".equalsIgnoreCase(col_code)){
                            continue;
                        }

                        if(canPartial){
                            if(!client_code.equals(mClentCode)){
                                continue;
                            }
                        }

                        MeasureInfo measureInfo = new MeasureInfo();
                        measureInfo.moule_str = module_str;
                        measureInfo.client_code = client_code;
                        measureInfo.date_type = data_type;
                        measureInfo.col_code = col_code;
                        measureInfo.col_cname = col_cname;
                        measureInfo.col_ename = col_ename;

                        // Rows are added as they are parsed; if a later row throws, the earlier
                        // ones stay, and the non-empty cache is not fetched again.
                        mMeasureInfoList.add(measureInfo);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /*
    获取某一页面上所有坑位的数据list
     */
    @Override
    public HashMap<String,String> getDataListForAllPosition(String platform,String spmA,String spmB,String fieldCode,int type){
        // Any empty argument returns null, while a failed request returns an empty map, so callers
        // can tell bad input from no data.
        if(TextUtils.isEmpty(platform) || TextUtils.isEmpty(spmA) || TextUtils.isEmpty(spmB) || TextUtils.isEmpty(fieldCode)){
            return null;
        }
        HashMap<String,String> all = new HashMap<String,String>();
        Map<String, String> params = new HashMap<>();
        params.put("fieldCode", fieldCode);
        // The platform value is always sent with a leading "^", as in the other page and position
        // queries.
        params.put("platform", "^"+platform);
        params.put("id", spmA);
        // spmB is sent as the date parameter.
        params.put("date", spmB);

        // type 0 selects request 521; any other type selects 8110.
        String apiId = "521";
        if(type != 0){
            apiId = "8110";
        }
        // The map overload of postHttpRequest also appends the ACL params for the chosen id.
        String responseStr = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,apiId,params);

        if(!TextUtils.isEmpty(responseStr)){
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject items = data.getJSONObject("items");
                if(items != null ){
                    // Every key of data.items becomes a map entry with its value read as a string.
                    Iterator<String> itemNames = items.keys();
                    while(itemNames.hasNext()){
                        String itemName = itemNames.next();
                        String itemValue = items.getString(itemName);

                        all.put(itemName,itemValue);
                        new StringBuilder("key: ").append(itemName).append(",value").append(itemValue);
                    }

                }
            } catch (JSONException e) {
                // A missing "data" or "items" object throws and leaves the map with whatever was
                // added so far.
                e.printStackTrace();
            }
        }
        return all;
    }

    @Override
    public List<PageItemNew> getDataListForPage(String platform, String spmA, String spmB) {
        try {
            JSONArray paramArray = new JSONArray();
            JSONObject pla = new JSONObject();
            pla.put("key","platform");
            pla.put("type","text");
            pla.put("value","^"+platform);//platform^
            paramArray.put(pla);

            JSONObject param_date = new JSONObject();
            param_date.put("key","date");
            param_date.put("type","text");
            param_date.put("value",spmB);
            paramArray.put(param_date);

            JSONObject param_id = new JSONObject();
            param_id.put("key","id");
            param_id.put("type","text");
            param_id.put("value",spmA);
            paramArray.put(param_id);

            JSONObject param_bucode = new JSONObject();
            param_bucode.put("key","bu_code");
            param_bucode.put("type","select");
            // With mBuCode still null, org.json's put drops the "value" key, so bu_code is sent
            // without a value.
            param_bucode.put("value",mBuCode);

            paramArray.put(param_bucode);



            // May trigger the online measure fetch the first time, before the page request is
            // sent.
            ArrayList<MeasureInfo> measures = getMeasures(DataBoardUtil.MODULE_PAGE_DATE);
            JSONObject indexSet = new JSONObject();
            indexSet.put("key","indexSet");
            indexSet.put("type","indexSet");

            JSONArray valArray = null;
            // getMeasures always returns a list, so an empty measure set is sent as an empty value
            // array.
            if(measures != null) {
                valArray = new JSONArray();
                for (MeasureInfo measureInfo : measures) {
                    JSONObject indexSetItem = new JSONObject();
                    indexSetItem.put("text", measureInfo.col_cname);
                    indexSetItem.put("value", measureInfo.col_code);
                    valArray.put(indexSetItem);
                }
            }
            indexSet.put("value",valArray);
            paramArray.put(indexSet);

            JSONObject kpi = new JSONObject();
            kpi.put("key","@kpiConfig@");
            kpi.put("type","text");
            kpi.put("value","weekAverage,monthAverage");
            paramArray.put(kpi);

            // The returned flag is handed to postHttpRequest, so a successful reply commits the
            // entry event only when workID and permissionNames were actually added.
            boolean isPermission = addAdditionalAclParamsToParams("466",paramArray);


            JSONObject param_root = new JSONObject();
            param_root.put("id","466");
            param_root.put("params",paramArray);

            // This overload returns null when the reply cannot be read as JSON with a
            // hasPermission flag.
            String responseJson = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,param_root,isPermission);


            PageItemResponseNew pirn = com.alibaba.fastjson.JSON.parseObject(responseJson, PageItemResponseNew.class);
            if(pirn == null){
                return null;
            }
            if(pirn.data != null &&  pirn.data != null) {
                return pirn.data.items;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    * 获取某一时间段的页面数据
    */
    @Override
    public MutiDayAndHourDataInfo getMutiDayDataListForPage(String pageSpmA,String startDate,String stopDate,String platform,String fieldCode) {
        // Returns null on any empty argument, before any request is built.
        if(TextUtils.isEmpty(fieldCode) || TextUtils.isEmpty(platform) || TextUtils.isEmpty(pageSpmA) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(stopDate))
            return null;
        String[] ids = pageSpmA.split("\\.");

        MutiDayAndHourDataInfo mutiDayDataInfo = null;
        try {

            JSONArray paramArray = new JSONArray();
            JSONObject pla = new JSONObject();
            pla.put("key","platform");
            pla.put("type","treeSelect");
            pla.put("value","^"+platform);//platform^
            paramArray.put(pla);

            JSONObject param_bucode = new JSONObject();
            param_bucode.put("key","bu_code");
            param_bucode.put("type","select");
            param_bucode.put("value",mBuCode);
            paramArray.put(param_bucode);


            JSONObject param_fieldCode = new JSONObject();
            param_fieldCode.put("key","fieldCodes");
            param_fieldCode.put("type","text");
            param_fieldCode.put("value",fieldCode);
            paramArray.put(param_fieldCode);

            JSONObject param_isPage = new JSONObject();
            param_isPage.put("key","is_page");
            param_isPage.put("type","input");
            param_isPage.put("value","1");
            paramArray.put(param_isPage);


            JSONObject param_id = new JSONObject();
            param_id.put("key","id");
            param_id.put("type","text");
            param_id.put("value",pageSpmA);
            paramArray.put(param_id);


            JSONObject indexSet = new JSONObject();
            indexSet.put("key","indexSet");
            indexSet.put("type","indexSet");
            // indexSet is added to the array before its value is set; the array holds the same
            // object, so the later put still appears in the sent JSON.
            paramArray.put(indexSet);

            JSONArray valArray = new JSONArray();
            JSONObject indexSetItem = new JSONObject();
            indexSetItem.put("text",fieldCode);
            indexSetItem.put("value",fieldCode);
            valArray.put(indexSetItem);
            indexSet.put("value",valArray);

            JSONObject dates = new JSONObject();
            dates.put("key","dates");
            // The date range travels as one object holding startDate and endDate rather than as
            // two separate params.
            dates.put("type","fwDateSpan");
            JSONObject datesValue = new JSONObject();
            datesValue.put("startDate",startDate);
            datesValue.put("endDate",stopDate);
            dates.put("value",datesValue);
            paramArray.put(dates);

            JSONObject param_token = new JSONObject();
            param_token.put("key","token");
            param_token.put("type","text");
            // The manager's token is sent as a plain text param inside the request body.
            param_token.put("value", DataBoardManager.getInstance(context).getToken());
            paramArray.put(param_token);

            // 480 is in NEED_NOT_CHECK_PERMISSION, so this adds only notCheckPermissions=1 and
            // returns false, and a reply never commits the entry event.
            boolean addAdditionalAcl = addAdditionalAclParamsToParams("480",paramArray);
            JSONObject param_root = new JSONObject();
            param_root.put("id","480");
            param_root.put("params",paramArray);
            String responseStr = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,param_root,addAdditionalAcl);

            if(!TextUtils.isEmpty(responseStr)){
                // getMutiDataInfo returns null when the reply lacks the data, xAxis or series
                // structure.
                mutiDayDataInfo = getMutiDataInfo(pageSpmA, responseStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mutiDayDataInfo;
    }



    @Override
    public MutiDayAndHourDataInfo getMutiDayDataListForPosition(String spmA,String startDate,String stopDate,String platform, String fieldCode) {
        if(TextUtils.isEmpty(fieldCode) || TextUtils.isEmpty(platform) || TextUtils.isEmpty(spmA) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(stopDate))
            return null;
        // After the same argument checks, the position query reuses the page query unchanged,
        // including is_page=1 and request 480.
        return getMutiDayDataListForPage(spmA,startDate,stopDate,platform,fieldCode);
    }

    /**
     * Opens url with the connection's default method and parses the whole body into clazz with
     * fastjson. Returns null when the URL is malformed, the connection cannot be opened, reading
     * or parsing fails, or closing the stream fails.
     */
    protected static Object sendHttpRequest(String url,
                                            Class<?> clazz) {
        HttpURLConnection conn;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        InputStream is = null;
        Object ret = null;
        try {
            is = new BufferedInputStream(conn.getInputStream());
            ret = JSON.parseObject(streamToStr(is), clazz);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            conn.disconnect();
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // A failure while closing discards a result that was already parsed.
                ret = null;
            }
        }
        return ret;

    }

    //true代表添加了该参数，false代表未改动请求参数
    protected boolean addAdditionalAclParamsToParams(String apiId,JSONArray paramArray){
        boolean addAdditionalAcl = false;
        try {
            JSONObject param_checkPermissions = new JSONObject();
            param_checkPermissions.put("key", "notCheckPermissions");
            param_checkPermissions.put("type", "text");
            if (apiId == null || !NEED_NOT_CHECK_PERMISSION.contains(apiId)) {
                param_checkPermissions.put("value", 0);
                paramArray.put(param_checkPermissions);

                JSONObject param_permissionName = new JSONObject();
                param_permissionName.put("key", "workID");
                param_permissionName.put("type", "text");
                String workID = SessionUtil.getInstance().getUid();
                param_permissionName.put("value", workID);
                paramArray.put(param_permissionName);

                JSONObject param_permissionNames = new JSONObject();
                param_permissionNames.put("key", "permissionNames");
                param_permissionNames.put("type", "text");
                param_permissionNames.put("value", "appview_pageview_"+DataBoardManager.getInstance(context).getViewClient());
                paramArray.put(param_permissionNames);

                addAdditionalAcl = true;
            } else {
                param_checkPermissions.put("value", 1);
                paramArray.put(param_checkPermissions);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return addAdditionalAcl;
    }
    /**
     * Wraps each map entry as a text param under the given id, adds the ACL params, posts and
     * checks permissions. A null or empty map sends only the id, with no params and no ACL
     * entries. Unlike the JSON overload, the raw reply is returned even when its permission fields
     * are missing or malformed.
     */
    protected String postHttpRequest(String url,String uiid,Map<String,String> parm){
        new StringBuilder("postHttpRequest = ").append(SessionUtil.getInstance().getAccessToken()).append(" id = ").append(SessionUtil.getInstance().getUid());
        URL targetUrl;
        String response = null;
        try {
            targetUrl = new URL(url);
            JSONObject jsonMain = new JSONObject();
            JSONArray array = new JSONArray();
            boolean addAdditionalAcl = false;
            try {
                jsonMain.put("id", uiid);
                if(parm != null && parm.size() > 0){
                    Iterator iter = parm.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String)entry.getKey();
                        String val = (String)entry.getValue();

                        JSONObject ttt = new JSONObject();
                        ttt.put("type","text");
                        ttt.put("key",key);
                        ttt.put("value",val);
                        array.put(ttt);
                    }
                    // ACL params go after the caller's entries and only when the map is non-empty.
                    addAdditionalAcl = addAdditionalAclParamsToParams(uiid,array);
                    jsonMain.put("params",array);
                }
            }catch (Exception e){
                // A failure while building still sends whatever was put into jsonMain before it.
                Log.e("databoard","postHttpRequest error = "+e.getMessage());

                e.printStackTrace();
            }
            String content = jsonMain.toString();

            DataboardLog.data("targetUrl:"+url+" content:"+content);


            byte[] bypes = content.getBytes();

            // 打开链接
            HttpURLConnection urlConnection = (HttpURLConnection) targetUrl.openConnection();
            InputStream in = null;
            try {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type",
                        "application/json");
                urlConnection.setRequestProperty("Accept-Encoding", " gzip, deflate");
                // The writer is flushed but not closed; asking for the response encoding and input
                // stream completes the request.
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(content);
                out.flush();


                InputStream inputStream = null;
                // Decompressed only when the server reports gzip; any other encoding is read as
                // is.
                if("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(urlConnection.getInputStream());
                }
                else {
                    inputStream = urlConnection.getInputStream();
                }
                in = new BufferedInputStream(inputStream);
                // streamToStr drops line breaks, which is harmless for a JSON body.
                response = streamToStr(in);
                DataboardLog.data(response);

                JSONObject responseObject = new JSONObject(response);
                // getBoolean throws when hasPermission is missing or not a boolean; the catch
                // below logs it, and response keeps the text already read.
                boolean hasPermission = responseObject.getBoolean("hasPermission");
                if(!hasPermission){
                    // Passing null starts the no-permission page without a PER_PARAM extra.
                    showNoPermission(null);
                }else{
                    if(responseObject.has("auth") && responseObject.getJSONObject("auth") != null){
                        JSONObject responseAuthObject = responseObject.getJSONObject("auth");
                        boolean hasAuth = responseAuthObject.getBoolean("hasPerm");
                        if(!hasAuth){
                            String auth = responseAuthObject.getString("link");
                            // The required permission names are taken from the pnames query
                            // parameter of the auth link.
                            String requrePermission = getValueByName(auth,"pnames");
                            showNoPermission(requrePermission);
                        }else if(addAdditionalAcl){
                            //如果添加了额外的acl字段，并且没有返回无权限提示，则认为有权限
                            DataBoardManager.getInstance(context).commitEntryEvent();
                        }
                    }else if(addAdditionalAcl){
                        //如果添加了额外的acl字段，并且没有返回无权限提示，则认为有权限
                        DataBoardManager.getInstance(context).commitEntryEvent();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                Log.e("databoard","postHttpRequest error = "+e.getMessage());
            } finally {
                // Runs after success or failure; an IOException from close goes to the outer
                // catch, which logs it but leaves response as read.
                urlConnection.disconnect();
                if (in != null) {
                    in.close();
                }
            }
        } catch (MalformedURLException e) {
            Log.e("databoard","postHttpRequest error MalformedURLException = "+e.getMessage());
        } catch (IOException e) {
            Log.e("databoard","postHttpRequest error IOException = "+e.getMessage());
        }
        return response;
    }



    /**
     * Same send and permission check as the map overload, but the body is the given JSON unchanged
     * and the ACL flag comes from the caller. Any failure after connecting, including a reply
     * without hasPermission, makes this overload return null.
     */
    protected String postHttpRequest(String url,JSONObject json,boolean addAdditionalAcl){
        new StringBuilder("postHttpRequest = ").append(SessionUtil.getInstance().getAccessToken()).append(" id = ").append(SessionUtil.getInstance().getUid());
        URL targetUrl;
        String response = null;
        try {
            targetUrl = new URL(url);
            String content = json.toString();

            DataboardLog.data("targetUrl:"+url+" content:"+content);


            byte[] bypes = content.getBytes();

            // 打开链接
            HttpURLConnection urlConnection = (HttpURLConnection) targetUrl.openConnection();
            InputStream in = null;
            try {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type",
                        "application/json");
                urlConnection.setRequestProperty("Accept-Encoding", " gzip, deflate");
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(content);
                out.flush();


                InputStream inputStream = null;
                if("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(urlConnection.getInputStream());
                }
                else {
                    inputStream = urlConnection.getInputStream();
                }
                in = new BufferedInputStream(inputStream);
                response = streamToStr(in);

                JSONObject responseObject = new JSONObject(response);
                boolean hasPermission = responseObject.getBoolean("hasPermission");
                if(!hasPermission){
                    showNoPermission(null);
                }else{
                    if(responseObject.has("auth") && responseObject.getJSONObject("auth") != null){
                        JSONObject responseAuthObject = responseObject.getJSONObject("auth");
                        boolean hasAuth = responseAuthObject.getBoolean("hasPerm");
                        if(!hasAuth){
                            String auth = responseAuthObject.getString("link");
                            String requrePermission = getValueByName(auth,"pnames");
                            showNoPermission(requrePermission);
                        }else if(addAdditionalAcl){
                            //如果添加了额外的acl字段，并且没有返回无权限提示，则认为有权限
                            DataBoardManager.getInstance(context).commitEntryEvent();
                        }
                    }else if(addAdditionalAcl){
                        //如果添加了额外的acl字段，并且没有返回无权限提示，则认为有权限
                        DataBoardManager.getInstance(context).commitEntryEvent();
                    }
                }
                DataboardLog.data(response);
            } catch (Exception e) {
                // Set to null here, so callers never see a reply whose permission fields could not
                // be read.
                response = null;
                e.printStackTrace();

                Log.e("databoard","postHttpRequest = "+e.getMessage());
            } finally {
                urlConnection.disconnect();
                if (in != null) {
                    in.close();
                }
            }
        } catch (MalformedURLException e) {
            Log.e("databoard","postHttpRequest MalformedURLException= "+e.getMessage());
        } catch (IOException e) {
            response = null;
            Log.e("databoard","postHttpRequest IOException= "+e.getMessage());
        }
        return response;
    }


    /**
     * Reads the stream line by line and joins the lines with no separator, using the default
     * charset. Returns "" for an empty stream and null on a read error; the stream is closed in
     * every case.
     */
    private static String streamToStr(InputStream is) {
        String result = "";
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            StringBuffer sp = new StringBuffer();
            String line = "";
            while ((line = bf.readLine()) != null) {
                sp.append(line);
            }
            bf.close();
            result = sp.toString();
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Does nothing when context is null, the page was already shown or no foreground activity
     * exists. The launch is posted to the UI thread, where the flag is checked again, so posted
     * runnables that run one after another on that thread start one page at most. NEW_TASK is
     * needed because context need not be an activity. When the foreground activity is already
     * NoPermissionActivity the flag is not set, so a later failure can still launch the page.
     */
    private void showNoPermission(final String parameter){

        if(context != null) {
            if(!hasShowNoPermissionPage) {
                final Activity foregroundActivity = DataBoardManager.getInstance(context).getForegroundActivity();
                if (foregroundActivity != null) {
                    foregroundActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasShowNoPermissionPage && !(foregroundActivity instanceof NoPermissionActivity)) {
                                Intent intent = new Intent(context, NoPermissionActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if(parameter != null){
                                    intent.putExtra("PER_PARAM",parameter);
                                }
                                context.startActivity(intent);
                                hasShowNoPermissionPage = true;
                            }
                        }
                    });
                }
            }
        }
    }

    //------实时指标--------------------------------------------------------------

    //获取某一页面上所有坑位的数据list
    @Override
    public Map<String,String> getRealTimeDataListForAllPosition(String spmA, String platform, int type, String fieldCode, String date) {
        // Unlike the daily variant there are no argument checks: a null fieldCode throws
        // NullPointerException at toLowerCase, and the result is an empty map rather than null on
        // failure.
        Map<String, String> all = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("fieldCode", fieldCode.toLowerCase());
        params.put("platform", "^"+platform);
        params.put("id", spmA);
        params.put("date", date);

        // type 0 selects request 518; any other type selects 8111.
        String apiId = "518";
        if(type != 0){
            apiId = "8111";
        }
        String responseStr = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,apiId,params);

        if(!TextUtils.isEmpty(responseStr)){
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject items = data.getJSONObject("items");
                if(items != null ){
                    Iterator<String> itemNames = items.keys();
                    while(itemNames.hasNext()){
                        String itemName = itemNames.next();
                        String itemValue = items.getString(itemName);

                        all.put(itemName,itemValue);
                        new StringBuilder("getRealTimeDataListForAllPosition +  key: ").append(itemName).append(",value").append(itemValue);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return all;
    }


    private static String getKey(String name){
        // Upper-cases with the default locale.
        return name.toUpperCase();
    }
    @Override

    public List<PageItemNew> getRealTimeDataListForPage(String spmA, String platform, String pageName, String exposureTyep) {

            Map<String, String> params = new HashMap<>();
            params.put("date", exposureTyep);
            params.put("bu_code", mBuCode);
            params.put("platform","^"+platform);
            params.put("id", spmA);

            String responseJson = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,"2475",params);
            try {
                PageItemResponseNew pirn = com.alibaba.fastjson.JSON.parseObject(responseJson, PageItemResponseNew.class);
                if(pirn == null){
                    return null;
                }
                if(pirn.data != null &&  pirn.data != null) {
                    return pirn.data.items;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    /**
     * Posts request 553, with the platform sent without the "^" prefix, then builds one PageItem
     * per entry of "columns", with id and code from dataIndex and a single entity whose name is
     * the column title and whose value is read from rows[0].data by that code. Example: column
     * {dataIndex:pv,title:PV} and data {pv:"12"} give item pv holding {PV,"12"}. Any failure
     * returns the items built so far.
     */
    public List<PageItem> getRealTimeDataListForKeng(String spmA, String platform, String type) {
        List<PageItem> pageItems = new ArrayList<>();


        Map<String, String> params = new HashMap<>();
        params.put("spmType", type);
        params.put("platform", platform);
        params.put("spmId", spmA);

        String responseStr = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,"553",params);

        if(!TextUtils.isEmpty(responseStr)){
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                JSONArray dataArray = jsonObject.getJSONArray("rows");
                JSONObject data = dataArray.getJSONObject(0);

                JSONArray columns = jsonObject.getJSONArray("columns");

                JSONObject dataObject = data.getJSONObject("data");
                if(columns != null) {
                    for (int i = 0; i < columns.length(); i++) {
                        JSONObject column = columns.getJSONObject(i);
                        PageItem pageItem = new PageItem();
                        pageItem.items = new ArrayList<>();
                        PageItem.Entity itemEntity = new PageItem.Entity();
                        String code = column.getString("dataIndex");
                        pageItem.id = code;
                        pageItem.code = code;
                        itemEntity.name = column.getString("title");
                        itemEntity.value = dataObject.getString(code);
                        pageItem.items.add(itemEntity);
                        pageItems.add(pageItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pageItems;
    }


    @Override
    //小时粒度
    public MutiDayAndHourDataInfo getRealTimeHourDataListForOnePostion(String id, String platform, String pageType, String fieldCode, String date) {
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("platform", "^"+platform);
        params.put("id", id);
        params.put("fieldCodes", fieldCode);

        return getMutiDataInfo(id,postHttpRequest(DataBoardManager.getInstance().mRequestUrl,pageType.equals("2")?"2519":"4755",params));

    }


    @Override
    //分钟粒度
    public MutiDayAndHourDataInfo getRealTimeMinuteDataListForOnePosition(String id, String platform, String pageType, String fieldCode, String date) {
        MutiDayAndHourDataInfo mx = new MutiDayAndHourDataInfo();
        mx.spmId = id;
        mx.xAxis = new ArrayList<>();
        String responseJson = "";
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("platform", "^"+platform);
        params.put("id", id);
        params.put("fieldCodes", fieldCode.toLowerCase());
        boolean minuteType = false;
        if(id != null){
            String[] arr = id.split("\\.");
            if(arr.length > 2){
                minuteType = true;
            }
        }
        responseJson = postHttpRequest(DataBoardManager.getInstance().mRequestUrl,minuteType?"4736":"2478",params);
        mx.yKey2 = date;
        if(!TextUtils.isEmpty(responseJson)){
            try {
                JSONObject jsonObject = new JSONObject(responseJson);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray xAxis = dataObject.getJSONArray("xAxis");

                JSONArray series = dataObject.getJSONArray("series");
                // Only the first xAxis entry's data is used as the labels.
                if(xAxis.length() > 0){
                    JSONObject e = xAxis.getJSONObject(0);
                    JSONArray jsonArray = e.getJSONArray("data");

                    for(int k = 0 ; k < jsonArray.length() ; k++){
                        mx.xAxis.add(jsonArray.getString(k));
                    }
                }

                if(series.length() > 0) {
                    JSONObject sObject = series.getJSONObject(0);
                    if (sObject != null) {
                        JSONArray seriesArray = sObject.getJSONArray("data");
                        mx.seriesName = sObject.getString("name");
                        mx.series = new ArrayList<>();
                        for (int i = 0; i < seriesArray.length(); i++) {
                            String ds = seriesArray.getString(i);
                            try {
                                // Unlike getMutiDataInfo, a non-numeric point (including "null")
                                // is skipped rather than stored as 0, so a series can end up
                                // shorter than xAxis.
                                double d = Double.valueOf(ds).doubleValue();
                                mx.series.add(d);
                            } catch (Throwable th) {
                                ;
                            }
                        }
                    }

                    if (series.length() > 1) {
                        JSONObject sObject2 = series.getJSONObject(1);
                        if (sObject2 != null) {
                            JSONArray seriesArray2 = sObject2.getJSONArray("data");
                            mx.series2ame = sObject2.getString("name");
                            mx.series2 = new ArrayList<>();
                            for (int i = 0; i < seriesArray2.length(); i++) {
                                String ds = seriesArray2.getString(i);
                                try {
                                    double d = Double.valueOf(ds).doubleValue();
                                    mx.series2.add(d);
                                } catch (Throwable th) {

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return mx;
    }
    /**
     * True only when x parses as an int that is a multiple of 5: "15" and "00" give true, "07"
     * gives false, and an empty or non-numeric x gives false.
     */
    private boolean isSampling(String x){
        if(!TextUtils.isEmpty(x)){
            int xx = 0;
            try{
                xx = Integer.valueOf(x).intValue();
            }catch(Throwable th){
                return false;
            }

            if(xx % 5 == 0)
                return true;
        }
        return false;
    }

    /**
     * Pads a digit string into "HH:mm": "5" gives "00:05", "30" gives "00:30", "930" gives
     * "09:30", "1230" gives "12:30". Longer input keeps only the first four digits, and an empty
     * string throws StringIndexOutOfBoundsException.
     */
    private String format(String x){
        int l = x.length();

        if(l == 1){
            return "00:0" + x;
        }else if(l == 2){
            return "00:" + x ;
        }else if(l == 3){
            return "0" + x.substring(0,1) + ":" + x.substring(1,3);
        }else{
            return x.substring(0,2) + ":" + x.substring(2,4);
        }

    }

    /**
     * Copies data.xAxis[0].data into string labels and the first two series into double lists with
     * their names. Returns null when any required object or array is missing.
     */
    private MutiDayAndHourDataInfo getMutiDataInfo(String spmA,String responseStr){
        MutiDayAndHourDataInfo mx = new MutiDayAndHourDataInfo();
        mx.spmId = spmA;
        mx.xAxis = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            JSONObject data = jsonObject.getJSONObject("data");

            JSONArray xAxis = data.getJSONArray("xAxis");
            JSONArray series = data.getJSONArray("series");

            if(xAxis.length() > 0){
                JSONObject dObject = xAxis.getJSONObject(0);
                JSONArray xAxis1 = dObject.getJSONArray("data");
                for(int i = 0 ; i < xAxis1.length() ; i++){
                    mx.xAxis.add(xAxis1.getString(i));
                }
            }
            if(series.length() > 0) {
                JSONObject sObject = series.getJSONObject(0);
                if (sObject != null) {
                    JSONArray seriesArray = sObject.getJSONArray("data");
                    mx.seriesName = sObject.getString("name");
                    mx.series = new ArrayList<>();
                    for (int i = 0; i < seriesArray.length(); i++) {
                        String t = seriesArray.getString(i);
                        try {
                            double d = 0;
                            // A literal "null" point is stored as 0, so the series stays aligned
                            // with the xAxis labels; other unparsable points are dropped.
                            if(t.equals("null")){
                                mx.series.add(new Double(d));
                            }else{
                                d = Double.valueOf(t).doubleValue();
                                mx.series.add(d);
                            }

                        } catch (Throwable th) {
                            ;
                        }
                    }
                }

                // A second series is optional; without it series2 and series2ame stay unset.
                if(series.length() > 1){
                    sObject = series.getJSONObject(1);
                    if (sObject != null) {
                        JSONArray seriesArray2 = sObject.getJSONArray("data");
                        mx.series2ame = sObject.getString("name");
                        mx.series2 = new ArrayList<>();
                        for(int i = 0 ; i < seriesArray2.length() ; i++) {
                            String t = seriesArray2.getString(i);
                            try {
                                double d = 0;
                                if(t.equals("null")){
                                    mx.series2.add(new Double(d));
                                }else {
                                    d = Double.valueOf(t).doubleValue();
                                    mx.series2.add(d);
                                }
                            } catch (Throwable th) {

                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mx;
    }

    /**
     * Takes the text after the first "?" (the whole string when there is none, since indexOf gives
     * -1 and -1 + 1 is 0), splits it on "&" and returns the first part that contains name
     * anywhere, with every "name=" removed. Example: "x?a=1&pnames=p1" gives "p1". Returns "" when
     * nothing matches; a null url throws NullPointerException.
     */
    public String getValueByName(String url, String name)
    {
        String[] params = (url.substring(url.indexOf("?") + 1)).split("&");
        String result="";
        for (String param: params) {
            if(param.contains(name)){
                result = param.replace(name+"=","");
                break;
            }
        }
        return result;
    }
}
