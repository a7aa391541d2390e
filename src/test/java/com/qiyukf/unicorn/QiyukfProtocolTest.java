/*
 * Robolectric tests that build protocol input by hand and check what comes out decoded.
 * Notification JSON goes through the singleton YsfNotificationParser, which turns "cmd" 15 and 90
 * into different attachment classes. Card templates and audit tips are read straight from JSON or
 * from a message's ext. Binary packets are written with Pack and read back with Unpack, so each
 * test pops fields in exactly the order it pushed them. The serial-id and decoder tests drive
 * state that lasts across many calls.
 */
package com.qiyukf.unicorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.biz.SerialIdGenerator;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.net.socket.codec.ByteToMessageDecoder;
import com.qiyukf.nimlib.push.biz.response.LoginResponse;
import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.qiyukf.nimlib.push.packet.pack.UnpackException;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.unicorn.model.ConsultCategory;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.qiyukf.unicorn.protocol.attach.notification.QueueStatusAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.StaffGroupAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.YsfNotificationParser;
import com.qiyukf.unicorn.util.TrashHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The customer-service SDK's message protocol: commands parsed into attachments, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class QiyukfProtocolTest {

    /**
     * Application context from Robolectric; getCopyText needs one to build its text.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parserBuildsTheAttachmentOfTheCommand() {
        YsfNotificationParser parser = YsfNotificationParser.getInstance();
        // cmd 15 yields a QueueStatusAttachment; the cast on the next line is itself a check,
        // since any other class would throw ClassCastException.
        YsfAttachmentBase attachment = parser.parse(
                "{\"cmd\":15,\"before\":3,\"showNum\":1,\"sessionid\":77,\"message\":\"queued\"}");

        QueueStatusAttachment queue = (QueueStatusAttachment) attachment;
        assertEquals(3, queue.getBefore());
        assertTrue(queue.isShowNum());
        assertEquals(77L, queue.getSessionId());
        assertEquals("queued", queue.getMessage());

        // showNum 2 reads as false while 1 reads as true, so the flag is not a plain nonzero test.
        QueueStatusAttachment notShown = (QueueStatusAttachment) parser.parse("{\"cmd\":15,\"showNum\":2}");
        assertFalse(notShown.isShowNum());
        // An unknown command and text that is no JSON give no attachment.
        assertNull(parser.parse("{\"cmd\":99999}"));
        assertNull(parser.parse("not json"));
    }

    @Test
    public void staffGroupEntriesBecomeGroupsAndStaff() throws Exception {
        // The shop field is a JSON object written as a string inside the outer JSON, hence the
        // doubled escapes; getShopInfo still reads its name from it.
        StaffGroupAttachment attachment = (StaffGroupAttachment) YsfNotificationParser.getInstance().parse(
                "{\"cmd\":90,\"message\":\"Pick one\",\"shop\":\"{\\\"id\\\":\\\"s1\\\",\\\"name\\\":\\\"Shop\\\"}\","
                        + "\"entries\":[{\"type\":1,\"id\":11,\"label\":\"Sales\",\"entryid\":5},"
                        + "{\"type\":2,\"id\":22,\"label\":\"Amy\"},{\"type\":3,\"id\":33,\"label\":\"Other\"}]}");

        // Entry types map onto the category's ids: type 1 fills the group id and keeps entryid,
        // type 2 fills the staff id, and type 3 fills neither, so its two ids add up to 0.
        List<ConsultCategory> categories = attachment.getCategoryList();
        assertEquals(3, categories.size());
        assertEquals(11L, categories.get(0).getGroupId());
        assertEquals(0L, categories.get(0).getStaffId());
        assertEquals(5L, categories.get(0).entryId);
        assertEquals(22L, categories.get(1).getStaffId());
        assertEquals(0L, categories.get(1).getGroupId());
        assertEquals(0L, categories.get(2).getGroupId() + categories.get(2).getStaffId());
        assertEquals("Shop", attachment.getShopInfo().getName());
        // The source JSON has no clickable key, yet isClickable is true, so the flag starts out
        // true when the key is absent.
        assertTrue(attachment.isClickable());
        // The copy text is the message followed by each entry label in order, joined by CRLF.
        assertEquals("Pick one\r\nSales\r\nAmy\r\nOther", attachment.getCopyText(context));

        // Only the copy that is shown keeps the clickable flag; the stored copy drops it.
        JSONObject shown = attachment.toJsonObject(false);
        assertEquals(90, shown.getInt("cmd"));
        assertTrue(shown.has("clickable"));
        assertFalse(attachment.toJsonObject(true).has("clickable"));
        shown.put("clickable", false);
        // The shown JSON, with clickable set to false, parses back with the flag false and all
        // three entries kept.
        StaffGroupAttachment again = (StaffGroupAttachment) YsfNotificationParser.getInstance().parse(shown.toString());
        assertFalse(again.isClickable());
        assertEquals(3, again.getCategoryList().size());
    }

    @Test
    public void cardTemplateReadsNestedGroupsAndFlags() throws Exception {
        CardTemplate card = new CardTemplate();
        // The list nests three levels: an array of groups, each group's "list" of rows, and each
        // row an array of items; the lookup below walks group 0, row 0, item 0.
        card.fromJson(new JSONObject("{\"id\":\"card_layout\",\"label\":\"Order\",\"action\":{\"type\":\"url\",\"target\":\"t\"},"
                + "\"list\":[{\"list\":[[{\"type\":\"text\",\"value\":\"a\",\"flag\":5},{\"type\":\"image\",\"value\":\"b\"}]]}]}"));

        assertEquals("card_layout", card.getTmpId());
        assertEquals("Order", card.getLabel());
        assertEquals("t", card.getAction().getTarget());
        CardTemplate.CardItem item = card.getGroupList().get(0).getList().get(0).get(0);
        assertEquals("a", item.getValue());
        // flag 5 is 4 + 1: the expectations mark 1 and 4 as set and 2 as unset, and 0 is never set
        // because it holds no bit.
        assertTrue(item.hasFlag(1));
        assertTrue(item.hasFlag(4));
        assertFalse(item.hasFlag(2));
        assertFalse(item.hasFlag(0));
        assertEquals("image", card.getGroupList().get(0).getList().get(0).get(1).getType());
    }

    @Test
    public void sentTextRejectedByTheAuditShowsTheTip() {
        // Only an outgoing message with auditResult 1 yields the tip; auditResult 0 gives null,
        // and an incoming message gives null even with 1.
        IMMessageImpl sent = (IMMessageImpl) MessageBuilder.createTextMessage("shop1", SessionTypeEnum.Ysf, "hello");
        sent.setDirect(MsgDirectionEnum.Out);
        sent.setExt("{\"auditResult\":1}");
        assertEquals("消息包含违禁信息，发送失败", TrashHelper.getSendMsgTrashTips(sent));

        sent.setExt("{\"auditResult\":0}");
        assertNull(TrashHelper.getSendMsgTrashTips(sent));

        IMMessageImpl received = (IMMessageImpl) MessageBuilder.createTextMessage("shop1", SessionTypeEnum.Ysf, "hi");
        received.setDirect(MsgDirectionEnum.In);
        received.setExt("{\"auditResult\":1}");
        assertNull(TrashHelper.getSendMsgTrashTips(received));
    }

    @Test
    public void packetRoundTripsPropertiesStringsAndVarInts() {
        // 300 survives the length round trip; the expected 2 for 128 fits seven value bits per
        // byte, where 127 still fits in one byte and 128 needs a second.
        assertEquals(300, PackHelper.bytesToLength(PackHelper.lengthToBytes(300)));
        assertEquals(2, PackHelper.getByteCount(128));

        Property property = new Property();
        // Keys go in as 155, 1, 44; ketAt(0) returning 1 after the round trip shows that index 0
        // holds the smallest key, not the first one put.
        property.put(155, "c");
        property.put(1, "a");
        property.put(44, 7L);
        Pack pack = new Pack();
        pack.putMarshallable(property);
        pack.putVarInt(100000000);
        PackHelper.packCollection(pack, Arrays.asList("11", "22"));
        // A null string is written so that it reads back as the empty string.
        pack.putString(null);

        // The reads below pop in the order of the writes: property, varint, string list, string.
        // Length 0 at the end shows that nothing was left over.
        Unpack unpack = new Unpack(pack.getBuffer());
        Property back = PackHelper.unpackProperty(unpack);
        assertTrue(back.equals(property));
        assertEquals(1, back.ketAt(0));
        assertEquals(7L, back.getLong(44));
        assertEquals(100000000, unpack.popVarInt());
        assertEquals(Arrays.asList("11", "22"), PackHelper.unpackStrings(unpack));
        assertEquals("", unpack.popString());
        assertEquals(0, unpack.length());

        // A list count larger than the bytes left is rejected before anything is read.
        Pack bad = new Pack();
        bad.putVarInt(5);
        bad.putString("x");
        try {
            PackHelper.unpackStrings(new Unpack(bad.getBuffer()));
            // assertTrue(false) fails the test if unpackStrings returns instead of throwing.
            assertTrue("expected UnpackException", false);
        } catch (UnpackException expected) {
            // the count 5 exceeds the 2 bytes left
        }
    }

    @Test
    public void loginResponseListsTheOtherClients() throws Exception {
        // Body layout: the info property, a varint count of clients, then one property per client;
        // keys 3, 4 and 103 come back as client type, os and ip.
        Property info = new Property();
        info.put(1, "demo_user");
        Property client = new Property();
        client.put(3, 2);
        client.put(4, "ios");
        client.put(103, "10.0.0.2");
        Pack body = new Pack();
        body.putMarshallable(info);
        body.putVarInt(1);
        body.putMarshallable(client);

        LoginResponse response = new LoginResponse();
        // Both header bytes are 2, so the command id check further down cannot tell which of the
        // two it reads.
        PacketHeader header = new PacketHeader((byte) 2, (byte) 2);
        header.setResCode((short) 200);
        response.setHeader(header);
        response.unpackBody(new Unpack(body.getBuffer()));
        assertTrue(response.isSuccess());
        assertEquals("demo_user", response.getInfo().get(1));
        assertEquals(1, response.getClients().size());
        assertEquals("ios", response.getClients().get(0).getOs());
        assertEquals(2, response.getClients().get(0).getClientType());
        assertEquals("10.0.0.2", response.getClients().get(0).getClientIp());

        // Without a client list the clients stay null; an error reply keeps the header but not its code.
        LoginResponse bare = new LoginResponse();
        Pack onlyInfo = new Pack();
        onlyInfo.putMarshallable(info);
        // This response never gets a header, and getResCode still reports 500.
        bare.unpackBody(new Unpack(onlyInfo.getBuffer()));
        assertNull(bare.getClients());
        assertEquals(500, bare.getResCode());
        Response.Raw error = Response.Raw.errorResponse(header, (short) 408);
        assertEquals(408, error.header.getResCode());
        // The header that was passed in still says 200 after errorResponse, so building the error
        // reply leaves the given header unchanged.
        assertEquals(200, header.getResCode());
        assertEquals(2, error.header.getCommandId());
        assertNull(Response.Raw.errorResponse(null, (short) 408));
    }

    @Test
    public void clientSerialIdsStayInTheClientRangeAfterTheShortWraps() {
        // 40000 calls pass 32767, the largest short, so a counter kept in a short wraps at least
        // once inside the loop; every id must still be at least 1000.
        for (int i = 0; i < 40000; i++) {
            assertTrue(SerialIdGenerator.get(false) >= 1000);
        }
    }

    @Test
    public void decoderKeepsTheUnreadTailWhenMoreBytesArrive() {
        final List<Short> frames = new ArrayList<>();
        // The decoder takes one short whenever two bytes remain and leaves an odd byte in the
        // buffer.
        ByteToMessageDecoder decoder = new ByteToMessageDecoder() {
            @Override
            public void decode(ByteBuffer in, List<Object> out) {
                if (in.remaining() >= 2) {
                    frames.add(in.getShort());
                }
            }
        };
        // The buffers are handed over as written, not flipped. The first holds 0, 1, 0, which
        // gives frame 1 and a one-byte tail of 0.
        ByteBuffer first = ByteBuffer.allocate(16);
        first.put(new byte[]{0, 1, 0});
        decoder.channelRead(first);
        ByteBuffer second = ByteBuffer.allocate(16);
        // The kept 0 and the new 2 form the second short, 0x0002; if the tail were dropped, one
        // lone byte would remain and no second frame would be read.
        second.put((byte) 2);
        decoder.channelRead(second);
        assertEquals(Arrays.asList((short) 1, (short) 2), frames);
    }
}
