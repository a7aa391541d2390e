/*
 * Demo screen where each button opens one kind of dialog or toast from the app's dialog library,
 * so its look and callbacks can be checked by hand. onCreate binds every button to this activity,
 * and onClick switches on the view id to build, configure and show the matching dialog. Two
 * helpers supply content views: a fixed-height centered label, and an inflated layout whose switch
 * shows or hides a status line. Callbacks only raise toasts, some after a one-second delay posted
 * through TaskExecutor.
 */
package com.quanoto.modules.debugpanel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.HourRange;
import com.quanoto.aftersale.model.TimeRange;
import com.quanoto.aftersale.widgit.TimeRangePickerDialog;
import com.quanoto.base.ui.button.SwitchButton;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.SingleSelectModel;

import task.DelayedTask;

import app.dialog.DialogFactory2;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.ToastUtils;

import dialog.ImageDialog;
import dialog.MessageDialog;
import dialog.ConfirmDialog;
import dialog.WaitDialog;

import task.TaskExecutor;

import res.ResourceUtils;

import java.util.ArrayList;
import java.util.Locale;

public class DialogTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds a full-width label whose height is 200 scaled through DensityUtils.scaleInt, so the
     * custom area keeps its size whatever text it holds. The debug_btn_9 dialog uses it as its
     * body.
     */
    private TextView getCustomView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(200));
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.color.rb);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setText("自定义区域");
        textView.setTextColor(ResourceUtils.getColor(this, R.color.tv));
        return textView;
    }

    private View getDynamicView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated with no parent, so its root layout params are not applied here;
        // the dialog that receives the view lays it out.
        View inflate = inflater.inflate(R.layout.layout_debug_panel_dynamic, null);
        SwitchButton switchButton = inflate.findViewById(R.id.switch_button);
        TextView statusTv = inflate.findViewById(R.id.status_tv);
        // Checking the switch shows the status text and unchecking removes it from layout with
        // GONE; the lambda captures only the views from this inflation.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                statusTv.setVisibility(View.VISIBLE);
            } else {
                statusTv.setVisibility(View.GONE);
            }
        });
        return inflate;
    }

    @Override
    public void onClick(final View v) {
        // The listener is detached while a branch runs and put back after the switch. Every case
        // ends in break, so each path reaches the reattachment, but an exception inside a branch
        // would leave the button without a listener.
        v.setOnClickListener(null);
        switch (v.getId()) {
            case R.id.debug_btn_12: { // 自定义内容的Dialog
                // Width is the screen width minus 70dp, and height gives a 4:3 portrait ratio by
                // integer division: a width of 900 gives 1200, and a width of 1000 gives 1333.
                int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70.0F);
                int height = 4 * width / 3;
                QuanotoImageView imageView = new QuanotoImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                imageView.setLayoutParams(lp);
                // The image is requested at the same size as the view's layout params.
                ImageLoaderManager.displayImageSized(new ImageOptions2(imageView,
                        "http://cdn.example/ij9ebst021_800_800.jpg"), width, height);
                final ImageDialog controllableDialog = DialogFactory2.INSTANCE
                        .createContainerDialog(DialogTestActivity.this, imageView).setCancelableOutside(true);
                // Tapping the image dismisses the dialog that holds it; tapping outside also
                // cancels it, as enabled above.
                imageView.setOnClickListener(view -> {
                    ToastUtils.showTextToast("图片点击");
                    controllableDialog.dismiss();
                });
                controllableDialog.show();
                break;
            }
            case R.id.debug_btn_11: { // 顶部按钮 MessageDialog
                final MessageDialog messageDialog = new MessageDialog(DialogTestActivity.this);
                // The chained setters set the title with its content view, a minimum height, a
                // subtitle, the top cancel and confirm actions, and the two bottom button labels.
                messageDialog.setMessageAndView("标题", getDynamicView())
                        .setMinHeight(DensityUtils.dpToPx(150.0F))  // 如果内容少，可以设置显示最小高度
                        .setSubtitleText("可在这里添加提示信息。")
                        .setCancelText("取消")
                        .setCancelListener(() -> ToastUtils.showTextToast("top left cancel"))
                        .setConfirmText("确定")
                        .setConfirmListener(() -> ToastUtils.showTextToast("top right ok"))
                        .setPositiveText("左侧按钮")
                        .setNegativeText("右侧按钮")
                        .setHelpIcon(false);
                // This replaces the negative button's click handling directly, so this handler
                // picks the result code and dismisses with 2.
                messageDialog.negativeButton.setOnClickListener(v12 -> {
                    ToastUtils.showTextToast("右侧按钮点击事件");
                    messageDialog.dismissWithResult(2);
                });
                messageDialog.show();
                break;
            }
            case R.id.debug_btn_10: { // TimeRangePickerDialog
                ArrayList<TimeRange> list = new ArrayList<>();
                // Three days are labelled with the prefix and their index 0 to 2, each with five
                // one-hour slots. Slot j runs from hour j+1 to j+2, so j = 0 gives "01:00 - 02:00"
                // with startDate 1 and endDate 2, and j = 4 gives "05:00 - 06:00".
                for (int i = 0; i < 3; i++) {
                    TimeRange timeRange = new TimeRange();
                    timeRange.date = "星期" + i;
                    timeRange.hours = new ArrayList<>();
                    for (int j = 0; j < 5; j++) {
                        HourRange hourRange = new HourRange();
                        hourRange.hourRange = String.format(Locale.CHINA, "%02d:00 - %02d:00", j + 1, j + 2);
                        hourRange.startDate = j + 1;
                        hourRange.endDate = j + 2;
                        timeRange.hours.add(hourRange);
                    }
                    list.add(timeRange);
                }

                TimeRangePickerDialog timeRangePickerDialog = new TimeRangePickerDialog(DialogTestActivity.this);
                timeRangePickerDialog.setDayRanges(list);
                timeRangePickerDialog.setTitle(getString(R.string.presale_selection_time));
                // The listener is a public field set directly; it receives the picked day and slot
                // and echoes their labels and bounds.
                timeRangePickerDialog.listener = (dayRange, hourRange) -> ToastUtils.showTextToast("pick time: " + dayRange.date + " " + hourRange.hourRange + "\nstart:" + hourRange.startDate + " end:" + hourRange.endDate);
                timeRangePickerDialog.show();
                break;
            }
            case R.id.debug_btn_9: { //文案提示的弹框
                // A common dialog with the custom label as its body, cancellable by an outside
                // tap, with an extra text line that has its own click handler, and no divider.
                ConfirmDialog titleContentDialog = DialogFactory2.INSTANCE
                        .createCommonDialog2(DialogTestActivity.this,
                                "标题", "右侧确定按钮不可用状态",
                                getCustomView(),
                                "取消", "确定")
                        .setPositiveListener(() -> {
                            ToastUtils.showTextToast("leftClick... negative");
                        })
                        .setNegativeListener(() -> {
                            ToastUtils.showTextToast("rightClick... positive");
                        })
                        .setCancelableOutside(true)
                        .setExtraText("已知悉退单风险，仍要继续结算所选商品", v1 -> {
                            ToastUtils.showTextToast("点击了底部的文案");
                        })
                        .hideDivider();
                // The returned dialog's views are adjusted after building: the extra text gets a
                // drawable on its right, and the negative button starts disabled.
                titleContentDialog.extraText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked_selected, 0);
                titleContentDialog.negativeButton.setEnabled(false);
                // The dismiss code is read one second later in a DelayedTask tied to this
                // activity. Codes 2 and 1 map to the right and left buttons; any other code falls
                // to the last branch.
                titleContentDialog.setDismissListener(code -> TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
                    if (code == 2) {
                        ToastUtils.showTextToast("右侧按钮点击消失");
                    } else if (code == 1) {
                        ToastUtils.showTextToast("左侧按钮点击消失");
                    } else {
                        ToastUtils.showTextToast("其他消失");
                    }
                }, DialogTestActivity.this), 1000L));

                titleContentDialog.show();
                break;
            }
            case R.id.debug_btn_8: //模拟显示等待直接关闭的Dialog
                // A colored dialog with a warning icon, a message, two empty strings and one
                // button label, shown without any listener.
                DialogFactory2.INSTANCE.createColoredDialog(DialogTestActivity.this,
                        R.drawable.warning_yellow,
                        "当前抢购人数较多，正在排队中…", "", "", "请排队等待")
                        .show();
                break;
            case R.id.debug_btn_7: // 简单标题加提示
                // A title plus a long message to check wrapping over several lines, with no custom
                // view and a listener on each of the two buttons.
                DialogFactory2.INSTANCE.createCommonDialog2(DialogTestActivity.this,
                        "我是标题", "有文案有标题而且文案还比较长超出了一行~~~~~~~~~~~~~~~~~~~~~的时候~！~~~~~~~~~",
                        null,
                        "左侧", "右侧")
                        .setPositiveListener(() ->
                                ToastUtils.showTextToast("点击了左侧"))
                        .setNegativeListener(() ->
                                ToastUtils.showTextToast("点击了右侧"))
                        .show();
                break;
            case R.id.debug_btn_13: // 有标题有文案的单按钮弹框
                // Passing null as the second button label gives a single-button dialog, so only
                // the positive listener is set.
                DialogFactory2.INSTANCE.createCommonDialog2(DialogTestActivity.this,
                        "我是标题", "有标题有文案",
                        null,
                        "左侧按钮", null)
                        .setPositiveListener(() ->
                                ToastUtils.showTextToast("有标题的单按钮弹框"))
                        .show();
                break;
            case R.id.debug_btn_6:  //有标题的确认弹框
                // The message is parsed as HTML, so part of it is colored and a line break is
                // inserted; this variant has a title.
                DialogFactory2.INSTANCE.createConfirmDialog(DialogTestActivity.this,
                        "标题在这里",
                        Html.fromHtml("测试一下<font color=\"#E31416\">知道</font>不知<br/>道？"),
                        () -> ToastUtils.showTextToast("有标题的 我知道了！"))
                        .show();
                break;
            case R.id.debug_btn_5:  //无标题的确认弹框
                // The same confirm dialog with an empty title string.
                DialogFactory2.INSTANCE.createConfirmDialog(DialogTestActivity.this,
                        "",
                        Html.fromHtml("测试一下<font color=\"#E31416\">知道</font>不知<br/>道？"),
                        () -> ToastUtils.showTextToast("没有标题的iknow弹框"))
                        .show();
                break;
            case R.id.debug_btn_3: { //加载MessageDialog
                // Tapping this message dialog's negative button shows a wait dialog. One second
                // later a DelayedTask tied to this activity dismisses both dialogs and shows a
                // styled success toast.
                final ConfirmDialog loadingDialog = DialogFactory2.INSTANCE
                        .createMessageDialog(DialogTestActivity.this, "测试loadingDialog", null);
                loadingDialog.hideDivider()
                        .setNegativeButton("测试", v1 -> {
                            final WaitDialog waiter = new WaitDialog(DialogTestActivity.this);
                            waiter.show();
                            TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
                                loadingDialog.dismiss();
                                waiter.dismiss();
                                ToastUtils.showStyledToastAsync(DialogTestActivity.this, R.drawable.default_success_icon, "密码设置成功", 0);
                            }, DialogTestActivity.this), 1000L);
                        });
                loadingDialog.show();
                break;
            }
            case R.id.debug_btn_4: { //单选列表弹框
                // Each string in the R.array.a resource becomes one option, so an empty array
                // gives an empty list; the selection callback echoes the index and the content.
                ArrayList<SingleSelectModel> list = new ArrayList<>();
                String[] items = getResources().getStringArray(R.array.a);
                for (final String s : items) {
                    list.add(new SingleSelectModel(s));
                }
                DialogFactory2.INSTANCE.createSingleSelectDialog(DialogTestActivity.this,
                        "单选列表",
                        list,
                        (selectModel, position) -> {
                            ToastUtils.showTextToast("select index:" + position + " content:" + selectModel.getContent());
                        },
                        200)
                        .show();
                break;
            }
            case R.id.debug_btn_2: //弹toast
                // A styled toast with an icon, shown asynchronously.
                ToastUtils.showStyledToastAsync(DialogTestActivity.this, R.drawable.default_success_icon, "带图标样式", 0);
                break;
            case R.id.debug_btn_1: //弹toast
                ToastUtils.showTextToast("加入购物车成功一共十二字");
                break;
            case R.id.debug_btn_0: //弹toast
                ToastUtils.showTextToastAsync("领取成功", R.drawable.quanoto_success_icon);
                break;
            // debug_btn_nothing has no case and lands here, so clicking it only detaches and
            // reattaches its listener.
            default:
                break;
        }
        v.setOnClickListener(this);
    }

    /**
     * Starts this screen with a plain explicit intent on the given context; no extras are passed.
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, DialogTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_test);
        // mTitleLayout is the inherited field, taken here from this layout's own title view id.
        mTitleLayout = findViewById(R.id.dialog_test_title_layout);

        // Fifteen buttons are bound to onClick; the order does not matter because dispatch goes by
        // view id.
        findViewById(R.id.debug_btn_5).setOnClickListener(this);
        findViewById(R.id.debug_btn_6).setOnClickListener(this);
        findViewById(R.id.debug_btn_13).setOnClickListener(this);
        findViewById(R.id.debug_btn_7).setOnClickListener(this);
        findViewById(R.id.debug_btn_8).setOnClickListener(this);
        findViewById(R.id.debug_btn_9).setOnClickListener(this);
        findViewById(R.id.debug_btn_12).setOnClickListener(this);
        findViewById(R.id.debug_btn_11).setOnClickListener(this);
        findViewById(R.id.debug_btn_10).setOnClickListener(this);
        findViewById(R.id.debug_btn_4).setOnClickListener(this);
        findViewById(R.id.debug_btn_3).setOnClickListener(this);
        findViewById(R.id.debug_btn_2).setOnClickListener(this);
        findViewById(R.id.debug_btn_1).setOnClickListener(this);
        findViewById(R.id.debug_btn_0).setOnClickListener(this);
        findViewById(R.id.debug_btn_nothing).setOnClickListener(this);
    }
}
