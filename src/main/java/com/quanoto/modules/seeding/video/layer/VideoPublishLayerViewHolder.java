/*
 * Binds one video publish entry to a list row and turns taps on its three action buttons into
 * publish-manager calls. bindVM loads the thumbnail and shows the divider ehs on every row but the
 * last. It then sets the status text, the button visibility and the progress from the entry's
 * status code. onClick reads the bound model through getT() and, for some statuses, sends a click
 * tracking event. It then asks the shared PublishVideoManager instance to edit, retry or close
 * that entry, and the buttons bindVM shows decide which onClick branches a user can reach.
 */
package com.quanoto.modules.seeding.video.layer;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.video.PublishVideoActivity;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videopicker.Video;
import com.quanoto.modules.track.ClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import f.h.c0.d1.VideoPickerHelper;
import f.h.c0.d1.f0.PublishVideoManager;
import f.h.c0.i0.ImageLoader;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

@ItemBinding(model = PublishVideoIdeaInfo.class)
public final class VideoPublishLayerViewHolder extends BaseViewHolder<PublishVideoIdeaInfo>
        implements View.OnClickListener {
    
    /**
     * Root view passed to the constructor; every view lookup in bindVM and onClick goes through
     * it.
     */
    private final View item;

    static {
        ReportUtil.addClassCallTime(-221536025);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-418360030);
            ReportUtil.addClassCallTime(1912122025);
        }
        
        @Override
        public int get() {
            return R.layout.ao3;
        }
    }
    
    /**
     * 发送点击埋点
     */
    private void dot(String actionType, String zone, String structure) {
        // Builds one click event on page discoveryTabPage from the three labels and sends it
        // through TrackUtils with this holder's context.
        TrackUtils.track(getContext(), new ClickAction().startBuild()
                .buildCurrentPage("discoveryTabPage")
                .buildActionType(actionType)
                .buildZone(zone)
                .buildStructure(structure)
                .commit());
    }
    
    /**
     * Registers this holder once as the click listener of the eht, ehu and ehr buttons; onClick
     * tells them apart by comparing the clicked view with the view found for each id.
     */
    public VideoPublishLayerViewHolder(View itemView) {
        super(itemView);
        this.item = itemView;
        ((ImageView)itemView.findViewById(R.id.eht)).setOnClickListener(this);
        ((ImageView)itemView.findViewById(R.id.ehu)).setOnClickListener(this);
        ((ImageView)itemView.findViewById(R.id.ehr)).setOnClickListener(this);
    }
    
    @Override
    public void bindVM(PublishVideoIdeaInfo text, int position, AdapterContext adapter) {
        ImageLoader.loadImage(text.getVideo().getThumbPath(), (QuanotoImageView)item.findViewById(R.id.bne));
        // Divider rule: with getSize() 3, positions 0 and 1 show ehs and position 2, the last,
        // hides it.
        if (position < adapter.getSize() - 1)
            item.findViewById(R.id.ehs).setVisibility(View.VISIBLE);
        else
            item.findViewById(R.id.ehs).setVisibility(View.GONE);
        // Each case sets the text and all four of eht, ehu, ehr and cnp, so a reused row drops its
        // earlier state; a status with no case, such as 6, falls to default and keeps whatever the
        // row showed before.
        switch (text.getStatus()) {
            // 发布中
            case 0:
            case 1:
            case 2:
            case 4:
                ((TextView)item.findViewById(R.id.eav)).setText("视频发布中…");
                item.findViewById(R.id.eht).setVisibility(View.GONE);
                item.findViewById(R.id.ehu).setVisibility(View.GONE);
                item.findViewById(R.id.ehr).setVisibility(View.GONE);
                item.findViewById(R.id.cnp).setVisibility(View.VISIBLE);
                ((ProgressBar)item.findViewById(R.id.cnp)).setProgress((text.getTransProgress() + text.getUploadProgress()) / 2);
                break;
            // 转码失败
            case 3:
                ((TextView)item.findViewById(R.id.eav)).setText("视频加载失败，请重新发布");
                // Only status 3 shows the edit button eht, and it shows it together with close.
                item.findViewById(R.id.eht).setVisibility(View.VISIBLE);
                item.findViewById(R.id.ehu).setVisibility(View.GONE);
                item.findViewById(R.id.ehr).setVisibility(View.VISIBLE);
                item.findViewById(R.id.cnp).setVisibility(View.GONE);
                break;
            // 上传失败
            case 5:
                ((TextView)item.findViewById(R.id.eav)).setText("视频上传失败，请重试");
                item.findViewById(R.id.eht).setVisibility(View.GONE);
                item.findViewById(R.id.ehu).setVisibility(View.VISIBLE);
                item.findViewById(R.id.ehr).setVisibility(View.VISIBLE);
                item.findViewById(R.id.cnp).setVisibility(View.GONE);
                break;
            // 无发布权限
            case 7:
                ((TextView)item.findViewById(R.id.eav)).setText("您当前没有视频的发布权限");
                item.findViewById(R.id.eht).setVisibility(View.GONE);
                item.findViewById(R.id.ehu).setVisibility(View.GONE);
                item.findViewById(R.id.ehr).setVisibility(View.VISIBLE);
                item.findViewById(R.id.cnp).setVisibility(View.GONE);
                break;
            // 发布失败
            case 8:
                ((TextView)item.findViewById(R.id.eav)).setText("视频发布失败，请重试");
                item.findViewById(R.id.eht).setVisibility(View.GONE);
                item.findViewById(R.id.ehu).setVisibility(View.VISIBLE);
                item.findViewById(R.id.ehr).setVisibility(View.VISIBLE);
                item.findViewById(R.id.cnp).setVisibility(View.GONE);
                break;
            // 发布成功
            case 9:
                ((TextView)item.findViewById(R.id.eav)).setText("视频发布成功");
                item.findViewById(R.id.eht).setVisibility(View.GONE);
                item.findViewById(R.id.ehu).setVisibility(View.GONE);
                item.findViewById(R.id.ehr).setVisibility(View.GONE);
                item.findViewById(R.id.cnp).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        // The model this row is bound to; all three branches act on it.
        final PublishVideoIdeaInfo info = getT();
        // Edit branch: the new info copies title, description, duration bounds, display size and
        // goods ids but not the video or status, and the picker result supplies the video.
        if (v == item.findViewById(R.id.eht)) {
            // 编辑
            // 跳输入准备参数
            final PublishVideoIdeaInfo ideaInfo = new PublishVideoIdeaInfo();
            ideaInfo.setTitle(info.getTitle());
            ideaInfo.setDesc(info.getDesc());
            ideaInfo.setMaxDuration(info.getMaxDuration());
            ideaInfo.setMinDuration(info.getMinDuration());
            ideaInfo.setMaxDisplaySize(info.getMaxDisplaySize());
            ideaInfo.setGoodsIdList(info.getGoodsIdList());
            
            // 视频选择
            VideoPickerHelper.pickVideo(getContext(), ideaInfo.getMinDuration(), ideaInfo.getMaxDuration(), new ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // A cancelled picker or a missing intent ends here without opening the publish
                    // screen.
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        return;
                    }
                    
                    // The picked video is read as a Serializable extra under key video; a null
                    // value is ignored like a cancel.
                    Video video = (Video)data.getSerializableExtra("video");
                    if (video == null) {
                        return;
                    }
                    
                    ideaInfo.setVideo(video);
                    // Opens PublishVideoActivity with the copied info, now holding the chosen
                    // video, under the key publish_video_idea_info.
                    RouterBuilder request = Router.with(getContext()).to(PublishVideoActivity.class);
                    request.putExtra("publish_video_idea_info", ideaInfo);
                    request.start();
                }
            });
            
            // Called right after the picker is launched rather than from the callback, so the
            // manager is told about the edit whatever the picker returns.
            PublishVideoManager.Companion.getInstance().edit(info);
            
        } else if (v == item.findViewById(R.id.ehu)) {
            // 重试
            if (info.getStatus() == 5) {
                // Retry is tracked only for statuses 5 and 8, the two states in which bindVM shows
                // ehu; the retry call below runs in either case.
                dot("点击", "上传失败浮层", "重新上传");
            } else if (info.getStatus() == 8) {
                dot("点击", "发布失败浮层", "重试");
            }
            
            PublishVideoManager.Companion.getInstance().retry(info);
            
        } else if (v == item.findViewById(R.id.ehr)) {
            // 关闭
            if (info.getStatus() == 3) {
                // Close is tracked for statuses 3, 5 and 8; status 7 also shows ehr but sends no
                // event before close is called.
                dot("点击", "转码失败浮层", "关闭");
            } else if (info.getStatus() == 5) {
                dot("点击", "上传失败浮层", "关闭");
            } else if (info.getStatus() == 8) {
                dot("点击", "发布失败浮层", "关闭");
            }
            PublishVideoManager.Companion.getInstance().close(info);
        }
    }
}
