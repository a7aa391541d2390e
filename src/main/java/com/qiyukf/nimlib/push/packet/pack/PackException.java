/*
 * Runtime exception for packing errors whose default message is "PackError".
 */
package com.qiyukf.nimlib.push.packet.pack;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PackException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    static {
        ReportUtil.addClassCallTime(-818951044);
    }

    public PackException() {
        super("PackError");
    }

    public PackException(String msg) {
        super(msg);
    }
}
