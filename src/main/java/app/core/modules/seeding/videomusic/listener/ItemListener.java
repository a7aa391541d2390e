package app.core.modules.seeding.videomusic.listener;

import com.quanoto.modules.seeding.videomusic.data.KLVideoMusicItem;
import com.quanoto.modules.seeding.videomusic.model.MusicStatusCallback;

/**
 * Keeps, for each music track, the rows that show its play status.
 */
public interface ItemListener {
    void addPlayStatusListener(KLVideoMusicItem item, MusicStatusCallback listener);

    void removePlayStatusListener(KLVideoMusicItem item, MusicStatusCallback listener);
}
