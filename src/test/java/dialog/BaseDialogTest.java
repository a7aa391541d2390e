/*
 * Robolectric checks of two dialogs owned by an activity. A dialog whose activity has already
 * finished must stay hidden after show(), and a title given as a string resource must end up in
 * the window's title attribute while animStyle stays at -1.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.quanoto.R;

import app.dialog.DialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base of the app's dialogs, on the page that opened it. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void aDialogOfAFinishedPageIsNotShown() {
        // setup() takes the activity through create, start and resume, so the finish() that
        // follows is the only thing that makes it a finished page.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.finish();
        BaseDialog dialog = new BaseDialog(page, R.style.MessageDialog);
        dialog.show();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTitleResourceBecomesTheDialogsTitle() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBuilder dialog = new DialogBuilder(page, R.style.BaseDialog);
        dialog.setTitleRes(R.string.order_actions_text_11);
        assertEquals(page.getString(R.string.order_actions_text_11), String.valueOf(dialog.getWindow().getAttributes().getTitle()));
        // Setting the title must leave animStyle at -1, which is the value the test expects when
        // no animation style was chosen.
        assertEquals(-1, dialog.animStyle);
    }
}
