/*
 * Holds one shared UserInfoObservable, created by the first registerObserver call using the
 * NimUIKit context, and forwards observer changes and account-change notifications to it. Before
 * that first registration, unregistering and notifying do nothing.
 */
package com.qiyukf.nim.uikit.uinfo;

import com.qiyukf.nim.uikit.NimUIKit;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class UserInfoHelper {
    private static UserInfoObservable userInfoObservable;

    static {
        ReportUtil.addClassCallTime(1693628399);
    }

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        if (userInfoObservable == null) {
            userInfoObservable = new UserInfoObservable(NimUIKit.getContext());
        }
        userInfoObservable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        if (userInfoObservable != null) {
            userInfoObservable.unregisterObserver(observer);
        }
    }

    /**
     * Observers get the list of changed account IDs as given; if none were ever registered, the
     * notice is dropped.
     */
    public static void notifyChanged(List<String> accounts) {
        if (userInfoObservable != null) {
            userInfoObservable.notifyObservers(accounts);
        }
    }
}
