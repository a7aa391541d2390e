/*
 * Robolectric tests open the dialog test screen and several goods-page widgets directly, then
 * check what they show. Dialogs are found with ShadowDialog.getLatestDialog, and the helpers walk
 * the dialog's view tree to find text views and buttons by their text. Main-looper idling follows
 * every button tap, so that dismissals posted to the looper run before isShowing is checked. The
 * remaining tests feed built models into the param adapter, the sold-out panel, the SKU button
 * manager and the choice renderer, and check counts, texts and visibility.
 */
package com.quanoto.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.spring.ui.goodsdetail.SkuHelper;
import com.quanoto.spring.ui.goodsdetail.widget.NoStoreShowView;
import android.support.v7.widget.RecyclerView;
import com.quanoto.spring.ui.dialog.DialogTestActivity;

import app.sku.SkuButtonManager;
import app.ui.choice.ChoiceItem;
import app.ui.choice.DefaultChoiceRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The other version's dialog test screen and goods pages, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SpringDialogGoodsPagesTest {

    /**
     * This is a depth-first, pre-order walk: a view is added before its children. Button extends
     * TextView, so a TextView search also collects button labels, which is why the cancel and
     * i-know texts are found among the message dialog's texts.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /**
     * The search starts at the window's decor view, so the title, the content and the button bar
     * are all reached.
     */
    private static List<View> views(Dialog dialog, Class<?> type) {
        List<View> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, out);
        return out;
    }

    /**
     * contentEquals compares the string with any CharSequence the button holds. When no button
     * matches, the AssertionError fails the test, so a bare call to this helper works as an
     * assertion.
     */
    private static Button button(Dialog dialog, String text) {
        for (View v : views(dialog, Button.class)) {
            if (text.contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void dialogScreenShowsTheDialogOfEachButtonAndKeepsTheChoiceDialogOpenUntilAnItemIsChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogTestActivity.class);
        DialogTestActivity screen = Robolectric.buildActivity(DialogTestActivity.class, intent).setup().get();
        // Button labels are read from resources rather than written out, so the checks hold in
        // whatever locale the resources resolve to.
        String cancel = screen.getString(R.string.cancel);
        String iKnow = screen.getString(R.string.i_know);

        // the message dialog: its title, message and two buttons; a tap on a button closes it
        screen.findViewById(R.id.dialog_test_btn_system_text_message).performClick();
        // getLatestDialog returns the most recently shown dialog, so each dialog has to be read
        // right after the click that opens it.
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message instanceof AdDialog);
        assertTrue(message.isShowing());
        List<String> texts = new ArrayList<>();
        for (View v : views(message, TextView.class)) {
            texts.add(((TextView) v).getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("为什么需要实名认证?") && texts.contains("testMessage")
                && texts.contains(cancel) && texts.contains(iKnow));
        button(message, iKnow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(message.isShowing());

        // the choice dialog: its reasons listed; "i know" with nothing chosen says so and stays open
        screen.findViewById(R.id.dialog_test_btn_single_choice_with_button).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        String[] reasons = screen.getResources().getStringArray(R.array.cancel_paying_reason);
        // With no reason chosen, tapping i-know leaves the dialog showing.
        button(choice, iKnow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(choice.isShowing());
        // Only the text view whose text equals the second reason is clicked; clicking it must mark
        // it selected, and then i-know closes the dialog.
        for (View v : views(choice, TextView.class)) {
            if (reasons[1].contentEquals(((TextView) v).getText())) {
                v.performClick();
                assertTrue(v.isSelected());
            }
        }
        button(choice, iKnow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(choice.isShowing());

        // the pay-interceptor dialog: its title and its two buttons
        screen.findViewById(R.id.dialog_test_btn_self_defined_float_pay_interceptor).performClick();
        Dialog interceptor = ShadowDialog.getLatestDialog();
        assertTrue(interceptor.isShowing());
        // The return value is ignored; the call only asserts that the change-address button
        // exists.
        button(interceptor, screen.getString(R.string.pay_view_change_address));
        texts.clear();
        for (View v : views(interceptor, TextView.class)) {
            texts.add(((TextView) v).getText().toString());
        }
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.warn_address_intercept)));
    }

    /**
     * The display flag is an int that the test sets to 1 for shown and 0 for hidden; with no
     * values passed, the property gets an empty value list.
     */
    private static GoodsPropertyList property(String name, int display, String... values) {
        GoodsPropertyList property = new GoodsPropertyList();
        property.propertyNameCn = name;
        property.isDisplay = display;
        property.propertyValues = new ArrayList<>();
        for (String v : values) {
            PropertyValues value = new PropertyValues();
            value.propertyValue = v;
            property.propertyValues.add(value);
        }
        return property;
    }

    @Test
    public void goodsParametersListOnlyShownPropertiesWithValuesJoinedBySpaces() {
        // Of the four properties, 内部 has display 0 and 空 has no values, so both are dropped and
        // two rows remain: 颜色 becomes the key "颜色:" with values joined as "红 蓝", and 产地 gives
        // "杭州".
        SimpleAdapter adapter = SkuHelper.createParamAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                property("颜色", 1, "红", "蓝"), property("内部", 0, "x"), property("空", 1), property("产地", 1, "杭州")));
        assertEquals(2, adapter.getCount());
        assertEquals("颜色:", ((java.util.Map<?, ?>) adapter.getItem(0)).get("ParameterKey"));
        assertEquals("红 蓝", ((java.util.Map<?, ?>) adapter.getItem(0)).get("ParameterValue"));
        assertEquals("杭州", ((java.util.Map<?, ?>) adapter.getItem(1)).get("ParameterValue"));
    }

    @Test
    public void soldOutPanelShowsAtMostEightRecommendedGoodsAndHidesWhenThereAreNone() {
        DialogTestActivity host = Robolectric.buildActivity(DialogTestActivity.class).setup().get();
        NoStoreShowView panel = new NoStoreShowView(host);
        List<ListSingleGoods> goods = new ArrayList<>();
        // Ten goods with ids 100 to 109 exceed the panel's limit, so the list is cut to its first
        // eight.
        for (int i = 0; i < 10; i++) {
            ListSingleGoods item = new ListSingleGoods();
            item.setGoodsId(100 + i);
            item.setTitle("goods" + i);
            goods.add(item);
        }
        panel.showRecommend("7", goods, false);
        RecyclerView list = (RecyclerView) panel.findViewById(R.id.no_store_recommend_goods_rv);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.no_store_recommend_goods_fl).getVisibility());

        // An empty list hides both the recommendation container and its title.
        panel.showRecommend("7", new ArrayList<ListSingleGoods>(), false);
        assertEquals(View.GONE, panel.findViewById(R.id.no_store_recommend_goods_fl).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.recommend_title_tv).getVisibility());
    }

    @Test
    public void skuButtonShowsTheValueAloneWhenItHasNoNote() {
        SkuButtonManager buttons = new SkuButtonManager();
        PropertyValues value = new PropertyValues();
        value.propertyValueId = "1";
        value.propertyValue = "红";
        // The manager keys the created button by propertyValueId, here "1", and the button text is
        // the value alone because no note is set.
        buttons.createBtnView(RuntimeEnvironment.getApplication(), value);
        assertEquals("红", buttons.btnViewMap.get("1").getText().toString());
    }

    @Test
    public void choiceRendererGivesEveryItemAVisibleRow() {
        LinearLayout wrap = new LinearLayout(RuntimeEnvironment.getApplication());
        DefaultChoiceRenderer renderer = new DefaultChoiceRenderer();
        // The first argument is null here; three items give three child rows.
        renderer.render(null, wrap, Arrays.asList(new ChoiceItem("a", null), new ChoiceItem("b", null), new ChoiceItem("c", null)));
        assertEquals(3, wrap.getChildCount());
        // a shorter list hides the rows it leaves over; a longer one shows them again
        renderer.render(null, wrap, Arrays.asList(new ChoiceItem("d", null)));
        renderer.render(null, wrap, Arrays.asList(new ChoiceItem("e", null), new ChoiceItem("f", null)));
        assertEquals(View.VISIBLE, wrap.getChildAt(1).getVisibility());
        assertEquals("f", ((TextView) wrap.getChildAt(1)).getText().toString());
    }
}
