/*
 * String keys and fixed values used by the business layer, most of them names of entries in
 * NPreferences. BasePresenter and BizFlowHandler use SP_VERSION_NO, AR_SDK_KEY, AR_SDK_SECRET_KEY,
 * APP_PACKAGE_NAME, AR_SDK_TOKEN, AR_SDK_SECRET, AR_SDK_GROUP_ID, UPLOAD_AVAILABLE and
 * IS_LOAD_SO_SUCCESS as such keys, and SDK_DATA_COLLECTOR_CHANNEL as the event tracker channel.
 * The package-private constants are visible only inside this package.
 */
package com.netease.insightar.biz;

public class BizConstants {
    static final String LAST_SWITCH_STATE = "last_switch_state";
    static final String TIMESTAMP_FROM_SERVER = "timestamp_from_server";
    static final String TIMESTAMP_IN_LOCAL = "timestamp_in_local";
    static final String LAST_SO_UPDATE_TIME_PREFIX = "last_so_update_time_";
    static final String SO_LIB_VERSION_PREFIX = "so_lib_version_";
    public static final String SP_VERSION_NO = "sp_version_no";
    public static final String AR_SDK_KEY = "ar_sdk_key";
    public static final String AR_SDK_SECRET_KEY = "ar_sdk_secret_key";
    public static final String APP_PACKAGE_NAME = "app_package_name";
    public static final String AR_SDK_GROUP_ID = "ar_sdk_group_id";
    public static final String AR_SDK_TOKEN = "ar_sdk_token";
    public static final String AR_SDK_SECRET = "ar_sdk_secret";
    public static final String AR_REDIRECT_URL = "ar_redirect_url";
    public static final String UPLOAD_AVAILABLE = "upload_available";
    /**
     * BasePresenter reads this one as a plain boolean key, exactly as written, trailing underscore
     * included.
     */
    public static final String IS_LOAD_SO_SUCCESS = "is_load_so_success_";
    public static final String TIMESTAMP_DELTA = "timestamp_delta";
    public static final String PAGE_LAND_INFO = "page_land_info";
    public static final String RESOURCE_UNZIP_SATE = "resource_unzip_state_";
    public static final String AR_RECO_PACKAGE_FILE_NAME = "base";
    public final static String AR_LOCAL_RESOURCE_JSON_PATH = "local_resources_json_path_";
    public final static String MODEL_LOCAL_PATH = "_path";
    public final static String AR_RESOURCE_SCENE = "scene";
    public final static String AR_RESOURCE_CONFIG = "config";
    public final static String ZIP_SUFFIX = ".zip";
    public static final String AR_RESOURCE_TYPE_MIXED = "20";
    public static final String SDK_DATA_COLLECTOR_CHANNEL = "Insight";
    public static final String INSIGHT_APP_PACKAGE_NAME = "com.netease.ar.dongjian";
    public static final String INSIGHT_APP_DOWNLOAD_URL_LINK = "https://download.example/app.html";
    public final static String EVENT_INFO_SHOW_DATA = "event_info_show_data_";

    public static final String AR_PACKAGE_CONFIG_PATH = "ar_package_config_path";

    /**
     * Short codes kept as strings and visible only within this package.
     */
    static final String VERSION_CODE_001 = "001";
    static final String VERSION_CODE_000 = "000";
    static final String CHANNEL_ID_3 = "3";

}
