/*
 * Holds the WebView wrapper and acts as its callback. After the viewer page finishes loading, it
 * fills the viewer script's placeholders with the PDF path, the last saved page and two status
 * texts, then runs the script. It turns prompt messages from that script into page number updates
 * on the parent PDFView.
 */
package com.quanoto.pdf;

import android.content.Context;
import android.view.ViewGroup;

public class PDFWebView extends ViewGroup implements PDFWebViewCallback {
    private PDFView mParent;
    private PDFWebViewImpl mWebViewImpl;

    private String mLastPageNum;

    public PDFWebView(Context context, PDFView pdfView) {
        super(context);
        mParent = pdfView;
        initViews();
    }

    private void initViews() {
        mWebViewImpl = new PDFWebViewImpl(getContext(), this);
        addView(mWebViewImpl);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        PDFLayoutUtil.layoutAt(mWebViewImpl, 0, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        PDFLayoutUtil.measureExactly(mWebViewImpl, widthSize, heightSize);
    }

    public void setLastPageNum(String pageNum) {
        // A null page becomes -1, the same value used when no memento exists.
        mLastPageNum = pageNum != null ? pageNum : "-1";
    }

    public void loadPDF() {
        String entryFile = "file://" + PDFResourceManager.assetsDir + "/" + "pdf_view.html";
        mWebViewImpl.loadUrl(entryFile);
    }

    @Override
    public void onWebViewSizeChanged() {
    }

    @Override
    public void onWebViewPageFinished() {
        String pdfPath = mParent.getPDFSavePath();
        // Nothing is injected until doLoad has given the parent a path.
        if (null == pdfPath) {
            return;
        }
        String renderingHintText = "";
        String renderingFailText = "文档加载失败";

        String jsScript = PDFResourceManager.getViewScript()
                .replace("__gtb_pdf_url__", pdfPath)
                .replace("__gtb_last_page_num__", mLastPageNum)
                .replace("__gtb_rendering_hint_text__", renderingHintText)
                .replace("__gtb_rendering_fail_text__", renderingFailText);
        mWebViewImpl.loadJavascript(jsScript);
    }

    @Override
    public void onWebViewJsPrompt(String event) {
        if ("PDF_FIRST_PAGE_PAINT".equals(event)) {
            // nothing to do on first paint
        } else if (event.startsWith("PAGE_NUM_UPDATE")) {
            // Expects PAGE_NUM_UPDATE,index,total: for PAGE_NUM_UPDATE,3,12 the parent receives 3
            // and 12.
            String[] args = event.split(",");
            String pageIdx = args[1];
            String pageNum = args[2];

            mParent.updatePageNum(pageIdx, pageNum);
        }
    }

    public void onActivityStart() {
        mWebViewImpl.onActivityStart();
    }

    public void onActivityResume() {
        mWebViewImpl.onActivityResume();
    }

    public void onActivityPause() {
        mWebViewImpl.onActivityPause();
    }

    public void onActivityStop() {
        mWebViewImpl.onActivityStop();
    }
}
