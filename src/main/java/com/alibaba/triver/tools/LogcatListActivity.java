/*
 * Hosts LogcatViewerFragment in a container under an action bar titled "TriverTools", whose up
 * arrow acts as back.
 */
package com.alibaba.triver.tools;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import android.view.MenuItem;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Logcat浏览器
 */
public class LogcatListActivity extends AppCompatActivity {
    static{
        ReportUtil.addClassCallTime(913513641);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_logcat_list);

        getSupportActionBar().setTitle("TriverTools");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.container, LogcatViewerFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    @AutoDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracker.trackMenuItemClick(this, item);
        switch (item.getItemId()) {
            // The up arrow runs the normal back handling; the super call then still returns the
            // default result.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
