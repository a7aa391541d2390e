package com.quanoto.modules.order;

import app.order.PdfViewerHelper;
import app.util.UrlUtils;

/**
 * Names and callbacks of the order PDF viewer: a document's cache file name comes from its url
 * without the query, so the same document maps to the same file on every open.
 */
public final class OrderPdfUtils {

    private OrderPdfUtils() {
    }

    /**
     * Progress of loading one PDF: onStart before the download, then onSuccess with the local path
     * or onFailure with the reason shown to the user.
     */
    public interface PdfCallback {
        void onStart();

        void onSuccess(String savePath);

        void onFailure(String failureReason);
    }

    /**
     * The url without its query string; null stays null.
     */
    public static String normalizeUrl(String url) {
        return UrlUtils.stripQuery(url);
    }

    /**
     * The file name (without ".pdf") for a document url: the last path segment, url-decoded, with
     * the ".pdf" ending cut off. "h/a/inv%20x.pdf" gives "inv x".
     */
    public static String toFileName(String url) {
        String name = PdfViewerHelper.decodeUrl(PdfViewerHelper.fileNameWithoutExtension(url));
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return index >= 0 ? name.substring(index + 1) : name;
    }
}
