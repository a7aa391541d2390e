/*
 * Keeps process-wide track of which message uuids are being sent and which have attachment
 * downloads in progress, and holds one shared attachment creator. A single instance is built
 * eagerly when the class loads and is returned by getInstance. Both sets are synchronized
 * wrappers, so calls from different threads can update them. clear first cancels all HTTP
 * downloads and NOS uploads and clears message notifications, then empties both sets.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.basesdk.net.http.download.HttpDownloadManager;
import com.qiyukf.basesdk.net.http.upload.NosUploadManager;
import com.qiyukf.nimlib.notifier.MessageNotifier;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MessageManager {

    private static MessageManager instance;

    static {
        ReportUtil.addClassCallTime(906839561);
        instance = new MessageManager();
    }

    public static MessageManager getInstance() {
        return instance;
    }

    /**
     * Sets record membership, not counts: marking the same uuid twice leaves one entry, so one
     * afterSend or removeDownloadingAttach clears it.
     */
    private Set<String> sendingMsgs;
    private Set<String> downloadingAttaches;
    private MsgAttachmentCreator attachmentCreator;

    private MessageManager() {
        this.attachmentCreator = new MsgAttachmentCreator();
        this.sendingMsgs = Collections.synchronizedSet(new HashSet<String>());
        this.downloadingAttaches = Collections.synchronizedSet(new HashSet<String>());
    }

    public MsgAttachmentCreator getAttachmentCreator() {
        return this.attachmentCreator;
    }

    public void beforeSend(String uuid) {
        this.sendingMsgs.add(uuid);
    }

    public void afterSend(String uuid) {
        this.sendingMsgs.remove(uuid);
    }

    public boolean isSending(String uuid) {
        return this.sendingMsgs.contains(uuid);
    }

    public void clear() {
        HttpDownloadManager.getInstance().cancelAll();
        NosUploadManager.getInstance().cancelAll();
        MessageNotifier.clearMsgNotify();
        this.sendingMsgs.clear();
        this.downloadingAttaches.clear();
    }

    public boolean isDownloading(String uuid) {
        return this.downloadingAttaches.contains(uuid);
    }

    public void addAttachToDownload(String uuid) {
        this.downloadingAttaches.add(uuid);
    }

    public void removeDownloadingAttach(String uuid) {
        this.downloadingAttaches.remove(uuid);
    }
}
