/*
 * Names the local broadcast actions and intent extra keys that the asynchronous merge manager and
 * service use to report merge state, progress, errors and output.
 */
package com.taobao.taopai.business.videomerge;

public interface AsyncMergeConst {
    String ACTION_CANCEL_ASYNC_MERGE = "com.taobao.taopai.CANCEL_ASYNC_MERGE"; // 取消异步合成

    String ACTION_VIDEO_MERGE = "video_merge"; // 合成状态改变

    String KEY_MERGE_STATE = "merge_state"; // 异步合成状态

    String KEY_MERGE_PROGRESS = "merge_progress"; // 异步合成进度

    String KEY_MERGE_ERR_MSG = "err_msg"; // 异步合成错误

    String KEY_OUTPUT_PATH = "output_path"; // 异步合成成功的结果文件路径


}
