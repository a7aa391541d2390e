/*
 * Drives the friend pages built on ContactActivity with no server behind them. Their friend-list
 * requests therefore fail, and the tests check the failure, permission and result paths. Each test
 * starts a page through ContactActivity.launch, reads back the intent the shadow recorded, and
 * builds the page with SeedingPagesTest.open, which runs setup and lets pending requests finish.
 * waitUntil then polls for views that appear only once a request thread has answered. The last two
 * tests launch from an open page, so the start is recorded as for-result and the finished page's
 * friend count can be read back. The last test also feeds a prepared answer to the private
 * refreshView.
 */
package com.quanoto.modules.seeding;

import static com.quanoto.modules.seeding.SeedingPagesTest.open;
import static com.quanoto.modules.seeding.SeedingPagesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.contact.model.ContactModel;
import com.quanoto.modules.seeding.contact.model.InviteLinkModel;
import com.quanoto.modules.seeding.contacts.ContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The community's feed and friend pages, each opened with the intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class SeedingFeedPagesTest {

    /**
     * Every test starts from AppInitializer.init, the app setup that the pages opened here depend
     * on.
     */
    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    @Test
    public void friendsPageLaunchedAsFindFriendsShowsItsTitleAndTheNoNetworkViewWhenTheListFails() {
        // Launched from the application context, so the shadow application records the start and
        // the test takes the intent from it.
        ContactActivity.launch(RuntimeEnvironment.getApplication(), ContactActivity.TYPE_DISCOVER_FRIEND);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The launch helper must aim its intent at ContactActivity itself for the find-friends
        // type.
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        ContactActivity page = open(ContactActivity.class, intent);
        assertTrue(showsText(page.findViewById(R.id.seeding_contacts_title_tl), page.getString(R.string.discover_friends)));
        // The find-friends type also selects the page type reported to statistics.
        assertEquals("communityFindFriendsPage", page.getStatisticPageType());

        // The no-network layout lives inside the page's loading view. It turns visible only after
        // the failed friend request is handled on the main thread, so the test waits before
        // asserting.
        View noNetwork = page.findViewById(R.id.seeding_contacts_loading_lv).findViewById(R.id.loading_no_net_layout);
        waitUntil(() -> noNetwork.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
    }

    @Test
    public void addressBookPageAsksForContactsAndShowsTheNoPermissionViewWhenRefusedThenReturnsItsCount() {
        // A find-friends page is opened only to act as the caller. Launching from an activity
        // records the next page as started for a result, which a start from the application
        // context does not.
        ContactActivity.launch(RuntimeEnvironment.getApplication(), ContactActivity.TYPE_DISCOVER_FRIEND);
        Activity caller = open(ContactActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ContactActivity.launch(caller, ContactActivity.TYPE_CONTACT_FRIEND);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The address-book type must be started with request code 0x100. The find-friends page
        // takes the count back under that same code in SeedingPagesTest.
        assertEquals(0x100, started.requestCode);
        ContactActivity page = open(ContactActivity.class, started.intent);
        assertTrue(showsText(page.findViewById(R.id.seeding_contacts_title_tl), page.getString(R.string.contacts_friends)));

        // The contacts permission is asked after the page settles, so the test polls until the
        // shadow has recorded a request.
        waitUntil(() -> shadowOf(page).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // The denial is fed to the page's own result handler with the request code and permissions
        // it asked with, as the system dialog would deliver it.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The no-permission button may exist only once the denial is handled, so the condition
        // checks for null before calling isShown.
        waitUntil(() -> page.findViewById(R.id.contacts_no_permission_set_tv) != null
                && page.findViewById(R.id.contacts_no_permission_set_tv).isShown());
        assertTrue(page.findViewById(R.id.contacts_no_permission_set_tv).isShown());

        // Finishing with nothing found still returns RESULT_OK with contact_num 0. The -1 default
        // would reveal a missing extra.
        page.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("contact_num", -1));
    }

    @Test
    public void addressBookPageWithNoFriendShowsTheInviteInsteadOfTheList() throws Exception {
        ContactActivity.launch(RuntimeEnvironment.getApplication(), ContactActivity.TYPE_DISCOVER_FRIEND);
        Activity caller = open(ContactActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ContactActivity.launch(caller, ContactActivity.TYPE_CONTACT_FRIEND);
        ContactActivity page = open(ContactActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);

        // the friend list as its request answers it (fed to the page: no network here): no friend, 4 in the book
        ContactModel answer = new ContactModel();
        // The prepared answer has no contact list, only a count of 4 and an invite link with its
        // text.
        answer.setContactNum(4);
        InviteLinkModel invite = new InviteLinkModel();
        invite.setDesc("邀请通讯录好友");
        invite.setLink("https://m.quanoto.com/invite.html");
        answer.setInviteLink(invite);
        // refreshView is private, so reflection opens it and calls it on the test thread with the
        // prepared answer, in place of the failed request's callback.
        java.lang.reflect.Method refreshView = ContactActivity.class.getDeclaredMethod("refreshView", boolean.class, ContactModel.class);
        refreshView.setAccessible(true);
        refreshView.invoke(page, true, answer);

        // With no friends to list, the invite text is shown inside the loading view instead of a
        // list.
        View loading = page.findViewById(R.id.seeding_contacts_loading_lv);
        assertTrue(showsText(loading, "邀请通讯录好友"));
        page.finish();
        // The count of 4 taken from the answer is what finishing hands back as contact_num.
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra("contact_num", -1));
    }

    /** True when a view of the tree below root shows the text on screen. */
    private static boolean showsText(View root, String wanted) {
        // A TextView with the exact text decides the result by isShown, which also needs every
        // ancestor visible and attached.
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return root.isShown();
        }
        // Groups are searched depth-first, and the first shown match ends the search.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}
