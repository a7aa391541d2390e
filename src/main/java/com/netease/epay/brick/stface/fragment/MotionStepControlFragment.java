/*
 * Shows a row of one to four motion steps, each drawn as a WaterRippleView with a name label and
 * joined by lines, and lets the caller move each step between waiting, current and completed. A
 * caller first hands the steps to addMotionStepBeans; onCreateView then picks the layout for that
 * step count and fills in the names, and with no steps it creates no view. Once the view exists,
 * updateMotionStep and resetMotionStep change one step or every step by looking up its ripple and
 * connecting line in mLayoutView. The step list is the only data the methods share.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import app.util.DensityUtils;
import com.netease.epay.brick.stface.R;
import com.netease.epay.brick.stface.type.StepBean;
import com.netease.epay.brick.stface.view.WaterRippleView;

import java.util.ArrayList;
import java.util.List;

public class MotionStepControlFragment extends Fragment {
    /**
     * Never null: it starts empty and is only cleared or appended by addMotionStepBeans, so its
     * size decides the layout and which positions can be updated.
     */
    private List<StepBean> mMotionStepBeans = new ArrayList<>();
    //此Fragment的主视图
    private View mLayoutView = null;

    public static MotionStepControlFragment newInstance() {
        return new MotionStepControlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the fragment without a view, which happens when addMotionStepBeans
        // was not given steps before the view is created.
        if (mMotionStepBeans.isEmpty()) {
            return null;
        }
        mLayoutView = inflater.inflate(getLayoutResource(), container, false);
        initView();
        return mLayoutView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Each step count fills the names of that many steps, matching the layouts chosen in
        // getLayoutResource; counts above four set no names.
        switch (mMotionStepBeans.size()) {
            case 1:
                initFirstStep();
                break;
            case 2:
                initFirstStep();
                initSecondStep();
                break;
            case 3:
                initFirstStep();
                initSecondStep();
                initThirdStep();
                break;
            case 4:
                initFirstStep();
                initSecondStep();
                initThirdStep();
                initForthStep();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化第一步
     */
    private void initFirstStep() {
        // Each init step method reads the name at its own index and writes it into the label for
        // that index, guarded so a shorter list or a missing view is skipped.
        if (mLayoutView != null && mMotionStepBeans.size() > 0) {
            TextView txtStepOneName = (TextView) mLayoutView.findViewById(R.id.txt_step_one);
            txtStepOneName.setText(mMotionStepBeans.get(0).getName());
        }
    }

    /**
     * 初始化第二步
     */
    private void initSecondStep() {
        if (mLayoutView != null && mMotionStepBeans.size() >= 2) {
            TextView txtStepOneName = (TextView) mLayoutView.findViewById(R.id.txt_step_two);
            txtStepOneName.setText(mMotionStepBeans.get(1).getName());
        }
    }

    /**
     * 初始化第三步
     */
    private void initThirdStep() {
        if (mLayoutView != null && mMotionStepBeans.size() >= 3) {
            TextView txtStepOneName = (TextView) mLayoutView.findViewById(R.id.txt_step_three);
            txtStepOneName.setText(mMotionStepBeans.get(2).getName());
        }
    }

    /**
     * 初始化第四步
     */
    private void initForthStep() {
        if (mLayoutView != null && mMotionStepBeans.size() >= 4) {
            TextView txtStepOneName = (TextView) mLayoutView.findViewById(R.id.txt_step_four);
            txtStepOneName.setText(mMotionStepBeans.get(3).getName());
        }
    }

    /**
     * 获取当前使用的 Layout
     *
     * @return Layout 的资源文件 id
     * <p>
     * Notice: 当前项目主要针对1-4个步骤的 step 暂时定义4个 layout
     * </p>
     */
    private int getLayoutResource() {
        // -1 is returned for an empty list or a count above four, because only four layouts are
        // mapped.
        int resId = -1;
        if (!mMotionStepBeans.isEmpty()) {
            switch (mMotionStepBeans.size()) {
                case 1:
                    resId = R.layout.epaystface_layout_one_motion_step;
                    break;
                case 2:
                    resId = R.layout.epaystface_layout_two_motion_steps;
                    break;
                case 3:
                    resId = R.layout.epaystface_layout_three_motion_steps;
                    break;
                case 4:
                    resId = R.layout.epaystface_layout_four_motion_steps;
                    break;
                default:
                    break;
            }
        }
        return resId;

    }

    /**
     * 重置为初始状态
     */
    public void resetMotionStep() {
        // Setting every index to STEP_UNDO stops all ripples, shows the waiting icon and turns
        // each connecting line light gray.
        if (mMotionStepBeans != null && !mMotionStepBeans.isEmpty()) {
            for (int i = 0; i < mMotionStepBeans.size(); i++) {
                updateMotionStep(i, StepBean.StepState.STEP_UNDO);
            }
        }
    }

    /**
     * 更新此时的视图集合
     *
     * @param position       当前的step
     * @param currStepStatue 当前状态
     */
    public void updateMotionStep(int position, StepBean.StepState currStepStatue) {
        // Positions outside 0 to size-1 are ignored, e.g. position 3 with three steps changes
        // nothing; inside the range the position chooses which ripple to update.
        if (!mMotionStepBeans.isEmpty() && (position >= 0 && position <= (mMotionStepBeans.size() - 1))) {
            switch (position) {
                case 0:
                    // The first step has no line before it, so only its ripple changes.
                    WaterRippleView waterRippleViewFirst = (WaterRippleView) mLayoutView.findViewById(R.id.ripple_step_first);
                    updateStepState(waterRippleViewFirst, currStepStatue);
                    break;
                case 1:
                    WaterRippleView waterRippleViewSecond = (WaterRippleView) mLayoutView.findViewById(R.id.ripple_step_second);
                    updateStepState(waterRippleViewSecond, currStepStatue);
                    View firstToSecondLine = mLayoutView.findViewById(R.id.line_first_to_second);
                    // The line leading into a step is ginger yellow only while that step is
                    // STEP_CURRENT; completed or undone turns it light gray, e.g.
                    // updateMotionStep(1, STEP_COMPLETED) grays the line from the first to the
                    // second step.
                    firstToSecondLine.setBackgroundColor(currStepStatue == StepBean.StepState.STEP_CURRENT ? getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow) : getResources().getColor(R.color.epaystface_common_interaction_light_gray));
                    break;
                case 2:
                    WaterRippleView waterRippleViewThird = (WaterRippleView) mLayoutView.findViewById(R.id.ripple_step_third);
                    updateStepState(waterRippleViewThird, currStepStatue);
                    View secondToThirdLine = mLayoutView.findViewById(R.id.line_second_to_third);
                    secondToThirdLine.setBackgroundColor(currStepStatue == StepBean.StepState.STEP_CURRENT ? getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow) : getResources().getColor(R.color.epaystface_common_interaction_light_gray));
                    break;
                case 3:
                    WaterRippleView waterRippleViewFourth = (WaterRippleView) mLayoutView.findViewById(R.id.ripple_step_fourth);
                    updateStepState(waterRippleViewFourth, currStepStatue);
                    View thirdToFourthLine = mLayoutView.findViewById(R.id.line_third_to_fourth);
                    thirdToFourthLine.setBackgroundColor(currStepStatue == StepBean.StepState.STEP_CURRENT ? getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow) : getResources().getColor(R.color.epaystface_common_interaction_light_gray));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Maps a state onto the ripple: completed stops the animation and shows the done icon, undo
     * shows the waiting icon and stops, and current sets ratio, speed and stroke before starting.
     */
    private void updateStepState(WaterRippleView waterRippleView, StepBean.StepState stepState) {
        switch (stepState) {
            case STEP_COMPLETED:
                waterRippleView.stop();
                waterRippleView.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_done);
                break;
            case STEP_CURRENT:
                // These settings are applied before start() so the animation begins with them; the
                // 8 dp stroke is converted to pixels through the host activity's application
                // context.
                waterRippleView.setCenterImageRatio(0.93333334f);
                waterRippleView.setRippleSpeed(17);
                waterRippleView.setRippleStrokeWidth(DensityUtils.dip2px(getActivity().getApplicationContext(), 8.0f));
                waterRippleView.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_ing);
                waterRippleView.start();
                break;
            case STEP_UNDO:
                waterRippleView.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_wait);
                waterRippleView.stop();
                break;
        }
    }


    /**
     * Replaces rather than appends: the old steps are always cleared, and a null or empty argument
     * leaves no steps. Call it before the view is created, because the layout and names are only
     * set up in onCreateView.
     */
    public void addMotionStepBeans(List<StepBean> motionStepBeans) {
        this.mMotionStepBeans.clear();
        if (motionStepBeans != null && !motionStepBeans.isEmpty()) {
            this.mMotionStepBeans.addAll(motionStepBeans);
        }
    }

    /**
     * Each of the following overrides runs the superclass first and then reports the event to
     * ClickTracker.
     */
    @AutoDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackFragmentHiddenChanged(this, hidden);
    }

    @AutoDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        ClickTracker.trackFragmentResume(this);
    }

    @AutoDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackFragmentViewCreated(this, view);
    }

    @AutoDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
