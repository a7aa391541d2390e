/*
 * Container that stacks the web-based PDF renderer under a small page counter badge and ties both
 * to the stored reading position. doLoad restores the saved page for the path before the web view
 * loads. Page updates from the renderer refresh the badge and mCurrentPage, and onActivityStop
 * saves that page back. The other lifecycle calls are passed straight to the renderer.
 */
package com.quanoto.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.util.DensityUtils;

public class PDFView extends ViewGroup {
    private String mPDFSavePath;
    private int mPageNumViewMarginRight;

    private PDFWebView mWebView;
    private PDFPageNumView mPageNumView;

    /**
     * Stays -1 until the renderer reports a page, so stopping before that saves -1.
     */
    private String mCurrentPage = "-1";

    public PDFView(Context context) {
        super(context);
        init();
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initResources();
        initViews();
    }

    private void initResources() {
        mPageNumViewMarginRight = DensityUtils.scaleInt(10);
    }

    private void initViews() {
        mWebView = new PDFWebView(getContext(), this);
        addView(mWebView);
        mPageNumView = new PDFPageNumView(getContext());
        addView(mPageNumView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        PDFLayoutUtil.layoutAt(mWebView, 0, 0);
        // The badge sits one badge height below the top and the margin's width left of the right
        // edge: width 1000, margin 20 and badge width 128 give left 852.
        PDFLayoutUtil.layoutAt(mPageNumView,
                getMeasuredWidth() - mPageNumViewMarginRight - mPageNumView.getMeasuredWidth(),
                mPageNumView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        PDFLayoutUtil.measureExactly(mWebView, widthSize, heightSize);
        // The zero sizes have no effect, because the badge's onMeasure sets its own fixed size.
        PDFLayoutUtil.measureExactly(mPageNumView, 0, 0);
    }

    public void doLoad(String pdfSavePath) {
        mPDFSavePath = pdfSavePath;
        // Must come before loadPDF so the last page is set before the loaded page triggers script
        // injection.
        restoreFromMemento(PDFResourceManager.loadMemento(pdfSavePath));
        mWebView.loadPDF();
    }

    public void restoreFromMemento(PDFMemento memento) {
        mWebView.setLastPageNum(memento.currentPage);
    }

    public String getPDFSavePath() {
        return mPDFSavePath;
    }

    public void updatePageNum(String pageIdx, String pageNum) {
        mPageNumView.show();
        mPageNumView.setPageNum(pageIdx, pageNum);
        mCurrentPage = pageIdx;
    }

    public void onActivityStart() {
        mWebView.onActivityStart();
    }

    public void onActivityResume() {
        mWebView.onActivityResume();
    }

    public void onActivityPause() {
        mWebView.onActivityPause();
    }

    public void onActivityStop() {
        mWebView.onActivityStop();
        PDFResourceManager.saveMemento(new PDFMemento(
                mPDFSavePath, mCurrentPage
        ));
    }
}
