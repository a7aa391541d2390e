/*
 * Turns incoming message Property records into IMMessageImpl objects, stores them and fans out
 * notifications. receive(Property) runs toMessage (duplicate check, field mapping, direction,
 * optional save) and then notify. notify preloads thumbnails, counts unread messages, broadcasts
 * receipt, shows a user notification and updates the recent contact. download fetches an
 * attachment or its thumbnail over HTTP and answers an optional Transaction with 200, 414 or 500.
 * notifyAttachStatusChange moves the message's attach status and keeps MessageManager's
 * downloading set and the database in step.
 */
package com.qiyukf.nimlib.session;

import android.text.TextUtils;

import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.net.http.download.HttpDownloadInfo;
import com.qiyukf.basesdk.net.http.download.HttpDownloadListener;
import com.qiyukf.basesdk.net.http.download.HttpDownloadManager;
import com.qiyukf.basesdk.net.http.util.NosUtil;
import com.qiyukf.basesdk.utils.string.StringUtil;
import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.nimlib.SDKState;
import com.qiyukf.nimlib.config.SDKServerEnv;
import com.qiyukf.nimlib.database.NimDatabases;
import com.qiyukf.nimlib.invocation.InvocationManager;
import com.qiyukf.nimlib.invocation.NotificationCenter;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.notifier.MessageNotifier;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.api.msg.attachment.ImageAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import f.k.a0.n.m.p.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MessageReceiver {

    static {
        ReportUtil.addClassCallTime(1410236179);
    }

    // Returns null when the message is a duplicate that is already stored
    private static String checkMsgId(Property property) {
        // Duplicates are filtered only when field 13 is 1, the uuid is non-empty and the database
        // returns a nonzero id for it; an empty uuid is not rejected but replaced with a freshly
        // generated one.
        String uuid = property.get(11);
        if (property.getInteger(13) == 1 && !TextUtils.isEmpty(uuid) && MsgDBHelper.queryMessageIdByUuid(uuid) != 0) {
            return null;
        }
        return TextUtils.isEmpty(uuid) ? StringUtil.get32UUID() : uuid;
    }

    private static void determineDirection(IMMessageImpl messageImpl, int type) {
        // Default rule: the message is Out when the logged-in account sent it.
        boolean equals = SDKCache.getAccount().equals(messageImpl.getFromAccount());
        // A message the account sent to itself (sender and session both equal the account) stays
        // Out only for field-4 types 1, 2 and 8; any other type is treated as In, e.g. type 3 to
        // self gives In.
        if (SDKCache.getAccount().equals(messageImpl.getFromAccount()) && SDKCache.getAccount().equals(messageImpl.getSessionId())) {
            equals = true;
            switch (type) {
                case 1:
                case 2:
                case 8:
                    break;

                default:
                    equals = false;
                    break;
            }
        }
        messageImpl.setDirect(equals ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
    }

    public static String sessionIdOfMsg(Property property) {
        int integer = property.getInteger(0);
        String fromAccount = property.get(2);
        String toAccount = property.get(1);
        // For session types 0 and 2 the session is the peer: the recipient when the current
        // account sent it, otherwise the sender. Other types always use field 1.
        return (integer == 0 || integer == 2) ? fromAccount.equals(SDKCache.getAccount()) ? toAccount : fromAccount : toAccount;
    }

    public static IMMessageImpl toMessage(Property property, boolean save) {
        return toMessage(property, save, true);
    }

    public static IMMessageImpl toMessage(Property property, boolean save, boolean checkId) {
        // With checkId false the uuid is taken as-is, so duplicates are not filtered and an empty
        // uuid is kept.
        String uuid = checkId ? checkMsgId(property) : property.get(11);
        if (checkId && TextUtils.isEmpty(uuid)) {
            return null;
        }
        String fromAccount = property.get(2);
        int integer = property.getInteger(0);
        String sessionId = sessionIdOfMsg(property);
        int msgType = property.getInteger(8);
        IMMessageImpl iMMessageImpl = new IMMessageImpl();
        iMMessageImpl.setUuid(uuid);
        iMMessageImpl.setServerId(property.getLong(12));
        iMMessageImpl.setFromAccount(fromAccount);
        iMMessageImpl.setSessionId(sessionId);
        iMMessageImpl.setTime(property.getLong(7));
        iMMessageImpl.setSessionType(SessionTypeEnum.typeOfValue(integer));
        iMMessageImpl.setMsgType(msgType);
        iMMessageImpl.setContent(property.get(9));
        iMMessageImpl.setAttachStr(property.get(10));
        iMMessageImpl.setExt(property.get(15));
        // Received messages start as success with the default attach status. Direction is decided
        // last because it reads the sender and session id set above.
        iMMessageImpl.setStatus(MsgStatusEnum.success);
        iMMessageImpl.setAttachStatus(AttachStatusEnum.def);
        determineDirection(iMMessageImpl, property.getInteger(4));
        if (save) {
            MsgDBHelper.saveMessage(iMMessageImpl);
        }
        return iMMessageImpl;
    }

    private static boolean countToUnread(IMMessageImpl messageImpl) {
        boolean countToUnread;
        // Outgoing messages never count. Otherwise the attachment decides, and without one every
        // type except notification counts.
        if (messageImpl.getDirect() == MsgDirectionEnum.Out) {
            return false;
        }
        if (messageImpl.getAttachment() != null) {
            countToUnread = messageImpl.getAttachment().countToUnread();
        } else {
            countToUnread = messageImpl.getMsgType() != MsgTypeEnum.notification;
        }
        return countToUnread;
    }

    /**
     * Walks back from the last (newest) entry to the latest message that counts as unread and
     * shows one notification for it with the total. Nothing is shown when the count is zero or no
     * message qualifies.
     */
    private static void notifyUser(ArrayList<IMMessageImpl> arrayList, String displayName, int unreadCount) {
        if (unreadCount > 0) {
            IMMessageImpl iMMessageImpl = null;
            int size = arrayList.size() - 1;
            while (true) {
                if (size < 0) {
                    break;
                } else if (countToUnread(arrayList.get(size))) {
                    iMMessageImpl = arrayList.get(size);
                    break;
                } else {
                    size--;
                }
            }
            if (iMMessageImpl != null) {
                MessageNotifier.showIncomingMsgNotify(iMMessageImpl, displayName, unreadCount);
            }
        }
    }

    public static void reply(Transaction transaction, int code) {
        // A null transaction, as in thumbnail preloading, gets no reply.
        if (transaction != null) {
            transaction.setResult(code);
            InvocationManager.reply(transaction);
        }
    }

    public static HttpDownloadInfo download(final IMMessageImpl iMMessageImpl, boolean thumb, final Transaction transaction) {
        String savePath;
        // The message's attachment must be a FileAttachment; any other type fails this cast.
        final FileAttachment fileAttachment = (FileAttachment) iMMessageImpl.getAttachment();
        if (TextUtils.isEmpty(fileAttachment.getUrl())) {
            reply(transaction, 414);
            return null;
        }
        String pathForSave = fileAttachment.getPathForSave();
        // The URL's host is swapped for the NOS access host of the current server environment
        // before any thumbnail parameters are added.
        String replaceHost = NosUtil.replaceHost(fileAttachment.getUrl(), SDKServerEnv.ENV.current().nosAccess);
        // Full downloads use the original URL and save path. For thumbnails, images get a sized
        // thumbnail URL (OSS or NOS form) and videos a video thumbnail URL, both saved to the
        // thumbnail path. Other types fall back to the full file with the URL unchanged.
        if (!thumb) {
            savePath = pathForSave;
        } else if (iMMessageImpl.getMsgType() == MsgTypeEnum.image) {
            savePath = fileAttachment.getThumbPathForSave();
            replaceHost = OssConfig.isUseAliOss() ? generateOssPicUrl(replaceHost, (ImageAttachment) fileAttachment) : NosUtil.makeImageThumbUrl(replaceHost, ((ImageAttachment) fileAttachment).getWidth(), ((ImageAttachment) fileAttachment).getHeight());
        } else {
            if (iMMessageImpl.getMsgType() != MsgTypeEnum.video) {
                savePath = pathForSave;
            } else {
                savePath = fileAttachment.getThumbPathForSave();
                replaceHost = NosUtil.makeVideoThumbUrl(replaceHost);
            }
        }
        // An existing file skips the download: if already marked transferred the caller gets 414,
        // otherwise the status becomes transferred and the caller gets 200. Both cases return
        // null, so no download handle exists.
        if (new File(savePath).exists()) {
            if (iMMessageImpl.getAttachStatus() == AttachStatusEnum.transferred) {
                reply(transaction, 414);
            } else {
                notifyAttachStatusChange(iMMessageImpl, AttachStatusEnum.transferred);
                reply(transaction, 200);
            }
            return null;
        }
        // Marking transferring first puts the uuid in MessageManager's downloading set before the
        // request starts.
        notifyAttachStatusChange(iMMessageImpl, AttachStatusEnum.transferring);
        HttpDownloadListener listener = new HttpDownloadListener() {
            // Starts as the attachment's declared size and is replaced once the server reports a
            // length, so progress is measured against the real size.
            private long size = fileAttachment.getSize();

            @Override
            public void onCancel(HttpDownloadInfo httpDownloadInfo) {
                // Cancel marks the attachment failed but, unlike onFail, sends no reply on the
                // transaction.
                notifyAttachStatusChange(iMMessageImpl, AttachStatusEnum.fail);
            }

            @Override
            public void onStart(HttpDownloadInfo httpDownloadInfo) {
            }

            @Override
            public void onProgress(HttpDownloadInfo httpDownloadInfo, long progress) {
                NotificationCenter.notifyAttachmentProgress(iMMessageImpl.getUuid(), progress, this.size);
            }

            @Override
            public void onOK(HttpDownloadInfo httpDownloadInfo) {
                notifyAttachStatusChange(iMMessageImpl, AttachStatusEnum.transferred);
                reply(transaction, 200);
            }

            @Override
            public void onGetLength(HttpDownloadInfo httpDownloadInfo, long length) {
                this.size = length;
            }

            @Override
            public void onFail(HttpDownloadInfo httpDownloadInfo, String error) {
                notifyAttachStatusChange(iMMessageImpl, AttachStatusEnum.fail);
                reply(transaction, 500);
            }
        };
        HttpDownloadInfo httpDownloadInfo = new HttpDownloadInfo(replaceHost, savePath, listener);
        HttpDownloadManager.getInstance().download(httpDownloadInfo);
        return httpDownloadInfo;
    }

    private static String generateOssPicUrl(String url, ImageAttachment imageAttachment) {
        // When ImageParamsHelper.f accepts the URL, the NOS thumbnail form is used. Otherwise OSS
        // image parameters are built from the attachment's width and height with jpg output.
        if (ImageParamsHelper.f(url)) {
            return NosUtil.makeImageThumbUrl(url, imageAttachment.getWidth(), imageAttachment.getHeight());
        }
        b_2 params = ImageParamsHelper.e(url);
        params.v(imageAttachment.getWidth(), imageAttachment.getHeight(), 0);
        params.y("jpg");
        return ImageParamsHelper.a(url, params.b());
    }

    public static void downloadAttachments(ArrayList<IMMessageImpl> arrayList) {
        for (IMMessageImpl iMMessageImpl : arrayList) {
            // Preloads thumbnails only when the options enable it, the type is not custom and the
            // attachment's direct superclass is FileAttachment. A FileAttachment itself, or a
            // class two levels below it, is skipped.
            if (SDKCache.getOptions().preloadAttach && iMMessageImpl.getMsgType() != MsgTypeEnum.custom && iMMessageImpl.getAttachment() != null && iMMessageImpl.getAttachment().getClass().getSuperclass().equals(FileAttachment.class)) {
                download(iMMessageImpl, true, null);
            }
        }
    }

    public static RecentContactImpl notify(ArrayList<IMMessageImpl> arrayList, String displayName) {
        // The last entry is taken as the newest; it alone drives the open-session check and the
        // recent-contact update. An empty list makes get throw.
        IMMessageImpl iMMessageImpl = arrayList.get(arrayList.size() - 1);
        boolean equals = MsgHelper.makeChattingAccount(iMMessageImpl.getSessionId(), iMMessageImpl.getSessionType().getValue()).equals(SDKState.getChattingAccount());
        downloadAttachments(arrayList);
        Iterator<IMMessageImpl> it = arrayList.iterator();
        int unreadCount = 0;
        while (it.hasNext()) {
            IMMessageImpl next = it.next();
            // When the user is viewing this session nothing counts. Otherwise each message that
            // counts as unread adds one, e.g. three incoming texts in a closed session give 3, and
            // 0 if that session is open.
            unreadCount = (equals || !countToUnread(next)) ? unreadCount : unreadCount + 1;
        }
        NotificationCenter.notifyReceiveMessage(arrayList);
        notifyUser(arrayList, displayName, unreadCount);
        return MsgHelper.updateRecentContact(iMMessageImpl, unreadCount);
    }

    public static void notifyAttachStatusChange(IMMessageImpl messageImpl, AttachStatusEnum attachStatusEnum) {
        messageImpl.setAttachStatus(attachStatusEnum);
        // Transferring only joins the in-memory downloading set. Every other status leaves that
        // set and is also written to the database by message id.
        if (attachStatusEnum == AttachStatusEnum.transferring) {
            MessageManager.getInstance().addAttachToDownload(messageImpl.getUuid());
        } else {
            MessageManager.getInstance().removeDownloadingAttach(messageImpl.getUuid());
            MsgDBHelper.updateAttachStatus(messageImpl.getMessageId(), attachStatusEnum.getValue());
        }
        NotificationCenter.notifyMsgStatus(messageImpl);
    }

    public static IMMessageImpl receive(Property property) {
        // A duplicate yields null, and then no notification is sent.
        IMMessageImpl message = toMessage(property, true);
        if (message != null) {
            ArrayList<IMMessageImpl> arrayList = new ArrayList<>();
            arrayList.add(message);
            // Field 6 of the record supplies the display name used in the user notification.
            NotificationCenter.notifyRecentContact(notify(arrayList, property.get(6)));
        }
        return message;
    }

    public static void receive(IMMessageImpl messageImpl) {
        // Without an open message database the message is neither saved nor notified; only an
        // error is logged.
        if (NimDatabases.getInstance().getMsgDb() == null || !NimDatabases.getInstance().getMsgDb().open()) {
            NimLog.e("database", "databse is null");
            return;
        }
        MsgDBHelper.saveMessage(messageImpl);
        ArrayList<IMMessageImpl> arrayList = new ArrayList<>();
        arrayList.add(messageImpl);
        // Locally built messages have no display name, so an empty one is passed to the
        // notification.
        NotificationCenter.notifyRecentContact(notify(arrayList, ""));
    }
}
