/*
 * Process-wide entry point that routes collected records to a storage collector chosen by type and
 * subType, then fans each record out to registered listeners. commit and update each wrap their
 * arguments in a WADataCollectorData and instantiate the collector class registered for the pair,
 * falling back to the generic SQLite collector that writes to dc_raw. They call save or update on
 * it, count failures in AppMonitor, and turn the collector's negative return codes into a result
 * map with success, error code and message. initialize supplies the Context that the SQLite
 * collector passes to DaiConfig when it first opens the database.
 */
package com.taobao.walle.datacollector;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.collector.WADataCollectorBase;
import com.taobao.walle.datacollector.collector.WADataCollectorProtoDBLocation;
import com.taobao.walle.datacollector.collector.WADataCollectorProtoDBSensor;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteBase;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteCustomBase;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteUserBehaviorEdge;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteUserBehaviorNode;
import com.taobao.walle.datacollector.core.WADataCollectorData;
import com.taobao.walle.datacollector.core.WADataCollectorListener;
import com.tmall.android.dai.internal.database.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WADataCollector {

    static {
        ReportUtil.addClassCallTime(-1173566170);
    }

    /**
     * Module name under which commit and update record their failure counters in AppMonitor.
     */
    public static String APP_MONITOR_KEY = "DataCollector";


    /**
     * getErrMsg picks among these for codes 1012–1017. The commit and update messages also serve
     * as AppMonitor counter point names.
     */
    private static final String MSG_ARGS_IS_NULL = "args is null";
    private static final String MSG_WHERECLAUSE_IS_NULL = "whereclause is null";
    private static final String MSG_DATA_IS_NULL = "data is null";
    private static final String MSG_DB_IS_NULL = "db is null";
    private static final String MSG_DB_OPERATOR_EXCEPTION = "db operator exception";
    private static final String MSG_LISTENER_IS_NULL = "listener is null";
    private static final String MSG_UNKNOW_ERROR = "unknow error";
    private static final String MSG_UPDATE_FAIL = "update fail";
    private static final String MSG_UPDATE_EXCEPTION = "update fail exception";
    private static final String MSG_COMMIT_FAIL = "commit fail";
    private static final String MSG_COMMIT_EXCEPTION = "commit fail exception";

    /**
     * Keys of the result maps returned by registerLitenser, commit and update.
     */
    private static final String RESULT_KEY_INSERTEDID = "insertedId";
    private static final String RESULT_KEY_AFFECTEDROWS = "affectedRows";
    private static final String RESULT_KEY_SUCCESS = "success";
    private static final String RESULT_KEY_ERR_CODE = "err_code";
    private static final String RESULT_KEY_ERR_MSG = "error";

    /**
     * Set once by initialize; later calls keep the first Context.
     */
    private static boolean _initialized = false;

    private static WADataCollector _instance = null;

    /**
     * Static, so the Context is shared by every instance, including one built directly through the
     * public constructor rather than getInstance.
     */
    private static Context _context = null;

    /**
     * Two-level registry from type to subType to a collector class, instantiated afresh on each
     * commit or update. Pairs not listed use WADataCollectorSqliteBase.
     */
    private HashMap<String, HashMap<String, Class>> _subCollectorMap;

    /**
     * Copy-on-write, so listeners can be registered while commit or update is iterating.
     * Duplicates are kept, so a listener added twice is called twice.
     */
    private CopyOnWriteArrayList<WADataCollectorListener> _listeners;

    public WADataCollector() {
        super();
        _subCollectorMap = new HashMap<String, HashMap<String, Class>>();
        _listeners = new CopyOnWriteArrayList<WADataCollectorListener>();

        // Node and edge records have their own collector classes. The other userBehavior subtypes
        // go to the custom collector, which writes each dictionary entry as a column of table
        // dc_userBehavior_<subType>.
        HashMap<String, Class> userBehavior = new HashMap<String, Class>();
        userBehavior.put("node", WADataCollectorSqliteUserBehaviorNode.class);
        userBehavior.put("edge", WADataCollectorSqliteUserBehaviorEdge.class);

        userBehavior.put("pv_node", WADataCollectorSqliteCustomBase.class);
        userBehavior.put("expose_node", WADataCollectorSqliteCustomBase.class);
        userBehavior.put("tap_node", WADataCollectorSqliteCustomBase.class);
        userBehavior.put("scroll_node", WADataCollectorSqliteCustomBase.class);

        userBehavior.put("request_node", WADataCollectorSqliteCustomBase.class);

        userBehavior.put("new_edge", WADataCollectorSqliteCustomBase.class);

        _subCollectorMap.put("userBehavior", userBehavior);

        HashMap<String, Class> location = new HashMap<String, Class>();
        location.put("location", WADataCollectorProtoDBLocation.class);

        _subCollectorMap.put("location", location);

        // Both sensor entries share one collector that branches on subType, so the subTypes
        // registered here, "acce" and "gyro", select accelerometer versus gyroscope handling.
        HashMap<String, Class> acce = new HashMap<String, Class>();
        acce.put("acce", WADataCollectorProtoDBSensor.class);

        _subCollectorMap.put("acce_sensor", acce);

        HashMap<String, Class> gyro = new HashMap<String, Class>();
        gyro.put("gyro", WADataCollectorProtoDBSensor.class);

        _subCollectorMap.put("gyro_sensor", gyro);

    }
    /**
     * 初始化
     *
     * @param context Context
     */
    public static void initialize(Context context) {
        // Only the first call stores its Context; later calls are ignored even if they pass a
        // different Context.
        if (!_initialized) {
            _context = context;
            _initialized = true;
        }
    }

    /**
     * 得到context
     * @return
     */
    public Context getContext() {
        return _context;
    }

    /**
     * 得到db
     * @return
     */
    public DatabaseHelper getDB(){
        // Delegates to the shared SQLite helper, which returns null until TaskLauncher reports
        // status 1.
        return WADataCollectorSqliteBase.getDB();
    }

    /**
     * 得到DataCollector单例
     *
     * @return WADataCollector
     */
    public static synchronized WADataCollector getInstance() {
        // Lazy singleton; the method lock makes concurrent first calls share one instance.
        if (_instance == null) {
            _instance = new WADataCollector();
        }
        return _instance;
    }

    /**
     * 注册接收数据监听器
     *
     * @param listener 实现WADataCollectorListener的对象
     * @return
     *          返回注册监听器结果，结构为{@link HashMap<String, Object>}。<br />
     *          键{@link #RESULT_KEY_SUCCESS}对应的值{@link Boolean}表示是否注册成功。<br />
     *          如果值为false，键{@link #RESULT_KEY_ERR_CODE}对应的值{@link Integer}表示error code。<br />
     *          键{@link #RESULT_KEY_ERR_MSG}对应的值{@link String}表示错误信息。
     */
    public HashMap<String, Object> registerLitenser( WADataCollectorListener listener ) {

        HashMap<String, Object> result = new HashMap<String, Object>();

        // Null listeners are refused with error 1002 instead of being stored.
        if ( listener == null ) {
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERR_MSG, MSG_LISTENER_IS_NULL);
            result.put(RESULT_KEY_ERR_CODE, 1002);
        } else {
            _listeners.add(listener);

            result.put(RESULT_KEY_SUCCESS, true);
        }

        return result;
    }

    /**
     * 收集数据
     * @param type 大分类
     * @param subType 子分类
     * @param datetime 收集数据的时间
     * @param dataDict 数据
     * @return
     *          返回commit结果，结构为{@link HashMap<String, Object>}。<br />
     *          当commit成功时，键{@link #RESULT_KEY_INSERTEDID}对应的值{@link Long}表示插入id。<br />
     *          键{@link #RESULT_KEY_SUCCESS}对应的值{@link Boolean}表示是否commit成功。<br />
     *          如果值为false，键{@link #RESULT_KEY_ERR_CODE}对应的值{@link Integer}表示error code。<br />
     *          键{@link #RESULT_KEY_ERR_MSG}对应的值{@link String}表示错误信息。
     */
    public HashMap<String, Object> commit( String type, String subType, String datetime, Map<String, Object> dataDict ) {
        // methodType lets listeners tell a committed record from an updated one, since both paths
        // hand them the same data type.
        WADataCollectorData data = new WADataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = datetime;
        data.dataDict = dataDict;
        data.methodType = "commit";

        // Default collector for unregistered type/subType pairs; it writes to the generic dc_raw
        // table.
        WADataCollectorBase saver = new WADataCollectorSqliteBase();

        // 找到所用对应type & subType 下的插入类
        if (_subCollectorMap.get(type) != null && _subCollectorMap.get(type).get(subType) != null) {
            Class collector = _subCollectorMap.get(type).get(subType);
            try {
                // Created through the no-argument constructor. If instantiation fails, the call
                // ends with code 1010 before anything is saved or dispatched.
                saver = (WADataCollectorBase) collector.newInstance();
            } catch (Exception e ) {
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put(RESULT_KEY_SUCCESS, false);
                result.put(RESULT_KEY_ERR_MSG, e.getMessage());
                result.put(RESULT_KEY_ERR_CODE, 1010);
                return result;
            }
        }
        saver.data = data;

        long insertId = 0;
        try {
            // A thrown exception ends the call with code 1011 and a counter hit, and listeners are
            // not notified. A non-positive return value is instead reported as a failure below but
            // still dispatched.
            insertId = saver.save();
        } catch (Exception e) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERR_MSG, e.getMessage());
            result.put(RESULT_KEY_ERR_CODE, 1011);
            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_COMMIT_EXCEPTION, type + "." + subType, 1);
            return result;
        }

        if (insertId <=0) {
            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_COMMIT_FAIL, type + "." + subType + "." + String.valueOf(insertId), 1);
        }

        // 向监听者分发数据
        for (WADataCollectorListener listener : _listeners) {
            if (listener != null) {
                listener.onReceiveData(data);
            }
        }

        HashMap<String, Object> result = new HashMap<String, Object>();
        // Codes below -1 are reported as -1. For example, a missing database returns -3, which
        // gives insertedId -1, code 1013 and message "db is null".
        result.put(RESULT_KEY_INSERTEDID, insertId < -1 ? -1 : insertId);
        result.put(RESULT_KEY_SUCCESS, insertId > 0);

        // Zero also counts as failure; getErrCode has no case for it, so it yields code 1000 and
        // "unknow error".
        if (insertId <= 0) {
            int code = getErrCode(insertId);
            String errMsg = getErrMsg(code);
            result.put(RESULT_KEY_ERR_CODE, code);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }

        return result;
    }

    /**
     * Maps the codes produced by getErrCode to messages; any other code, including 1000, gives
     * MSG_UNKNOW_ERROR.
     */
    private String getErrMsg(int code) {
        String errMsg = MSG_UNKNOW_ERROR;
        switch (code) {
            case 1012:
                errMsg = MSG_DATA_IS_NULL;
                break;
            case 1013:
                errMsg = MSG_DB_IS_NULL;
                break;
            case 1014:
                errMsg = MSG_WHERECLAUSE_IS_NULL;
                break;
            case 1015:
                errMsg = MSG_ARGS_IS_NULL;
                break;
            case 1017:
                errMsg = MSG_DB_OPERATOR_EXCEPTION;
                break;
        }
        return errMsg;
    }

    /**
     * Translates collector return values into API codes: -1 → 1017, -2 (null data) → 1012, -3 (no
     * database) → 1013, -4 (null where clause) → 1014, -5 (null where args) → 1015. Any other
     * value, such as 0, gives 1000.
     */
    private int getErrCode(long retCode) {
        int code = 1000;
        // Only reached with values ≤ 0 from commit or update.
        switch ((int)retCode) {
            case -1:
                code = 1017;
                break;
            case -2:
                code = 1012;
                break;
            case -3:
                code = 1013;
                break;
            case -4:
                code = 1014;
                break;
            case -5:
                code = 1015;
                break;
        }
        return code;
    }

    /**
     * 更新数据
     * @param type 大分类
     * @param subType 子分类
     * @param datetime 收集数据的时间
     * @param where 更新的where条件
     * @param whereArgs 更新的where条件值
     * @param dataDict 数据
     * @return
     *          返回更新结果，结构为{@link HashMap<String, Object>}。<br />
     *          当更新成功时，键{@link #RESULT_KEY_AFFECTEDROWS}对应的值{@link Long}表示更新的数据条数。<br />
     *          键{@link #RESULT_KEY_SUCCESS}对应的值{@link Boolean}表示是否更新成功。<br />
     *          如果值为false，键{@link #RESULT_KEY_ERR_CODE}对应的值{@link Integer}表示error code。<br />
     *          键{@link #RESULT_KEY_ERR_MSG}对应的值{@link String}表示错误信息。
     */
    public HashMap<String, Object> update( String type, String subType, String datetime, String where, String[] whereArgs, Map<String, Object> dataDict ) {
        WADataCollectorData data = new WADataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = datetime;
        data.dataDict = dataDict;
        data.methodType = "update";

        // Same collector selection as commit, but an instantiation failure here is reported as
        // 1020.
        WADataCollectorBase saver = new WADataCollectorSqliteBase();

        // 找到所用对应type & subType 下的插入类
        if (_subCollectorMap.get(type) != null && _subCollectorMap.get(type).get(subType) != null) {
            Class collector = _subCollectorMap.get(type).get(subType);
            try {
                saver = (WADataCollectorBase) collector.newInstance();
            } catch (Exception e ) {
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put(RESULT_KEY_SUCCESS, false);
                result.put(RESULT_KEY_ERR_MSG, e.getMessage());
                result.put(RESULT_KEY_ERR_CODE, 1020);
                return result;
            }
        }
        saver.data = data;

        int affectedRows = 0;

        try {
            // update exists only on the SQLite collectors, so the collector is cast. For a
            // registered class outside that hierarchy, such as the sensor collector, the cast
            // throws and is reported as 1021 with an update-exception counter.
            affectedRows = ((WADataCollectorSqliteBase)saver).update(where, whereArgs);
        } catch (Exception e) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERR_MSG, e.getMessage());
            result.put(RESULT_KEY_ERR_CODE, 1021);

            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_UPDATE_EXCEPTION, type + "." + subType, 1);
            return result;
        }

        // Zero affected rows counts as a failure along with negative codes, and the value becomes
        // part of the counter point, e.g. "userBehavior.pv_node.0".
        if (affectedRows <= 0) {
            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_UPDATE_FAIL, type + "." + subType + "." + String.valueOf(affectedRows), 1);
        }

        // 向监听者分发数据
        for (WADataCollectorListener listener : _listeners) {
            if (listener != null) {
                listener.onReceiveData(data);
            }
        }

        HashMap<String, Object> result = new HashMap<String, Object>();
        // Clamped like insertedId and widened to long, so both result maps carry a Long.
        result.put(RESULT_KEY_AFFECTEDROWS, affectedRows < -1 ? -1 : (long) affectedRows);
        result.put(RESULT_KEY_SUCCESS, affectedRows > 0);

        // For example, a null where clause on the generic collector returns -4, reported as 1014
        // "whereclause is null". The custom collector returns -1 for the same case, reported as
        // 1017.
        if (affectedRows <= 0) {
            int code = getErrCode(affectedRows);
            String errMsg = getErrMsg(code);
            result.put(RESULT_KEY_ERR_CODE, code);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }

        return result;
    }
}
