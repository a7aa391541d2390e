/*
 * Event type codes, used as keys in the events map of a music report.
 */
package com.taobao.taopai.business.material.request.business.musicreport;

interface IMusicReportConst {
    /**
     * 试听
     */
    String TYPE_LISTEN = "100";
    /**
     * 下载
     */
    String TYPE_DOWNLOAD = "101";
}
