/*
 * Rotates through the sign-in entries of a model, showing each entry's description in one text
 * switcher and its button text in another, and swaps both every 2.5 seconds with slide and fade
 * animations. A WeakHandler delivers message 256 back to this view. Each handled message advances
 * to the next entry and posts the following one, so the loop keeps running only while the model
 * holds more than one entry. The rotation position lives on the model as its switch index.
 * showIndex remembers which entry is on screen so getSignInItem can report it.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInItem;
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.personalcenter.viewholder.myservice.view.SignInButtonViewFactory;
import com.quanoto.modules.personalcenter.viewholder.myservice.view.SignInLabelViewFactory;
import com.quanoto.base.handler.WeakHandler;
import com.quanoto.base.util.collections.CollectionUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PersonalCenterSignInSwitcher extends RelativeLayout implements WeakHandler.MessageCallback {
    public static final SignInSwitcherCompanion Companion;
    private WeakHandler safeHandler;
    private AnimationSet labelAnimationInSet;
    private Animation buttonAnimationIn;
    private PersonalCenterSignInModel signInModel;
    /**
     * Index of the entry shown most recently; reset to 0 when the list is empty.
     */
    private int showIndex;
    private static final String BUTTON_TEXT = "立即签到";

    static {
        ReportUtil.addClassCallTime(-525363199);
        ReportUtil.addClassCallTime(-270675547);
        Companion = new SignInSwitcherCompanion(null);
    }

    public static final class SignInSwitcherCompanion {
        static {
            ReportUtil.addClassCallTime(-293194231);
        }

        public SignInSwitcherCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public SignInSwitcherCompanion() {
        }
    }

    public PersonalCenterSignInSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.goodsdetail_bottom_group_view, this);
        this.safeHandler = new WeakHandler(this);
        // Type 1 means relative to self: the incoming label slides up from one full height below
        // to its resting place while fading in, and the outgoing one moves up one height while
        // fading out.
        TranslateAnimation translateAnimationActive = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnimationActive.setDuration(1000L);
        AlphaAnimation alphaAnimationActive = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimationActive.setDuration(1000L);
        TranslateAnimation translateAnimationStale = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        translateAnimationStale.setDuration(1000L);
        AlphaAnimation alphaAnimationStale = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimationStale.setDuration(1000L);
        // true makes both animations in the set share one interpolator.
        this.labelAnimationInSet = new AnimationSet(true);
        this.labelAnimationInSet.addAnimation(translateAnimationActive);
        this.labelAnimationInSet.addAnimation(alphaAnimationActive);
        AnimationSet labelAnimationOutSet = new AnimationSet(true);
        labelAnimationOutSet.addAnimation(translateAnimationStale);
        labelAnimationOutSet.addAnimation(alphaAnimationStale);
        TextSwitcher labelSwitcher = findViewById(R.id.bzr);
        labelSwitcher.setOutAnimation(labelAnimationOutSet);
        TextSwitcher labelSwitcherActive = findViewById(R.id.bzr);
        labelSwitcherActive.setInAnimation(this.labelAnimationInSet);
        this.buttonAnimationIn = new AlphaAnimation(0.0f, 1.0f);
        this.buttonAnimationIn.setDuration(1000L);
        AlphaAnimation buttonAnimationOut = new AlphaAnimation(1.0f, 0.0f);
        buttonAnimationOut.setDuration(1000L);
        TextSwitcher buttonSwitcher = findViewById(R.id.bwr);
        buttonSwitcher.setOutAnimation(buttonAnimationOut);
        TextSwitcher buttonSwitcherActive = findViewById(R.id.bwr);
        buttonSwitcherActive.setInAnimation(this.buttonAnimationIn);
        TextSwitcher labelSwitcherAdaptive = findViewById(R.id.bzr);
        // The factories build the child views each switcher alternates between; they are in place
        // before any setText, which only runs after setData.
        labelSwitcherAdaptive.setFactory(new SignInLabelViewFactory(context));
        TextSwitcher buttonSwitcherAdaptive = findViewById(R.id.bwr);
        buttonSwitcherAdaptive.setFactory(new SignInButtonViewFactory(context));
    }

    public PersonalCenterSignInSwitcher(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces the attribute set with null and bit 4 replaces the style with 0;
        // the one-argument constructor passes 6 to default both, the two-argument one passes 4 to
        // default only the style.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public PersonalCenterSignInSwitcher(Context context) {
        this(context, null, 0, 6, null);
    }

    public PersonalCenterSignInSwitcher(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    private final PersonalCenterSignInItem getSignInModel() {
        // An empty or missing list yields no entry and resets showIndex, so getSignInItem then
        // asks for position 0.
        if (CollectionUtils.isEmpty(this.signInModel == null ? null : this.signInModel.getDetailViewList())) {
            this.showIndex = 0;
            return null;
        }
        int size = (this.signInModel == null || this.signInModel.getDetailViewList() == null) ? 0 : this.signInModel.getDetailViewList().size();
        int index = this.signInModel == null ? 0 : this.signInModel.getSwitchIndex();
        // 轮播到末尾后从头开始
        if (index >= size) {
            index = 0;
        }
        this.showIndex = index;
        int index2 = this.showIndex;
        PersonalCenterSignInItem model = (this.signInModel == null || this.signInModel.getDetailViewList() == null) ? null : this.signInModel.getDetailViewList().get(index2);
        if (this.signInModel != null) {
            // The advanced index is written back onto the model, which is what setData copies when
            // it receives an equal model.
            this.signInModel.setSwitchIndex(index2 + 1);
        }
        return model;
    }

    public final PersonalCenterSignInItem getSignInItem() {
        if (this.signInModel == null) {
            return null;
        }
        // Asks the model for the item at showIndex, the position most recently displayed.
        return this.signInModel.getSelectedItem(this.showIndex);
    }

    @Override
    public void handleMessage(Message message) {
        // With zero or one entry the message is dropped and nothing is reposted, which ends the
        // loop; a single entry stays fixed after its first display.
        if (message != null && message.what == 256 && ((this.signInModel == null || this.signInModel.getDetailViewList() == null ? 0 : this.signInModel.getDetailViewList().size()) > 1)) {
            updateSwitcher();
        }
    }

    private final void startSwitchView() {
        // Removing first keeps at most one tick pending.
        this.safeHandler.removeMessages(256);
        this.safeHandler.sendEmptyMessageDelayed(256, 2500L);
    }

    private final void stopSwitchView() {
        this.safeHandler.removeMessages(256);
    }

    private final void updateSwitcher() {
        PersonalCenterSignInItem item = getSignInModel();
        TextSwitcher labelSwitcher = findViewById(R.id.bzr);
        labelSwitcher.setText(item == null || item.getInterestPointDesc() == null ? "" : item.getInterestPointDesc());
        TextSwitcher buttonSwitcher = findViewById(R.id.bwr);
        // Falls back to the fixed button text when the entry has no button description, including
        // when there is no entry at all.
        buttonSwitcher.setText(TextUtils.isEmpty(item == null ? null : item.getButtonDesc()) ? BUTTON_TEXT : item == null ? null : item.getButtonDesc());
        // Posted every time; handleMessage decides whether the next tick actually advances.
        this.safeHandler.sendEmptyMessageDelayed(256, 2500L);
    }

    private final void updateView() {
        // Clearing pending ticks first stops two loops from running after a model change, which
        // would double the switch speed.
        stopSwitchView();
        updateSwitcher();
    }

    public final void setData(PersonalCenterSignInModel model) {
        // areEqual is null-safe equality. An equal but new model object takes over the old one's
        // switch index, so the rotation carries on instead of restarting, and the view is not
        // rebound. When both are null it simply returns.
        if (Intrinsics.areEqual(this.signInModel, model)) {
            if (model == null) {
                return;
            }
            model.setSwitchIndex(this.signInModel == null ? 0 : this.signInModel.getSwitchIndex());
            return;
        }
        this.signInModel = model;
        updateView();
    }
}
