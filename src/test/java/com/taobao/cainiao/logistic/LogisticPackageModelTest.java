/*
 * Tests the logistics detail code under Robolectric by building plain model objects and checking
 * what comes out. Packages go through an Android Parcel and are compared field by field. A request
 * runs with no server reachable, and the test checks its failure callback. Views such as the
 * timeline, confirm dialog, show-all list, feedback card and particle rain view are driven
 * synchronously through setData, performClick or draw, and their children or drawables are read
 * back. Where a result is posted to the main looper, the test idles that looper before asserting.
 */
package com.taobao.cainiao.logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.os.Parcel;
import android.text.SpannableString;

import org.robolectric.RuntimeEnvironment;

import com.quanoto.R;
import com.taobao.cainiao.logistic.business.LogisticDetailPackageNumberBusiness;
import com.taobao.cainiao.logistic.hybrid.model.ConfirmDialogModel;
import com.taobao.cainiao.logistic.ui.jsnewview.view.LogisticDetailCommonTemplateDialog;
import com.taobao.cainiao.logistic.ui.view.ShowAllListView;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailFeedbackChoiceLayout;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTimelineView;
import com.taobao.cainiao.logistic.ui.view.partictal.base.BaseRender;
import com.taobao.cainiao.logistic.ui.view.partictal.base.ParticatalArea;
import com.taobao.cainiao.logistic.ui.view.partictal.base.PartictalView;
import com.taobao.cainiao.logistic.ui.view.partictal.render.RainRender;
import com.taobao.cainiao.logistic.response.model.NewExtPackageAttr;
import com.taobao.cainiao.logistic.response.model.OperationDO;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.LogisticPhoneClickableSpan;
import com.taobao.cainiao.logistic.util.PhoneHightLighter;
import com.taobao.milavan.logistic.response.model.AnchorItem;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageStatusDO;
import com.taobao.milavan.logistic.response.model.PingjiaModelDTO;
import com.taobao.milavan.logistic.response.model.PingjiaV2Service;
import com.taobao.milavan.logistic.response.model.PingjiaVoteModelDTO;
import com.taobao.milavan.logistic.response.model.TraceLatLngEntity;
import com.taobao.milavan.logistic.response.model.TraceService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The logistics page hands a chosen package to the next page as a Parcelable extra
 * ("select_package_info"): the package with its status, goods, timeline and attributes must come
 * back field for field. And the page's requests, with no server to reach, answer through onError
 * with their own request type.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticPackageModelTest {

    /**
     * Builds one package with a nested status, one goods entry, one anchor and an attribute block.
     * A single parcel round trip then covers each nested part set here, plus the plain string
     * fields of the package itself.
     */
    @Test
    public void packageSurvivesTheParcelWithItsNestedParts() {
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.mailNo = "SF1234567890";
        pkg.tradeId = "987654321";
        pkg.brandCodeOrResCode = "SF";
        pkg.status = new LogisticsPackageStatusDO();
        pkg.status.statusCode = "SIGN";
        pkg.status.statusDesc = "signed";
        // statusSeq is an int, so this checks that a primitive nested inside the status object
        // survives as well as the strings around it.
        pkg.status.statusSeq = 4;
        LogisticsDetailGoodsDO goods = new LogisticsDetailGoodsDO();
        goods.goodsName = "tea cup";
        goods.allPicUrl = "https://img.example/cup.png";
        pkg.goodsList = new ArrayList<>(Collections.singletonList(goods));
        AnchorItem anchor = new AnchorItem();
        anchor.desc = "delivered";
        anchor.anchorType = 3;
        anchor.light = true;
        pkg.anchorList = new ArrayList<>(Collections.singletonList(anchor));
        pkg.extPackageAttr = new NewExtPackageAttr();
        pkg.extPackageAttr.userRemark = "gift for mum";

        // Parcel.obtain takes a parcel from the platform pool. writeParcelable records the class
        // name before the fields, which is why readParcelable below needs a class loader that can
        // find LogisticsPackageDO.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pkg, 0);
        // Writing leaves the position at the end of the data. Without rewinding to 0 the read
        // would start past everything written and find nothing to read.
        parcel.setDataPosition(0);
        LogisticsPackageDO back = parcel.readParcelable(LogisticsPackageDO.class.getClassLoader());
        // recycle hands the parcel back to the pool; back is a separate object by now, so the
        // assertions below read only from it.
        parcel.recycle();

        assertNotNull(back);
        assertEquals("SF1234567890", back.mailNo);
        // tradeId was set as the string "987654321". getTradeIdLong parses it, so a match also
        // shows the string came back unchanged.
        assertEquals(987654321L, back.getTradeIdLong());
        assertEquals("SF", back.brandCodeOrResCode);
        assertEquals("SIGN", back.status.statusCode);
        assertEquals(4, back.status.statusSeq);
        assertEquals("tea cup", back.goodsList.get(0).goodsName);
        assertEquals("delivered", back.anchorList.get(0).desc);
        assertEquals(3, back.anchorList.get(0).anchorType);
        assertTrue(back.anchorList.get(0).light);
        assertEquals("gift for mum", back.extPackageAttr.userRemark);
        // receiver was never set. This checks that a null nested part comes back as null rather
        // than as an empty object or a read error.
        assertNull(back.receiver);
    }

    /**
     * The operation list sits two levels down, inside extPackageAttr, so it only comes back if the
     * attribute block writes and reads its own nested list of operations.
     */
    @Test
    public void traceOperationKeepsItsTrackingIdThroughThePackagesParcel() {
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.extPackageAttr = new NewExtPackageAttr();
        OperationDO operation = new OperationDO();
        operation.title = "pick up at the station";
        operation.highLight = true;
        operation.buryPointId = "trace_pickup";
        pkg.extPackageAttr.TRACE_DETAIL_OPERATION_SERVICE = new ArrayList<>(Collections.singletonList(operation));

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pkg, 0);
        parcel.setDataPosition(0);
        LogisticsPackageDO back = parcel.readParcelable(LogisticsPackageDO.class.getClassLoader());
        parcel.recycle();

        // get(0) would throw if the list came back null or empty, so reaching the assertions
        // already shows that the single operation survived.
        OperationDO operationBack = back.extPackageAttr.TRACE_DETAIL_OPERATION_SERVICE.get(0);
        assertEquals("pick up at the station", operationBack.title);
        assertTrue(operationBack.highLight);
        assertEquals("trace_pickup", operationBack.buryPointId);
    }

    /**
     * A tradeId that cannot be parsed as a number is expected to give 0 from getTradeIdLong
     * instead of throwing.
     */
    @Test
    public void tradeIdThatIsNoNumberReadsAsZero() {
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.tradeId = "abc";
        assertEquals(0L, pkg.getTradeIdLong());
    }

    @Test
    public void stationCountRequestFailsThroughOnErrorWithItsType() {
        // Starts at -1 so that, if neither failure callback ever runs, the final assertion fails
        // on -1 instead of passing by default.
        final AtomicInteger errorType = new AtomicInteger(-1);
        new LogisticDetailPackageNumberBusiness(RuntimeEnvironment.getApplication())
                .getPackageNumber("post-1", "Station", "1", "quanoto", new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                        // Throwing here makes any success path fail the test instead of going
                        // unnoticed.
                        throw new AssertionError("no server answers here");
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object context) {
                        errorType.set(requestType);
                    }

                    // A system error is counted like a business error: either one records the
                    // request type it was given.
                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object context) {
                        errorType.set(requestType);
                    }
                });
        // The callback is delivered through the main looper, so the queued tasks must run before
        // errorType is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The test checks only that the failure carries the business's own request type, 36, and
        // that it arrived at all.
        assertEquals(36, errorType.get());
    }

    /**
     * Builds an anchor from the three fields the timeline test sets: the type, which picks the
     * icon, the text, and light.
     */
    private static AnchorItem anchor(int type, String desc, boolean light) {
        AnchorItem item = new AnchorItem();
        item.anchorType = type;
        item.desc = desc;
        item.light = light;
        return item;
    }

    @Test
    public void timelineShowsOneDotPerAnchorWithItsTypeIcon() throws Throwable {
        LogisticDetailTimelineView timeline = new LogisticDetailTimelineView(RuntimeEnvironment.getApplication());
        // Four entries: a lit first anchor, a null, a type 6 anchor with an empty description, and
        // an unlit last anchor.
        timeline.setData(Arrays.asList(anchor(1, "Shipped", true), null, anchor(6, "", false), anchor(3, "Signed", false)));

        // The null anchor is skipped; type 6 has no icon of its own and takes the default one.
        assertEquals(3, timeline.getChildCount());
        // Expected drawable resource ids for the three rows, in row order. Each is compared with
        // the id the row's ImageView drawable was created from.
        int[] icons = {0x7f08052e, 0x7f08050d, 0x7f080507};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = timeline.getChildAt(i).findViewById(R.id.logistic_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Shipped", ((TextView) timeline.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        // The second row's anchor has an empty desc, so the row shows the default description
        // string instead of blank text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.logistic_default_desc_value),
                ((TextView) timeline.getChildAt(1).findViewById(R.id.desc)).getText().toString());
        // The last dot has no line after it.
        assertEquals(View.GONE, timeline.getChildAt(2).findViewById(R.id.line_image).getVisibility());
    }

    @Test
    public void confirmDialogShowsItsButtonsAndReportsEachClick() {
        ConfirmDialogModel model = new ConfirmDialogModel();
        model.title = "Change the station?";
        model.mainButton = new ConfirmDialogModel.ButtonModel();
        model.mainButton.text = "Yes";
        // The dialog is built from a model that has a title and a main button only, so the initial
        // layout covers the no-sub-button case.
        LogisticDetailCommonTemplateDialog dialog = new LogisticDetailCommonTemplateDialog(RuntimeEnvironment.getApplication(), model);
        // Collects each reported button type in the order it arrives, so the last assertion checks
        // both which types come back and their sequence.
        final List<String> clicks = new ArrayList<>();
        dialog.setActionListener(new LogisticDetailCommonTemplateDialog.ConfirmDialogActionListener() {
            @Override
            public void mainBtnClick(String buttonType) {
                clicks.add(buttonType);
            }

            @Override
            public void subBtnClick(String buttonType) {
            }

            @Override
            public void cancelBtnClick(String buttonType) {
            }
        });

        // No sub button: it and its placeholder are hidden, and no picture is shown without a URL.
        assertEquals("Change the station?", ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_title_text)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_confirm_dialog_sub).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_confirm_dialog_sub_place_holder).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_confirm_dialog_content_img).getVisibility());

        // The same model object gains a sub button. setData must be called again for the dialog to
        // read the model anew and show the button.
        model.subButton = new ConfirmDialogModel.ButtonModel();
        model.subButton.text = "No";
        dialog.setData(model);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_confirm_dialog_sub).getVisibility());

        // Clicks the main, sub and close buttons in that order; the expected list follows the same
        // order.
        dialog.findViewById(R.id.bt_confirm_dialog_main).performClick();
        dialog.findViewById(R.id.bt_confirm_dialog_sub).performClick();
        dialog.findViewById(R.id.iv_confirm_dialog_close).performClick();
        assertEquals(Arrays.asList("main", "sub", "cancel"), clicks);
    }

    @Test
    public void traceListRefreshedWithAsManyRowsShowsEveryRowWithItsNewText() {
        List<String> rows = new ArrayList<>(Arrays.asList("Shipped", "In transit", "Signed"));
        // A plain platform ArrayAdapter over a mutable list lets the test change one row and
        // refresh.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows);
        ShowAllListView list = new ShowAllListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // The list is expected to build its child rows when it is notified. The assertion below
        // counts children directly, without a layout pass.
        adapter.notifyDataSetChanged();
        // Three rows with a divider between each two.
        assertEquals(5, list.getChildCount());

        // Changes only the last row's text and keeps three rows, so the refresh has as many rows
        // as before.
        rows.set(2, "Delivered");
        adapter.notifyDataSetChanged();
        assertEquals(5, list.getChildCount());
        String[] texts = {"Shipped", "In transit", "Delivered"};
        for (int i = 0; i < texts.length; i++) {
            // Rows sit at even child indexes (0, 2, 4) with dividers at 1 and 3, hence i * 2.
            TextView row = (TextView) list.getChildAt(i * 2);
            assertEquals(texts[i], row.getText().toString());
            assertEquals(View.VISIBLE, row.getVisibility());
        }
    }

    @Test
    public void feedbackCardForAQuestionWithoutAnswersCanBeShownAndTapped() {
        // A question whose votes list is not set yet, as the card may first receive it.
        PingjiaModelDTO question = new PingjiaModelDTO();
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.extPackageAttr = new NewExtPackageAttr();
        pkg.extPackageAttr.PINGJIA_V2_SERVICE = new PingjiaV2Service();
        pkg.extPackageAttr.PINGJIA_V2_SERVICE.modelList = new ArrayList<>(Collections.singletonList(question));
        LogisticDetailFeedbackChoiceLayout card = new LogisticDetailFeedbackChoiceLayout(RuntimeEnvironment.getApplication(), null);

        // The card is first bound with no votes, then bound again to the same package and question
        // after one empty vote is added. So a second setData on an already bound card is exercised
        // too.
        card.setData(pkg, question);
        question.votes = new ArrayList<>(Collections.singletonList(new PingjiaVoteModelDTO()));
        card.setData(pkg, question);
        RadioButton yes = card.findViewById(R.id.feedback_answer_left_rb);
        // performClick on a RadioButton checks it, which the next line confirms.
        yes.performClick();
        assertTrue(yes.isChecked());
    }

    @Test
    public void rainDropWithOnlyAWidthSetIsScaledToThatWidthKeepingItsShape() {
        // The source drop is 4 wide and 10 high. setSizes(8, 8, 0, 0) sets a width of 8 and no
        // height, so the height follows the shape: scale 8 / 4 = 2, height 10 × 2 = 20.
        BaseRender render = new BaseRender.Builder().init(RainRender.class)
                .setBitmap(Bitmap.createBitmap(4, 10, Bitmap.Config.ARGB_8888))
                .setDirection(270, 270).setSizes(8, 8, 0, 0).build();

        Bitmap drop = render.getBitmap();
        assertEquals(8, drop.getWidth());
        assertEquals(20, drop.getHeight());
    }

    @Test
    public void rainDropsFallAndRestartInTheResetAreaOnceOutOfTheView() {
        // endX is 100, and startY and endY are both -10, so a drop put back through this area
        // restarts at y = -10, just above the view.
        final ParticatalArea top = new ParticatalArea();
        top.endX = 100;
        top.startY = -10;
        top.endY = -10;
        // resets counts calls to the reset listener, one per drop put back. frames counts update
        // callbacks, one per draw.
        final AtomicInteger resets = new AtomicInteger();
        final AtomicInteger frames = new AtomicInteger();
        // Three 4x10 drops falling straight down (270 degrees) at 30 px a frame in a 100x50 view.
        BaseRender render = new BaseRender.Builder().init(RainRender.class)
                .setBitmap(Bitmap.createBitmap(4, 10, Bitmap.Config.ARGB_8888)).setNumber(3)
                .setDirection(270, 270).setSpeed(30, 30)
                .setPartictalRestListenr(new BaseRender.PartictalRestListenr() {
                    @Override
                    public List<ParticatalArea> getRestPositionArea(Bitmap bitmap) {
                        resets.incrementAndGet();
                        return Collections.singletonList(top);
                    }
                }).build();
        PartictalView view = new PartictalView(RuntimeEnvironment.getApplication());
        view.setRender(render);
        view.setUpdateListener(new PartictalView.OnParticalViewUpdateListener() {
            @Override
            public void update() {
                frames.incrementAndGet();
            }
        });
        // initData gives the view its 100 by 50 size, which bounds where drops start and where
        // they count as out of view.
        view.initData(100, 50);
        // A canvas the same size as the view, backed by its own bitmap, so draw can run without a
        // window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));

        // Not playing: the listener hears each frame, no drop moves (three moves would reset each once).
        view.draw(canvas);
        view.draw(canvas);
        view.draw(canvas);
        assertEquals(0, resets.get());
        // Each drop starts at a y in [-10, 50) and leaves the view (y >= 60) on its 1st to 3rd move,
        // then restarts at the top (y = -10), three moves from leaving again: one reset each.
        view.play();
        // Example: a drop starting at y = -10 moves to 20, then 50, then 80 and leaves on the
        // third draw. One starting at 45 reaches 75 on the first draw and restarts at -10. Two
        // more draws bring it to 50, still in view, so it is not reset twice.
        view.draw(canvas);
        view.draw(canvas);
        view.draw(canvas);
        assertEquals(3, resets.get());
        // Three draws before play and three after give 6 frames, since the update listener hears
        // every draw whether or not drops move.
        assertEquals(6, frames.get());
    }

    @Test
    public void aPhoneNumberWrittenTwiceIsLinkedAtBothPlaces() {
        String text = "Call 13800138000, or later 13800138000";
        SpannableString linked = PhoneHightLighter.hightLightPhone(RuntimeEnvironment.getApplication(), text);
        // Index of the second occurrence; lastIndexOf finds it, where indexOf would return the
        // first.
        int second = text.lastIndexOf("13800138000");
        // getSpans returns the spans overlapping the range. [0, second) only reaches the first
        // number, and [second, end) only the second, so one span in each shows that each
        // occurrence is linked separately.
        assertEquals(1, linked.getSpans(0, second, LogisticPhoneClickableSpan.class).length);
        assertEquals(1, linked.getSpans(second, text.length(), LogisticPhoneClickableSpan.class).length);
    }

    @Test
    public void packageWhoseEndPointHasNoCityNameIsNotInTheCurrentCity() {
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.extPackageAttr = new NewExtPackageAttr();
        pkg.extPackageAttr.TRACE_SERVICE = new TraceService();
        pkg.extPackageAttr.TRACE_SERVICE.START_TRACE_CODING = new TraceLatLngEntity();
        pkg.extPackageAttr.TRACE_SERVICE.START_TRACE_CODING.cityName = "Hangzhou";
        // The end point exists but its cityName is left null, while the start point names a city.
        pkg.extPackageAttr.TRACE_SERVICE.END_TRACE_CODING = new TraceLatLngEntity();
        // isCurrentCity is expected to return false, not throw, when the end point has no city
        // name.
        assertFalse(LogisticDetailDataUtil.isCurrentCity(pkg));
    }
}
