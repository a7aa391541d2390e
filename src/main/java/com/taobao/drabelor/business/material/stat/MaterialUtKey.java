/*
 * Holds the event-name prefix, event page, property keys and property values that MaterialUtHelper
 * reads through a static import to build its UT hits. The REQUEST_ values fit the requestType
 * argument of MaterialUtHelper, which appends that argument to the prefix.
 */
package com.taobao.drabelor.business.material.stat;

public interface MaterialUtKey {

    /**
     * Prefix of every event name. MaterialUtHelper appends the request type directly, so the
     * trailing underscore is the only separator.
     */
    String UT_LABEL_MATERIAL                = "tp_material_";

    /** UT的页面参数 **/
    String EVENT_PAGE                       = "requestEvent";

    /** 请求事件类型 */
    String REQUEST_LIST                     = "list";
    String REQUEST_FILE                     = "file";
    String REQUEST_DETAIL_ID                = "detail_by_id";
    String REQUEST_RES                      = "res";
    String REQUEST_CATEGORY                 = "category";
    String REQUEST_MUSIC_LIST               = "music_list";
    String REQUEST_MUSIC_TYPE               = "music_type";
    String REQUEST_MUSIC_URL                = "music_url";
    String REQUEST_MUSIC_REPORT             = "music_report";
    String REQUEST_MUSIC_LOVE_LIST          = "music_love_list";
    String REQUEST_MUSIC_LOVE               = "music_love";
    String REQUEST_MUSIC_NOT_LOVE           = "music_not_love";

    /** 数据来源key */
    String ACTION_DATA_FROM                 = "from";

    /** 动作事件key */
    String ACTION_EVENT                     = "action_event";

    /** 动作结果key */
    String ACTION_RESULT                    = "action_result";

    /** 动作错误码 */
    String ACTION_CODE                      = "action_code";

    /** 数据来源 */
    String FROM_CACHE                       = "cache";
    String FROM_NET                         = "net";

    /** 动作结果 */
    String RESULT_SUCCESS                   = "success";
    /**
     * ACTION_RESULT takes RESULT_SUCCESS or RESULT_FAIL, and only failure hits also carry
     * ACTION_CODE.
     */
    String RESULT_FAIL                      = "fail";
}
