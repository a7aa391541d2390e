/*
 * Shows a network connection report built in the background by NetSwitchManager.getConnectionInfo,
 * with a loading view until it arrives, and saves that report as a PNG image on request. Saving
 * copies the current text into a separately inflated layout and captures it as a bitmap once
 * storage-write permission is granted. The file is written on a background task, then a toast and
 * a media scan follow. Both background jobs are LifecycleTasks tied to this activity, and their
 * results touch views only while activityIsAlive holds.
 */
package com.quanoto.modules.laboratory.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import task.AsyncCallback;
import task.TaskExecutor;
import permission.PermissionManager;
import lifecycle.LifecycleTask;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.NetSwitchManager;
import com.quanoto.modules.share.core.util.ShareFileUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

/**
 * 网络情况面板
 */
public class NetConnectionInfoActivity extends BaseActivity implements View.OnClickListener {

    public static void launch(final Activity activity) {
        Intent intent = new Intent(activity, NetConnectionInfoActivity.class);
        activity.startActivity(intent);
    }

    private LoadingView mLoading;
    private ScrollView mContainer;
    private TextView mContent;
    private TextView mAction;

    /**
     * Every view field must be bound before getNetConnectionInfo runs, because its onPostExecute
     * writes to mContent, mLoading, mContainer and mAction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2h);
        mContainer = (ScrollView) findViewById(R.id.cjh);
        // Measures the scroll view at exactly its current width and at unbounded height, then lays
        // it out at the measured size.
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(mContainer.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mContainer.layout(0, 0, mContainer.getMeasuredWidth(), mContainer.getMeasuredHeight());
        mLoading = (LoadingView) findViewById(R.id.cjg);
        mTitleLayout = (TitleLayout) findViewById(R.id.cjd);
        mTitleLayout.setTitleText(getString(R.string.a3m));
        mAction = (TextView) findViewById(R.id.cjf);
        mContent = (TextView) findViewById(R.id.cji);
        mContent.setOnClickListener(this);
        mAction.setOnClickListener(this);
        getNetConnectionInfo();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);

    }

    /**
     * Tapping either the report text or the action view does the same thing; a null view is
     * ignored.
     */
    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v != null) {
            if (R.id.cji == v.getId()) {
                saveConnectionInfoAsPicture();
            } else if (R.id.cjf == v.getId()) {
                saveConnectionInfoAsPicture();
            }
        }
    }

    private void saveConnectionInfoAsPicture() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the captured view is an off-screen copy holding the text as
        // of this click rather than the on-screen ScrollView.
        final View itemRoot = inflater.inflate(R.layout.a2i, null, false);
        TextView tv = (TextView) itemRoot.findViewById(R.id.cji);
        tv.setText(mContent.getText());
        PermissionManager.requestPermissions(NetConnectionInfoActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (context, permissions) -> {
            // Path and bitmap are fixed here, inside the permission callback, and captured by the
            // task so the background write and the media scan use the same file.
            String filePath = ShareFileUtils.getSavePath(ShareFileUtils.generateFileName("png"));
            Bitmap bitmap = BitmapUtils.captureViewSized(itemRoot, DensityUtils.getScreenWidth(), 0);
            TaskExecutor.getInstance().executeLifecycleTask(new LifecycleTask(new AsyncCallback() {
                @Override
                public Object doInBackground() {
                    return saveBitmapToFile();
                }

                private String saveBitmapToFile() {
                    // Only the file write runs off the main thread; the value returned is the
                    // path, which onPostExecute does not read.
                    BitmapUtils.writeBitmapToFile(bitmap, filePath, Bitmap.CompressFormat.PNG);
                    return filePath;
                }

                @Override
                public void onPostExecute(Object resultT) {
                    // The file is written even if the activity dies first; only the toast and the
                    // media scan are skipped.
                    if (activityIsAlive()) {
                        ToastUtils.show(getString(R.string.a3l));
                        BitmapUtils.notifyMediaScan(NetConnectionInfoActivity.this, filePath);
                    }
                }
            }, NetConnectionInfoActivity.this));
        });

    }

    private void getNetConnectionInfo() {
        TaskExecutor.getInstance().executeLifecycleTask(new LifecycleTask(new AsyncCallback() {
            @Override
            public Object doInBackground() {
                return NetSwitchManager.getConnectionInfo();
            }

            // The result is cast to String, so getConnectionInfo must return a String or null. On
            // null the layout's existing text stays, yet the loading view is still hidden and the
            // content and action are shown.
            @Override
            public void onPostExecute(Object resultT) {
                String info = (String) resultT;
                if (activityIsAlive()) {
                    if (info != null) {
                        mContent.setText(info);
                    }
                    mLoading.setVisibility(View.GONE);
                    mContainer.setVisibility(View.VISIBLE);
                    mAction.setVisibility(View.VISIBLE);
                }
            }
        }, this));
    }
}
