// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the header above a page (its own html or url), shown as a page of its own in the page's
// header slot; script can show, hide and resize it (without animation here).
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.pha.core.IDataCallback;

public class TabHeaderFragment extends PageFragment {

    private PHAContainerModel.TabHeader mTabHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mTabHeader = (PHAContainerModel.TabHeader) args.getSerializable("key_tab_header_model");
            if (mTabHeader != null) {
                PHAContainerModel.Page page = new PHAContainerModel.Page();
                page.key = mTabHeader.key;
                page.html = mTabHeader.html;
                page.pagePath = mTabHeader.url;
                args.putSerializable("key_page_model", page);
            }
            setPageIndex(args.getInt("key_tab_header_page_index", -1));
        }
        super.onCreate(savedInstanceState);
    }

    public PHAContainerModel.TabHeader getTabHeaderModel() {
        return mTabHeader;
    }

    public void showHeaderWithAnimation(int animType, Integer duration, IDataCallback<String> callback) {
        setVisible(View.VISIBLE, callback);
    }

    public void hideHeaderWithAnimation(int animType, Integer duration, IDataCallback<String> callback) {
        setVisible(View.GONE, callback);
    }

    public void setHeightWithAnimation(String animation, int height, Integer duration, IDataCallback<String> callback) {
        View view = getView();
        if (view == null) {
            fail(callback);
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    private void setVisible(int visibility, IDataCallback<String> callback) {
        View view = getView();
        if (view == null) {
            fail(callback);
            return;
        }
        view.setVisibility(visibility);
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    private static void fail(IDataCallback<String> callback) {
        if (callback != null) {
            callback.onFail("header is not shown");
        }
    }
}
