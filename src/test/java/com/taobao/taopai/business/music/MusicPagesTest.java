package com.taobao.taopai.business.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The music pickers, each opened the way its caller opens it. No music server answers here, so
 * every list request fails and the pages show what their code shows for a failed list.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPagesTest {

    /** The session params of a record link, as the record and edit pages hand them on. */
    private static DrabelorParams params() {
        return DrabelorParams.from(Uri.parse(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL + "?biz_scene=music_test&bizcode=music"));
    }

    @Test
    public void categoryPageTitlesItsCategoryAndToastsTheFailedList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPSelectOtherMusicActivity.class);
        intent.putExtra(TPSelectOtherMusicActivity.CATEGORY_ID, 12);
        intent.putExtra(TPSelectOtherMusicActivity.NAME, "Piano");
        intent.putExtra("drabelor_enter_param", params());
        TPSelectOtherMusicActivity page = Robolectric.buildActivity(TPSelectOtherMusicActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Piano", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.music_page_recycleview);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.tp_loaddata_error_tip), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void musicTabLoadsOnceShownAndShowsItsEmptyViewWhenTheListFails() {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        TPSelectMusicFragment tab = new TPSelectMusicFragment();
        Bundle args = new Bundle();
        args.putSerializable("drabelor_enter_param", params());
        tab.setArguments(args);
        tab.setCategory(3);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // Nothing is set up or loaded until the tab is shown.
        RecyclerView list = tab.getView().findViewById(R.id.music_page_recycleview);
        assertNull(list.getAdapter());
        tab.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(host.getString(R.string.tp_loaddata_error_tip), ShadowToast.getTextOfLatestToast());
    }
}
