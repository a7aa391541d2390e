/*
 * Shows one sample dialog per button on this screen, building each with one of the framework
 * dialog builders and filling it with fixed sample text, images, resources or empty adapters.
 * onCreate routes all fifteen buttons to this activity, and onClick picks a builder by the tapped
 * view's id. Each builder is configured through chained setters plus public fields set afterwards,
 * and create() is called last. The result is stored in the shared currentDialog field and shown
 * once the switch ends. Button, item and image callbacks mostly show a toast, open a page or start
 * another activity.
 */
package com.quanoto.spring.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.AdDialogBuilder;
import com.quanoto.framework.ui.dialog.BottomCloseDialogBuilder;
import com.quanoto.framework.ui.dialog.CommentDialogBuilder;
import com.quanoto.framework.ui.dialog.CommonDialog;
import com.quanoto.framework.ui.dialog.DialogBuilder;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.framework.ui.dialog.DialogStyle;
import com.quanoto.framework.ui.dialog.ImageDialogBuilder;
import com.quanoto.framework.ui.dialog.PayInterceptorDialogBuilder;
import com.quanoto.framework.ui.dialog.PortraitDialogBuilder;
import com.quanoto.framework.ui.dialog.PromotionDialogBuilder;
import com.quanoto.framework.ui.dialog.SingleChoiceDialogBuilder;
import com.quanoto.framework.ui.dialog.TransFeeDialogBuilder;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.modules.pay.model.CheckLimitResult;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.quanoto.userinfo.PersonalInfoActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.pay.adapter.PayInterceptorAdapter;
import com.quanoto.spring.ui.pay.adapter.TransFeeAdapter;

import java.util.ArrayList;
import java.util.Random;

public class DialogTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created dialog across clicks; nothing resets it to null, so it
     * always refers to the last dialog any branch built.
     */
    private AdDialog currentDialog = null;
    /**
     * Candidate layouts for the promotion dialog; the last branch of onClick picks one of these
     * five at random per click.
     */
    private int[] layoutIds = {
            R.layout.view_add_address_footer,
            R.layout.view_bsq_identifica_notice,
            R.layout.view_no_address,
            R.layout.view_paymethod,
            R.layout.view_recharge
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_test);

        // Every button below sends its click to onClick, which tells them apart only by view id.
        // Each of the fifteen ids has its own case there, so a button added here also needs a new
        // case.
        findViewById(R.id.dialog_test_btn_self_defined_message).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_system_single_item).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_single_choice_with_button).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_single_choice_without_button).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_system_text_message).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_with_image).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_advertise_1).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_advertise_2).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_baby_plan).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_float_image_comment).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_float_image_portrait).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_float_image_qr_code).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_float_pay_interceptor).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined_float_pay_trans_fee).setOnClickListener(this);
        findViewById(R.id.dialog_test_btn_self_defined).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The tapped button's listener is detached while its dialog is built and shown, and is put
        // back only by the final line of this method. If any step in between throws, that button
        // stays without a listener.
        v.setOnClickListener(null);
        // Shared size for the builders that call setSize with it: screen width less a 70dp margin,
        // and a height in a 4:3 ratio. On a 1080 px screen at density 3, 70dp is 210 px, so width
        // is 870 and height 870*4/3 = 3480/3 = 1160, using integer division.
        int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
        int height = width * 4 / 3;
        switch(v.getId()) {
            case R.id.dialog_test_btn_system_text_message: {
                // system - message
                CommonDialog builder = new CommonDialog(this, DialogStyle.SYSTEM);
                builder.message = "testMessage";
                builder.cancelable = true;
                builder.title = "为什么需要实名认证?";
                currentDialog = builder
                        .setButtons(new int[] {
                                R.string.cancel,
                                R.string.i_know
                        }, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                // Matches the Android DialogInterface constants, so any other
                                // value of which shows no toast. The handler returns false in
                                // every case.
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        ToastUtils.show(getString(R.string.cancel));
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ToastUtils.show(getString(R.string.i_know));
                                        break;
                                }
                                return false;
                            }
                        }).create();
                break;
            }
            case R.id.dialog_test_btn_self_defined_message: {
                // self - message
                CommonDialog builder = new CommonDialog(this, DialogStyle.SELF_DEFINED);
                // Plain text with embedded newlines and bullet characters; the builder is given it
                // as is, with no formatting of its own here.
                builder.message = "· 根据海关规定，购买跨境商品需要办理清关手续，请您配合进行实名认证，以确保您购买的商品顺利通过海关检查。(示例商城承诺所传身份证明只用于办理跨境商品的清关手续，不作他途使用，其他任何人均无法查看)\n" +
                        "· 实名认证的规则：购买跨境商品需填写示例商城账号注册人的真实姓名及身份证号码，部分商品下单时需提供收货人的实名信息(含身份证照片)，具体请以下单时的提示为准。";
                builder.cancelable = true;
                builder.title = "为什么需要实名认证?";
                // Only one button label is passed, but the shared handler below still checks both
                // the negative and the positive constant.
                DialogBuilder dialogBuilder = builder
                        .setButtons(new int[] {
                                R.string.i_know
                        }, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        ToastUtils.show(getString(R.string.cancel));
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ToastUtils.show(getString(R.string.i_know));
                                        break;
                                }
                                return false;
                            }
                        });
                // Text colour and background are set on the DialogBuilder returned by setButtons,
                // after the buttons exist in the builder and before create() reads its state.
                dialogBuilder.buttonTextColorResId = R.color.text_color_red;
                dialogBuilder.buttonBackgroundResId = R.drawable.round_corner_red_border;
                currentDialog = dialogBuilder.create();
                break;
            }
            case R.id.dialog_test_btn_system_single_item: {
                // system - single-item
                DialogBuilder dialogBuilder = new SingleChoiceDialogBuilder(this, DialogStyle.SYSTEM)
                        .setItemArray(R.array.cancel_delivering_reason, new DialogListeners.OnItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position) {
                                return true;
                            }
                        });
                dialogBuilder.cancelable = true;
                dialogBuilder.title = "为什么需要实名认证?";
                currentDialog = dialogBuilder
                        .setButtons(new int[] {
                                R.string.cancel,
                                R.string.i_know
                        }, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        ToastUtils.show(getString(R.string.cancel));
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ToastUtils.show(getString(R.string.i_know));
                                        break;
                                }
                                return false;
                            }
                        })
                        .create();
                break;
            }

            case R.id.dialog_test_btn_single_choice_with_button: {
                // One-element array so the anonymous item listener can record a value that the
                // button listener reads later. A plain local could not be reassigned from inside
                // an inner class. It starts as null and is new for each click of this button.
                final String[] checked = new String[1];
                DialogBuilder dialogBuilder = new SingleChoiceDialogBuilder(this, DialogStyle.SELF_DEFINED)
                        .setItems(getResources().getStringArray(R.array.cancel_paying_reason), new DialogListeners.OnItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position) {
                                // Only TextView items record a choice; any other view type leaves
                                // checked[0] unchanged, so the confirm button then sees nothing
                                // selected.
                                if (view instanceof TextView) {
                                    TextView item = (TextView) view;
                                    checked[0] = item.getText().toString();
                                }
                                return true;
                            }
                        });
                dialogBuilder.cancelable = true;
                currentDialog = dialogBuilder
                        .setButtons(new int[] {
                                R.string.cancel,
                                R.string.i_know
                        }, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                boolean keepOpen = false;
                                // buttons are reported here by their index
                                switch (which) {
                                    case 0:
                                        ToastUtils.show(getString(R.string.cancel));
                                        break;
                                    case 1:
                                        // TextUtils.isEmpty is true for both null and "", so
                                        // confirming before any TextView item was tapped takes the
                                        // else branch.
                                        if (!TextUtils.isEmpty(checked[0])) {
                                            ToastUtils.show(checked[0]);
                                        } else {
                                            ToastUtils.show("未选择任何类目!");
                                            // This is the only path that returns true from this
                                            // handler, and it occurs only when button 1 is pressed
                                            // with nothing recorded. Every other button or state
                                            // returns false.
                                            keepOpen = true;
                                        }
                                        break;
                                }
                                return keepOpen;
                            }
                        })
                        .create();
                break;
            }

            case R.id.dialog_test_btn_single_choice_without_button: {
                // self - single-choice
                DialogBuilder dialogBuilder = new SingleChoiceDialogBuilder(this, DialogStyle.SELF_DEFINED)
                        .setItems(getResources().getStringArray(R.array.cancel_paying_reason), new DialogListeners.OnItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position) {
                                // Each tapped TextView item shows its own text as a toast. The
                                // handler returns false, unlike the variant above that returns
                                // true.
                                if (view instanceof TextView) {
                                    TextView item = (TextView) view;
                                    ToastUtils.show(item.getText());
                                }
                                return false;
                            }
                        });
                dialogBuilder.cancelable = true;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_with_image: {
                // self - image
                ImageDialogBuilder builder = new ImageDialogBuilder(this);
                // The image is a drawable resource set as a field, not a URL passed through
                // setImage as in the advertise cases.
                builder.imageResId = R.drawable.dialog_abandon_header;
                builder.message = "真的不要啦嘛?";
                DialogBuilder dialogBuilder = builder
                        .setButtonTexts(new String[] {
                                "狠心放弃",
                                "要要要~"
                        }, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                // The toast shows the label of whichever button was pressed, read
                                // from the clicked view, so no index check is needed.
                                if (v instanceof TextView) {
                                    TextView item = (TextView) v;
                                    ToastUtils.show(item.getText());
                                }
                                return false;
                            }
                        });
                // Two backgrounds for the two button texts passed above; both arrays have two
                // entries.
                dialogBuilder.buttonBackgroundResIds = new int[] {
                        R.drawable.round_corner_grey_border,
                        R.drawable.round_corner_red,
                };
                // setButtonSize returns the builder used from here on. The margin is converted
                // from 10dp to pixels, while the button size passes 90 and 30 without conversion.
                DialogBuilder sizedBuilder = dialogBuilder.setButtonSize(90, 30);
                sizedBuilder.margin = DensityUtils.dpToPx(10);
                // Of the four text-and-button dialogs above, this is the only one with cancelable
                // set to false.
                sizedBuilder.cancelable = false;
                currentDialog = sizedBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_advertise_1: {
                // advertise
                AdDialogBuilder builder = new AdDialogBuilder(this);
                builder.contentBackgroundResId = R.drawable.round_corner_white;
                DialogBuilder dialogBuilder = builder
                        .setButton("分享赚钱~", new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                ToastUtils.show("Share button click.");
                                return true;
                            }
                        })
                        .setImage("http://img.shop.example/3fb96ddf1c2a409194fcb458027f707e.png", new DialogListeners.OnTitleClickListener() {
                            @Override
                            public boolean onClick() {
                                ActivityUtils.openUrl(DialogTestActivity.this, "http://m.shop.example/activity/h5/9814.shtml");
                                return false;
                            }
                        })
                        .setSize(width, height)
                        .setCloseButton(R.drawable.adv_close, null)
                        .setExitAnimation(R.anim.slide_out_to_bottom_500ms);
                dialogBuilder.backgroundColorRes = R.color.transparent_grap;
                dialogBuilder.cancelable = false;
                // The custom style, transparent background colour and non-cancelable flag are set
                // after the chain, so they apply to this builder before create().
                dialogBuilder.styleRes = R.style.quanoto_advertise_dialog;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_advertise_2: {
                // advertise
                AdDialogBuilder builder = new AdDialogBuilder(this);
                // Same as the first advertise dialog except for a transparent content background
                // and no share button, so only the image and close button take input.
                builder.contentBackgroundResId = R.color.transparent;
                DialogBuilder dialogBuilder = builder
                        .setImage("http://img.shop.example/irhsztbd79_900_1200.jpg?klsize=900x1200", new DialogListeners.OnTitleClickListener() {
                            @Override
                            public boolean onClick() {
                                ActivityUtils.openUrl(DialogTestActivity.this, "http://m.shop.example/activity/h5/9814.shtml");
                                return false;
                            }
                        })
                        .setSize(width, height)
                        .setCloseButton(R.drawable.adv_close, null)
                        .setExitAnimation(R.anim.slide_out_to_bottom_500ms);
                dialogBuilder.backgroundColorRes = R.color.transparent_grap;
                dialogBuilder.cancelable = false;
                dialogBuilder.styleRes = R.style.quanoto_advertise_dialog;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_baby_plan: {
                // Same image, size and background setup as the advertise dialogs, built with a
                // different builder class and using a different close icon and exit animation.
                DialogBuilder dialogBuilder = new BottomCloseDialogBuilder(this)
                        .setImage("http://cdn.shop.example/iq81jp8y39_900_900.jpg?klsize=900x900", new DialogListeners.OnTitleClickListener() {
                            @Override
                            public boolean onClick() {
                                ActivityUtils.openUrl(DialogTestActivity.this, "http://m.shop.example/activity/h5/9814.shtml");
                                return false;
                            }
                        })
                        .setSize(width, height)
                        .setCloseButton(R.drawable.ic_order_comment_close, null)
                        .setExitAnimation(R.anim.slide_out_to_bottom);
                dialogBuilder.backgroundColorRes = R.color.transparent_grap;
                dialogBuilder.cancelable = false;
                dialogBuilder.styleRes = R.style.quanoto_advertise_dialog;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_float_image_comment: {
                // image + comment
                DialogBuilder dialogBuilder = new CommentDialogBuilder(this)
                        .setButton("这样晒单,变成好物达人", new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                ToastUtils.show("To comment");
                                return false;
                            }
                        })
                        .setImage("http://img.shop.example/7023e21a045342c6b1a9cf25bc8cf3ec.jpg", (DialogListeners.OnTitleClickListener) null)
                        .setCloseButton(R.drawable.ic_order_comment_close, null);
                dialogBuilder.cancelable = true;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_float_image_portrait: {
                // image + portrait
                PortraitDialogBuilder builder = new PortraitDialogBuilder(this);
                // Message and overlay text are read from static LoginUtils fields at the moment of
                // the click; they are not passed in or cached here.
                builder.message = LoginUtils.phoneNumber;
                builder.overText = LoginUtils.overText;
                DialogBuilder dialogBuilder = builder
                        .setButton("设置头像", new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final AdDialog dialog, View v, int which) {
                                // Starts the personal info screen and dismisses the dialog
                                // directly in the handler, before returning false.
                                PersonalInfoActivity.start(DialogTestActivity.this);
                                dialog.dismissDialog();
                                return false;
                            }
                        })
                        .setImage("http://img.shop.example/20321c3c8a40440ab8044358adaffd40.png", (DialogListeners.OnTitleClickListener) null)
                        .setCloseButton(R.drawable.ic_order_comment_close, null);
                dialogBuilder.cancelable = true;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_float_image_qr_code: {
                BottomCloseDialogBuilder builder = new BottomCloseDialogBuilder(this);
                // Image comes from a drawable resource with no click listener, and no size is set,
                // unlike the other BottomCloseDialogBuilder case.
                builder.imageResId = R.drawable.dialog_share_qr_code;
                builder.imageClickListener = null;
                DialogBuilder dialogBuilder = builder.setCloseButton(R.drawable.ic_order_comment_close, null);
                dialogBuilder.cancelable = false;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined_float_pay_interceptor: {
                // The list starts empty and nothing is added here, so the adapter has no items
                // when the dialog is created.
                final ArrayList<CheckLimitResult> resultList = new ArrayList<>();
                final PayInterceptorAdapter payAdapter = new PayInterceptorAdapter(resultList);
                // Three spans per row. Through the lookup below, a type-0 item returns span 3 and
                // any other item returns span 1, so three of them can share a row.
                final GridLayoutManager manager = new GridLayoutManager(this, 3);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // items of type 0 take the whole row
                        if (payAdapter.getItemType(position) == 0) {
                            return 3;
                        }
                        return 1;
                    }
                });
                PayInterceptorDialogBuilder builder = new PayInterceptorDialogBuilder(this);
                builder.adapter = payAdapter;
                builder.layoutManager = manager;
                // The visible-count limit is 5 here and 3 in the trans-fee case.
                builder.maxVisibleCount = 5;
                DialogBuilder dialogBuilder = builder
                        .setSize(0, 40)
                        .setTitle(R.string.warn_address_intercept)
                        .setButtons(new int[] {
                                R.string.pay_view_close,
                                R.string.pay_view_change_address,
                        }, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(AdDialog dialog, View v, int which) {
                                return false;
                            }
                        });
                dialogBuilder.buttonBackgroundResId = R.drawable.bg_grep_round_corner_red_border_2dp;
                // Four equal 10dp margins converted to pixels, so the order of the four entries
                // has no effect here.
                dialogBuilder.margins = new int[]{
                        DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(10)};
                dialogBuilder.cancelable = true;
                dialogBuilder.buttonTextSize = 15;
                dialogBuilder.buttonTextColorResId = R.color.text_color_red_3;
                currentDialog = dialogBuilder.create();
                break;
            }


            case R.id.dialog_test_btn_self_defined_float_pay_trans_fee: {
                // The adapter is created over a fresh empty list and no items are added before the
                // dialog is shown.
                final TransFeeAdapter adapter = new TransFeeAdapter(this, new ArrayList<>());
                TransFeeDialogBuilder builder = new TransFeeDialogBuilder(this);
                builder.adapter = adapter;
                builder.tipText = "呵呵哒了";
                builder.maxVisibleCount = 3;
                DialogBuilder dialogBuilder = builder
                        .setSize(40, 0)
                        .setTitle(R.string.dialog_title_trans_fee)
                        .setButtons(new int[]{
                                R.string.i_know
                        }, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(AdDialog dialog, View v, int which) {
                                return false;
                            }
                        })
                        .setButtonSize(-1, 40);
                // Text colour and size match the pay interceptor dialog, but the button background
                // drawable differs.
                dialogBuilder.buttonTextColorResId = R.color.text_color_red_3;
                dialogBuilder.buttonTextSize = 15;
                dialogBuilder.buttonBackgroundResId = R.drawable.round_corner_red_border_non;
                dialogBuilder.cancelable = true;
                currentDialog = dialogBuilder.create();
                break;
            }

            case R.id.dialog_test_btn_self_defined: {
                // promotion view with a randomly picked layout
                int sel = new Random().nextInt(layoutIds.length);
                DialogBuilder dialogBuilder = new PromotionDialogBuilder(this)
                        .setLayout(layoutIds[sel], new ViewStub.OnInflateListener() {
                            @Override
                            public void onInflate(ViewStub stub, View inflated) {
                            }
                        });
                dialogBuilder.cancelable = true;
                currentDialog = dialogBuilder.create();
                break;
            }
            // Only ids not registered in onCreate reach here, and then currentDialog keeps its
            // previous value.
            default:
                break;
        }

        // The check only skips the case where no dialog has been created since the activity
        // started. After any earlier click, an unmatched id shows the previous dialog again.
        if (currentDialog != null) {
            currentDialog.showDialog();
        }
        // Reattaches this activity as the listener detached at the top of the method, once the
        // dialog has been asked to show.
        v.setOnClickListener(this);
    }
}
