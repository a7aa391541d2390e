package com.quanoto.modules.brick.title;

import android.content.Context;
import android.util.AttributeSet;

import com.bradelor.title.TitleLayout;

public class MsgTitleLayout extends TitleLayout implements MsgManager.MsgView {
    private MsgManager msgManager;

    public MsgTitleLayout(Context context) {
        super(context);
        init2();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listen for message counts only when the title config carries this view's hint flag.
        // unregister2 on detach checks registration itself.
        if ((this.mTitleConfig.flags & getHintTag()) != 0) {
            this.msgManager.register();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.msgManager.unregister2();
    }

    public MsgTitleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init2();
    }

    public MsgTitleLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init2();
    }

    private void init2() {
        this.msgManager = new MsgManager(this);
    }

    /**
     * Flag bit 16384 in the title config flags; it turns the message hint on and also serves as
     * the hint tag.
     */
    public int getHintTag() {
        return 16384;
    }

    public int getMsgNum() {
        return this.msgManager.msgNum;
    }

    @Override
    public boolean isDisable() {
        return (this.mTitleConfig.flags & getHintTag()) == 0;
    }

    @Override
    public boolean isHide() {
        return shouldHideMsg();
    }

    @Override
    public void setView(boolean show, String str) {
        setHint(getHintTag(), show, str);
    }

    /**
     * The community's title shows the message hint too: with seeding set, its flags take the
     * hint (the count follows once the title is attached).
     */
    public void setSeedingMsg(boolean seeding) {
        if (seeding) {
            this.mTitleConfig.flags |= getHintTag();
            if (isAttachedToWindow()) {
                this.msgManager.register();
            }
        }
    }

    /**
     * Returning true makes MsgManager leave the hint untouched on every update.
     */
    public boolean shouldHideMsg() {
        return false;
    }
}
