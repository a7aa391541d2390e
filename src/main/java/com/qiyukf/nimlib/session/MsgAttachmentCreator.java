/*
 * Turns a stored attachment string into a typed MsgAttachment object, choosing the parser by an
 * integer message-type code. The constructor registers a BuildInAttachmentParser for image, audio,
 * video, location and file. registerParser can add a parser for another code or replace one
 * already registered. create looks up the parser under a lock on the shared SparseArray and then
 * parses outside it. It returns null when no parser is registered or when parsing throws.
 * getInstance returns the creator held by MessageManager rather than making a new one.
 */
package com.qiyukf.nimlib.session;

import android.util.SparseArray;

import com.qiyukf.nimlib.sdk.msg.attachment.LocationAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.attachment.VideoAttachment;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.api.msg.attachment.ImageAttachment;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgAttachmentCreator {

    /**
     * Guarded by synchronizing on itself in both create and registerParser, since registration and
     * lookup may run on different threads.
     */
    private SparseArray<MsgAttachmentParser> parsers = new SparseArray<MsgAttachmentParser>();

    static {
        ReportUtil.addClassCallTime(-1109951957);
    }

    public MsgAttachmentCreator() {
        registerBuildInParser(MsgTypeEnum.image.getValue());
        registerBuildInParser(MsgTypeEnum.audio.getValue());
        registerBuildInParser(MsgTypeEnum.video.getValue());
        registerBuildInParser(MsgTypeEnum.location.getValue());
        registerBuildInParser(MsgTypeEnum.file.getValue());
    }

    public static MsgAttachmentCreator getInstance() {
        return MessageManager.getInstance().getAttachmentCreator();
    }

    private void registerBuildInParser(int type) {
        registerParser(type, new BuildInAttachmentParser(type));
    }

    public MsgAttachment create(int type, String content) {
        MsgAttachmentParser parser;
        // Only the lookup is locked, so a slow parse does not block other threads that register
        // parsers.
        synchronized (parsers) {
            parser = parsers.get(type);
        }
        if (parser != null) {
            try {
                return parser.parse(content);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void registerParser(int type, MsgAttachmentParser parser) {
        synchronized (parsers) {
            // SparseArray.put overwrites an existing entry, so registering the same code again
            // replaces the built-in parser.
            parsers.put(type, parser);
        }
    }

    public static class BuildInAttachmentParser implements MsgAttachmentParser {
        private int type;

        static {
            ReportUtil.addClassCallTime(1972215260);
            ReportUtil.addClassCallTime(-827023452);
        }

        public BuildInAttachmentParser(int type) {
            this.type = type;
        }

        @Override
        public MsgAttachment parse(String content) {
            MsgAttachment attachment = null;
            // Any type value without a case here leaves attachment null.
            switch (type) {
                case 1:
                    attachment = new ImageAttachment(content);
                    break;
                case 2:
                    attachment = new AudioAttachment(content);
                    break;
                case 3:
                    attachment = new VideoAttachment(content);
                    break;
                case 4:
                    attachment = new LocationAttachment(content);
                    break;
                case 6:
                    attachment = new FileAttachment(content);
                    break;
            }
            return attachment;
        }
    }
}
