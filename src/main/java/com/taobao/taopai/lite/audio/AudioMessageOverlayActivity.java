/*
 * Hosts AudioMessageFragment as the activity's content. It parses DrabelorParams from the intent's
 * data URI and hands them out through locate, and it reports pause and resume to the page tracker.
 */
package com.taobao.taopai.lite.audio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

/**
 * Supplies the DrabelorParams parsed from the intent data. Every other class gets null.
 */
public class AudioMessageOverlayActivity extends AppCompatActivity implements ObjectLocator<Void> {
    private DrabelorParams drabelorParams;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window does not finish the activity.
        setFinishOnTouchOutside(false);
        this.drabelorParams = DrabelorParams.from(getIntent().getData());
        getWindow().setGravity(87);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding again would duplicate it.
        if (savedInstanceState == null) {
            // 16908290 is android.R.id.content.
            getSupportFragmentManager().beginTransaction().add(16908290, new AudioMessageFragment()).commit();
        }
    }

    public void onPause() {
        AudioMessagePageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        AudioMessagePageTracker.TRACKER.onActivityResume(this, this.drabelorParams);
    }

    public <T> T locate(Void key, Class<T> klass) {
        if (klass == DrabelorParams.class) {
            return klass.cast(this.drabelorParams);
        }
        return null;
    }
}
