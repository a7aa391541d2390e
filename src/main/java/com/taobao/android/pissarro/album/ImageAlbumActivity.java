/*
 * Shows the album list in an ImageAlbumFragment and hands the chosen album back to the activity
 * that started it. Tapping a row reads the adapter's cursor at that position, converts it to
 * MediaAlbums, and finishes with RESULT_OK, putting the album under "ALBUM" in the launching
 * intent. The cancel button and the back key both go through finishActivity, which returns result
 * code 1 and plays a slide-down exit.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.fragment.ImageAlbumFragment;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageAlbumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * These are animation resource names, resolved at runtime through Utils.getReflectionAnim
     * rather than through R.
     */
    public static final String PUSH_LEFT_OUT = "ddt_slide_out_left";
    public static final String PUSH_RIGHT_IN = "ddt_slide_in_right";

    /**
     * This instance is replaced in onCreate by a fragment restored from saved state, when one
     * exists.
     */
    private ImageAlbumFragment mImageAlbumFragment = new ImageAlbumFragment();

    static {
        ReportUtil.addClassCallTime(-893121128);
        ReportUtil.addClassCallTime(54921071);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_album_activity);
        // A fragment restored from saved state is reused instead of adding a new one over it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof ImageAlbumFragment) {
            mImageAlbumFragment = (ImageAlbumFragment) restored;
        }
        // Runs after the restored fragment is swapped in, so the item listener is set on the
        // fragment that is actually shown.
        initViews();
        if (!mImageAlbumFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mImageAlbumFragment).commit();
        }
    }


    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                finishActivity();
            }
        });
        mImageAlbumFragment.setOnItemClickListener(this);
    }

    /**
     * 结束方法
     */
    private void finishActivity() {
        // Result code 1 equals Activity.RESULT_FIRST_USER. It differs from both RESULT_OK (-1) and
        // RESULT_CANCELED (0), so the caller can tell a cancel apart from a pick.
        setResult(1);
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // The back key is consumed here and never reaches super, so only finishActivity's result
        // and animation apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isHandled = true;
            finishActivity();
        }
        if (!isHandled) {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    @AutoDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.trackItemClick(parent, view, position);
        // Casts on the assumption that the fragment's adapter returns a Cursor for the row at this
        // position.
        Cursor cursor = (Cursor) mImageAlbumFragment.getAdapter().getItem(position);
        MediaAlbums albums = MediaAlbums.valueOf(cursor);
        // Reuses the launching intent as the result data, so its original extras come back
        // alongside "ALBUM".
        Intent data = getIntent();
        data.putExtra("ALBUM", albums);
        setResult(RESULT_OK, data);
        finish();
        addPendingTransition(Utils.getReflectionAnim(this, PUSH_RIGHT_IN), Utils.getReflectionAnim(this, PUSH_LEFT_OUT));
    }

    /**
     * Applies the transition only when both ids are non-zero. If either is 0, the default
     * transition is left unchanged.
     */
    private void addPendingTransition(int enterAnim, int exitAnim) {
        if (enterAnim != 0 && exitAnim != 0) {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

}
