/*
 * Shows a configurable dialog as a DialogFragment, driven entirely by a BaseDialogBuilder that
 * must be passed to setBuilder before show is called, because show and the lifecycle callbacks
 * read it. show(FragmentManager) adds the fragment under a tag taken from the caller's file name.
 * A SYSTEM style builder produces an AlertDialog in onCreateDialog. A SELF_DEFINED builder
 * inflates a container in onCreateView and fills its ViewStub according to builder.mode, and then
 * according to the builder's type. Buttons built from builder.items all report to onClick, which
 * asks the builder's listeners whether to stay open. dismiss(boolean) and onCancel clear the tag
 * and post the fragment's removal, and onStart applies the window animation, width and gravity.
 */
package com.quanoto.modules.dialog.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoaderManager;
import task.TaskExecutor;
import app.util.ActivityStack;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.UrlUtils;

import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.dialog.config.DialogStyle;

import java.lang.reflect.Field;

/**
 * Implementing View.OnClickListener lets every button made in buildButtonView share one handler,
 * onClick, which recovers the button index from the view's tag.
 */
public class CommonDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fragment tag taken from the calling file's name. While it is non-empty, show returns at
     * once, so repeated show calls do nothing. dismiss(boolean), onCancel and a failed commit
     * reset it to null so the dialog can be shown again.
     */
    private String mClassTag;
    /**
     * Root of the layout inflated into mViewStub for the self-defined style. It stays null for
     * modes that buildSelfDefinedView does not handle.
     */
    private View mContainer;
    /**
     * All configuration comes from this builder. show and show(FragmentManager) dereference it
     * without a null check, while onCreate, onCreateDialog, onCreateView and onStart fall back to
     * default DialogFragment behaviour when it is null.
     */
    private BaseDialogBuilder mBuilder;
    /**
     * Remembered by show so that dismiss(boolean) and onCancel can remove this fragment later. If
     * it is null, they skip the posted removal entirely.
     */
    private androidx.fragment.app.FragmentManager mFragmentManager;

    /**
     * 弹出当前的dialog
     *
     * @param fragmentManager 不可为空
     */
    public void show(androidx.fragment.app.FragmentManager fragmentManager) {
        // The manager is stored before the repeat-show guard, so even an ignored second call
        // replaces the manager used for later removal.
        mFragmentManager = fragmentManager;
        if (!TextUtils.isEmpty(mClassTag)) {
            return;
        }
        // Frame 0 is this method and frame 1 is its direct caller. A call from a class in
        // HomeActivity.java therefore yields the tag "HomeActivity.java", while a call through
        // show() yields this class's own file name.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        mClassTag = elements[1].getFileName();
        // If another fragment already holds the same tag in this manager, this dialog is not
        // added.
        Fragment prev = fragmentManager.findFragmentByTag(mClassTag);
        Context context = mBuilder.context;
        // The dialog is not shown on an activity that ActivityStack reports as no longer alive.
        if (context != null && context instanceof FragmentActivity && !ActivityStack.isActivityAlive((FragmentActivity) context)) {
            return;
        }

        // The fragment is added only when it is not already added, visible or detached, which
        // keeps one fragment instance from being added twice.
        if (prev == null && !isAdded() && !isVisible() && !isDetached()) {
            try {
                androidx.fragment.app.FragmentTransaction ft = fragmentManager
                        .beginTransaction();
                ft.add(this, mClassTag);
                // commitAllowingStateLoss does not throw when the activity has already saved its
                // state, at the price that the transaction may be lost on restore.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                // Resetting the tag lets a later show call try again after a failed transaction.
                mClassTag = null;
            }
        }
    }

    /**
     * 在builder的context所属的Activity上弹出当前的dialog
     */
    public void show() {
        // Convenience overload that shows on the builder's context. That context must be a
        // FragmentActivity for its support FragmentManager to be used.
        Context context = mBuilder.context;
        FragmentActivity activity;
        if (context != null && context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            // A dead activity makes this call a silent no-op rather than an error.
            if (!ActivityStack.isActivityAlive(activity)) {
                return;
            }
        } else {
            activity = null;
        }
        // Any context that is not a FragmentActivity, including null, ends up here and throws,
        // pointing callers to show(FragmentManager).
        if (activity == null) {
            throw new IllegalStateException("If this dialog is not shown on an activity, please call CommonDialog.show(FragmentManager) instead.");
        }
        show(activity.getSupportFragmentManager());
    }

    /**
     * 通知开关监听后移除当前弹框
     */
    public void dismiss(boolean isSelectedToggleButton) {
        // The toggle listener hears the flag before any removal happens, so it runs even when
        // mFragmentManager is null.
        if (null != mBuilder.toggleListener) {
            mBuilder.toggleListener.onChanged(isSelectedToggleButton);
        }
        // Clearing the tag is what lets show run again on this same instance.
        mClassTag = null;
        try {
            if(mFragmentManager != null) {
                // Removal is posted as a Runnable to TaskExecutor rather than run inline. It is
                // skipped when the context is a FragmentActivity that ActivityUtils reports as no
                // longer alive.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = mBuilder.context;
                        if (context != null && context instanceof FragmentActivity && !ActivityUtils.isContextAlive(context)) {
                            return;
                        }

                        androidx.fragment.app.FragmentManager manager = mFragmentManager;
                        // The fragment is removed through a transaction and also dismissed, both
                        // allowing state loss, so neither step throws after the state has been
                        // saved.
                        manager.beginTransaction()
                                .remove(CommonDialog.this)
                                .commitAllowingStateLoss();
                        dismissAllowingStateLoss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling (back press or outside touch while cancelable) always reports false to the
        // toggle listener and then removes the fragment the same posted way dismiss(boolean) does.
        mClassTag = null;
        try {
            if (null != mBuilder.toggleListener) {
                mBuilder.toggleListener.onChanged(false);
            }
            if (mFragmentManager != null) {
                TaskExecutor.getInstance().post(() -> {
                    Context context = mBuilder.context;
                    if (context != null && context instanceof FragmentActivity && !ActivityUtils.isContextAlive(context)) {
                        return;
                    }

                    androidx.fragment.app.FragmentManager manager = mFragmentManager;
                    manager.beginTransaction()
                            .remove(CommonDialog.this)
                            .commitAllowingStateLoss();
                    dismissAllowingStateLoss();
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onCancel runs even if the listener or the posting threw, because those exceptions
        // are caught and only printed.
        super.onCancel(dialog);
    }

    /**
     * 按钮被点击的时候回调，监听器返回false时关闭弹框；没有设置监听器时直接关闭
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // buildButtonView tags each button with its index, for example 1 for the second button. A
        // view without a tag is treated as position Integer.MAX_VALUE.
        int position = v.getTag() == null ? Integer.MAX_VALUE : (int) v.getTag();
        // With no listener at all, the DialogFragment's own dismiss() is used. That path does not
        // call toggleListener and does not reset mClassTag.
        if (mBuilder.itemListener == null && mBuilder.positionListener == null) {
            dismiss();
        } else {
            // itemListener takes precedence over positionListener. Either listener returning true
            // keeps the dialog open, and returning false closes it through dismiss(true).
            if (null != mBuilder.itemListener) {
                if (!mBuilder.itemListener.onItemClick(this, v, position)) {
                    dismiss(true);
                }
            } else {
                // The raw index is turned into LEFT, MIDDLE or RIGHT by getButtonPosition. With
                // three buttons, tag 2 becomes RIGHT.
                if (!mBuilder.positionListener.onPositionClick(this, v, getButtonPosition(position))) {
                    dismiss(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBuilder != null) {
            // Titleless style with CommonDialogStyle. setCancelable controls whether back press
            // and outside touch cancel the dialog and reach onCancel.
            setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle);
            setCancelable(mBuilder.cancelable);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only SYSTEM style replaces the dialog itself. Every other style keeps the default Dialog
        // and supplies its content through onCreateView.
        if (mBuilder != null && mBuilder.style.equals(DialogStyle.SYSTEM)) {
            return buildSystemStyleView(mBuilder);
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * 自定义样式时，以ViewStub作为容器加载对应的布局，
     * 具体的布局在{@link #buildSelfDefinedView}中构建
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBuilder != null && mBuilder.style.equals(DialogStyle.SELF_DEFINED)) {
            // Inflated with a null root, so the outer container's own layout parameters from the
            // XML are not applied against a parent here.
            View view = inflater.inflate(R.layout.ks_dialog_container, null);
            // mViewStub must be assigned before buildSelfDefinedView runs, because every case
            // there inflates into it.
            mViewStub = view.findViewById(R.id.ks_common_dialog_container);
            mContainer = buildSelfDefinedView(mBuilder);
            // A tap on the outer container dismisses only when cancelable. Inner panels install
            // empty click listeners that consume taps, so only taps outside the panel reach this
            // listener.
            if (mBuilder.cancelable) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss(true);
                    }
                });
            }
            return view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * 构建系统样式的弹框
     */
    private Dialog buildSystemStyleView(BaseDialogBuilder builder) {
        Dialog dialog = null;
        // Only MODE_SINGLE_ITEM builds a dialog here. For any other mode, dialog stays null and
        // that null is returned.
        switch (builder.mode) {
            case MODE_SINGLE_ITEM:

                // The cast requires a SYSTEM-style single-item builder to be a
                // SingleItemDialogBuilder, otherwise a ClassCastException is thrown.
                dialog = buildSystemSingleItemDialog((SingleItemDialogBuilder) builder);

                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * 构建系统样式的单选弹框
     */
    private Dialog buildSystemSingleItemDialog(final SingleItemDialogBuilder builder) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(builder.context);
        // builder.message becomes the AlertDialog title, and the style switches to one with a
        // title only when that message is non-empty.
        if (!TextUtils.isEmpty(builder.message)) {
            setStyle(STYLE_NORMAL, R.style.CommonDialogStyle);
            alertBuilder.setTitle(builder.message);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle);
        }
        // 记录当前选中的条目
        final int[] selected = new int[]{builder.selectedIndex};
        final String[] items = builder.items;
        // 设置按钮
        buildSystemStyleButton(alertBuilder, items, selected);
        if (builder.items2 == null || builder.items2.length == 0) {
            // 什么也不做
        } else {
            // selectedIndex is the initially checked row, and -1 means no row starts checked.
            alertBuilder.setSingleChoiceItems(builder.items2, builder.selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The selection is recorded before the listener is asked, so the button
                    // listener later sees the latest row.
                    selected[0] = which;
                    if (builder.itemClickListener != null) {
                        // 上级没有拦截时，没有按钮的情况下点击之后消失
                        if (!builder.itemClickListener.onButtonClick(CommonDialog.this, null, which)) {
                            if (items != null && items.length > 0) {
                                //什么也不做，只更新选中的item
                            } else {
                                dismiss(true);
                            }
                        }
                    } else {
                        if (items != null && items.length > 0) {
                            //什么也不做，只更新选中的item
                        } else {
                            //没有按钮时，点击后隐藏
                            dismiss(false);
                        }
                    }
                }
            });
        }

        return alertBuilder.create();
    }

    /**
     * 添加按钮
     */
    private void buildSystemStyleButton(AlertDialog.Builder alertBuilder, final String[] items, final int[] keptSelectedItem) {
        // One listener serves all three buttons. which carries AlertDialog's button constants (-1
        // positive, -2 negative, -3 neutral), not array indexes, and these are what itemListener
        // receives.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The builder's itemListener returning true leaves the close decision to
                // AlertDialog's own auto-dismiss, with no keep-open handling.
                if (mBuilder.itemListener != null) {
                    if (!mBuilder.itemListener.onItemClick(CommonDialog.this, null, which)) {
                        // Example: the selection is still -1 and the positive button (which == -1)
                        // is tapped, so the dialog is kept open. Any other button, or any tap
                        // after a row was chosen, closes it.
                        if (keptSelectedItem != null && keptSelectedItem.length > 0 && keptSelectedItem[0] == -1 && which == -1) {
                            //未选中任何条目时点击确定按钮，保持弹框不关闭
                            setDialogKeepOpen(dialog, true);
                        } else {
                            setDialogKeepOpen(dialog, false);
                        }
                    }
                } else {
                    setDialogKeepOpen(dialog, false);
                }
            }
        };
        // With no button labels, no buttons are added and the shared listener goes unused.
        if (items == null || items.length == 0) {
            // do nothing and just return direct
            return;
        }
        final int leng = items.length;
        // Labels map to buttons as follows. One label becomes positive. For two labels, items[0]
        // is negative and items[1] positive. For three or more, items[0], items[1] and items[2]
        // become negative, neutral and positive, and any further labels are ignored.
        switch (leng) {
            case 1:
                alertBuilder.setPositiveButton(items[0], clickListener);
                break;
            case 2:
                alertBuilder.setPositiveButton(items[1], clickListener);
                alertBuilder.setNegativeButton(items[0], clickListener);
                break;
            default:
                alertBuilder.setPositiveButton(items[2], clickListener);
                alertBuilder.setNeutralButton(items[1], clickListener);
                alertBuilder.setNegativeButton(items[0], clickListener);
                break;
        }
    }

    /**
     * Placeholder inside ks_dialog_container, assigned in onCreateView. A ViewStub can be inflated
     * only once, so each dialog instance fills it with exactly one mode layout.
     */
    private ViewStub mViewStub;

    /**
     * 因为这里使用ViewStub作为容器，这就使得在ViewStub中的操作只能在给ViewStub填充
     * 实际视图view后才能进行，所以可以在该ViewStub对应的构造对象中提供一个监听器
     */
    private View buildSelfDefinedView(BaseDialogBuilder builder) {
        // Each case picks a layout for the stub, inflates it, then populates the result. The casts
        // use mBuilder while the switch reads builder, which is the same object because
        // onCreateView passes mBuilder.
        switch (builder.mode) {
            case MODE_TEXT_MESSAGE:
                mViewStub.setLayoutResource(R.layout.ks_common_dialog_text_msg);
                mContainer = mViewStub.inflate();
                mContainer = buildSelfDefinedTextMsgView(mContainer, (TextMessageDialogBuilder) mBuilder);
                break;
            case MODE_COMMON_MESSAGE:
                mViewStub.setLayoutResource(R.layout.ks_common_dialog_common_message);
                mContainer = mViewStub.inflate();
                // This empty listener consumes taps inside the message panel so they do not reach
                // the outer container's dismiss listener.
                mContainer.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                  }
                                              }
                );
                mContainer = buildSelfDefinedCommonTitleMsgView(mContainer, (CommonMessageDialogBuilder) mBuilder);
                break;
            case MODE_SINGLE_ITEM:
                mViewStub.setLayoutResource(R.layout.ks_common_dialog_items);
                mContainer = mViewStub.inflate();
                mContainer = buildSelfDefinedItemsView(mContainer, (SingleItemDialogBuilder) mBuilder);
                break;
            case MODE_BOTTOM_CLOSE:
                mViewStub.setLayoutResource(R.layout.ks_common_dialog_close_bottom);
                mContainer = mViewStub.inflate();
                mContainer = buildSelfDefinedBottomCloseImage(mContainer, (BottomCloseDialogBuilder) mBuilder);
                break;
            case MODE_TOP_IMAGE:
                mViewStub.setLayoutResource(R.layout.ks_common_dialog_text_with_image);
                mContainer = mViewStub.inflate();
                mContainer = buildSelfDefinedTopImage(mContainer, (TopImageDialogBuilder) mBuilder);
                break;
            // Unlike the other cases, mContainer here is the inflated layout itself, and the
            // builder's own view or layout is placed inside it.
            case MODE_BOTTOM_CLOSE_UPPER_SELF_DEFINED: {
                BottomCloseUpperDialogBuilder bottomCloseUpperDialogBuilder = (BottomCloseUpperDialogBuilder) builder;
                mViewStub.setLayoutResource(R.layout.ks_common_dialog_close_bottom);
                mContainer = mViewStub.inflate();
                buildSelfDefinedBottomCloseUpperLayout(mContainer, bottomCloseUpperDialogBuilder);
            }
            break;
            case MODE_SELF_DEFINED: {
                SelfDefinedDialogBuilder dialogBuilder = (SelfDefinedDialogBuilder) builder;
                // The stub's layout resource is taken from itemIndex for this mode.
                mViewStub.setLayoutResource(dialogBuilder.itemIndex);
                final SelfDefinedDialogBuilder selfDefinedDialogBuilder = dialogBuilder;
                // inflateListener wins over viewStubListener. Either one must be registered before
                // inflate(), because the callback fires during inflation. The wrapper passes this
                // dialog to the builder's callback along with the stub and the inflated view.
                if (selfDefinedDialogBuilder.inflateListener != null) {
                    mViewStub.setOnInflateListener(dialogBuilder.inflateListener);
                } else if (selfDefinedDialogBuilder.viewStubListener != null) {
                    final CommonDialog dialog = this;
                    mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                        @Override
                        public void onInflate(ViewStub stub, View inflated) {
                            selfDefinedDialogBuilder.viewStubListener.onInflate(dialog, stub, inflated);
                        }
                    });
                }
                mContainer = mViewStub.inflate();
            }
            break;
            default:
                // Unknown modes inflate nothing, leaving just the empty outer container.
                mContainer = null;
                break;
        }
        return mContainer;
    }

    private View buildSelfDefinedTopImage(View view, final TopImageDialogBuilder builder) {
        ImageView image = view.findViewById(R.id.ks_dialog_image);
        // The cast requires the image's parent in ks_common_dialog_text_with_image to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // -1 acts as the 'not set' marker for builder fields throughout this class, so the
        // layout's own value stays in place.
        if (builder.imageRes != -1) {
            image.setImageResource(builder.imageRes);
        }

        // CENTER and CENTER_HORIZONTAL both centre horizontally. END maps to the right and START
        // to the left. Any other gravity leaves the layout's placement.
        switch (builder.imageGravity) {
            case Gravity.CENTER_HORIZONTAL:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case Gravity.CENTER:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case Gravity.RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case Gravity.END:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case Gravity.LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case Gravity.START:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            default:
                break;
        }

        // Margins apply only for exactly four values, in the order left, top, right, bottom. For
        // example {0, 40, 0, 0} adds only a top margin of 40 pixels.
        if (builder.margins != null && builder.margins.length == 4) {
            layoutParams.leftMargin = builder.margins[0];
            layoutParams.topMargin = builder.margins[1];
            layoutParams.rightMargin = builder.margins[2];
            layoutParams.bottomMargin = builder.margins[3];
        }
        // The content under the image is chosen by builder.type before the image is raised above
        // it.
        setTopImageDialogByType(view, builder);
        // Bringing the image to the front draws it over the content inflated after it, so it can
        // overlap the panel's top edge.
        image.bringToFront();
        return view;
    }

    /**
     * 按照顶部图片弹框的类型加载对应的内容布局
     */
    private void setTopImageDialogByType(View view, TopImageDialogBuilder builder) {
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.ks_dialog_top_image_content);
        // Each type casts the builder to its own subclass, so a builder whose type does not match
        // its class throws ClassCastException.
        switch (builder.type) {
            case QUANOTO_HEAD: {
                viewStub.setLayoutResource(R.layout.ks_common_dialog_quanoto_head);
                View headView = viewStub.inflate();
                // An empty listener consumes taps on the panel so the outer container does not
                // dismiss the dialog.
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                buildQuanotoHeadCommon(headView, (TopImageQuanotoHeadDialogBuilder) builder);
            }
            break;
            case PAY_INTERCEPTOR:
                viewStub.setLayoutResource(R.layout.ks_common_dialog_pay_interceptor);
                buildSelfDefinedFloatPayInterceptor(viewStub.inflate(), (TopImageRecyclerDialogBuilder) builder);
                break;
            case PAY_TRANS_FEE:
                viewStub.setLayoutResource(R.layout.ks_common_dialog_pay_trans_fee);
                buildSelfDefinedFloatPayTransFee(viewStub.inflate(), (TopImageListDialogBuilder) builder);
                break;
            case GIVE_UP_PAYING:
                viewStub.setLayoutResource(R.layout.ks_common_dialog_give_up_paying);
                buildSelfDefinedTextWithImage(viewStub.inflate(), (TopImageSimpleDialogBuilder) builder);
                break;
            default:
                // Types without a dedicated layout fall back to the plain text-message content.
                viewStub.setLayoutResource(R.layout.ks_common_dialog_text_msg);
                buildSelfDefinedTextMsgView(viewStub.inflate(), builder);
                break;
        }
    }

    /**
     * 带标题、按钮以及自定义内容布局的顶部图片弹框
     */
    private View buildQuanotoHeadCommon(View view, final TopImageQuanotoHeadDialogBuilder builder) {
        // The button row is filled before the title and the optional content layout.
        setButtons((LinearLayout) view.findViewById(R.id.ks_dialog_quanoto_head_button_content), builder);
        TextView textTitle = (TextView) view.findViewById(R.id.ks_dialog_quanoto_head_title);
        // -1 keeps the layout's title gravity and text size.
        if (builder.titleGravity != -1) {
            textTitle.setGravity(builder.titleGravity);
        }
        if (builder.titleTextSize != -1) {
            textTitle.setTextSize(builder.titleTextSize);
        }
        setTitle(textTitle, builder);
        ((RelativeLayout.LayoutParams) ((View) textTitle.getParent()).getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewStub contentStub = (ViewStub) view.findViewById(R.id.ks_dialog_quanoto_head_content);
        // The content layout is optional. Its inflate listener is set before inflate() so the
        // builder can bind the inflated views.
        if (builder.contentLayoutRes != -1) {
            contentStub.setLayoutResource(builder.contentLayoutRes);
            contentStub.setOnInflateListener(builder.inflateListener);
            contentStub.inflate();
        }
        return view;
    }

    /**
     * 构建底部带关闭按钮的弹框
     */
    private View buildSelfDefinedBottomCloseImage(View container, BottomCloseDialogBuilder bottomCloseDialogBuilder) {
        ImageView image =
                (ImageView) container.findViewById(R.id.ks_bottom_close_image);
        // When it is set, paddingTop is applied as the background colour of the padding view.
        if (-1 != bottomCloseDialogBuilder.paddingTop) {
            container.findViewById(R.id.ks_dialog_padding_top).setBackgroundColor(bottomCloseDialogBuilder.paddingTop);
        }
        // itemIndex holds the close icon resource, and -1 hides the icon. bottomHeight becomes the
        // icon's top margin, but only when the icon's parameters support margins.
        if (bottomCloseDialogBuilder.itemIndex != -1) {
            //关闭按钮
            image.setImageResource(bottomCloseDialogBuilder.itemIndex);
            if (bottomCloseDialogBuilder.bottomHeight != -1) {
                //往下移动的距离修改
                if (image.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).topMargin = bottomCloseDialogBuilder.bottomHeight;
                }
            }
        } else {
            image.setVisibility(View.GONE);
        }

        // The listener is attached even when the icon is hidden. itemListener receives position 0,
        // and returning true keeps the dialog open.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomCloseDialogBuilder.itemListener != null) {
                    //为true时，不触发默认消失的点击事件
                    if (!bottomCloseDialogBuilder.itemListener.onItemClick(CommonDialog.this, v, 0)) {
                        dismiss(true);
                    }
                } else {
                    dismiss(true);
                }
            }
        });
        //按类型加载上方的内容
        setBottomCloseDialogByType(container, bottomCloseDialogBuilder);
        return container;
    }

    /**
     * 此处可以使用自定义绑定的自身布局View
     */
    private void buildSelfDefinedBottomCloseUpperLayout(View container, BottomCloseUpperDialogBuilder builder) {
        ImageView image =
                (ImageView) container.findViewById(R.id.ks_bottom_close_image);
        if (builder.itemIndex != -1) {
            //关闭按钮
            image.setImageResource(builder.itemIndex);
            if (builder.bottomHeight != -1) {
                //往下移动的距离修改
                if (image.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).topMargin = builder.bottomHeight;
                }
            }
        } else {
            image.setVisibility(View.GONE);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.itemListener != null) {
                    //为true时，不触发默认消失的点击事件
                    if (!builder.itemListener.onItemClick(CommonDialog.this, v, 0)) {
                        dismiss(true);
                    }
                } else {
                    dismiss(true);
                }
            }
        });
        ViewGroup paddingTop =
                (ViewGroup) container.findViewById(R.id.ks_dialog_padding_top);
        // 如果设定了顶部的布局，需要按照布局资源进行加载view，同时此时custom布局无效
        if (builder.topMargin != -1) {
            ViewStub topViewStub = ((ViewStub) container.findViewById(R.id.ks_bottom_close_top_margin));
            topViewStub.setLayoutResource(builder.topMargin);
            //设置布局加载完成时的监听
            topViewStub.setOnInflateListener(builder.inflateListener);
            topViewStub.inflate();
        } else if (builder.customView != null) {
            // customView must not already have a parent, because ViewGroup.addView throws
            // IllegalStateException for a view that is still attached elsewhere.
            paddingTop.addView(builder.customView);
        }
        // When paddingTop is set, it becomes the pixel width of the whole upper area.
        if (builder.paddingTop != -1) {
            //直接改变整个展示的宽度
            paddingTop.getLayoutParams().width = builder.paddingTop;
        }
    }

    private void setBottomCloseDialogByType(View container, BottomCloseDialogBuilder builder) {
        // The same stub id is used by buildSelfDefinedBottomCloseUpperLayout, because both modes
        // inflate ks_common_dialog_close_bottom.
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.ks_bottom_close_top_margin);
        switch (builder.type) {
            // Each type again casts the builder to its own subclass, and a type that does not
            // match the builder's class throws ClassCastException.
            case COMMENT_GUIDE:
                viewStub.setLayoutResource(R.layout.ks_common_dialog_bottom_close_comment_guide);
                buildSelfDefinedCommentGuide(viewStub.inflate(), (CommentGuideDialogBuilder) builder);
                break;
            case ADVERTISE:
                viewStub.setLayoutResource(R.layout.ks_common_dialog_bottom_close_advertise);
                View advertiseView = viewStub.inflate();
                buildSelfDefinedAdvertise(advertiseView, (BottomCloseExtraDialogBuilder) builder);
                break;
            case UPLOAD_PORTRAIT:
                viewStub.setLayoutResource(R.layout.ks_common_dialog_bottom_close_upload_portrait);
                View portraitView = viewStub.inflate();
                buildSelfDefinedUploadPortrait(portraitView, (PortraitUploadDialogBuilder) builder);
                break;
            default:
                viewStub.setLayoutResource(R.layout.ks_common_dialog_bottom_close_exclusive);
                View eView = viewStub.inflate();
                // Types without a dedicated layout show a single image loaded from builder.title,
                // falling back to topMargin as a resource.
                loadQuanotoImageViewBackground((QuanotoImageView) eView.findViewById(R.id.ks_dialog_panel_exclusive_image), builder);
                break;
        }
    }

    private View buildSelfDefinedUploadPortrait(View portraitView, PortraitUploadDialogBuilder builder) {
        // The portrait layout reuses the comment-guide build, so it must contain
        // ks_dialog_comment_guide_image and have a FrameLayout root for the bottom text button.
        buildSelfDefinedCommentGuide(portraitView, builder);
        QuanotoImageView portraitImage = (QuanotoImageView) portraitView.findViewById(R.id.ks_dialog_portrait);
        TextView nicknameTextView = (TextView) portraitView.findViewById(R.id.ks_dialog_nickname);
        // Both strings must be non-empty, otherwise the nickname and the portrait are both hidden.
        // The image is loaded at DensityUtils.scaleInt(50) in both width and height.
        if (!TextUtils.isEmpty(builder.nickname) && !TextUtils.isEmpty(builder.portraitUrl)) {
            nicknameTextView.setVisibility(View.VISIBLE);
            portraitImage.setVisibility(View.VISIBLE);
            nicknameTextView.setText(builder.portraitUrl);
            loadImage(builder.nickname, portraitImage, DensityUtils.scaleInt(50), DensityUtils.scaleInt(50), null);
        } else {
            nicknameTextView.setVisibility(View.GONE);
            portraitImage.setVisibility(View.GONE);
        }
        return portraitView;
    }

    private View buildSelfDefinedAdvertise(View advertiseView, final BottomCloseExtraDialogBuilder builder) {
        final QuanotoImageView image = (QuanotoImageView) advertiseView.findViewById(R.id.ks_dialog_advertise_image);
        final TextView description = (TextView) advertiseView.findViewById(R.id.ks_dialog_text_content);

        // When count is not -1, it is applied as a background resource to the advertise view and
        // to its parent.
        if (builder.count != -1) {
            advertiseView.setBackgroundResource(builder.count);
            ViewParent parent = advertiseView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setBackgroundResource(builder.count);
            }
        }
        // The URL comes from title, while bottomMargin and cornerRadius are passed as width and
        // height. The description appears only inside onSuccess, so a failed network load leaves
        // it hidden.
        loadImage(builder.title, image, builder.bottomMargin, builder.cornerRadius, new ImageOptions2.ImageListener() {
            @Override
            public void onSuccess(View view, String url, ImageInfo imageInfo) {
                if (!TextUtils.isEmpty(builder.subtitle)) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(builder.subtitle);
                    description.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without itemListener2 the description tap does nothing. Returning
                            // true from it keeps the dialog open, and false closes it with
                            // dismiss(false).
                            if (builder.itemListener2 != null) {
                                //为true时，不触发默认消失的点击事件
                                if (!builder.itemListener2.onItemClick(CommonDialog.this, v, 0)) {
                                    dismiss(false);
                                }
                            }
                        }
                    });
                } else {
                    description.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View view, String url) {

            }
        });

        // The empty listener stops taps on the image from reaching the outer container's dismiss
        // handler.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件，避免触发外层容器的关闭
            }
        });

        return advertiseView;
    }

    private View buildSelfDefinedCommentGuide(View view, final CommentGuideDialogBuilder builder) {
        final QuanotoImageView image = (QuanotoImageView) view.findViewById(R.id.ks_dialog_comment_guide_image);
        // Example: with a 1080-pixel screen and scaleInt(120) returning 360, the width is 720 and
        // the integer height 720 * 4 / 3 is 960.
        int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(120);
        int imageHeight = screenWidth * 4 / 3;
        loadImage(builder.title, image, screenWidth, imageHeight, new ImageOptions2.ImageListener() {
            @Override
            public void onSuccess(View loadedView, String url, ImageInfo imageInfo) {
                // The text button is added only after the image succeeds. The cast requires the
                // comment-guide root view to be a FrameLayout.
                generateBottomTextView((FrameLayout) view, screenWidth, builder);
            }

            @Override
            public void onClick(View loadedView, String url) {

            }
        });
        return view;
    }

    /**
     * Adds a text button overlaid at the bottom centre of the image. Its width is the image width
     * minus scaleInt(20), and its height comes from the gk dimension.
     */
    private void generateBottomTextView(FrameLayout imageView, int screenWidth, final CommentGuideDialogBuilder builder) {
        TextView textView = new TextView(getContext());
        int width = screenWidth - DensityUtils.scaleInt(20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.gk));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dq);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.drawable.ks_comment_guide_button_bg);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.tv));
        textView.setText(builder.subtitle);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != builder.listener) {
                    // The listener's return value is ignored, so this button never closes the
                    // dialog by itself.
                    builder.listener.onItemClick(CommonDialog.this, v, 0);
                }
            }
        });
        imageView.addView(textView);
    }

    private void loadImage(String url, final QuanotoImageView imageView, final int width, final int height,
                           final ImageOptions2.ImageListener listener) {
        // A string that UrlUtils accepts as a URL is loaded through ImageOptions2. Anything else
        // is treated as a local path for ImageLoaderManager.
        if (UrlUtils.isValidUrl(url)) {
            ImageOptions2 options2 = new ImageOptions2()
                    .setDraweeView(imageView)
                    .setUrl(url)
                    .setImageListener(listener);
            // A fixed size is used only when both sides are positive. With width 0, for example,
            // the layout parameters stay untouched and no resize is requested.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                options2.setFixedSize(width, height);
            }
            ImageLoaderManager.displayImage(options2);
        } else {
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                ImageLoaderManager.loadLocalImageResized(url, imageView, width, height);
            } else {
                ImageLoaderManager.loadLocalImage(url, imageView);
            }

            // For local paths, the listener is called right after the load call with a null
            // ImageInfo, so onSuccess implementations must not rely on imageInfo.
            if (listener != null) {
                listener.onSuccess(imageView, url, null);
            }
        }
    }

    /**
     * Sizes an ImageView from the builder and loads builder.title into it, resized to the screen
     * width. bottomMargin gives the width and cornerRadius the height, and either one at -1
     * becomes WRAP_CONTENT.
     */
    private void loadBackground(final ImageView imageView, final BottomCloseDialogBuilder builder) {
        if (builder.bottomMargin != -1 || builder.cornerRadius != -1) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = builder.bottomMargin == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.bottomMargin;
            params.height = builder.cornerRadius == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.cornerRadius;
        }
        String imageUrl = builder.title;
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty URL falls back to topMargin as a drawable resource. With neither available,
            // the dialog closes itself.
            if (builder.topMargin != -1) {
                imageView.setImageResource(builder.topMargin);
            } else {
                dismiss(false);
            }
        } else {
            // A height of 0 is passed alongside the screen width. A failed load leaves the image
            // empty, and a null bitmap is ignored.
            ImageLoaderManager.loadResizedImageDefault(imageUrl, DensityUtils.getScreenWidth(), 0, new ImageLoaderManager.ImageLoadCallback() {


                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件，避免触发外层容器的关闭
            }
        });
    }

    private void loadQuanotoImageViewBackground(final QuanotoImageView imageView, final BottomCloseDialogBuilder builder) {

        String imageUrl = builder.title;
        // This follows the same rules as loadBackground, except that the fallback resource becomes
        // the background rather than the image source.
        if (TextUtils.isEmpty(imageUrl)) {
            if (builder.topMargin != -1) {
                imageView.setBackgroundResource(builder.topMargin);
            } else {
                // With neither a URL nor a fallback resource, dismiss(false) runs while the view
                // is still being built.
                dismiss(false);
            }
        } else {
            // loadImage applies bottomMargin and cornerRadius as the size only when both are
            // positive.
            loadImage(imageUrl, imageView, builder.bottomMargin, builder.cornerRadius, null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件，避免触发外层容器的关闭
            }
        });
    }

    private View buildSelfDefinedItemsView(View view, final SingleItemDialogBuilder builder) {
        // The title text comes from builder.message through setTitle.
        TextView textMsg = (TextView) view.findViewById(R.id.ks_dialog_items_title);
        setTitle(textMsg, builder);
        if (textMsg.isShown()) {
            view.findViewById(R.id.ks_dialog_top_margin).setVisibility(View.VISIBLE);
        }
        // clear and build buttons--used for the positive action,negative action
        // and the neutral action
        setButtons((LinearLayout) view.findViewById(R.id.ks_dialog_button_panel_vertical_buttons), builder);
        // The second divider line appears only when there are at least two buttons.
        if (builder.items != null && builder.items.length > 1) {
            view.findViewById(R.id.ks_dialog_top_second_line).setVisibility(View.VISIBLE);
        }
        // With no rows, the dialog still has its title and buttons.
        if (builder.items2 == null || builder.items2.length == 0) {
            return view;
        }
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ks_dialog_item_group);
        final int leng = builder.items2.length;

        // The weight sum equals the row count, and each row has weight 1 and the fixed height of
        // the gh dimension.
        layout.setWeightSum(leng);
        // 设置每一个的高度
        int height = getResources().getDimensionPixelSize(R.dimen.gh);
        LinearLayout.LayoutParams params = null;
        // A lone row gets the single-item background, starts selected regardless of selectedIndex,
        // and reports position 0.
        if (leng == 1) {
            TextView tx = (TextView) LayoutInflater.from(builder.context).inflate(R.layout.ks_common_dialog_single_item, null);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.weight = 1f;
            tx.setBackgroundResource(R.drawable.ks_dialog_item_single);
            tx.setLayoutParams(params);
            tx.setText(builder.items2[0]);
            tx.setSelected(true);
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.itemClickListener != null) {
                        //为false时，触发默认消失逻辑
                        if (!builder.itemClickListener.onButtonClick(CommonDialog.this, v, 0)) {
                            // When buttons exist, tapping the row never closes the dialog, because
                            // the buttons decide. Without buttons, it closes unless the listener
                            // returned true.
                            if (builder.items != null) {
                            } else {
                                dismiss(true);
                            }
                        }
                    } else if (builder.items == null) {
                        //没有按钮时，点击后隐藏
                        dismiss(false);
                    }
                }
            });
            tx.setTag(0);
            layout.addView(tx);
        } else {
            for (int i = 0; i < leng; i++) {
                final int position = i;
                TextView tx = (TextView) LayoutInflater.from(builder.context).inflate(R.layout.ks_common_dialog_single_item, null);
                //设置params
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.weight = 1f;
                // Backgrounds are chosen by position. With three rows, row 0 gets the top
                // background, row 1 the middle one and row 2 the bottom one. Every row after the
                // first gets a 1-pixel top margin as a separator.
                if (i == 0) {
                    tx.setBackgroundResource(R.drawable.ks_dialog_item_single_top);
                } else if (i == builder.items2.length - 1) {
                    tx.setBackgroundResource(R.drawable.ks_dialog_item_single_bottom);
                    params.topMargin = 1;
                } else {
                    tx.setBackgroundResource(R.drawable.ks_dialog_item_single_middle);
                    params.topMargin = 1;
                }
                tx.setLayoutParams(params);

                tx.setText(builder.items2[i]);
                // Only the row matching selectedIndex starts selected, so -1 or an out-of-range
                // index leaves every row unselected.
                if (builder.selectedIndex == position) {
                    tx.setSelected(true);
                }
                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All rows are cleared before the tapped one is selected, which keeps at
                        // most one row selected at a time.
                        clearTextColor(layout);
                        ((TextView) v).setSelected(true);
                        if (builder.itemClickListener != null) {
                            //为true时，不触发默认消失逻辑
                            if (!builder.itemClickListener.onButtonClick(CommonDialog.this, v, position)) {
                                if (builder.items != null) {
                                } else {
                                    dismiss(true);
                                }
                            }
                        } else if (builder.items == null) {
                            //没有按钮时，点击后隐藏
                            dismiss(false);
                        }

                    }
                });
                // The tag stores the row index, matching the position given to the listener.
                tx.setTag(i);
                layout.addView(tx);
            }
        }

        return view;
    }


    /**
     * 清除所有条目的选中状态
     */
    private void clearTextColor(LinearLayout layout) {
        // Every child of the row group is assumed to be a TextView, which holds because only
        // TextViews are added to it.
        int leng = layout.getChildCount();
        for (int i = 0; i < leng; i++) {
            TextView tx = (TextView) layout.getChildAt(i);
            tx.setSelected(false);
        }
    }

    private View buildSelfDefinedCommonTitleMsgView(View container, final CommonMessageDialogBuilder builder) {
        LinearLayout layoutButton = container.findViewById(R.id.ks_dialog_button_panel_item_message);
        // Buttons come first, then the panel width, the title and the body text.
        setButtons(layoutButton, (BaseDialogBuilder) builder);
        View view = container.findViewById(R.id.ks_dialog_common_message_container);
        // The cast requires the message panel's parameters to be RelativeLayout parameters, and
        // the new width is pushed back with setLayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // 将当前dialog的宽度指定为270dp
        params.width = DensityUtils.scaleInt(270);
        view.setLayoutParams(params);

        TextView textTitle = container.findViewById(R.id.ks_dialog_message_title);
        setTitle(textTitle, (BaseDialogBuilder) builder);

        // The cast requires a CommonMessageDialogBuilder to also be a TextMessageDialogBuilder at
        // runtime.
        setMessage((TextView) container.findViewById(R.id.ks_dialog_message_message), (TextMessageDialogBuilder) builder);

        // 标题和消息都存在时显示分割线
        View line = container.findViewById(R.id.ks_dialog_message_top_line);
        // message is the title and message2 the body, so the divider shows only when both are
        // present.
        if (!TextUtils.isEmpty(builder.message) && !TextUtils.isEmpty(builder.message2)) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        return container;
    }

    /**
     * 带图片的文字弹框内容
     */
    private View buildSelfDefinedTextWithImage(View container, TopImageSimpleDialogBuilder simpleDialogBuilder) {
        LinearLayout layoutButton = container.findViewById(R.id.ks_dialog_button_panel_text_with_image);
        // The give-up-paying content has just a button row and a body text, with no title.
        setButtons(layoutButton, (BaseDialogBuilder) simpleDialogBuilder);
        // 指定文字的内容
        setMessage((TextView) container.findViewById(R.id.ks_dialog_tv_guide), (TextMessageDialogBuilder) simpleDialogBuilder);
        return container;
    }

    /**
     * 使用自定义绑定的自身布局View
     */
    private View buildSelfDefinedFloatPayInterceptor(View view, final TopImageRecyclerDialogBuilder builder) {
        LinearLayout layoutBottom = view.findViewById(R.id.ks_dialog_pay_interceptor_button_content);
        setButtons(layoutBottom, (BaseDialogBuilder) builder);
        setTitle((TextView) view.findViewById(R.id.ks_dialog_pay_interceptor_title_content), (BaseDialogBuilder) builder);
        // RecyclerView的自定义设置
        RecyclerView recyclerView = view.findViewById(R.id.ks_dialog_pay_interceptor_recycler_view);
        // Without a supplied layout manager, a default LinearLayoutManager is used, and
        // builder.adapter is set as given.
        if (builder.layoutManager != null) {
            recyclerView.setLayoutManager(builder.layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(builder.adapter);
        return view;
    }

    /**
     * 使用自定义绑定的自身布局View，内容为列表
     */
    private View buildSelfDefinedFloatPayTransFee(View view, final TopImageListDialogBuilder builder) {
        LinearLayout layoutButton = view.findViewById(R.id.ks_dialog_pay_transfer_fee_button_content);
        setButtons(layoutButton, (BaseDialogBuilder) builder);
        setTitle((TextView) view.findViewById(R.id.ks_dialog_pay_transfer_fee_title_content), (BaseDialogBuilder) builder);
        LinearLayout groupTitle = view.findViewById(R.id.ks_dialog_pay_transfer_fee_title_group);
        TextView tvTitle = view.findViewById(R.id.ks_dialog_pay_transfer_fee_tips);
        // The tips group is made visible only when title is non-empty. Otherwise it keeps the
        // visibility defined in the layout.
        if (!TextUtils.isEmpty(builder.title)) {
            groupTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
        }
        ListView listview = view.findViewById(R.id.ks_dialog_pay_transfer_fee_list_view);
        // The fee list is filled by the builder's listAdapter.
        listview.setAdapter(builder.listAdapter);
        return view;
    }

    private View buildSelfDefinedTextMsgView(View container, final TextMessageDialogBuilder builder) {

        // Buttons are placed in the text-message panel before the title and body are set.
        LinearLayout layoutBottom = container.findViewById(R.id.ks_dialog_button_panel_text_message);
        // clear and build buttons--used for the positive action,negative action
        // and the neutral action
        setButtons(layoutBottom, builder);
        // The divider needs more than one button and also showDivider to be set.
        if (builder.items != null && builder.items.length > 1 && builder.showDivider) {
            container.findViewById(R.id.ks_dialog_text_top_second_line).setVisibility(View.VISIBLE);
        }
        TextView textMsg = container.findViewById(R.id.ks_dialog_text_title);
        setTitle(textMsg, (BaseDialogBuilder) builder);

        // 指定文字的内容
        setMessage((TextView) container.findViewById(R.id.ks_dialog_text_message), builder);

        // 标题和消息都存在时显示分割线
        View line = container.findViewById(R.id.ks_dialog_text_top_line);
        if (!TextUtils.isEmpty(builder.message) && !TextUtils.isEmpty(builder.message2)) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        return container;
    }

    /**
     * 指定消息栏的具体内容
     */
    private void setMessage(TextView textView, TextMessageDialogBuilder builder) {
        // The body comes from message2. LinkMovementMethod makes link spans in the text clickable.
        // When minLines is not -1, it is applied as the text colour.
        if (!TextUtils.isEmpty(builder.message2)) {
            textView.setText(builder.message2);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(builder.maxLines);
            if (builder.minLines != -1) {
                textView.setTextColor(builder.minLines);
            }
        } else {
            // must be set this
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 指定标题的具体内容
     */
    private void setTitle(TextView textView,
                          BaseDialogBuilder builder) {
        // The title text comes from message. titleColor is applied as a colour value, and -1 keeps
        // the layout's colour.
        if (!TextUtils.isEmpty(builder.message)) {
            textView.setText(builder.message);
            textView.setVisibility(View.VISIBLE);
            if (builder.titleColor != -1) {
                textView.setTextColor(builder.titleColor);
            }
        } else {
            // must be set this
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Button size rules: when both buttonWidth and buttonHeight are positive, the size is fixed.
     * With only buttonHeight, the button gets width 0 and weight 1, for example width 0, weight 1
     * and height 120. Otherwise the height comes from the gh dimension and the width is shared by
     * weight.
     */
    private TextView buildButtonView(int position) {
        LinearLayout.LayoutParams params;
        if (mBuilder.buttonWidth > 0 && mBuilder.buttonHeight > 0) {
            params = new LinearLayout.LayoutParams(
                    mBuilder.buttonWidth,
                    mBuilder.buttonHeight);
        } else if (mBuilder.buttonHeight > 0) {
            params = new LinearLayout.LayoutParams(
                    0,
                    mBuilder.buttonHeight);
            params.weight = 1;
        } else {
            // 设置每一个的高度
            int height = getResources().getDimensionPixelOffset(R.dimen.gh);
            params = new LinearLayout.LayoutParams(
                    0,
                    height);
            params.weight = 1;
        }
        // Button margins apply only for exactly four values, in the order left, top, right,
        // bottom.
        if (mBuilder.buttonMargins != null && mBuilder.buttonMargins.length == 4) {
            params.leftMargin = mBuilder.buttonMargins[0];
            params.topMargin = mBuilder.buttonMargins[1];
            params.rightMargin = mBuilder.buttonMargins[2];
            params.bottomMargin = mBuilder.buttonMargins[3];
        }
        Button btn = new Button(mBuilder.context);
        btn.setGravity(Gravity.CENTER);
        btn.setLayoutParams(params);
        // position must be a valid index into mBuilder.items, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        btn.setText(mBuilder.items[position]);
        if (mBuilder.titleRes != -1) {
            btn.setTextSize(mBuilder.titleRes);
        }
        // A non-zero per-button colour resource at this index wins, and textColor is the fallback.
        // Both are resource ids resolved through getColor.
        if (mBuilder.itemColors != null && mBuilder.itemColors.length > position && mBuilder.itemColors[position] != 0) {
            btn.setTextColor(getResources().getColor(mBuilder.itemColors[position]));
        } else if (mBuilder.textColor != -1) {
            btn.setTextColor(getResources().getColor(mBuilder.textColor));
        }
        // Backgrounds follow the same rule: a non-zero per-button drawable first, then
        // buttonBackground.
        if (mBuilder.itemBackgrounds != null && mBuilder.itemBackgrounds.length > position && mBuilder.itemBackgrounds[position] != 0) {
            btn.setBackgroundResource(mBuilder.itemBackgrounds[position]);
        } else if (mBuilder.buttonBackground != -1) {
            btn.setBackgroundResource(mBuilder.buttonBackground);
        }
        // Clicks go to onClick, which reads the index back from the tag set here.
        btn.setOnClickListener(this);
        btn.setTag(position);
        return btn;
    }

    /**
     * 设置dialog底部的button的显示逻辑
     */
    private void setButtons(LinearLayout layoutBottom,
                            BaseDialogBuilder builder) {
        // handler the bottom panel
        if (builder.items == null || builder.items.length == 0) {
            // do nothing and just return direct
            return;
        }
        // The weight sum equals the button count, so buttons that use weights split the row
        // equally.
        final int leng = builder.items.length;
        // must be set this
        layoutBottom.setVisibility(View.VISIBLE);
        // the buttons is layout horizontally
        layoutBottom.setWeightSum(leng);

        // A single button wraps its height and gets the dt dimension as its margin on all four
        // sides.
        if (leng == 1) {
            final View rl = buildButtonView(0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int margin = (int) getResources().getDimension(R.dimen.dt);
            params.setMargins(margin, margin, margin, margin);
            layoutBottom.addView(rl);
        } else {
            for (int i = 0; i < leng; i++) {
                View rl = buildButtonView(i);
                // With spacedButtons, the first button has no right margin, so neighbours are
                // separated by one margin. With margin m and two buttons, the row reads m, button,
                // m, button, m.
                if (builder.spacedButtons) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int margin = (int) getResources().getDimension(R.dimen.dt);
                    if (i == 0) {
                        params.setMargins(margin, margin, 0, margin);
                    } else {
                        params.setMargins(margin, margin, margin, margin);
                    }
                }
                layoutBottom.addView(rl);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, after the dialog has been created. getDialog()
        // must be non-null here.
        Window window = getDialog().getWindow();
        if (null != window && mBuilder != null) {
            // The window animation is applied only when the builder sets one.
            if (mBuilder.windowAnimationRes != -1) {
                window.setWindowAnimations(mBuilder.windowAnimationRes);
            }
            // Integer.MIN_VALUE marks the width as unset. updateViewLayout applies a new width to
            // the already attached window.
            if (mBuilder.width != Integer.MIN_VALUE) {
                WindowManager windowManager = window.getWindowManager();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mBuilder.width;
                windowManager.updateViewLayout(window.getDecorView(), params);
            }
            // A gravity of -1 centres the dialog.
            if (mBuilder.gravity != -1) {
                window.setGravity(mBuilder.gravity);
            } else {
                window.setGravity(Gravity.CENTER);
            }

        }

    }

    /**
     * Uses reflection on the dialog class's superclass, which for AlertDialog is Dialog, to set
     * mShowing and then call dismiss(). With isKeepOpen false, mShowing becomes true and dismiss
     * closes the dialog normally. Any reflection failure is printed and swallowed.
     */
    private static void setDialogKeepOpen(DialogInterface dialog, boolean isKeepOpen) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 保持打开时将mShowing设为false，使随后的dismiss()不生效
            field.set(dialog, !isKeepOpen);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Maps a button index to a position. One button is always LEFT. With two, index 0 is LEFT and
     * anything else RIGHT. With three or more, 0 is LEFT, 1 is MIDDLE and anything else RIGHT. An
     * untagged Integer.MAX_VALUE therefore becomes RIGHT whenever there are at least two buttons.
     */
    private ButtonPosition getButtonPosition(int index) {
        int length = mBuilder.items.length;
        if (length == 1) {
            return ButtonPosition.LEFT;
        } else if (length == 2) {
            return index == 0 ? ButtonPosition.LEFT : ButtonPosition.RIGHT;
        } else {
            if (index == 0) {
                return ButtonPosition.LEFT;
            } else if (index == 1) {
                return ButtonPosition.MIDDLE;
            }
        }
        return ButtonPosition.RIGHT;
    }

    /**
     * Must be called before show. The builder is held only in this field and is not written to the
     * fragment's arguments, which is why the lifecycle methods check mBuilder for null.
     */
    public void setBuilder(BaseDialogBuilder mBuilder) {
        this.mBuilder = mBuilder;
    }
}
