package com.quanoto.modules.main;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quanoto.analysis.AnalysisFragment;
import com.quanoto.modules.track.TrackUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home group's screens, opened the way their callers open them (or in a plain host). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void analysisFragmentMakesItsRoutedPageTheCurrentOneWhileInFront() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnalysisFragment page = new AnalysisFragment();
        Bundle args = new Bundle();
        args.putString(AnalysisFragment.AnalyseRouter, "brandPage");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(page, "analysis").commitNow();

        assertEquals("brandPage", page.getPageName());
        assertEquals("brandPage", TrackUtils.getCurrentPage());
    }
}
