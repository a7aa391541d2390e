/*
 * Carries a request or response header and body across a Parcel, splitting bodies into chunks of
 * at most 128 KB. The sender calls split and writes each returned packet. The receiver's CREATOR
 * feeds each parcel to Transport.accumulate. That method buffers partial bodies by id in a static
 * map and returns the whole packet, flipped for reading, once its last chunk arrives.
 */
package com.qiyukf.nimlib.ipc.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 封装服务的请求/响应为Parcel，包体过大时拆分后分片传输
 */
public class PacketData implements Parcelable {

    static {
        ReportUtil.addClassCallTime(2003180245);
    }

    /**
     * Shared by every fragment of one packet; the receiver uses it as the key for reassembly.
     */
    public int id;
    /**
     * Total body length, set by prepareTransport on the first fragment only; continuation
     * fragments keep 0, which is how read and accumulate tell them apart.
     */
    public int length;
    public ByteBuffer header;
    public ByteBuffer body;

    private PacketData() {
    }

    public PacketData(Request request) {
        id = IdGenerator.getId();
        Pack pack = new Pack();
        request.getPacketHeader().marshal(pack);
        header = pack.getBuffer();
        Pack packBody = request.packRequest();
        if (packBody != null) {
            body = packBody.getBuffer();
        } else {
            body = ByteBuffer.allocate(0);
        }
    }

    public PacketData(Response.Raw result) {
        id = IdGenerator.getId();
        Pack pack = new Pack();
        result.header.marshal(pack);
        header = pack.getBuffer();
        if (result.body != null) {
            body = result.body.getBuffer();
        } else {
            body = ByteBuffer.allocate(0);
        }
    }

    public int bodyLength() {
        // prepareTransport takes this as the body size, so it counts only bytes from the current
        // position to the limit.
        return body.remaining();
    }

    public ByteBuffer getBody() {
        return body;
    }

    public PacketHeader getHeader() {
        if (header != null) {
            PacketHeader packetHeader = new PacketHeader();
            packetHeader.unmarshal(new Unpack(header));
            return packetHeader;
        }
        return null;
    }

    public List<PacketData> split() {
        return Transport.prepareTransport(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Transport.write(dest, this);
    }

    public final static class IdGenerator {

        static {
            ReportUtil.addClassCallTime(-813520759);
        }

        private static AtomicInteger id = new AtomicInteger(0);

        private IdGenerator() {}

        public static int getId() {
            return id.incrementAndGet();
        }
    }

    public static class Transport {

        static {
            ReportUtil.addClassCallTime(484398074);
        }

        /**
         * Holds first fragments whose bodies are still incomplete, keyed by packet id, until their
         * continuations arrive.
         */
        private static SparseArray<PacketData> accumulation = new SparseArray<>();

        private Transport() {}

        public static void write(Parcel dest, PacketData data) {
            dest.writeInt(data.id);
            // Continuation fragments have a null header and write 0 here, so the receiver reads no
            // header bytes for them.
            if (data.header == null || data.header.remaining() <= 0) {
                dest.writeInt(0);
            } else {
                dest.writeInt(data.header.limit());
                dest.writeByteArray(data.header.array(), 0, data.header.limit());
            }
            dest.writeInt(data.length);
            if (data.body.remaining() <= 0) {
                dest.writeInt(0);
            } else {
                // Sends at most 128 KB from the current position without moving it; a
                // continuation's duplicate keeps the original limit, so this cap is what cuts it
                // to one chunk.
                int giveLength = Math.min(data.body.remaining(), 128 * 1024);
                dest.writeInt(giveLength);
                writeByteArrayCompat(dest, data.body.array(), data.body.position(), giveLength);
            }
        }

        public static PacketData read(Parcel src) {
            PacketData data = new PacketData();
            data.id = src.readInt();
            int headerLength = src.readInt();
            if (headerLength > 0) {
                data.header = ByteBuffer.wrap(src.createByteArray());
            }
            data.length = src.readInt();
            int giveLength = src.readInt();
            if (giveLength > 0) {
                byte[] givenData = src.createByteArray();
                // A positive length marks the first fragment; its buffer is left positioned after
                // the bytes it holds so integrate can compare position with length.
                if (data.length > 0) {
                    if (data.length == giveLength) {
                        data.body = ByteBuffer.wrap(givenData);
                        ((Buffer) data.body).position(giveLength);
                    } else {
                        // Example: length 300000 with 131072 bytes given yields a 300000-byte
                        // buffer at position 131072, awaiting two more chunks.
                        data.body = ByteBuffer.allocate(data.length);
                        data.body.put(givenData);
                    }
                } else {
                    data.body = ByteBuffer.wrap(givenData, 0, giveLength);
                }
            } else {
                data.body = ByteBuffer.allocate(0);
            }
            return data;
        }

        /**
         * 计算得到完整的数据，其中包括body分包的合并
         */
        public static PacketData accumulate(Parcel src) {
            PacketData data = read(src);
            if (integrate(data)) {
                return data;
            } else if (data.length > 0) {
                // First of several chunks; nothing is returned until its continuations fill it.
                accumulation.put(data.id, data);
            } else {
                PacketData saved = accumulation.get(data.id);
                // A continuation whose first fragment is not stored is dropped and null is
                // returned.
                if (saved != null) {
                    saved.body.put(data.body);
                    if (integrate(saved)) {
                        accumulation.remove(saved.id);
                        return saved;
                    }
                }
            }
            return null;
        }

        /**
         * 判断数据是否已全部拼接完成
         */
        private static boolean integrate(PacketData data) {
            // An empty body counts as complete; otherwise all length bytes must have been put,
            // since the position advances with each chunk.
            return data.body.capacity() == 0 || data.length > 0 && data.body.position() == data.length;
        }

        public static List<PacketData> prepareTransport(PacketData data) {
            // 设定正确的body长度
            data.length = data.bodyLength();
            // 每个分片的最大传输长度
            final int ipcMaxSupportedSize = 128 * 1024;

            // 进行数据拆分
            int originBodyPos = data.body.position();
            // Ceiling of length over 128 KB: 300000 bytes gives 299999 / 131072 + 1 = 3 packets,
            // and an empty body gives 0 + 1 = 1.
            int duplicateCount = (data.length - 1) / ipcMaxSupportedSize + 1;
            List<PacketData> parted = new ArrayList<>(duplicateCount);
            parted.add(data);
            PacketData packetData;
            for (int i = 1; i < duplicateCount; i++) {
                packetData = new PacketData();
                packetData.id = data.id;
                // Duplicates share the bytes but have their own position, so moving it to the i-th
                // chunk start leaves the first packet's position untouched.
                packetData.body = data.body.duplicate();
                ((Buffer) packetData.body).position(originBodyPos + i * ipcMaxSupportedSize);
                parted.add(packetData);
            }
            return parted;
        }

    }

    public static final Parcelable.Creator<PacketData> CREATOR = new Parcelable.Creator<PacketData>() {

        @Override
        public PacketData createFromParcel(Parcel source) {
            // Returns null for a chunk that does not complete its packet, so callers must skip
            // null results.
            PacketData packetData = Transport.accumulate(source);
            // Flipping turns the filled range into the readable range: position back to 0, limit
            // at the bytes received.
            if (packetData != null) {
                ((Buffer) packetData.body).flip();
            }
            return packetData;
        }

        @Override
        public PacketData[] newArray(int size) {
            return new PacketData[size];
        }
    };

    public static void writeByteArrayCompat(Parcel dest, byte[] b, int offset, int len) {
        // Below API 11 the slice is copied into a new array and written whole; both paths write
        // the same bytes.
        if (Build.VERSION.SDK_INT >= 11) {
            dest.writeByteArray(b, offset, len);
        } else {
            byte[] newByte = new byte[len];
            System.arraycopy(b, offset, newByte, 0, len);
            dest.writeByteArray(newByte);
        }
    }

}
