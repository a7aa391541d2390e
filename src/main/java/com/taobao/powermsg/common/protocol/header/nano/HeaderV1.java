/*
 * Defines a protobuf-nano message for a message header with twelve fields (numbered 1 to 12) and a
 * nested Config message used as field 11. In each class, writeTo emits only the fields that hold
 * non-default values. computeSerializedSize adds up the bytes for exactly those same fields, and
 * mergeFrom reads tag after tag until the input ends, assigning each known field. The static
 * parseFrom methods build a fresh instance and merge into it. clear() restores the defaults and
 * invalidates the cached size, and the constructors call it so every String field starts empty
 * rather than null.
 */
package com.taobao.powermsg.common.protocol.header.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public interface HeaderV1 {
    public static final class Header extends MessageNano {

        /**
         * Shared zero-length array, created on the first call to emptyArray(); it is volatile so a
         * thread that sees it non-null also sees the finished array.
         */
        private static volatile Header[] _emptyArray;

        static {
            ReportUtil.addClassCallTime(405653981);
        }

        public static Header[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // Double-checked locking on the library-wide lock: the second null test stops two
                // threads that both passed the first test from each creating an array.
                synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Header[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Scalar fields follow proto3 rules: a value of 0 or "" is never written, so a reader
         * can't tell it apart from an absent field.
         */
        public String topic;
        public int priority;
        public int statusCode;
        public String sdkVersion;
        public String appVersion;
        public String messageId;
        public int subType;
        public String userId;
        public String token;
        public int monitorTag;
        /**
         * Field 11; null means absent. Unlike the scalars, it is written whenever it is non-null,
         * even if both of its own fields are 0; it then costs two bytes, tag 90 and length 0.
         */
        public Header.Config config;
        public int platform;

        public Header() {
            clear();
        }

        /**
         * Resets every field to its default and returns this for chaining; setting cachedSize to
         * -1 makes the next size request recompute instead of reusing a stale value.
         */
        public final Header clear() {
            topic = "";
            priority = 0;
            statusCode = 0;
            sdkVersion = "";
            appVersion = "";
            messageId = "";
            subType = 0;
            userId = "";
            token = "";
            monitorTag = 0;
            config = null;
            platform = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order. Every String field must be non-null here,
         * since each one is tested with equals; clear() guarantees that until a caller assigns
         * null.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
            if (!this.topic.equals("")) {
                output.writeString(1, this.topic);
            }
            if (this.priority != 0) {
                output.writeInt32(2, this.priority);
            }
            if (this.statusCode != 0) {
                output.writeInt32(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                output.writeString(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                output.writeString(6, this.messageId);
            }
            if (this.subType != 0) {
                output.writeInt32(7, this.subType);
            }
            if (!this.userId.equals("")) {
                output.writeString(8, this.userId);
            }
            if (!this.token.equals("")) {
                output.writeString(9, this.token);
            }
            if (this.monitorTag != 0) {
                output.writeInt32(10, this.monitorTag);
            }
            if (this.config != null) {
                output.writeMessage(11, this.config);
            }
            if (this.platform != 0) {
                output.writeInt32(12, this.platform);
            }
            super.writeTo(output);
        }

        /**
         * Must test the same conditions as writeTo: a message's length prefix and buffer size come
         * from this count, so a field counted differently from how it is written would corrupt or
         * overflow the output.
         */
        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.topic.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(1, this.topic);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(2, this.priority);
            }
            if (this.statusCode != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(6, this.messageId);
            }
            if (this.subType != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(7, this.subType);
            }
            if (!this.userId.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(8, this.userId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(9, this.token);
            }
            if (this.monitorTag != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(10, this.monitorTag);
            }
            if (this.config != null) {
                size += CodedOutputByteBufferNano
                    .computeMessageSize(11, this.config);
            }
            if (this.platform != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(12, this.platform);
            }
            return size;
        }

        /**
         * Each tag is the field number shifted left 3 bits, ORed with the wire type. For example,
         * topic (field 1, length-delimited type 2) is 1<<3|2 = 10, priority (field 2, varint type
         * 0) is 16, and config (field 11) is 88|2 = 90. A scalar field that appears twice keeps
         * its last value.
         */
        @Override
        public final Header mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input has no more bytes.
                    case 0:
                        return this;
                    // Tags not handled below are skipped, and parsing stops early if the skip
                    // helper returns false.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.topic = input.readString();
                        break;
                    }
                    case 16: {
                        this.priority =
                            input.readInt32();
                        break;
                    }
                    case 24: {
                        this.statusCode =
                            input.readInt32();
                        break;
                    }
                    case 34: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 42: {
                        this.appVersion = input.readString();
                        break;
                    }
                    case 50: {
                        this.messageId = input.readString();
                        break;
                    }
                    case 56: {
                        this.subType =
                            input.readInt32();
                        break;
                    }
                    case 66: {
                        this.userId = input.readString();
                        break;
                    }
                    case 74: {
                        this.token = input.readString();
                        break;
                    }
                    case 80: {
                        this.monitorTag =
                            input.readInt32();
                        break;
                    }
                    case 90: {
                        // An existing Config is merged into rather than replaced, so two field-11
                        // entries combine: fields present in the second overwrite those from the
                        // first, and the others survive.
                        if (this.config == null) {
                            this.config = new Header.Config();
                        }
                        input.readMessage(
                            this.config);
                        break;
                    }
                    case 96: {
                        this.platform =
                            input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new Header; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static Header parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                        new Header(), data);
        }

        /**
         * Leaves the stream positioned just after the last tag it consumed.
         */
        public static Header parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
            return new Header().mergeFrom(
                input);
        }

        /**
         * Nested message for header field 11 with two int fields, following the same write, size
         * and merge pattern as Header.
         */
        public static final class Config extends MessageNano {

            private static volatile Header.Config[] _emptyArray;

            static {
                ReportUtil.addClassCallTime(769038345);
            }

            public static Header.Config[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray =
                                new Header.Config[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Fields 1 and 2; 0 is never written, so a Config with both fields at 0 serializes to
             * zero bytes.
             */
            public int configVersion;
            public int delayRate;

            public Config() {
                clear();
            }

            public final Header.Config clear() {
                configVersion = 0;
                delayRate = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
                if (this.configVersion != 0) {
                    output.writeInt32(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    output.writeInt32(2, this.delayRate);
                }
                super.writeTo(output);
            }

            @Override
            protected final int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.configVersion != 0) {
                    size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.delayRate);
                }
                return size;
            }

            @Override
            public final Header.Config mergeFrom(
                CodedInputByteBufferNano input)
                throws IOException {
                // Tags here are 8 for configVersion (1<<3|0) and 16 for delayRate (2<<3|0); both
                // are varints.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            this.configVersion =
                                input.readInt32();
                            break;
                        }
                        case 16: {
                            this.delayRate =
                                input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static Header.Config parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(
                        new Header.Config(), data);
            }

            public static Header.Config parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
                return new Header.Config().mergeFrom(
                    input);
            }
        }
    }

}
