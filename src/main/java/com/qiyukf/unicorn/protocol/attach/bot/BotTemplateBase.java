/*
 * Base for bot templates: it wraps another attachment and delegates JSON output to it. It reads
 * its template id from the TmpId annotation on the concrete subclass.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import com.qiyukf.unicorn.protocol.attach.YsfAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

public abstract class BotTemplateBase extends YsfAttachment
{
    private YsfAttachmentBase attachment;
    
    public YsfAttachmentBase getAttachment() {
        return this.attachment;
    }
    
    public final String getTmpId() {
        // getClass() returns the runtime subclass, so each template subclass supplies its own id;
        // an unannotated class yields null.
        final TmpId tmpId = this.getClass().getAnnotation(TmpId.class);
        String value;
        if (tmpId != null) {
            value = tmpId.value();
        }
        else {
            value = null;
        }
        return value;
    }
    
    public void setAttachment(final YsfAttachmentBase attachment) {
        this.attachment = attachment;
    }
    
    @Override
    public String toJson(final boolean b) {
        // Precondition: setAttachment must have been called, otherwise the null attachment throws
        // here.
        return this.attachment.toJson(b);
    }
}
