/*
 * Renders a bot form-request message as a vertical list of rows inside one container, with one row
 * per form item, rebuilt from scratch each time the holder is bound. bindContent reads the item
 * list from the message attachment, inflates either an image row or a text row for each item, and
 * inserts a divider between consecutive rows. Tapping an image row opens a preview of that row's
 * image URL. The container is looked up in inflateContentView, so that must run before
 * bindContent.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.basesdk.utils.file.FileUtil;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestTemplate;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TemplateHolderFormRequest extends TemplateHolderBase {

    /**
     * Holds every row and divider; filled only by bindContent.
     */
    private LinearLayout formContainer;

    static {
        ReportUtil.addClassCallTime(428214289);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_request;
    }

    @Override
    protected void inflateContentView() {
        this.formContainer = (LinearLayout) findViewById(R.id.ysf_message_form_request_container);
    }

    @Override
    protected void bindContent() {
        // Holders can be rebound to other messages, so without this clear the rows of the previous
        // message would stack up above the new ones.
        this.formContainer.removeAllViews();

        // The cast assumes this holder is only bound to messages whose attachment is a
        // FormRequestTemplate; any other attachment type throws ClassCastException.
        FormRequestTemplate attachment = (FormRequestTemplate) message.getAttachment();
        final List<FormNotifyTemplate.FormItem> formItemList = attachment.getFormItemList();
        // A null list leaves the container empty after the clear above; an empty list likewise
        // yields no rows and no dividers.
        if (formItemList == null) {
            return;
        }
        for (int i = 0; i < formItemList.size(); i++) {
            final FormNotifyTemplate.FormItem item = formItemList.get(i);

            if (item.isImageType()) { // 图片
                View imageFormRequestItemView = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_image, formContainer, false);
                TextView labelView = (TextView) imageFormRequestItemView.findViewById(R.id.ysf_message_form_item_label);
                View imageLayoutView = imageFormRequestItemView.findViewById(R.id.ysf_message_form_item_image_layout);
                FileNameTextView nameView = (FileNameTextView) imageFormRequestItemView.findViewById(R.id.ysf_message_form_item_image_name);
                TextView sizeView = (TextView) imageFormRequestItemView.findViewById(R.id.ysf_message_form_item_image_size);

                labelView.setText(item.getLabel());
                final JSONObject jsonValue = item.getJsonValue();
                // With no JSON value the label still shows, but the name, size and clickable area
                // are hidden, so there is nothing to tap.
                if (jsonValue == null) {
                    imageLayoutView.setVisibility(View.GONE);
                } else {
                    imageLayoutView.setVisibility(View.VISIBLE);

                    nameView.setText(JSONHelper.getString(jsonValue, "name"));
                    sizeView.setText(FileUtil.formatFileSize(JSONHelper.getLong(jsonValue, "size")));

                    // Kept in a final local so each listener holds the URL of its own row rather
                    // than one from a later loop pass.
                    final String url = JSONHelper.getString(jsonValue, "url");
                    imageLayoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            // The preview screen takes a list plus a start index; a one-element
                            // list with index 0 shows just this image.
                            ArrayList<String> urls = new ArrayList<>(1);
                            urls.add(url);
                            UrlImagePreviewActivity.start(context, urls, 0);
                        }
                    });
                }

                formContainer.addView(imageFormRequestItemView);
            } else { // 文字
                View textFormRequestItemView = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_text, formContainer, false);
                TextView labelView = (TextView) textFormRequestItemView.findViewById(R.id.ysf_message_form_item_label);
                TextView valueView = (TextView) textFormRequestItemView.findViewById(R.id.ysf_message_form_item_text_value);
                labelView.setText(item.getLabel());
                String value = item.getStringValue();
                // Both null and empty strings hide the value view, leaving only the label.
                if (TextUtils.isEmpty(value)) {
                    valueView.setVisibility(View.GONE);
                } else {
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(value);
                }

                formContainer.addView(textFormRequestItemView);
            }

            // 添加分隔线，除了最后一项
            if (i < formItemList.size() - 1) {
                // Inflated with attachToRoot false so layout params come from the container while
                // the view is added explicitly on the next line.
                View divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, formContainer, false);
                formContainer.addView(divider);
            }
        }
    }
}
