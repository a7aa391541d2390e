// Stand-in for the host adapters of Taobao's Taopai video SDK (com.taobao.taopai.common): the app
// plugs in its sign-in and navigation through these; implementations are in the tree.
package com.taobao.taopai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.Fragment;

public interface ITPNavAdapter {

    void openPage(Context context, String pageUrl);

    void openPageForResult(Activity activity, String pageUrl, int requestCode);

    void openPageForResult(Activity activity, Fragment fragment, String pageUrl, int requestCode);

    void openPageForResult(Activity activity, String pageUrl, Bundle extras, int requestCode);

    void openH5Page(Context context, String url);

    ITPNavAdapter navigation(Context context);

    ITPNavAdapter withFragment(Fragment fragment);

    ITPNavAdapter addFlags(int flags);

    ITPNavAdapter putExtra(Bundle bundle);

    ITPNavAdapter forResult(int requestCode);

    void start(String url);

    void start(Context context, Intent intent, int requestCode);

    Intent getIntent();
}
