/*
 * View holder for one row of the effect picker. The header row undoes on click. Every other row
 * works as press-and-hold: ACTION_DOWN begins the bound effect and ACTION_UP or ACTION_CANCEL ends
 * it. Each action goes to the EffectEditCallback when one was given, otherwise to the
 * EffectTrackEditor. Beginning an effect and undoing also log a tracking event.
 */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.util.TPUTUtil;

public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener,
    View.OnClickListener {

  private final EffectTrackEditor model;

  private EffectEditCallback mEditCallback;

  private EffectRes item;

  public EffectViewHolder(@NonNull View itemView, EffectTrackEditor model,
      boolean isFirstItem, EffectEditCallback callback) {
    super(itemView);
    this.model = model;
    this.mEditCallback = callback;
    // A header row gets only a click listener and an effect row only a touch listener.
    if (isFirstItem) {
      itemView.setOnClickListener(this);
    } else {
      itemView.setOnTouchListener(this);
    }
  }

  public static EffectViewHolder newInstance(@NonNull ViewGroup parent,
      EffectTrackEditor model, boolean isFirstItem, EffectEditCallback callback) {
    Context context = parent.getContext();
    final int layoutId;
    if (isFirstItem) {
      layoutId = R.layout.view_ae_video_edit_effect_undo;
    } else {
      layoutId = R.layout.view_ae_video_edit_effect_select;
    }
    View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new EffectViewHolder(view, model, isFirstItem, callback);
  }

  /**
   * Keeps the item for the touch handler and tints the icon background with the effect color.
   */
  public void onBind(EffectRes item) {
    this.item = item;
    ColorStateList colorStateList = ColorStateList.valueOf(item.color);
    {
      ImageView target = (ImageView) this.itemView.findViewById(R.id.view_ae_video_edit_effect_element_image);
      target.setImageResource(this.item.icon);
      ViewCompat.setBackgroundTintList(target, colorStateList);
    }
    {
      TextView target = (TextView) this.itemView.findViewById(R.id.view_ae_video_edit_effect_element_text);
      target.setText(this.item.name);
    }
  }

  @Override
  public void onClick(View v) {
    TPUTUtil.VideoEdit.onRemoveLastVideoEffect();
    if (mEditCallback != null) {
      this.mEditCallback.onUndo();
    } else {
      this.model.undo();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        this.itemView.setPressed(true);
        // Stops the parent RecyclerView from taking the gesture as a scroll, so the matching UP or
        // CANCEL reaches this view and the effect gets ended.
        itemView.getParent().requestDisallowInterceptTouchEvent(true);

        TPUTUtil.VideoEdit.onApplyVideoEffect(item);
        if (mEditCallback != null) {
          this.mEditCallback.onBeginEffect(item);
        } else {
          this.model.beginEffect(item.effect);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (mEditCallback != null) {
          this.mEditCallback.onEndEffect(this.item);
        } else {
          this.model.endEffect();
        }

        // Released only after the effect is ended, which gives scrolling back to the parent.
        itemView.getParent().requestDisallowInterceptTouchEvent(false);
        this.itemView.setPressed(false);
        break;
    }
    // Consuming every event keeps the rest of the gesture coming to this view after DOWN.
    return true;
  }

  public interface EffectEditCallback {
    void onBeginEffect(EffectRes item);
    void onEndEffect(EffectRes item);
    void onUndo();
  }
}
