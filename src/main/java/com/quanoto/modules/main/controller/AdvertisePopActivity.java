/*
 * Shows a popup activity that hosts one of four native push dialogs chosen from a serialized
 * HomePopWindow, and reports back to its launcher how the user left it. launchActivity packs the
 * window, source and track id into the intent. onCreate calls displayDialog, which copies the
 * track id into the shared static BaseDotBuilder.jumpAttributeMap, picks a layout by native type,
 * and builds a CommonDialog. That dialog's inflate callback fills the views, and its action
 * callback schedules the finish. Buttons write tracking data into the same static map, dismiss the
 * dialog, and after 250 ms route to a page and finish. The overridden finish returns mAction to
 * the caller under the "action" extra, and a local broadcast can also close the popup from
 * outside.
 */
package com.quanoto.modules.main.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.main.manager.HomeDialogManager;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.popwindow.HomePopWindow;
import com.quanoto.modules.main.model.popwindow.PushBirthdayPopWindow;
import com.quanoto.modules.main.model.popwindow.PushCouponPopWindow;
import com.quanoto.modules.main.model.popwindow.PushGoodsTicketPopWindow;
import com.quanoto.modules.main.model.popwindow.PushInfoActivityPopWindow;
import com.quanoto.modules.main.model.popwindow.PushPopWindow;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.StrictModeHelper;
import app.util.DensityUtils;
import lib.shared.biz.dialog.DialogBuilder;
import com.quanoto.modules.image.ImageLoader;
import lib.shared.biz.track.ActionTracker;
import lib.shared.biz.track.TrackUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import task.TaskExecutor;
import app.log2.ErrorReporter;
import com.quanoto.core.center.router.Router;
import task.DelayedTask;

public class AdvertisePopActivity extends BasePopupActivity {

    /**
     * Deserialized from the KEY_AD_INFO extra in displayDialog; when it comes back null the
     * activity finishes as dismissed.
     */
    private HomePopWindow mHomePopWindow;
    /**
     * Created once in displayPushDialog. Click handlers and closeDialogAndFinish null-check it
     * because it stays null when the window's type has no layout.
     */
    private CommonDialog mDialog;
    private LoadingView mLoadingView;
    /**
     * Result passed back by finish under the "action" extra. It is 0 when the activity ends before
     * any path sets it (for example a recreated instance), ACTION_DISMISS for closes and failures,
     * and ACTION_BUTTON after a button routed somewhere.
     */
    private int mAction = 0;
    private int mAdType = -1;
    /**
     * Read from KEY_TRIGGER, which launchActivity doesn't put, so intents built there leave it
     * null.
     */
    private String mTrigger;
    /**
     * Source passed to launchActivity; it defaults to 0 when the extra is absent.
     */
    private int mFrom;

    /**
     * Extra keys written by launchActivity and read back in displayDialog and getTrackId; a caller
     * building its own intent must use the same keys.
     */
    public static final String KEY_AD_INFO = "pop_window_info";
    public static final String KEY_FROM = "advertise_from";
    public static final String KEY_TRIGGER = "advertise_trigger";
    public static final String KEY_TRACK_ID = "extra_trakid";

    /**
     * Key under which the track id is stored in the shared static jumpAttributeMap, not an intent
     * extra key.
     */
    public static final String EXTRA_TRACK_ID = "ID";

    /**
     * Values of mAction, reported to the launcher through setResult in finish.
     */
    private static final int ACTION_DISMISS = 0x01;
    private static final int ACTION_BUTTON = 0x02;


    /**
     * Registered in onCreate only for the local action com.quanoto.popupwindow.dismiss, so another
     * component can close the popup; it is unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeDialogAndFinish();
        }
    };

    static {
        ReportUtil.addClassCallTime(-1802947987);
    }

    /**
     * Does nothing for a null context or window. From an Activity the popup is started for result
     * with requestCode. From any other context requestCode is ignored, the intent goes through
     * StrictModeHelper.addNewTaskFlag, and no result comes back. NO_ANIMATION pairs with
     * overridePendingTransition(0, 0) in finish, so neither entry nor exit animates.
     */
    public static void launchActivity(Context context, HomePopWindow advertise, int requestCode, int from, String trackId) {
        if (context == null || advertise == null) {
            return;
        }
        Intent intent = new Intent(context, AdvertisePopActivity.class);
        intent.putExtra(KEY_AD_INFO, advertise);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_TRACK_ID, trackId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    /**
     * Inflate callback from the dialog builder; it forwards the inflated content view to
     * updatePushDialogView, which fills it for the window's native type.
     */
    private void onDialogViewInflated(PushPopWindow window, ViewStub viewStub, View view) {
        updatePushDialogView(view, window);
    }

    /**
     * Action callback: whatever the action value, a finish is scheduled, and finishIfAlive skips
     * it if the activity is no longer alive by then. It always returns false.
     */
    private boolean onDialogAction(CommonDialog dialog, View v, int action) {
        //取消弹窗后延迟500毫秒返回
        TaskExecutor.getInstance().postDelayed(this::finishIfAlive, 500L);

        return false;
    }

    /**
     * Guarded so a delayed post that fires after the activity stopped being alive neither calls
     * finish again nor overwrites mAction.
     */
    private void finishIfAlive() {
        if (!activityIsAlive()) {
            return;
        }
        mAction = ACTION_DISMISS;
        finish();
    }

    /**
     * Same steps as finishIfAlive; used as the delayed tail of closeDialogAndFinish.
     */
    private void finishAsDismissed() {
        if (!activityIsAlive()) {
            return;
        }
        mAction = ACTION_DISMISS;
        finish();
    }

    /**
     * Runs 250 ms after onBirthdayClick dismissed the dialog. mAction must be set before finish,
     * because finish copies it into the result.
     */
    private void openBirthdayLink(PushBirthdayPopWindow window) {
        Router.from(this).url(window.getActionUrl()).start();
        mAction = ACTION_BUTTON;
        finish();
    }

    /**
     * Both coupon routes open the named myCouponPage, one from the coupon dialog and one from the
     * goods-ticket dialog's underlined link.
     */
    private void openMyCouponPage() {
        mAction = ACTION_BUTTON;
        Router.from(this).page("myCouponPage").start();
        finish();
    }

    private void openMyCouponPageFromGoodsTicket() {
        mAction = ACTION_BUTTON;
        Router.from(this).page("myCouponPage").start();
        finish();
    }

    private void openGoodsTicketLink(PushGoodsTicketPopWindow window) {
        Router.from(this).url(window.getActionUrl()).start();
        mAction = ACTION_BUTTON;
        finish();
    }

    private void openInfoActivityLink(PushInfoActivityPopWindow window) {
        Router.from(this).url(window.getActionUrl()).start();
        mAction = ACTION_BUTTON;
        finish();
    }

    private String getLabel(int actionId, boolean gotIt) {
        return null;
    }

    /**
     * Returns true only for a non-null advertise whose transparent type is 1; the instanceof test
     * also filters out null.
     */
    private boolean checkTransparentAdvertise(FloatAdvertise advertise) {
        boolean error = false;
        if (advertise instanceof FloatAdvertise) {
            error = 1 == advertise.getTransparentType();
        }
        return error;
    }

    /**
     * Lazily creates the shared static jumpAttributeMap, then merges in the CRM entries built from
     * the label and URL. Entries with keys already present replace the earlier values.
     */
    private void crmPushTrack(String payId, String crmTrack) {
        if (BaseDotBuilder.jumpAttributeMap == null) {
            BaseDotBuilder.jumpAttributeMap = BaseDotBuilder.creatTrackMap();
        }
        BaseDotBuilder.jumpAttributeMap.putAll(HomeDialogManager.createCrmTrackMap(payId, crmTrack));
    }

    /**
     * Guard so the delayed show doesn't run against an activity that ended during the 500 ms wait.
     * mDialog is non-null here because showDialogDelayed is only called right after it is
     * assigned.
     */
    private void showDialogIfAlive() {
        if (!activityIsAlive()) {
            return;
        }
        mDialog.show();
    }

    private void showDialogDelayed() {
        TaskExecutor.getInstance().postDelayed(this::showDialogIfAlive, 500L);
    }

    /**
     * The runnable is posted wrapped together with this activity in a DelayedTask; click handlers
     * use this to route 250 ms after dismissing the dialog.
     */
    private void executeTaskDelayed(Runnable runnable, long delay) {
        TaskExecutor.getInstance().postDelayed(new DelayedTask(runnable, this), delay);
    }

    /**
     * A missing view or window ends the popup as dismissed. Native types 1 to 4 match the layouts
     * chosen in displayPushDialog, and each case casts to the subclass it expects.
     * displayPushDialog finishes before building a dialog for any other type.
     */
    private void updatePushDialogView(View contentView, PushPopWindow window) {
        if(contentView == null || window == null) {
            mAction = ACTION_DISMISS;
            finish();
            return;
        }
        switch (window.getNativeType()) {
            case 1:
                updateInfoActivityView(contentView, (PushInfoActivityPopWindow)window);
                break;
            case 2:
                updateGoodsTicketView(contentView, (PushGoodsTicketPopWindow) window);
                break;
            case 3:
                updateCouponView(contentView, (PushCouponPopWindow)window);
                break;
            case 4:
                updateBirthdayView(contentView, (PushBirthdayPopWindow)window);
                break;
        }
    }

    private void updateInfoActivityView(final View view, final PushInfoActivityPopWindow window) {
        // Dialog width is the screen width minus 70 dp. The image is 2:3 of that width and the
        // card 5:4, each with integer division first. If dpToPx(70) gives 210 on a 1080-pixel
        // screen, width 870 gives an image height of 290*2 = 580 and a card height of 217*5 =
        // 1085.
        final int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
        final int height = width / 3 * 2;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = width / 4 * 5;
            view.setLayoutParams(layoutParams);
        }

        QuanotoImageView imageView = (QuanotoImageView) view.findViewById(R.id.image_view_9);
        TextView title = (TextView) view.findViewById(R.id.title_5);
        TextView content = (TextView) view.findViewById(R.id.content_4);
        TextView action = (TextView) view.findViewById(R.id.action_4);
        ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
        if (imgLayoutParams != null) {
            imgLayoutParams.width = width;
            imgLayoutParams.height = height;
            imageView.setLayoutParams(imgLayoutParams);
        }

        action.setOnClickListener(v -> onInfoActivityClick(window, v));
        title.setText(Html.fromHtml(window.getTitle()));
        content.setText(Html.fromHtml(window.getContent()));
        action.setText(window.getActionContent());
        ImageRequest request = new ImageRequest(imageView, window.getImageUrl());
        // The radii array sets 7 dp for its first two entries and 0 for the last two.
        request.setCornerRadii(new float[]{DensityUtils.dpToPx(7), DensityUtils.dpToPx(7), 0, 0});
        ImageLoader.loadImage(request, width, height);
    }

    /**
     * Tracks with a fixed label and the action URL, dismisses the dialog, then routes after 250
     * ms; routing and finish happen in openInfoActivityLink.
     */
    private void onInfoActivityClick(final PushInfoActivityPopWindow window, View view) {
        crmPushTrack("活动弹窗", window.getActionUrl());
        if (mDialog != null) {
            mDialog.dismiss(true);
        }
        executeTaskDelayed(() -> openInfoActivityLink(window), 250);
    }

    /**
     * The card keeps the computed width but wraps its content height; the product image is fixed
     * at 147 dp square and is loaded at that size.
     */
    private void updateGoodsTicketView(final View view, final PushGoodsTicketPopWindow window) {
        final int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        }

        QuanotoImageView imageView = (QuanotoImageView) view.findViewById(R.id.image_view_7);
        TextView content = (TextView) view.findViewById(R.id.content_3);
        TextView buy = (TextView) view.findViewById(R.id.buy_2);
        TextView look = (TextView) view.findViewById(R.id.enhanced_text);

        ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
        if (imgLayoutParams != null) {
            imgLayoutParams.width = DensityUtils.dpToPx(147);
            imgLayoutParams.height = DensityUtils.dpToPx(147);
        }
        imageView.setLayoutParams(imgLayoutParams);

        // The underlined link opens the coupon page and the buy button opens the window's action
        // URL; both dismiss the dialog first.
        look.setOnClickListener(v -> onGoodsTicketCouponClick(window, v));
        Paint paint = look.getPaint();
        //下划线
        paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        buy.setOnClickListener(v -> onGoodsTicketBuyClick(window, v));

        buy.setText(window.getActionContent());
        content.setText(Html.fromHtml(window.getContent()));
        look.setText(window.getSubTitle());

        ImageRequest imageRequest = new ImageRequest();
        imageRequest.setImageView(imageView);
        imageRequest.setImageUrl(window.getImageUrl());
        ImageLoader.loadImage(imageRequest, DensityUtils.dpToPx(147), DensityUtils.dpToPx(147));
    }

    /**
     * The two goods-ticket handlers log different fixed labels with the same action URL, so the
     * tracking map records which one was pressed.
     */
    private void onGoodsTicketBuyClick(final PushGoodsTicketPopWindow goodsTicketWindow, View v) {
        crmPushTrack("单品弹窗--立即购买", goodsTicketWindow.getActionUrl());
        if (mDialog != null) {
            mDialog.dismiss(true);
        }

        executeTaskDelayed(() -> openGoodsTicketLink(goodsTicketWindow), 250);
    }

    private void onGoodsTicketCouponClick(PushGoodsTicketPopWindow goodsTicketWindow, View v) {
        crmPushTrack("单品弹窗-查看优惠券", goodsTicketWindow.getActionUrl());
        if (mDialog != null) {
            mDialog.dismiss(true);
        }

        executeTaskDelayed(this::openMyCouponPageFromGoodsTicket, 250);
    }

    private void updateCouponView(final View view, final PushCouponPopWindow window) {
        // Card height keeps a 600:590 ratio in float math: width 870 gives (int)(1.45 * 590) =
        // 855. The header image divides integers first, so width 870 gives 870 / 610 = 1 and a
        // height of 280; any width from 610 to 1219 gives 280.
        final int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
        final int height = (int) (width / 600f * 590);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }

        TextView amount = (TextView) view.findViewById(R.id.amount);
        TextView price = (TextView) view.findViewById(R.id.price_2);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView name = (TextView) view.findViewById(R.id.name_2);
        TextView action = (TextView) view.findViewById(R.id.action_3);
        View image = view.findViewById(R.id.image_2);
        ViewGroup.LayoutParams imgLayoutParams = image.getLayoutParams();
        if (imgLayoutParams != null) {
            imgLayoutParams.width = width;
            imgLayoutParams.height = width / 610 * 280;
            image.setLayoutParams(imgLayoutParams);
        }

        action.setOnClickListener(v -> onCouponClick(window, v));

        // The label is the simple_amount_text resource followed by the amount. The first character
        // gets the small size and everything after it the big one, both as absolute pixel sizes
        // read from dimension resources. With a one-character prefix and amount 20, the prefix is
        // small and "20" is large.
        String simpleAmount = getResources().getString(R.string.simple_amount_text) + window.getCouponAmount();
        int simpleAmountBigPadding = getResources().getDimensionPixelSize(R.dimen.advertise_pop_activity_dimen_2);
        int simpleAmountSmallPadding = getResources().getDimensionPixelSize(R.dimen.advertise_pop_activity_dimen_1);

        SpannableString spannableString = new SpannableString(simpleAmount);
        spannableString.setSpan(new AbsoluteSizeSpan(simpleAmountSmallPadding), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(simpleAmountBigPadding), 1, simpleAmount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        amount.setText(spannableString);
        price.setText(window.getCouponTitle());
        time.setText(Html.fromHtml(window.getContent()));
        name.setText(window.getCouponName());
        action.setText(window.getActionContent());
    }

    /**
     * Tracks and dismisses like the other handlers, then opens the coupon page after 250 ms. The
     * window's action URL goes only into tracking, not into the route.
     */
    private void onCouponClick(PushCouponPopWindow couponWindow, View v) {
        crmPushTrack("其他优惠券弹窗-查看优惠券", couponWindow.getActionUrl());
        if (mDialog != null) {
            mDialog.dismiss(true);
        }
        executeTaskDelayed(this::openMyCouponPage, 250);
    }

    /**
     * Same geometry as updateInfoActivityView: a 2:3 image and a 5:4 card over the screen width
     * minus 70 dp. Here the image request is built with setters instead of the constructor.
     */
    private void updateBirthdayView(final View view, final PushBirthdayPopWindow window) {
        final int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
        final int height = width / 3 * 2;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = width / 4 * 5;
            view.setLayoutParams(layoutParams);
        }

        QuanotoImageView imageView = (QuanotoImageView) view.findViewById(R.id.image_view_2);
        TextView title = (TextView) view.findViewById(R.id.title_2);
        TextView content = (TextView) view.findViewById(R.id.content_2);
        TextView action = (TextView) view.findViewById(R.id.action_2);
        ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
        if (imgLayoutParams != null) {
            imgLayoutParams.width = width;
            imgLayoutParams.height = height;
            imageView.setLayoutParams(imgLayoutParams);
        }

        action.setOnClickListener(v -> onBirthdayClick(window, v));
        title.setText(Html.fromHtml(window.getTitle()));
        content.setText(Html.fromHtml(window.getContent()));
        action.setText(window.getActionContent());
        ImageRequest request = new ImageRequest();
        request.setImageView(imageView);
        request.setCornerRadii(new float[]{DensityUtils.dpToPx(7), DensityUtils.dpToPx(7), 0, 0});
        request.setImageUrl(window.getImageUrl());
        ImageLoader.loadImage(request, width, height);
    }

    /**
     * Opens the birthday action URL 250 ms after dismissing the dialog.
     */
    private void onBirthdayClick(final PushBirthdayPopWindow window, View view) {
        crmPushTrack("生日提醒弹窗", window.getActionUrl());
        if (mDialog != null) {
            mDialog.dismiss(true);
        }

        executeTaskDelayed(() -> openBirthdayLink(window), 250);
    }

    @Override
    public String getStatisticPageType() {
        // Uses the previousPage value from this activity's action track as the page type. It falls
        // back to homePage when that value is empty or reading it throws; a throwable is reported,
        // not rethrown.
        try {
            String pageType = ActionTracker.getActionTrack(this).getValue("previousPage");
            return !TextUtils.isEmpty(pageType) ? pageType : "homePage";
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return "homePage";
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertise_pop_activity_5);
        baseDotBuilder.track = false;
        // A recreated instance finishes at once with mAction still 0 instead of rebuilding the
        // dialog.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        displayDialog();
        // Registration runs even when displayDialog already called finish, and onDestroy
        // unregisters in either case; registration errors are swallowed.
        try {
            //本地消息进行注册
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quanoto.popupwindow.dismiss");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {

        }

        TrackUtils.bindActivity(this);
    }

    /**
     * Reads the source, trigger and track id in that order. A non-empty track id is written into
     * the shared static map before the window is deserialized, so it is stored even when the
     * window is missing and the popup finishes.
     */
    private void displayDialog() {
        Intent intent = getIntent();
        if (intent == null) {
            mAction = ACTION_DISMISS;
            finish();
            return;
        }

        mFrom = intent.getIntExtra(KEY_FROM, 0);
        mTrigger = intent.getStringExtra(KEY_TRIGGER);
        String trackId = intent.getStringExtra(KEY_TRACK_ID);
        if (!TextUtils.isEmpty(trackId)) {
            if (BaseDotBuilder.jumpAttributeMap == null) {
                BaseDotBuilder.jumpAttributeMap = BaseDotBuilder.creatTrackMap();
            }
            BaseDotBuilder.jumpAttributeMap.put(EXTRA_TRACK_ID, trackId);
        }

        // The extra must hold a Serializable HomePopWindow; any other object makes this cast
        // throw.
        mHomePopWindow = (HomePopWindow) intent.getSerializableExtra(KEY_AD_INFO);
        if (mHomePopWindow != null) {
            displayHomePopDialog();
        } else {
            mAction = ACTION_DISMISS;
            finish();
        }
    }

    private void displayHomePopDialog() {
        // Only quanotoType 65 with subType 32 or 64 is shown. The cast relies on those subtypes
        // being PushPopWindow instances; any other combination shows no dialog here.
        if (mHomePopWindow.getQuanotoType() == 65) {
            switch (mHomePopWindow.getSubType()) {
                case 32:
                case 64:
                    displayPushDialog((PushPopWindow) mHomePopWindow);
                    break;
            }
        }
    }

    private void displayPushDialog(final PushPopWindow window) {
        if (window == null) {
            return;
        }
        // Maps native types 1 to 4 to one layout each; -1 marks an unknown type, which finishes as
        // dismissed before any dialog exists.
        int layoutId = -1;
        switch (window.getNativeType()) {
            case 1:
                layoutId = R.layout.advertise_pop_activity_4;
                break;
            case 2:
                layoutId = R.layout.advertise_pop_activity_3;
                break;
            case 3:
                layoutId = R.layout.advertise_pop_activity_2;
                break;
            case 4:
                layoutId = R.layout.advertise_pop_activity;
                break;
        }

        if (-1 == layoutId) {
            mAction = ACTION_DISMISS;
            finish();
            return;
        }


        // The builder gets two callbacks: inflation fills the views through onDialogViewInflated,
        // and any dialog action schedules the finish through onDialogAction. The dialog is shown
        // 500 ms later, not here.
        mDialog = DialogBuilder.getInstance().createCustomDialog(this, layoutId, (viewStub, contentView) -> {
            onDialogViewInflated(window, viewStub, contentView);

        }, (dialog, view, action) -> {
            return onDialogAction(dialog, view, action);
        });

        showDialogDelayed();
    }


    /**
     * Re-reads the same extra that displayDialog used; returns null when there is no intent or no
     * extra.
     */
    private String getTrackId() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(KEY_TRACK_ID);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("action", mAction);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed, so super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Called by the dismiss broadcast. It stops here once the activity isn't alive, and dismisses
     * the dialog only when it exists and is visible. It then finishes as dismissed after the same
     * 500 ms delay used by the dialog's action callback.
     */
    public void closeDialogAndFinish() {
        if (!activityIsAlive()) {
            return;
        }
        final CommonDialog dlg = mDialog;
        if (dlg != null && dlg.isVisible()) {
            dlg.dismiss(true);
        }
        TaskExecutor.getInstance().postDelayed(this::finishAsDismissed, 500L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
