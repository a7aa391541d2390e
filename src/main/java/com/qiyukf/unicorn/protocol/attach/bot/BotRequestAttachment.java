/*
 * Bot request attachment for command 202; callers fill in params, target, label and type through
 * the setters, and each of these is mapped to the wire key named in its AttachTag.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONObject;

@CmdId(202)
public class BotRequestAttachment extends YsfAttachmentBase
{
    @AttachTag("params")
    private String params;
    @AttachTag("target")
    private String target;
    @AttachTag("label")
    private String label;
    @AttachTag("type")
    private String type;
    /**
     * Unlike the string fields, this is held as a parsed JSONObject and marked transient, which
     * excludes it from Java serialization.
     */
    @AttachTag("template")
    private transient JSONObject template;
    
    public JSONObject getTemplate() {
        return this.template;
    }
    
    public void setParams(final String params) {
        this.params = params;
    }
    
    public void setTarget(final String target) {
        this.target = target;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public void setType(final String type) {
        this.type = type;
    }
    
    public void setTemplate(final JSONObject template) {
        this.template = template;
    }
}
