/*
 * Drives a countdown view from template attributes. The setters store colours, sizes, bold flags
 * and start and end times, and onRenderView passes them to a KLCountDownWidget2 through
 * bindWidget. With a positive end time, the view gets the remaining milliseconds, measured against
 * the device clock shifted by AppConfig2's timeOffset, and its timer is started. Otherwise the
 * timer is stopped. countDownRunning records that a bind found time remaining. The finish event is
 * then posted only while that flag is set, either from the view's finish listener or when a later
 * bind arrives without an end time.
 */
package app.solvilio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.quanoto.modules.pelrito.widget.KLCountDownWidget2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import config.AppConfig2;
import app.util.ColorDrawables;
import app.util.StringHelper;

/**
 * 倒计时
 *
 */
public class CountDownWidgetNode extends DXLinearLayoutWidgetNode {

    public String bgImg;
    public int colonWidth;
    public int colonHeight;
    /**
     * Defaults to white, the same value getDefaultValueForStringAttr returns for this attribute,
     * so a fresh node and an unset attribute agree.
     */
    public String colonColor = "#ffffff";
    public int colonTxtSize;
    /**
     * Both times start at -1. bindWidget starts a countdown only when endTime is greater than
     * zero.
     */
    public long endTime = -1;
    public long startTime = -1;
    public String timeBgColor;
    public int timeBgHeight;
    public int timeBgPadding;
    public int timeBgRadius;
    public int timeBgWidth;
    /**
     * Default time text colour, also returned by getDefaultValueForStringAttr for this attribute.
     */
    public String timeTxtColor = "#585858";
    public int timeTxtSize;
    /**
     * The bold flags are strings passed to the view unchanged.
     */
    public String timeTxtBold;
    public String colonTxtBold;

    /**
     * Set when a bind finds time remaining and cleared when the finish event is posted. onClone
     * does not copy it, so a clone starts false.
     */
    public boolean countDownRunning;

    @Override
    public View onCreateView(Context context) {
        return new KLCountDownWidget2(context);
    }

    /**
     * Returns -1 for the two ids that onSetLongAttribute maps to endTime and startTime, so an
     * unset time reads as -1 rather than 0.
     */
    @Override
    public long getDefaultValueForLongAttr(long attrId) {
        if (attrId == 4804791587207965005L) {
            return -1;
        } else if (attrId == -7438709519465369658L) {
            return -1;
        }
        return super.getDefaultValueForLongAttr(attrId);
    }

    /**
     * The colon and time-text defaults match the field initialisers.
     */
    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == -7569082268550024243L) {
            return "#ffffff";
        }
        if (attrId == 4063092263711573856L) {
            return "#585858";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean none) {
        // A null source or a node of another type leaves this node unchanged, without calling the
        // superclass.
        if (oldWidgetNode == null) {
            return;
        }
        if (!(oldWidgetNode instanceof CountDownWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, none);
        this.bgImg = ((CountDownWidgetNode) oldWidgetNode).bgImg;
        this.colonWidth = ((CountDownWidgetNode) oldWidgetNode).colonWidth;
        this.colonHeight = ((CountDownWidgetNode) oldWidgetNode).colonHeight;
        this.colonColor = ((CountDownWidgetNode) oldWidgetNode).colonColor;
        this.colonTxtSize = ((CountDownWidgetNode) oldWidgetNode).colonTxtSize;
        this.endTime = ((CountDownWidgetNode) oldWidgetNode).endTime;
        this.startTime = ((CountDownWidgetNode) oldWidgetNode).startTime;
        this.timeBgColor = ((CountDownWidgetNode) oldWidgetNode).timeBgColor;
        this.timeBgHeight = ((CountDownWidgetNode) oldWidgetNode).timeBgHeight;
        this.timeBgPadding = ((CountDownWidgetNode) oldWidgetNode).timeBgPadding;
        this.timeBgRadius = ((CountDownWidgetNode) oldWidgetNode).timeBgRadius;
        this.timeBgWidth = ((CountDownWidgetNode) oldWidgetNode).timeBgWidth;
        this.timeTxtColor = ((CountDownWidgetNode) oldWidgetNode).timeTxtColor;
        this.timeTxtSize = ((CountDownWidgetNode) oldWidgetNode).timeTxtSize;
        this.timeTxtBold = ((CountDownWidgetNode) oldWidgetNode).timeTxtBold;
        this.colonTxtBold = ((CountDownWidgetNode) oldWidgetNode).colonTxtBold;
    }

    @Override
    public void onSetStringAttribute(long attrId, String key) {
        if (attrId == 17028555125835L) {
            this.bgImg = key;
        } else if (attrId == -7569082268550024243L) {
            this.colonColor = key;
        } else if (attrId == -4492657766665412510L) {
            this.timeBgColor = key;
        } else if (attrId == 4063092263711573856L) {
            this.timeTxtColor = key;
        } else if (attrId == 3333559339574008289L) {
            this.timeTxtBold = key;
        } else if (attrId == 9031652359210223694L) {
            this.colonTxtBold = key;
        } else {
            super.onSetStringAttribute(attrId, key);
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int key) {
        if (attrId == 3333560520228564731L) {
            this.timeTxtSize = key;
        } else if (attrId == -228708017766435291L) {
            this.colonWidth = key;
        } else if (attrId == -9103068033650809729L) {
            this.colonHeight = key;
        } else if (attrId == 9031654720231161192L) {
            this.colonTxtSize = key;
        } else if (attrId == -7347293901595468611L) {
            this.timeBgHeight = key;
        } else if (attrId == -1622470683386801636L) {
            this.timeBgPadding = key;
        } else if (attrId == -7346584595237556020L) {
            this.timeBgRadius = key;
        } else if (attrId == -4492479202394088605L) {
            this.timeBgWidth = key;
        } else {
            super.onSetIntAttribute(attrId, key);
        }
    }

    @Override
    public void onSetLongAttribute(long attrId, long key) {
        if (attrId == 4804791587207965005L) {
            this.endTime = key;
        } else if (attrId == -7438709519465369658L) {
            this.startTime = key;
        } else {
            super.onSetLongAttribute(attrId, key);
        }
    }

    public final void bindWidget(KLCountDownWidget2 widgetView) {
        // The node's own width and height go with the background image. An empty bgImg passes null
        // to the view.
        if (StringHelper.isNotEmpty(bgImg)) {
            widgetView.setmBgImg(bgImg, getWidth(), getHeight());
        } else {
            widgetView.setmBgImg(null, getWidth(), getHeight());
        }
        widgetView.setTimeBgWH(timeBgWidth, timeBgHeight);
        // Each colour string comes with a fallback: white for the time background and colons,
        // black for the time text.
        widgetView.setTimeBgColor(ColorDrawables.parseColorOrDefault(timeBgColor, Color.WHITE), timeBgRadius);
        widgetView.setTimeBgPadding(timeBgPadding);
        widgetView.setTimeTxtColor(ColorDrawables.parseColorOrDefault(timeTxtColor, Color.BLACK));
        widgetView.setTimeTxtBold(timeTxtBold);
        widgetView.setColonTxtBold(colonTxtBold);
        // Sizes of zero or less count as unset and keep the view's own size; the same holds for
        // the colon size below.
        if (timeTxtSize > 0) {
            widgetView.setTimeTxtSize(timeTxtSize);
        }
        widgetView.setColonWH(colonWidth, colonHeight);
        widgetView.setColonTxtColor(ColorDrawables.parseColorOrDefault(colonColor, Color.WHITE));

        if (colonTxtSize > 0) {
            widgetView.setColonTxtSize(colonTxtSize);
        }
        // Example: an endTime 10,000 ms after the offset-adjusted now gives remainTimeMills of
        // 10000. That marks the countdown running, and 10000 is handed to the view before its
        // timer is initialised and started.
        if (endTime > 0) {
            widgetView.setEndTime(endTime);
            // Adds AppConfig2's timeOffset to the device clock before comparing with endTime.
            long now = System.currentTimeMillis() + AppConfig2.getInstance().timeOffset;
            long remainTimeMills = endTime - now;
            // 当前处于倒计时中
            if (remainTimeMills > 0) {
                // An end time already in the past still reaches the view as a negative remainder,
                // but it does not set the running flag.
                countDownRunning = true;
            }
            widgetView.updateCountDown(remainTimeMills);
            widgetView.initTimer();
            widgetView.startCountDown();

            // Routes the view's finish callback to onCountDownFinished, which posts only while the
            // flag is set.
            widgetView.setFinishListener(this::onCountDownFinished);
        } else {
            // Without an end time the view's countdown is stopped. If this node had marked a
            // countdown running, the finish event is posted at once.
            widgetView.stopCountDown();
            if (countDownRunning) {
                countDownRunning = false;
                postEvent(new DXEvent(3893797039373000455L));
            }
        }
    }

    /**
     * Clears the flag before posting, so repeated finish callbacks yield a single event.
     */
    private void onCountDownFinished() {
        if (countDownRunning) {
            countDownRunning = false;
            postEvent(new DXEvent(3893797039373000455L));
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (view instanceof KLCountDownWidget2) {
            KLCountDownWidget2 childView = (KLCountDownWidget2) view;
            // Only a KLCountDownWidget2 is bound; any other view goes to the superclass render.
            bindWidget(childView);
        } else {
            super.onRenderView(context, view);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new CountDownWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Factory that creates a fresh node of this type for the template engine.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new CountDownWidgetNode();
        }
    }
}
