package app.patchreport;

/**
 * 热修补丁事件上报：事件交给业务设置的 Reporter（见 TinkerPatchService.getPatchReporter），
 * 未设置 Reporter 时不上报。
 */
public class TinkerReport {

    /** 补丁下载结果的上报消息 */
    public static final String MSG_DOWNLOAD_PATCH = "download_patch";

    /** 已加载补丁时发生崩溃的上报消息前缀 */
    public static final String MSG_PATCH_CRASH = "patch_crash";

    private static Reporter reporter;

    public interface Reporter {

        void onReport(int type);

        void onReportWithCost(boolean isSuccess, long timeCost, String msg);

        void onReportResult(boolean isSuccess, String msg);

        void onReportMessage(String msg);
    }

    public static void setReporter(Reporter reporter) {
        TinkerReport.reporter = reporter;
    }

    public static void onDownloadPatch(boolean success) {
        if (reporter == null) {
            return;
        }
        reporter.onReportResult(success, MSG_DOWNLOAD_PATCH);
    }

    /**
     * 已加载补丁时的崩溃上报（见 TinkerReportBridge）
     */
    public static void onPatchCrash(Throwable throwable) {
        if (reporter == null || throwable == null) {
            return;
        }
        reporter.onReportMessage(MSG_PATCH_CRASH + ": " + throwable);
    }
}
