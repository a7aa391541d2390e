package com.taobao.taopai.business.module.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quanoto.R;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * The record page's music sheet for the music already chosen: shows it, keeps it (handed back with
 * its file) or takes it off (handed back as null).
 */
public class TPMusicDialogFragment extends DialogFragment {

    public static final String TP_MUSIC_MUSIC_INFO = "tp_music_music_info";

    /** What the sheet hands back: the music kept (null when taken off) and its local file. */
    public interface OnMusicSelectedListener {
        void onMusicSelected(MusicInfo music, String filePath);
    }

    private OnMusicSelectedListener mListener;

    public void registerTpMusicFragment(OnMusicSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_music_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final MusicInfo music = getArguments() == null ? null
                : (MusicInfo) getArguments().getSerializable(TP_MUSIC_MUSIC_INFO);
        TextView name = view.findViewById(R.id.tp_music_name);
        name.setText(music == null ? "" : music.name);
        view.findViewById(R.id.tp_music_use).setOnClickListener(v -> answer(music));
        view.findViewById(R.id.tp_music_remove).setOnClickListener(v -> answer(null));
    }

    private void answer(MusicInfo music) {
        if (mListener != null) {
            mListener.onMusicSelected(music, music == null ? null : music.filePath);
        }
        dismissAllowingStateLoss();
    }
}
