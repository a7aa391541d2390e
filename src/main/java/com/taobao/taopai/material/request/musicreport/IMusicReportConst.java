/*
 * Event type codes used as keys in the music report event map, one per user action.
 */
package com.taobao.taopai.material.request.musicreport;

interface IMusicReportConst {
    //listen
    String EVENT_TYPE_LISTEN = "100";
    //download
    String EVENT_TYPE_DOWNLOAD = "101";

    String EVENT_TYPE_MERGE = "102";
    //post
    String EVENT_TYPE_POST = "103";

}
