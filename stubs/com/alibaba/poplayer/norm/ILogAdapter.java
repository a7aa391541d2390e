// Stand-in for the PopLayer SDK's log sink (com.alibaba.poplayer.norm.ILogAdapter).
package com.alibaba.poplayer.norm;

public interface ILogAdapter {
    void Loge(String message);

    void Logi(String format, Object... params);
}
