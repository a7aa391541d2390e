package com.quanoto.modules.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import account.FootprintService;
import account.ServiceRegistry;
import app.util.PreferenceUtils;

/**
 * The personal tab's page choice. The page is created in a created (not yet started) host, the
 * state in which onCreate picks the child; its view is not built here because layout a__ holds the
 * child container b56 as a plain View (a FrameLayout in res, which these runs can't see).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterDelegateFragmentTest {

    /** The start's work after the privacy consent (page tracking among it), which every screen rests on. */
    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
        PreferenceUtils.putInt("pc_dx_gray_switch", 0); // preferences outlive a test in this process
    }

    /** Creates the personal tab page the way HomeTabDelegate does: the class the footprint service names. */
    private static PersonalCenterDelegateFragment openTab() throws Exception {
        Class<?> cls = ServiceRegistry.getService(FootprintService.class).getFootprintClass(0);
        PersonalCenterDelegateFragment page = (PersonalCenterDelegateFragment) cls.newInstance();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().get();
        host.getSupportFragmentManager().beginTransaction().add(page, "personal").commitNow();
        return page;
    }

    @Test
    public void personalTabShowsHybridPageByDefault() throws Exception {
        PersonalCenterDelegateFragment page = openTab();
        assertTrue(page.getAttachFragment() instanceof PersonalCenterHybridFragment);
        assertEquals(PersonalCenterDelegateFragment.ShowType.HYBRID, page.getShowType());
    }

    @Test
    public void switchSetToOneShowsNativePage() throws Exception {
        PreferenceUtils.putInt("pc_dx_gray_switch", 1);
        PersonalCenterDelegateFragment page = openTab();
        assertTrue(page.getAttachFragment() instanceof PersonalCenterFragment);
        assertEquals(PersonalCenterDelegateFragment.ShowType.DOWNGRADE, page.getShowType());
    }

    @Test
    public void otherNonZeroSwitchValueMeansHybrid() {
        PreferenceUtils.putInt("pc_dx_gray_switch", 2);
        assertTrue(new PersonalCenterDelegateFragment().useDXHybrid());
    }

    @Test
    public void changedSwitchSwapsPageWhenReEvaluated() throws Exception {
        PersonalCenterDelegateFragment page = openTab();
        PreferenceUtils.putInt("pc_dx_gray_switch", 1);
        page.updateChildFragment(); // what onResume does
        assertTrue(page.getAttachFragment() instanceof PersonalCenterFragment);
        assertEquals(PersonalCenterDelegateFragment.ShowType.DOWNGRADE, page.getShowType());
    }

    @Test
    public void recreatedTabAdoptsRestoredPageInsteadOfAddingAnother() throws Exception {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).create();
        first.get().getSupportFragmentManager().beginTransaction()
                .add(new PersonalCenterDelegateFragment(), "personal").commitNow();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);

        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).create(saved).get();
        PersonalCenterDelegateFragment page = (PersonalCenterDelegateFragment)
                again.getSupportFragmentManager().findFragmentByTag("personal");
        page.getChildFragmentManager().executePendingTransactions();
        Fragment restored = page.getChildFragmentManager().findFragmentByTag("attached");
        assertTrue(restored instanceof PersonalCenterHybridFragment);
        assertTrue(page.getAttachFragment() == restored);
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
    }
}
