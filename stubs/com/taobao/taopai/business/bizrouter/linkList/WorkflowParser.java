// Stand-in for the Taopai page-flow router's workflow parser (com.taobao.taopai.business.bizrouter.linkList.WorkflowParser);
// the SDK is not on the class path. Only the nested rule type that OrangeUtil reads from config.
package com.taobao.taopai.business.bizrouter.linkList;

public class WorkflowParser {

    /**
     * One parse rule of the page flow, as read from the "workflowparse" config (a JSON list); the
     * tree reads none of its fields.
     */
    public static class Parser {
    }
}
