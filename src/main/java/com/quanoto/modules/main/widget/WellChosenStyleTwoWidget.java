/*
 * Shows a two-slot promotion row inside a Tangram cell and keeps its countdowns ticking.
 * postBindView takes the WellChosenModel from the DynamicCell, or parses one and caches it on the
 * cell. setData then shows or hides the row and paints the background, both image slots, the
 * separator and the content frame from the model's colour and lineType. When the model asks for
 * refresh, the row listens to the cell's TimerSupport until postUnBindView. Each tick redraws both
 * countdowns, and once the flash sale has ended it posts one refresh event on the cell's bus.
 * cellInited installs the click handler that turns a slot index into a jump event.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.main.track.BiTrackBuilder;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.spring.WellChosenModel;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventContext;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.TimerSupport;

import java.util.List;

public class WellChosenStyleTwoWidget extends LinearLayout implements View.OnClickListener, RefreshChecker, ITangramViewLifeCycle, TimerSupport.OnTickListener {
   private ItemClickListener mItemClickListener;
   private WellChosenModel mWellChosenModel;
   private View mContent;
   private WellChosenDoubleImageWidget mFirstActivity;
   private WellChosenDoubleImageWidget mSecondActivity;
   private View mSeparator;
   /**
    * Cell set by cellInited; sendRefreshEvent reads it for the bus lookup and as the event
    * producer, so cellInited must run before the first tick can post.
    */
   private BaseCell mBaseCell;

   public WellChosenStyleTwoWidget(Context context) {
      super(context);
      this.initView(context);
   }

   public WellChosenStyleTwoWidget(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView(context);
   }

   public WellChosenStyleTwoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView(context);
   }

   /**
    * Clears children first so the layout is attached only once, then inflates. bindView must come
    * after the inflate because it looks up the inflated children by id.
    */
   private void initView(Context context) {
      this.removeAllViews();
      this.setOrientation(LinearLayout.VERTICAL);
      this.setBackgroundColor(Color.WHITE);
      inflate(context, this.getLayoutResId(), this);
      this.bindView();
   }

   private int getLayoutResId() {
      return R.layout.anx;
   }

   private void bindView() {
      this.mFirstActivity = (WellChosenDoubleImageWidget) findViewById(R.id.e7k);
      this.mSecondActivity = (WellChosenDoubleImageWidget) findViewById(R.id.e7l);
      this.mContent = findViewById(R.id.e7j);
      this.mSeparator = findViewById(R.id.e7m);

      // Both slots get the same square image size from the screen width, e.g. 0.21333334 × 1080 =
      // 230.4, truncated to 230 px per side.
      int imageWH = (int) (0.21333334F * DensityUtils.getScreenWidth());
      mFirstActivity.setImageWidthHeight(imageWH, imageWH);
      mSecondActivity.setImageWidthHeight(imageWH, imageWH);

      this.initImageParams(this.mFirstActivity, 0);
      this.initImageParams(this.mSecondActivity, 1);
   }

   /**
    * The integer tag is the slot's index into the model's item list. onClick reads it back, so
    * slot 0 maps to item 0 and slot 1 to item 1.
    */
   private void initImageParams(View imageView, int index) {
      imageView.setOnClickListener(this);
      imageView.setTag(index);
   }

   private void showImage() {
      List<WellChosenModel.ImageModel> models = this.mWellChosenModel.getWellChosenActivityModuleItemList();
      this.updateImage(this.mFirstActivity, models, 0);
      this.updateImage(this.mSecondActivity, models, 1);
   }

   /**
    * A slot whose index is past the end of the list is left untouched. With one item, the second
    * slot keeps whatever it last showed.
    */
   private void updateImage(WellChosenDoubleImageWidget imageView, List<WellChosenModel.ImageModel> models, int index) {
      if (index < models.size()) {
         imageView.setData(models.get(index), this.mWellChosenModel.promotionBgColor);
      }
   }

   public void setOnItemClickListener(ItemClickListener listener) {
      this.mItemClickListener = listener;
   }

   @Override
   public void onClick(View v) {
      Object o = v.getTag();
      // Only Integer tags are forwarded. Until cellInited has installed a listener, clicks are
      // ignored.
      if(o instanceof Integer && this.mItemClickListener != null) {
         this.mItemClickListener.onItemClick(v, (Integer)o);
      }

   }

   @Override
   public void refresh() {
      this.mFirstActivity.updateCountdown();
      this.mSecondActivity.updateCountdown();
   }

   /**
    * The isRegistered check stops a rebind of the same cell from registering this view a second
    * time. Nothing happens when the cell has no service manager or no TimerSupport.
    */
   private void registerTimerSupport(BaseCell baseCell) {
      if(baseCell.serviceManager != null) {
         TimerSupport s = baseCell.serviceManager.getService(TimerSupport.class);
         if(s != null && !s.isRegistered(this)) {
            s.register(1, this, true);
         }
      }

   }

   private void unregisterTimerSupport(BaseCell baseCell) {
      if(baseCell.serviceManager != null) {
         TimerSupport s = baseCell.serviceManager.getService(TimerSupport.class);
         if(s != null) {
            s.unregister(this);
         }
      }

   }

   @Override
   public boolean needRefresh() {
      // False when no model is bound, so a row without data never asks for refresh.
      return mWellChosenModel != null && mWellChosenModel.getRefreshStatus();
   }

   @Override
   public void onTick() {
      // Ticks only act while the model's refresh count is below 5.
      if(this.mWellChosenModel.getRefreshCount() < 5) {
         this.refresh();
         // Remaining time is the end time minus local now, corrected by the stored time
         // difference. For example, end 10000, now 9000 and diff 500 give 500, so there is no
         // event yet. With diff 1500 the result is -500, which triggers the event.
         long timeLeft = this.mWellChosenModel.getFlashSaleEndTime() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime;
         if(timeLeft <= 0L) {
            // The refreshing flag on the model limits this to one event. While the flag stays set,
            // later ticks only redraw the countdowns.
            if(!this.mWellChosenModel.getRefreshing()) {
               this.mWellChosenModel.setRefreshing(true);
               this.sendRefreshEvent();
            }
         }
      }

   }

   private void sendRefreshEvent() {
      BusSupport busSupport = HomeEventHandler.getBusSupport(this.mBaseCell);
      Event event = BusSupport.obtainEvent();
      event.type = "event_type_well_chosen_refresh";
      event.eventContext = new EventContext();
      event.eventContext.producer = this.mBaseCell;
      busSupport.post(event);
   }

   /**
    * A null model or a null item list hides the row with GONE. An empty list still shows it and
    * runs updateView.
    */
   public void setData(WellChosenModel wellChosenModel) {
      this.mWellChosenModel = wellChosenModel;
      if(this.mWellChosenModel != null && this.mWellChosenModel.getWellChosenActivityModuleItemList() != null) {
         if(this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
         }

         this.updateView();
      } else {
         this.setVisibility(View.GONE);
      }

   }

   private void updateView() {
      this.updateBackground();
      this.showImage();
      showSeparator();

      this.updateContentBackground();

   }

   private void updateBackground() {
      setBackgroundColor(ColorUtils.parseColor(mWellChosenModel.promotionBgColor, R.color.pl));
   }

   private void updateContentBackground() {
      // lineType values 1, 2 and 3 each pick their own content drawable. Every other value,
      // including 0, falls to the last branch.
      if (1 == mWellChosenModel.lineType) {
         mContent.setBackgroundResource(R.drawable.bic);
      } else if (2 == mWellChosenModel.lineType) {
         mContent.setBackgroundResource(R.drawable.bia);
      } else if (3 == mWellChosenModel.lineType) {
         mContent.setBackgroundResource(R.drawable.bid);
      } else {
         mContent.setBackgroundResource(R.drawable.bib);
      }
   }

   private void showSeparator() {
      int color;
      int separatorHeight;
      ViewGroup.LayoutParams layoutParams = this.mSeparator.getLayoutParams();
      // A separator without layout params gets match-parent width and wrap-content height, so the
      // height set below has something to write into.
      if (layoutParams == null) {
         layoutParams = new LinearLayoutCompat.LayoutParams(-1, -2);
      }
      // With lineType 2 or 3 the separator becomes a 15 dp band in the promotion colour. Otherwise
      // it is a single-pixel line in R.color.jc, and that height is raw pixels, not dp.
      if (2 == this.mWellChosenModel.lineType || 3 == this.mWellChosenModel.lineType) {
         separatorHeight = DensityUtils.dpToPxFloat(15.0f);
         color = ColorUtils.parseColor(this.mWellChosenModel.promotionBgColor, R.color.pl);
      } else {
         separatorHeight = 1;
         color = getResources().getColor(R.color.jc);
      }
      layoutParams.height = separatorHeight;
      this.mSeparator.setLayoutParams(layoutParams);
      this.mSeparator.setBackgroundColor(color);
   }

   @Override
   public void cellInited(BaseCell baseCell) {
      this.mBaseCell = baseCell;
      // The handler reads the model when the click happens, not when the cell is set up, so later
      // setData calls are seen. Out-of-range positions and null items send nothing.
      this.setOnItemClickListener((v, position) -> {
         if (baseCell != null && this.mWellChosenModel != null) {
            List<WellChosenModel.ImageModel> imageModels = this.mWellChosenModel.getWellChosenActivityModuleItemList();
            if (!CollectionUtils.isEmpty(imageModels)) {
               if (position >= 0 && position < imageModels.size()) {
                  WellChosenModel.ImageModel imageModel = imageModels.get(position);
                  if (imageModel != null) {
                     // Tracking positions are 1-based. A click on slot 0 in the cell at position 3
                     // reports cell "4" and slot "1".
                     HomeEventHandler.sendJumpEvent(baseCell, new SkipAction().startBuild().buildExtKeys(BiTrackBuilder.build("tab1-推荐", this.mWellChosenModel.bizName, String.valueOf(baseCell.position + 1), String.valueOf(position + 1), "activityR1C2", null, this.mWellChosenModel.getBiMark(), this.mWellChosenModel.getScmInfo()))
                           .buildNextUrl(imageModel.getLink()).commit(), imageModel.getLink());
                  }

               }
            }
         }
      });
   }

   @Override
   public void postBindView(BaseCell baseCell) {
      if(baseCell instanceof DynamicCell) {
         DynamicCell cell = (DynamicCell)baseCell;
         // A model already cached on the cell is reused. Otherwise it is parsed once and stored on
         // cell.model so later binds skip parsing.
         if(cell.model instanceof WellChosenModel) {
            this.setData((WellChosenModel)cell.model);
         } else {
            WellChosenModel model = CellModelParser.parseModel(baseCell, WellChosenModel.class);
            cell.model = model;
            this.setData(model);
         }

         // The timer is only joined when the model requests refresh. Rows without a countdown
         // never receive ticks.
         if(((WellChosenModel)cell.model).getRefreshStatus()) {
            this.registerTimerSupport(baseCell);
         }
      }

   }

   @Override
   public void postUnBindView(BaseCell baseCell) {
      // Unregisters on every unbind, whether or not this bind registered, so a recycled view does
      // not keep ticking for a cell it no longer shows.
      this.unregisterTimerSupport(baseCell);
   }
}
