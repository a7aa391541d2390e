// Stand-in for the Cainiao logistics SDK's listener of the trace list's satisfaction (NPS) line: told whether
// the list is folded.
package com.taobao.cainiao.logistic.ui.view.component.listener;

public interface LogisticFeedsNpsListener {
    void handleLine(boolean fold);
}
