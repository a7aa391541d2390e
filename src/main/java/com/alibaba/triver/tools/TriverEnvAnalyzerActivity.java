/*
 * Shows the environment detection results passed in the launching intent as a three-group
 * expandable list: core SDK dependencies, core environment initialization and optional components.
 * onCreate sorts each Detector.Result into a group by its type. It marks a group failed once any
 * of its results has a code other than "SUCCESS", and picks the group's header hint from that
 * flag. The adapter reads the shared groupList for counts and rows, so the list is filled before
 * the adapter is attached. With a missing or empty results extra the activity finishes without
 * building any list.
 */
package com.alibaba.triver.tools;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.tools.detector.Detector;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TriverEnvAnalyzerActivity extends AppCompatActivity {

    private static final String TAG = "TriverEnvAnalyzerActivity";

    /**
     * Filled once in onCreate in the fixed order sdk, init, ability, so adapter group positions 0,
     * 1 and 2 index straight into it.
     */
    private List<ManifestItem> groupList = new ArrayList<>();

    private MyBaseExpandableListAdapter adapter;

    static {
        ReportUtil.addClassCallTime(-1723402048);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_evn_analytics);
        getSupportActionBar().setTitle("Triver环境检测");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getParcelableArrayListExtra requires Detector.Result to be Parcelable; a missing or
        // empty extra leaves nothing to show, so the activity closes at once.
        ArrayList<Detector.Result> results = getIntent().getParcelableArrayListExtra("results");
        if (results == null || results.isEmpty()) {
            finish();
        } else {
            ManifestItem sdk = new ManifestItem();
            sdk.type = "基础依赖：";
            sdk.desc = "基础依赖是指小程序运行必须依赖的中间件SDK，如有报错，可到小程序接入文档——快速接入，引入小程序依赖&中间件接入核对是否有接入遗漏";
            ManifestItem init = new ManifestItem();
            init.type = "基础依赖初始化状态：";
            init.desc = "基础依赖初始化状态是指小程序正常运行所依赖的中间件环境初始化状况，在小程序运行前，请保证中间件都已经初始化完成，以免产生状态不对齐导致的坑。特别需要注意点：小程序运行在子进程，请检查相关中间件是否在子进程完成初始化。";
            ManifestItem ability = new ManifestItem();
            ability.type = "可选组件：";
            ability.desc = "可选组件是指小程序提供的扩展组件能力，可按业务场景需求按需接入，详见接入文档快速接入——能力概念——能力接入一节";
            // Each result goes to exactly one group: COREENV to init, CORESDK to sdk, and any
            // other type to ability. A group's fail flag is only ever set, never cleared, so one
            // non-SUCCESS code among three SDK results marks the whole sdk group failed; a null
            // code also fails, since TextUtils.equals with null is false.
            for (Detector.Result result : results) {
                if (result.type == Detector.Type.COREENV) {
                    if (!init.fail) {
                        init.fail = !TextUtils.equals("SUCCESS", result.code);
                    }
                    init.list.add(result);
                } else if (result.type == Detector.Type.CORESDK) {
                    sdk.list.add(result);
                    if (!sdk.fail) {
                        sdk.fail = !TextUtils.equals("SUCCESS", result.code);
                    }
                } else {
                    ability.list.add(result);
                    if (!ability.fail) {
                        ability.fail = !TextUtils.equals("SUCCESS", result.code);
                    }
                }
            }
            // Hints depend only on the fail flags, so a group that received no results keeps fail
            // false and reads as complete.
            if (!sdk.fail) {
                sdk.hint = "接入完成";
            } else {
                sdk.hint = "未完全接入，点击查看";
            }
            if (!init.fail) {
                init.hint = "接入完成";
            } else {
                init.hint = "未正常初始化，点击查看";
            }
            if (!ability.fail) {
                ability.hint = "接入完成";
            } else {
                ability.hint = "未完全接入，点击查看";
            }

            groupList.add(sdk);
            groupList.add(init);
            groupList.add(ability);

            ExpandableListView expandRecyclerView = (ExpandableListView) findViewById(R.id.expand_list);
            expandRecyclerView.setVisibility(View.VISIBLE);
            // A null group indicator removes the default arrow; getGroupView draws its own fold
            // and unfold icon instead.
            expandRecyclerView.setGroupIndicator(null);
            adapter = new MyBaseExpandableListAdapter();
            expandRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            expandRecyclerView.setDivider(null);

        }

    }

    @Override
    @AutoDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The click is tracked before handling; the home (up) button acts as back, and the call
        // still falls through to the superclass, whose result is returned.
        ClickTracker.trackOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One list group: type is the header label, hint the status text shown after it, desc the
     * explanation shown above its first child, and fail whether any result in list did not report
     * SUCCESS.
     */
    static class ManifestItem {
        String type;
        boolean fail;
        String desc;
        String hint;
        List<Detector.Result> list = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(-2070484122);
        }
    }

    /**
     * Reads groupList directly, so it shows whatever onCreate put there; positions beyond the
     * sizes reported by getGroupCount and getChildrenCount make the list lookups throw.
     */
    class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

        {
            ReportUtil.addClassCallTime(2044373148);
        }

        public MyBaseExpandableListAdapter() {
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupList.get(groupPosition).list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupList.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Folds both positions into one id, e.g. group 1, child 2 gives 1 * 100 + 2 = 102.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from positions rather than from the results themselves, so they are not
            // declared stable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MyViewHolder vh;
            // Row recycling: a new row is inflated and its holder stored as the tag, while a
            // recycled row reuses the holder from its tag instead of repeating the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(TriverEnvAnalyzerActivity.this).inflate(R.layout.triver_analyzer_group_item, parent, false);
                vh = new MyViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (MyViewHolder) convertView.getTag();
            }
            // The icon is set on every bind because a recycled row may still show the other state.
            if (isExpanded) {
                vh.collapseActionView.setImageResource(R.drawable.triver_tools_unfold);
            } else {
                vh.collapseActionView.setImageResource(R.drawable.triver_tools_fold);
            }
            // Header text is the group label followed directly by the hint chosen in onCreate.
            vh.content.setText(groupList.get(groupPosition).type + groupList.get(groupPosition).hint);
            vh.status.setVisibility(View.VISIBLE);
            if (groupList.get(groupPosition).fail) {
                vh.status.setImageResource(R.drawable.triver_fail_icon);
            } else {
                vh.status.setImageResource(R.drawable.triver_success_icon);
            }
            return vh.itemView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MyViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(TriverEnvAnalyzerActivity.this).inflate(R.layout.triver_analyzer_item, parent, false);
                vh = new MyViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (MyViewHolder) convertView.getTag();
            }
            // Only the first child of a group shows the group description; other rows hide it
            // explicitly, or a recycled first-row view would keep showing it.
            if (childPosition == 0) {
                vh.hint.setText(groupList.get(groupPosition).desc);
                vh.hint.setVisibility(View.VISIBLE);
            } else {
                vh.hint.setVisibility(View.GONE);
            }
            Detector.Result result = groupList.get(groupPosition).list.get(childPosition);
            // Each row shows tag|code on the main line and the message below; the icon again
            // treats any code other than SUCCESS, including null, as a failure.
            vh.content.setText(result.tag + "|" + result.code);
            vh.subContent.setText(result.message);
            vh.status.setVisibility(View.VISIBLE);
            if (!TextUtils.equals("SUCCESS", result.code)) {
                vh.status.setImageResource(R.drawable.triver_fail_icon);
            } else {
                vh.status.setImageResource(R.drawable.triver_success_icon);
            }
            // Child rows are indented by 30dp, converted to pixels for this activity's display
            // density.
            vh.itemView.setPadding(CommonUtils.dip2px(TriverEnvAnalyzerActivity.this, 30.0F), 0, 0, 0);

            return vh.itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Shared by group and child rows; its itemView is what both view methods return.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView collapseActionView;
        public TextView content;
        public ImageView status;
        public TextView subContent;
        public TextView hint;

        {
            ReportUtil.addClassCallTime(-1713576703);
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            collapseActionView = (ImageView) itemView.findViewById(R.id.collapseActionView);
            content = (TextView) itemView.findViewById(R.id.content);
            status = (ImageView) itemView.findViewById(R.id.status);
            subContent = (TextView) itemView.findViewById(R.id.sub_content);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }
    }

}
