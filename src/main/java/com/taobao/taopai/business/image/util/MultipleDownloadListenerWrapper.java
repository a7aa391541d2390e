/*
 * Collects the results of several text downloads that may finish in any order and reports them
 * once, in the order of the original URL list. Each onFinish records the text with its URL's
 * index, and when the number of finishes reaches the list size the entries are sorted by that
 * index and passed to the wrapped listener; each failure is forwarded at once.
 */
package com.taobao.taopai.business.image.util;

import java.util.ArrayList;
import java.util.List;

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {

    private int mFinishCount;
    private List<String> mUrls;
    private List<TextSortBean> mTextSortBeans = new ArrayList<>();
    private MultipleTextListener mListener;

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public void onFinish(String url, String filePath) {
        // TextDownloader passes the file's text in the filePath argument, so this bean holds
        // content rather than a path.
        TextSortBean bean = new TextSortBean();
        bean.text = filePath;
        // indexOf gives the first match, so duplicate URLs share a seq, and a URL absent from the
        // list gets -1 and sorts first.
        bean.seq = mUrls.indexOf(url);
        mTextSortBeans.add(bean);
        // The counter is never reset and failures don't advance it, so one wrapper serves a single
        // batch, and a batch with any failed URL never reaches the success callback.
        mFinishCount++;
        if (mFinishCount == mUrls.size()) {
            java.util.Collections.sort(mTextSortBeans);

            List<String> sortTexts = new ArrayList<>();
            for (TextSortBean sortBean : mTextSortBeans) {
                sortTexts.add(sortBean.text);
            }

            mListener.onFinish(sortTexts);
        }
    }

    @Override
    public void onFail(String errMsg) {
        mListener.onFail(errMsg);
    }

    public interface MultipleTextListener {
        void onFinish(List<String> texts);
        void onFail(String errMsg);
    }

    public class TextSortBean implements Comparable<TextSortBean> {
        public String text;
        public int seq;

        @Override
        public int compareTo(TextSortBean o) {
            return seq - o.seq;
        }
    }
}
