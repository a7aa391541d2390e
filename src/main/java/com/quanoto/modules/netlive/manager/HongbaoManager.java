package com.quanoto.modules.netlive.manager;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.redpacket.model.HbSession;

import java.util.Timer;

/**
 * The live room's red-packet rain: its sessions are looked at every second (the session task);
 * the page hears of the next session, then the count-down to its start and its end.
 */
public class HongbaoManager {

    public interface HongbaoListener {
        /** The next session (start and duration; it may be under way already). */
        void onSession(HbSession hbSession);

        /** Time left to the session's start. */
        void onCountDown(long millisUntilFinished);

        /** The session starts. */
        void finish();
    }

    public HongbaoListener mListener;
    public CountDownTimer mCountDownTimer;
    public HongbaoSessionTask mHbSessionTask;
    public final Timer mTimer = new Timer("live-red-packet", true);

    /** A line floating over the room (the anchor's picture and the words). */
    public static View createDanmuView(String text, String anchorAvatar) {
        View view = LayoutInflater.from(HTApplication.getInstance().getApplicationContext()).inflate(R.layout.a5z, null);
        ((TextView) view.findViewById(R.id.oi)).setText(text);
        final CircleImageView avatar = (CircleImageView) view.findViewById(R.id.ck3);
        if (anchorAvatar != null) {
            ImageLoader.loadBitmap(anchorAvatar, 40, 40, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(android.graphics.Bitmap bitmap) {
                    avatar.setImageBitmap(bitmap);
                }
            });
        }
        return view;
    }
}
