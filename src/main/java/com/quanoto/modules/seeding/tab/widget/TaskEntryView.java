/*
 * Task-center bar entry that shows an icon and a title from a TaskCenterBarModel and routes to the
 * model's URL when tapped. initView inflates the layout, finds the title and icon, and installs
 * the click handler. setData later binds the model, which both the display and the handler read.
 * Besides navigating, a click records jump attributes for tracking.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.taskpopup.model.TaskCenterBarModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskEntryView extends FrameLayout {
    private TextView mBarTitle;
    private QuanotoImageView mBarIcon;
    /**
     * Null until setData is called, so clicks before that do nothing.
     */
    private TaskCenterBarModel taskCenterBarModel;

    static {
        ReportUtil.addClassCallTime(623477750);
    }

    public TaskEntryView(Context context) {
        super(context);
        initView();
    }

    public TaskEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.seeding_task_entry_view, this);
        mBarTitle = findViewById(R.id.seeding_task_entry_bar_title);
        mBarIcon = findViewById(R.id.seeding_task_entry_bar_icon);
        setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Navigation and the jump attributes happen only with a non-blank task-center URL;
                // otherwise the click is tracked and nothing else happens.
                if (taskCenterBarModel != null) {
                    if (!StringUtils.isBlank(taskCenterBarModel.getTaskCenterUrl())) {
                        Router.from(getContext()).url(taskCenterBarModel.getTaskCenterUrl()).start();
                        // These attributes go into a static map shared through BaseDotBuilder
                        // rather than being sent here; the URL also serves as the ID value.
                        BaseDotBuilder.jumpAttributeMap.put("position", "discoveryPage");
                        BaseDotBuilder.jumpAttributeMap.put("actionType", "page");
                        BaseDotBuilder.jumpAttributeMap.put("zone", taskCenterBarModel.getTaskCenterText());
                        BaseDotBuilder.jumpAttributeMap.put("location", taskCenterBarModel.getIconTitle());
                        BaseDotBuilder.jumpAttributeMap.put("ID", taskCenterBarModel.getTaskCenterUrl());
                    }
                }
            }
        });
    }

    /**
     * Expects a non-null model, since its fields are read at once; calling again rebinds the view
     * and replaces the model that clicks use.
     */
    public void setData(TaskCenterBarModel taskCenterBarModel) {
        this.taskCenterBarModel = taskCenterBarModel;
        String iconImageUrl = taskCenterBarModel.getIconImageUrl();
        if (StringUtils.isNotBlank(iconImageUrl)) {
            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(mBarIcon, iconImageUrl);
            // The icon is requested at 75 by 18 dp; a blank URL falls back to the bundled drawable
            // instead.
            ImageLoader.load(imageRequestBuilder, DensityUtils.dp(75f), DensityUtils.dp(18f));
        } else {
            mBarIcon.setImageResource(R.drawable.icon_seeding_task_bar_left_image);
        }
        mBarTitle.setText(taskCenterBarModel.getTaskCenterText());
    }
}
