package app.patch;

import com.quanoto.dynamic.download.DynamicPatchSaveInfo;

/**
 * Runs on the main thread, once per enqueued request. saveInfo is null on failure.
 */
public interface PatchSaveCallback {
    /**
     * 补丁下载结果回调
     * @param saveInfo 保存后的信息，失败时为 null
     */
    void onResult(DynamicPatchSaveInfo saveInfo);
}
