/*
 * Lets the user pick tags for a video and hands the picks back to the calling screen. onCreate
 * starts a tag request built from the query parameters of the URL extra. onVideoTagResponse then
 * builds one TagGroupView per returned group and wires the confirm button. Each view reports check
 * changes to onTagChange, which keeps the selection list and enables confirm only once the number
 * of picked entries equals the group count.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.ut.VideoTagPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.drabelor.business.view.share.TagGroupView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

public class ShareVideoTagsActivity extends ShareBaseActivity implements TagGroupView.OnGroupTagChangeListener {
    private LinearLayout mTagGroupContainer;
    /**
     * Picked entries in the order they were checked; it starts empty and non-null, so onTagChange
     * and the confirm handler can use it before any tag is chosen.
     */
    private ArrayList<TagGroupView.GroupTags> mSelectedGroupTagsList = new ArrayList<TagGroupView.GroupTags>();
    private TagResultModel mTagResultModel;
    private Button mConfirmBtn;
    private DataService dataService;
    private Disposable getVideoTagJob;
    private ArrayList<TagGroupView.GroupTags> mSelectedOldTagsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataService = DataService.newInstance(this);
        setContentView(R.layout.tp_activity_share_video_tags);
        initToolbar(R.id.tp_share_title_root, R.id.tp_share_title_back, "选择以下分类的标签");
        mTagGroupContainer = (LinearLayout) findViewById(R.id.share_video_tag_group_container);
        mConfirmBtn = (Button) findViewById(R.id.share_video_submit);
        // Confirm stays disabled until onTagChange counts as many picked entries as there are
        // groups.
        mConfirmBtn.setEnabled(false);
        if (getIntent() != null && getIntent().getSerializableExtra("drabelor_share_old_tags") != null) {
            // Earlier picks passed to every group view so they can show as already chosen; stays
            // null when the extra is absent.
            mSelectedOldTagsList = getIntent().getParcelableArrayListExtra("drabelor_share_old_tags");
        }
        showProgress();
        if(getIntent().getExtras() != null) {
            // The URL extra, or an empty string when it is missing, is parsed and its query
            // parameters become the request arguments.
            final Map<String, String> args = UriSupport.getParameters(Uri.parse(getIntent().getExtras().getString("URL","")));
            // The handle is kept so onDestroy can dispose the request and keep onVideoTagResponse
            // from running against a destroyed activity.
            getVideoTagJob = dataService.fetchWeitaoTag(args)
                    .subscribe(this::onVideoTagResponse);
        }
    }

    private void onVideoTagResponse(TagResultModel tagResultModel, Throwable err) {
        dismissProgress();
        // A failed request, or a reply with no groups, closes the page because there is nothing to
        // choose from.
        if(err != null) {
            finish();
            return;
        }
        if (tagResultModel == null || tagResultModel.getGroups() == null || tagResultModel.getGroups().size() == 0) {
            finish();
            return;
        }
        mTagResultModel = tagResultModel;
        int mTagGroupSize = mTagResultModel.getGroups().size();
        for (int index = 0; index < mTagGroupSize; index++) {
            // One view per group, in reply order; each one reports its check changes back to
            // onTagChange.
            TagGroupView groupView = new TagGroupView(this);
            groupView.setOnGroupTagChangeListener(this);
            groupView.setData(mTagResultModel.getGroups().get(index),mSelectedOldTagsList);
            mTagGroupContainer.addView(groupView);
        }
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分类完成点击
                int size = mTagResultModel != null && mTagResultModel.getGroups() != null ? mTagResultModel.getGroups().size():0;
                // Reports the group count, with a null guard that yields 0.
                TPUTUtil.VideoTag.onConfirm(size);
                Intent intent = new Intent();
                if (mSelectedGroupTagsList != null) {
                    // The picked list goes back to the caller under "video_selected_tags" with
                    // RESULT_OK.
                    intent.putParcelableArrayListExtra("video_selected_tags", mSelectedGroupTagsList);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        VideoTagPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoTagPageTracker.TRACKER.onActivityResume(this,null);
    }

    @Override
    public void onDestroy() {
        if (getVideoTagJob != null) {
            getVideoTagJob.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onTagChange(TagGroupView.GroupTags selectedTags, boolean isChecked) {
        // Repeated check or uncheck notifications are dropped, so an entry is never added twice
        // and removal only runs for entries that are present; matching uses the equals of
        // GroupTags.
        if (isChecked && mSelectedGroupTagsList.contains(selectedTags)) {
            return;
        }
        if (!isChecked && !mSelectedGroupTagsList.contains(selectedTags)) {
            return;
        }

        if (isChecked) {
            mSelectedGroupTagsList.add(selectedTags);
        } else {
            mSelectedGroupTagsList.remove(selectedTags);
        }

        // For example, with 3 groups a second pick leaves confirm off (2 != 3), the third pick
        // turns it on, and unchecking any one turns it off again.
        boolean isAllSelected = (mSelectedGroupTagsList.size() == mTagResultModel.getGroups().size());
        mConfirmBtn.setEnabled(isAllSelected);
    }


}
