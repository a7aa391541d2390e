/*
 * Bot notification attachment for command 203; it carries a type code and a template held as a
 * JSON string.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONObject;

@CmdId(203)
public class BotNotifyAttachment extends YsfAttachmentBase
{
    public static final String TYPE_TEMPLATE = "11";
    public static final String TYPE_TEXT = "01";
    @AttachTag("type")
    private String type;
    @AttachTag("template")
    private String template;
    
    /**
     * Parses the template, adds or replaces key s, and stores the reserialized text; when parsing
     * yields null, the template is left unchanged and the value is dropped.
     */
    public void addTemplateObject(final String s, final Object o) {
        final JSONObject parse = JSONHelper.parse(this.template);
        if (parse != null) {
            JSONHelper.put(parse, s, o);
            this.template = parse.toString();
        }
    }
    
    public String getTemplate() {
        return this.template;
    }
    
    public String getType() {
        return this.type;
    }
}
