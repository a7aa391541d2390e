/*
 * DinamicX layout node that renders a KLCountDownWidget countdown from template attributes. The
 * onSet*Attribute overrides store recognised values, keyed by long attribute ids, in public
 * fields, and onClone copies all eleven fields to another node. onCreateView builds the widget
 * with a default rounded time background. On render, bindCountDown pushes the stored sizes and
 * colors to the widget, then either starts the timer toward endTime or stops it. The same template
 * event is posted when the timer finishes and when there is no end time, so the template gets one
 * finish signal in both cases.
 */
package app.pelrito.widget3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.main.pelrito.widget.KLCountDownWidget;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import config.AppConfig2;
import app.util.ColorDrawables;
import app.util.ViewUtils3;

public class CountDownWidgetNode extends DXLinearLayoutWidgetNode {
  /**
   * -1 marks an unset time; bindCountDown treats any endTime of zero or below as "no countdown"
   * and posts the finish event at once.
   */
  private static final long DEFAULT_COUNT_DOWN_TIME = -1L;
  public long endTime = DEFAULT_COUNT_DOWN_TIME;
  public long serverOffset = DEFAULT_COUNT_DOWN_TIME;
  /**
   * The int size fields stay 0 until a template sets them, and bindCountDown forwards only values
   * above 0, so the widget keeps its own defaults otherwise.
   */
  public int timeMinHeight;
  public int timeMinWidth;
  /**
   * Color strings are parsed in bindCountDown with parseColorOrDefault, falling back to black for
   * text and red for the time background.
   */
  public String timeTextColor;
  public String timeBackgroundColor;
  public int colonTextSize;
  public int colonMinWidth;
  public int colonMinHeight;
  public String colonTextColor;
  public int timeTextSize;

  //倒计时结束时向模板发送事件
  private void postFinishEvent() {
    // bindCountDown's else branch posts this same event id, so the template cannot tell an expired
    // countdown from one that never had an end time.
    DXEvent dxEvent = new DXEvent(3893797039373000455L);
    postEvent(dxEvent);
  }

  public final void bindCountDown(final KLCountDownWidget countDownWidget) {
    //定义倒计时时间显示布局
    if (timeMinHeight > 0) {
      countDownWidget.setTimeMinHeight(timeMinHeight);
    }
    if (timeMinWidth > 0) {
      countDownWidget.setTimeMinWidth(timeMinWidth);
    }
    //定义过程中分隔符样式
    try {
      // Exceptions in this block are swallowed, so a failure in one color setter skips the color
      // setters after it, while the size and timer steps below still run.
      countDownWidget.setColonTxtColor(
          ColorDrawables.parseColorOrDefault(colonTextColor, Color.BLACK));
      //定义倒计时时间样式
      countDownWidget.setTimeTxtColor(
          ColorDrawables.parseColorOrDefault(timeTextColor, Color.BLACK));
      countDownWidget.setTimeBackgroundColor(
          ColorDrawables.parseColorOrDefault(timeBackgroundColor, Color.RED));
    } catch (Exception e) {
    }
    if (colonMinWidth > 0) {
      countDownWidget.setColonMinWidth(colonMinWidth);
    }
    if (colonMinHeight > 0) {
      countDownWidget.setColonMinHeight(colonMinHeight);
    }
    if (colonTextSize > 0) {
      countDownWidget.setColonTxtSize(colonTextSize);
    }
    if (timeTextSize > 0) {
      countDownWidget.setTimeTxtSize(timeTextSize);
    }
    // Remaining time is endTime minus the offset-adjusted clock; for example endTime 1,000,060,000
    // with clock plus offset 1,000,000,000 gives 60,000 ms passed to updateCountDown.
    if (endTime > 0) {
      countDownWidget.setEndTime(endTime);
      // Adds AppConfig2's serverTimeOffset to the device clock; the node's own serverOffset field
      // is not read here.
      long now = System.currentTimeMillis() + AppConfig2.getInstance().serverTimeOffset;
      countDownWidget.updateCountDown(endTime - now);
      countDownWidget.initTimer();
      countDownWidget.startCountDown();
      // The method reference makes the widget's completion call postFinishEvent, which posts the
      // template finish event.
      countDownWidget.setFinishListener(this::postFinishEvent);
    } else {
      // Reached on every render without a positive endTime, so the finish event is posted again
      // each time the node re-renders.
      countDownWidget.stopCountDown();
      DXEvent dxEvent = new DXEvent(3893797039373000455L);
      postEvent(dxEvent);
    }
  }

  @Override
  public void onClone(DXWidgetNode widgetNode, boolean isNewInstance) {
    // Null or non-countdown sources return before super.onClone, so no base attributes are copied
    // either.
    if (widgetNode == null || !(widgetNode instanceof CountDownWidgetNode)) {
      return;
    }
    super.onClone(widgetNode, isNewInstance);
    CountDownWidgetNode countDownWidgetNode = (CountDownWidgetNode) widgetNode;
    this.colonMinHeight = countDownWidgetNode.colonMinHeight;
    this.colonMinWidth = countDownWidgetNode.colonMinWidth;
    this.colonTextColor = countDownWidgetNode.colonTextColor;
    this.colonTextSize = countDownWidgetNode.colonTextSize;
    this.endTime = countDownWidgetNode.endTime;
    this.serverOffset = countDownWidgetNode.serverOffset;
    this.timeBackgroundColor = countDownWidgetNode.timeBackgroundColor;
    this.timeMinHeight = countDownWidgetNode.timeMinHeight;
    this.timeMinWidth = countDownWidgetNode.timeMinWidth;
    this.timeTextColor = countDownWidgetNode.timeTextColor;
    this.timeTextSize = countDownWidgetNode.timeTextSize;
  }

  @Override
  public View onCreateView(Context context) {
    KLCountDownWidget klCountDownWidget = new KLCountDownWidget(context);
    // Sets a default time background from a color resource and four 200f corner values before any
    // template color is applied in bindCountDown.
    int defaultColor = ColorDrawables.getColorRes(R.color.ie);
    klCountDownWidget.setTimeBackgroundDrawable(
        ViewUtils3.createRoundedBackground(defaultColor, 0, defaultColor,
            new float[]{200.0F, 200.0F, 200.0F, 200.0F}));
    return klCountDownWidget;
  }

  @Override
  public void onRenderView(Context context, View view) {
    // For a KLCountDownWidget, super.onRenderView is not called; only the countdown binding runs.
    if (view instanceof KLCountDownWidget) {
      bindCountDown((KLCountDownWidget) view);
    } else {
      super.onRenderView(context, view);
    }
  }

  @Override
  public void onSetIntAttribute(long attrName, int attrValue) {
    // Ids not matched here go to super, so attributes inherited from the layout node still reach
    // the base class.
    if (attrName == -7223564752897006426L) {
      colonMinHeight = attrValue;
    } else if (attrName == -1199393343687380916L) {
      colonMinWidth = attrValue;
    } else if (attrName == 9031654720231161192L) {
      colonTextSize = attrValue;
    } else if (attrName == -5618043818021758919L) {
      timeMinHeight = attrValue;
    } else if (attrName == 7437917158220177887L) {
      timeMinWidth = attrValue;
    } else if (attrName == 3333560520228564731L) {
      timeTextSize = attrValue;
    } else {
      super.onSetIntAttribute(attrName, attrValue);
    }
  }

  @Override
  public void onSetLongAttribute(long attrName, long attrValue) {
    if (attrName == 4804791587207965005L) {
      endTime = attrValue;
    } else if (attrName == -7438709519465369658L) {
      serverOffset = attrValue;
    } else {
      super.onSetLongAttribute(attrName, attrValue);
    }
  }

  @Override
  public void onSetStringAttribute(long attrName, String attrValue) {
    if (attrName == -7569082268550024243L) {
      colonTextColor = attrValue;
    } else if (attrName == -4492657766665412510L) {
      timeBackgroundColor = attrValue;
    } else if (attrName == 4063092263711573856L) {
      timeTextColor = attrValue;
    } else {
      super.onSetStringAttribute(attrName, attrValue);
    }
  }

  @Override
  public DXWidgetNode build(Object userContext) {
    return new CountDownWidgetNode();
  }

  @Override
  public long getDefaultValueForLongAttr(long attrName) {
    // Returns -1 for the same two ids handled in onSetLongAttribute, matching the field
    // initialisers.
    if (attrName == 4804791587207965005L) {
      return -1;
    } else if (attrName == -7438709519465369658L) {
      return -1;
    }
    return super.getDefaultValueForLongAttr(attrName);
  }

  @Override
  public void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * Builder that returns a fresh node on each call, like build above.
   */
  public static class CountDownWidgetNodeBuilder implements IDXBuilderWidgetNode {
    @Override
    public DXWidgetNode build(Object userContext) {
      return new CountDownWidgetNode();
    }
  }
}
