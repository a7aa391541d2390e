/*
 * Connects a speed radio group to integer speed levels from -2 (slowest) to 2 (fastest), with 0 as
 * normal. Changing the selection pushes the level to a RecordEditor when that constructor was
 * used, and to a RecorderModel otherwise. setSpeedLevel goes the other way, checking the matching
 * button, which in turn fires the same listener. Tapping the root view hides the panel.
 */
package com.taobao.taopai.business.media;

import android.view.View;
import android.widget.RadioGroup;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;

public class ShiftSpeedManager implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private final View flShiftSpeedRoot;
    private final RadioGroup llShiftSpeed;
    /**
     * Set only by the model constructor; it stays null when the RecordEditor constructor is used.
     */
    private RecorderModel model;
    public ShiftSpeedManager(View flShiftSpeedRoot, RecorderModel model){
        this.model = model;
        this.flShiftSpeedRoot = flShiftSpeedRoot;
        flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed = flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        llShiftSpeed.setOnCheckedChangeListener(this);
        flShiftSpeedRoot.setOnClickListener(this);
        // If normal is not already checked, this fires onCheckedChanged during construction. Since
        // recordEditor is still null here, the model receives level 0.
        llShiftSpeed.check(R.id.shift_speed_normal);
    }
    public void hide(){
        if(flShiftSpeedRoot != null){
            flShiftSpeedRoot.setVisibility(View.GONE);
        }
    }
    // set speed
    public void setSpeedLevel(int level) {
        switch (level) {
            case -2:
                llShiftSpeed.check(R.id.shift_speed_slow);
                break;
            case -1:
                llShiftSpeed.check(R.id.shift_speed_slow_1);
                break;
            case 1:
                llShiftSpeed.check(R.id.shift_speed_fast_1);
                break;
            case 2:
                llShiftSpeed.check(R.id.shift_speed_fast);
                break;
            default:
                llShiftSpeed.check(R.id.shift_speed_normal);
                break;
        }
    }
    public void show(){
        if(flShiftSpeedRoot != null){
            flShiftSpeedRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An unrecognised id, such as -1 when the group is cleared, leaves the level at 0.
        int level = 0;
        //按照从慢倍速到快倍速起步0
        switch (checkedId){
            case R.id.shift_speed_slow:
                level= -2;
                break;
            case R.id.shift_speed_slow_1:
                level= -1;
                break;
            case R.id.shift_speed_normal:
                level = 0;
                break;
            case R.id.shift_speed_fast_1:
                level = 1;
                break;
            case R.id.shift_speed_fast:
                level = 2;
                break;
            default:
                break;
        }
        // The editor takes priority. The model is used only when no editor was given, so the
        // editor constructor depends on a non-null editor.
        if(recordEditor != null){
            recordEditor.setRecordSpeed(level);
        } else {
            model.setVideoSpeedLevel(level);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on the group itself are ignored; only a tap reaching the root view closes the
        // panel.
        switch (view.getId()){
            case R.id.ll_shift_speed:
                break;
            case R.id.fl_shift_speed_root:
                hide();
                 break;
        }
    }
    private RecordEditor recordEditor;
    /**
     * Here the editor is assigned before the initial check, so that check sends level 0 to
     * setRecordSpeed.
     */
    public ShiftSpeedManager(View flShiftSpeedRoot, RecordEditor recordEditor){
        this.recordEditor = recordEditor;
        this.flShiftSpeedRoot = flShiftSpeedRoot;
        flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed = flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        llShiftSpeed.setOnCheckedChangeListener(this);
        flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed.check(R.id.shift_speed_normal);
    }

}
