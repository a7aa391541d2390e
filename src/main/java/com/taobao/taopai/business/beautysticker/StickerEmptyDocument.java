/*
 * A StickerDocument1 implementation with no fields or methods of its own, only a static tracking
 * call.
 */
package com.taobao.taopai.business.beautysticker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.content.StickerDocument1;

class StickerEmptyDocument implements StickerDocument1 {
    static {
        ReportUtil.addClassCallTime(-399379262);
        ReportUtil.addClassCallTime(-1244014628);
    }
}
