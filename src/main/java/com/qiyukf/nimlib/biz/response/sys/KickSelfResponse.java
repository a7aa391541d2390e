/*
 * Decodes the service 2, command 8 reply, whose body is a list of strings that
 * PackHelper.unpackStrings reads into kickedList. getKickedList returns null until unpackBody has
 * run.
 */
package com.qiyukf.nimlib.biz.response.sys;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@ResponseID(service = 2, command = "8")
public class KickSelfResponse extends Response {
    private List<String> kickedList;

    static {
        ReportUtil.addClassCallTime(-262847651);
    }

    public List<String> getKickedList() {
        return kickedList;
    }

    @Override // com.qiyukf.nimlib.biz.response.Response
    public Unpack unpackBody(Unpack unpack) throws Exception {
        // The list from PackHelper is stored as returned and handed out by getKickedList.
        this.kickedList = PackHelper.unpackStrings(unpack);
        return null;
    }
}
