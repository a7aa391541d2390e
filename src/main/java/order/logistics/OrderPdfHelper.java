package order.logistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.ComponentAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.selmefen.model.SelmeFenItem;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.order.activity.PDFActivity;
import com.quanoto.order.holder.SelmeFenHolder;

import app.dialog.DialogFactory;
import app.dialog.WrapperDialog;
import app.order.PdfViewerHelper;
import app.ui.corner.ListItem;
import app.util.NetworkUtils2;
import app.util.PushUtils;
import app.util.StorageUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import dialog.MessageDialog;
import router.RouterInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF related UI helpers for the order module.
 */
public class OrderPdfHelper {

    /**
     * Show goods tip dialog.
     * A single tip of type 3 with content is opened as a route instead of a dialog.
     * Otherwise the tips are displayed in a dialog.
     *
     * @param context  Activity context
     * @param title    Dialog title
     * @param tipList  List of tip items
     * @param buttonText Button text
     */
    public static void showSelmeFenDialog(Context context, String title, List<SelmeFenItem> tipList, String buttonText){
        // A null or empty list shows nothing.
        if (ListUtils.isEmptyCollection(tipList)) {
            return;
        }
        List<ListItem> modelList = new ArrayList<>();
        if (tipList.size() == 1) {
            SelmeFenItem listItem = tipList.get(0);
            // A single type-3 tip with content is treated as a route URL and opened instead of
            // showing the dialog.
            if (listItem.type == 3 && !TextUtils.isEmpty(listItem.content)) {
                RouterInitializer.createRouter(context).buildByUrl(listItem.content).start();
                return;
            }
            // A lone type-1 tip is rewritten to -1 in place, so the caller's item is changed as
            // well.
            if (listItem.type == 1) {
                listItem.type = -1;
            }
            modelList.add(listItem);
        } else {
            modelList.addAll(tipList);
        }

        ComponentAdapter adapter = new ComponentAdapter(modelList, new DefaultViewHolderRegistry()
                .register(SelmeFenHolder.class)
        );
        final MessageDialog dialog = new MessageDialog(context);
        ((RelativeLayout.LayoutParams) dialog.titleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dialog.setHelpIcon(true).setNegativeText(context.getString(R.string.dialog_factory_text_1));
        View dialogView = LayoutInflater.from(context).inflate(R.layout.cart_ultron_fragment, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_view_3);
        listView.setAdapter(adapter);

        // The notification prompt is added to the list only while notifications are disabled.
        if (!PushUtils.isNotificationEnabled()) {
            View header = LayoutInflater.from(context).inflate(R.layout.order_pdf_helper, null);
            // Tapping the prompt opens push settings and dismisses this dialog.
            header.findViewById(R.id.order_pdf_helper_view_1).setOnClickListener(v -> openPushSettings(context, dialog, v));
            listView.addFooterView(header);
        }
        dialog.setMessageAndView(title, dialogView);
        dialog.show();
    }

    /**
     * Open the push message settings page and close the tip dialog.
     */
    public static void openPushSettings(Context context, MessageDialog dialog, View view) {
        RouterInitializer.createRouter(context).buildByPage("pushMsgSettingsPage").start();
        dialog.dismiss();
    }

    /**
     * Download PDF to local storage.
     *
     * @param context Activity context
     * @param url     PDF URL
     * @param name    PDF filename
     */
    public static void downloadPdf(Context context, String url, String name) {
        final WrapperDialog wrapperDialog = DialogFactory.createLoadingBuilder(context);
        wrapperDialog.show();
        // Saves the file under "pdf" with the given name. openPdfWithNetworkCheck looks up the
        // same location and name to find a downloaded copy.
        DownloadTask task = new DownloadTask(url, "pdf", name, 0L);
        task.listener = new DownloadTask.DownloadListener3() {
            @Override
            public void onFail(String s, int i, String s1) {
                ToastUtils.showTextToast("说明书下载失败");
                wrapperDialog.dismiss();
            }

            @Override
            public void onSuccess(String s, String s1) {
                // The loading dialog is dismissed from this callback.
                ToastUtils.showTextToast("说明书已成功下载至本地");
                wrapperDialog.dismiss();
            }

            @Override
            public void onProgress(String s, long l, long l1) {

            }
        };
        task.execute();
    }

    /**
     * Open PdfActivity for viewing PDF.
     *
     * @param context Activity context
     * @param url     PDF URL
     */
    public static void openPdfActivity(Context context, String url) {
        RouterInitializer.createRouter(context)
                .buildByActivity(PDFActivity.class)
                .putExtra("PDF_TITLE", "说明书")
                .putExtra("PDF_URL", url)
                .start();
    }

    /**
     * Open PDF with network check.
     * If file already exists locally, open directly.
     * If size > 20M, show a download confirmation dialog with a message based on WiFi status.
     * Otherwise open directly on WiFi, or after a confirmation dialog when not on WiFi.
     *
     * @param context Activity context
     * @param url     PDF URL
     * @param size    File size in MB
     */
    public static void openPdfWithNetworkCheck(final Context context, final String url, float size) {
        // The local name is the URL's file name without extension, decoded, with ".pdf" appended.
        // It must match the name passed to downloadPdf, or a downloaded copy is never found.
        String decodedUrl = PdfViewerHelper.decodeUrl(PdfViewerHelper.fileNameWithoutExtension(url));
        final String fileName = decodedUrl + ".pdf";
        String filePath = StorageUtils2.getFilePath("pdf", fileName);
        File file = new File(filePath);
        // An empty path or a missing file means the PDF has to come over the network.
        if (TextUtils.isEmpty(filePath) || !file.exists()) {
            boolean isWifi = TextUtils.equals("wifi", NetworkUtils2.getNetworkType());
            // size is in MB and the test is strictly greater than 20, so exactly 20.0 takes the
            // open-directly path. Larger files are downloaded after confirmation rather than
            // opened in the viewer.
            if (size > 20.0F) {
                String formatSize = StringHelper.formatFloatTrimmed(size);
                String message;
                if (isWifi) {
                    message = "电子说明书大小为" + formatSize + "M，点击确定开始下载";
                } else {
                    message = "您正处于非WIFI环境，本次下载将消耗" + formatSize + "M流量";
                }
                // Confirming starts a download. A later call then finds the local file and opens
                // the viewer directly.
                DialogFactory.getInstance().createSimpleDialog(context, message,
                        context.getString(R.string.dialog_text_2), context.getString(R.string.order_actions_text_8))
                        .setOnConfirmListener(() -> downloadPdf(context, url, fileName)).show();
            } else {
                // Small files open at once on WiFi; off WiFi the user must confirm the data use
                // first.
                if (isWifi) {
                    RouterInitializer.createRouter(context)
                            .buildByActivity(PDFActivity.class)
                            .putExtra("PDF_TITLE", "说明书")
                            .putExtra("PDF_URL", url)
                            .start();
                } else {
                    DialogFactory.getInstance().createSimpleDialog(context,
                            "此说明书大小为" + StringHelper.formatFloatTrimmed(size) + "M。您正处于非WIFI环境，请注意流量消耗。",
                            context.getString(R.string.dialog_text_2), "继续查看")
                            .setOnConfirmListener(() -> openPdfActivity(context, url)).show();
                }
            }
        } else {
            // The viewer is given the remote URL here too. The local file only decides that no
            // prompt is shown.
            RouterInitializer.createRouter(context)
                    .buildByActivity(PDFActivity.class)
                    .putExtra("PDF_TITLE", "说明书")
                    .putExtra("PDF_URL", url)
                    .start();
        }
    }
}
