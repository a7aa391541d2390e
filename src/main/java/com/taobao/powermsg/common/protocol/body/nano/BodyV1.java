/*
 * Defines protobuf-nano message bodies as static nested classes, each turning its public fields to
 * and from the protobuf wire format. Every class follows one cycle. clear() resets the fields to
 * defaults. writeTo() emits only the fields that differ from those defaults.
 * computeSerializedSize() adds up exactly the bytes writeTo() would emit. mergeFrom() reads tag
 * after tag and assigns the matching field until input ends or an end-group tag appears. String
 * fields hold "" and map fields hold null when absent, so a field at its default value never
 * appears on the wire.
 */
package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Used only as a namespace: it declares no methods, and each nested class is a separate,
 * independent message type.
 */
public interface BodyV1 {


	/**
	 * Flat message of two strings, two int32 values and an int64. Its five field numbers, 1 to 5,
	 * are shared by writeTo, computeSerializedSize and the tags in mergeFrom.
	 */
	public static final class Report extends
			MessageNano {

		/**
		 * Lazily built zero-length array shared by all callers; volatile so the double-checked
		 * lock below publishes it completely.
		 */
		private static volatile Report[] _emptyArray;
		public String bizTag;
		public int preSubType;
		public int source;
		public long timestamp;
		public String ext;

		static {
			// Runs once when the class is first loaded, passing a per-class constant to ReportUtil
			// before any instance exists.
			ReportUtil.addClassCallTime(-1100443622);
		}

		/**
		 * Double-checked locking on the library-wide nano lock: the unsynchronized null check
		 * keeps later calls cheap, and the second check inside the lock stops two threads from
		 * each creating an array.
		 */
		public static Report[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Report[0];
					}
				}
			}
			return _emptyArray;
		}

		public Report() {
			clear();
		}

		/**
		 * Restores every field to the value writeTo treats as absent. String fields become ""
		 * rather than null, because writeTo calls equals on them and a null string would throw.
		 */
		public Report clear() {
			bizTag = "";
			preSubType = 0;
			source = 0;
			timestamp = 0L;
			ext = "";
			// Setting -1 marks the cached size as stale, so the next size query calls
			// computeSerializedSize again instead of reusing a length from before the reset.
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes fields in ascending field-number order and skips any field still at its default.
		 * A Report whose only non-default field is timestamp therefore comes out as tag byte 32
		 * followed by the varint timestamp.
		 */
		@Override
		public void writeTo(
				CodedOutputByteBufferNano output)
				throws IOException {
			if (!bizTag.equals("")) {
				output.writeString(1, bizTag);
			}
			if (preSubType != 0) {
				output.writeInt32(2, preSubType);
			}
			if (source != 0) {
				output.writeInt32(3, source);
			}
			if (timestamp != 0L) {
				output.writeInt64(4, timestamp);
			}
			if (!ext.equals("")) {
				output.writeString(5, ext);
			}
			// Lets MessageNano append whatever the base class contributes after the declared
			// fields.
			super.writeTo(output);
		}

		/**
		 * Must test exactly the conditions writeTo tests. If the two disagree, the length
		 * announced for an enclosing field will not match the bytes written.
		 */
		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!bizTag.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, bizTag);
			}
			if (preSubType != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(2, preSubType);
			}
			if (source != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(3, source);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano
						.computeInt64Size(4, timestamp);
			}
			if (!ext.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(5, ext);
			}
			return size;
		}

		/**
		 * Each tag equals fieldNumber * 8 + wireType. Field 1, length-delimited (wire type 2),
		 * gives 1*8+2 = 10, and field 2 as a varint (wire type 0) gives 16. A field that repeats
		 * overwrites the earlier value, so the last occurrence wins.
		 */
		@Override
		public Report mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					// readTag returns 0 once the input is exhausted, so an empty byte array yields
					// a message with all fields at their defaults.
					case 0:
						return this;
					case 10: {
						bizTag = input.readString();
						break;
					}
					case 16: {
						preSubType = input.readInt32();
						break;
					}
					case 24: {
						source = input.readInt32();
						break;
					}
					case 32: {
						timestamp = input.readInt64();
						break;
					}
					case 42: {
						ext = input.readString();
						break;
					}
					// Tags not listed above are skipped without being stored. parseUnknownField
					// returns false on an end-group tag, which closes this message when it is
					// nested inside a group.
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		/**
		 * Builds a fresh instance and fills it from the whole array; malformed bytes surface as
		 * InvalidProtocolBufferNanoException.
		 */
		public static Report parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new Report(), data);
		}

		/**
		 * Reads from the stream's current position until a 0 or end-group tag, and returns a new
		 * instance rather than merging into an existing one.
		 */
		public static Report parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Report().mergeFrom(input);
		}
	}

	/**
	 * Four-field message. Its fields are numbered 1 to 4 in the order index, pageSize, role,
	 * bizTag, which differs from the numbering of the same-named fields in the other messages.
	 */
	public static final class Request extends
			MessageNano {

		private static volatile Request[] _emptyArray;
		public long index;
		public int pageSize;
		public int role;
		public String bizTag;

		static {
			ReportUtil.addClassCallTime(247075945);
		}

		public static Request[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Request[0];
					}
				}
			}
			return _emptyArray;
		}

		public Request() {
			clear();
		}

		public Request clear() {
			index = 0L;
			pageSize = 0;
			role = 0;
			bizTag = "";
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(
				CodedOutputByteBufferNano output)
				throws IOException {
			// index is written as a varint int64. A value of 0 is omitted, so a reader cannot tell
			// an explicit 0 from an unset field.
			if (index != 0L) {
				output.writeInt64(1, index);
			}
			if (pageSize != 0) {
				output.writeInt32(2, pageSize);
			}
			if (role != 0) {
				output.writeInt32(3, role);
			}
			if (!bizTag.equals("")) {
				output.writeString(4, bizTag);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (index != 0L) {
				size += CodedOutputByteBufferNano
						.computeInt64Size(1, index);
			}
			if (pageSize != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(2, pageSize);
			}
			if (role != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(3, role);
			}
			if (!bizTag.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(4, bizTag);
			}
			return size;
		}

		@Override
		public Request mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					// Field 1 as a varint: 1*8+0 = 8.
					case 8: {
						index = input
								.readInt64();
						break;
					}
					case 16: {
						pageSize = input.readInt32();
						break;
					}
					case 24: {
						role = input.readInt32();
						break;
					}
					// Field 4, length-delimited: 4*8+2 = 34.
					case 34: {
						bizTag = input.readString();
						break;
					}
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		public static Request parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new Request(), data);
		}

		public static Request parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Request().mergeFrom(input);
		}
	}

	/**
	 * Six-field message whose timestamp is field 6. That places it after the strings, unlike
	 * Report, where timestamp is field 4.
	 */
	public static final class Subscribe extends
			MessageNano {

		private static volatile Subscribe[] _emptyArray;
		public String from;
		public int role;
		public String bizTag;
		public int period;
		public String ext;
		public long timestamp;

		static {
			ReportUtil.addClassCallTime(1037693092);
		}

		public static Subscribe[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Subscribe[0];
					}
				}
			}
			return _emptyArray;
		}

		public Subscribe() {
			clear();
		}

		public Subscribe clear() {
			from = "";
			role = 0;
			bizTag = "";
			period = 0;
			ext = "";
			timestamp = 0L;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(
				CodedOutputByteBufferNano output)
				throws IOException {
			if (!from.equals("")) {
				output.writeString(1, from);
			}
			if (role != 0) {
				output.writeInt32(2, role);
			}
			if (!bizTag.equals("")) {
				output.writeString(3, bizTag);
			}
			if (period != 0) {
				output.writeInt32(4, period);
			}
			if (!ext.equals("")) {
				output.writeString(5, ext);
			}
			if (timestamp != 0L) {
				output.writeInt64(6, timestamp);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!from.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, from);
			}
			if (role != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(2, role);
			}
			if (!bizTag.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(3, bizTag);
			}
			if (period != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(4, period);
			}
			if (!ext.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(5, ext);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano
						.computeInt64Size(6, timestamp);
			}
			return size;
		}

		@Override
		public Subscribe mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					case 10: {
						from = input.readString();
						break;
					}
					case 16: {
						role = input.readInt32();
						break;
					}
					// bizTag here is field 3, length-delimited: 3*8+2 = 26.
					case 26: {
						bizTag = input.readString();
						break;
					}
					case 32: {
						period = input.readInt32();
						break;
					}
					case 42: {
						ext = input.readString();
						break;
					}
					// Field 6 as a varint: 6*8+0 = 48.
					case 48: {
						timestamp = input.readInt64();
						break;
					}
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		public static Subscribe parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new Subscribe(), data);
		}

		public static Subscribe parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Subscribe()
					.mergeFrom(input);
		}
	}

	/**
	 * Field numbering starts at 2 and ends with a string-to-string map at field 6. A null ext
	 * means the map is absent, while an empty map writes no entries either.
	 */
	public static final class Command extends
			MessageNano {

		private static volatile Command[] _emptyArray;
		public int permission; // 2
		public int periodTime; // 3
		public int type; // 4
		public int subType; // 5
		public Map<String, String> ext; // 6

		static {
			ReportUtil.addClassCallTime(101777701);
		}

		public static Command[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Command[0];
					}
				}
			}
			return _emptyArray;
		}

		public Command() {
			clear();
		}

		public Command clear() {
			permission = 0;
			periodTime = 0;
			type = 0;
			subType = 0;
			// ext is set to null rather than to an empty map. Callers must therefore check for
			// null before they read or add entries.
			ext = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (permission != 0) {
				output.writeInt32(2, permission);
			}
			if (periodTime != 0) {
				output.writeInt32(3, periodTime);
			}
			if (type != 0) {
				output.writeInt32(4, type);
			}
			if (subType != 0) {
				output.writeInt32(5, subType);
			}
			if (ext != null) {
				// Writes one length-delimited entry under field 6 for each pair. The two 9s give
				// the key and value types as string in the library's type codes.
				InternalNano.serializeMapField(output, ext, 6, 9, 9);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (permission != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(2, permission);
			}
			if (periodTime != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(3, periodTime);
			}
			if (type != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(4, type);
			}
			if (subType != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(5, subType);
			}
			if (ext != null) {
				size += InternalNano.computeMapFieldSize(ext, 6, 9, 9);
			}
			return size;
		}

		@Override
		public Command mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			// Supplies the map implementation that mergeMapEntry uses, including creating a map
			// when ext is still null.
			MapFactories.MapFactory entry = MapFactories.getMapFactory();
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					case 16: {
						permission = input.readInt32();
						break;
					}
					case 24: {
						periodTime = input.readInt32();
						break;
					}
					case 32: {
						type = input.readInt32();
						break;
					}
					case 40: {
						subType = input.readInt32();
						break;
					}
					case 50: {
						// Each entry is a small nested message with key tag 10 (field 1,
						// length-delimited) and value tag 18 (field 2, length-delimited), and the
						// null is the default value for a missing value. Entries are added to any
						// existing map, so calling mergeFrom twice accumulates pairs.
						ext = InternalNano.mergeMapEntry(
								input,
								ext,
								entry,
								9, 9,
								null,
								10, 18);
						break;
					}
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		public static Command parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new Command(), data);
		}

		public static Command parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Command().mergeFrom(input);
		}
	}

	/**
	 * Carries sender and receiver strings, a timestamp, a boolean flag and a repeated string list.
	 * Its field numbers run from 2 to 6.
	 */
	public static final class Msg extends
			MessageNano {

		private static volatile Msg[] _emptyArray;
		public String from;
		public String to;
		public long timestamp;
		public boolean sendFullTags;
		public String[] sendTags;

		static {
			ReportUtil.addClassCallTime(-5519781);
		}

		public static Msg[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Msg[0];
					}
				}
			}
			return _emptyArray;
		}

		public Msg() {
			clear();
		}

		public Msg clear() {
			from = "";
			to = "";
			timestamp = 0L;
			sendFullTags = false;
			// Starts as the library's shared empty array rather than null. Replace the array
			// instead of writing into it, because the same instance is shared.
			sendTags = WireFormatNano.EMPTY_STRING_ARRAY;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(
				CodedOutputByteBufferNano output)
				throws IOException {
			if (!from.equals("")) {
				output.writeString(2, from);
			}
			if (!to.equals("")) {
				output.writeString(3, to);
			}
			if (timestamp != 0L) {
				output.writeInt64(4, timestamp);
			}
			// writeBool encodes true as one byte, and false is never written, so a missing field
			// and false read the same.
			if (sendFullTags) {
				output.writeBool(5, sendFullTags);
			}
			// Each non-null element is written as its own tag-50 entry in array order. Null slots
			// are dropped, so a round trip of {"a", null, "b"} comes back as {"a", "b"}.
			if (sendTags != null && sendTags.length > 0) {
				for (int i = 0; i < sendTags.length; i++) {
					String element = sendTags[i];
					if (element != null) {
						output.writeString(6, element);
					}
				}
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!from.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(2, from);
			}
			if (!to.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(3, to);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano
						.computeInt64Size(4, timestamp);
			}
			if (sendFullTags) {
				size += CodedOutputByteBufferNano
						.computeBoolSize(5, sendFullTags);
			}
			// Tag 50 is below 128, so as a varint it takes a single byte. Each string then adds
			// its length prefix plus its UTF-8 bytes. For {"ab"} that is 1 + 1 + 2 = 4 bytes.
			if (sendTags != null && sendTags.length > 0) {
				int dataCount = 0;
				int dataSize = 0;
				for (int i = 0; i < sendTags.length; i++) {
					String element = sendTags[i];
					if (element != null) {
						++dataCount;
						dataSize += CodedOutputByteBufferNano
								.computeStringSizeNoTag(element);
					}
				}
				size += dataSize;
				// one tag byte per non-null element
				size += 1 * dataCount;
			}
			return size;
		}

		@Override
		public Msg mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					case 18: {
						from = input.readString();
						break;
					}
					case 26: {
						to = input.readString();
						break;
					}
					case 32: {
						timestamp = input.readInt64();
						break;
					}
					case 40: {
						sendFullTags = input.readBool();
						break;
					}
					case 50: {
						// Counts how many tag-50 fields follow in a row, starting with the one
						// just read, and then returns the stream to its starting position. The
						// array can then be sized once, not grown for each element.
						int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
								50);
						// New elements are appended after any tags already present, so merging
						// into a non-empty Msg extends the list instead of replacing it.
						int i = sendTags == null ? 0
								: sendTags.length;
						String[] newArray = new String[i
								+ arrayLength];
						if (i != 0) {
							System.arraycopy(
									sendTags, 0,
									newArray, 0,
									i);
						}
						// Between elements the next tag is consumed without being checked. This
						// relies on the count above, which guarantees it is another 50.
						while (i < newArray.length - 1) {
							newArray[i] = input
									.readString();
							input.readTag();
							i++;
						}
						// The last element is read without consuming a following tag, so the outer
						// loop's readTag sees whatever field comes next.
						newArray[i] = input
								.readString();
						sendTags = newArray;
						break;
					}
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		public static Msg parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new Msg(), data);
		}

		public static Msg parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Msg().mergeFrom(input);
		}
	}

	/**
	 * Holds a single map from string keys to double values under field 1. A null map means the
	 * field is absent.
	 */
	public static final class Count extends
			MessageNano {

		private static volatile Count[] _emptyArray;
		public Map<String, Double> expression;

		static {
			ReportUtil.addClassCallTime(-1018879639);
		}

		public static Count[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Count[0];
					}
				}
			}
			return _emptyArray;
		}

		public Count() {
			clear();
		}

		public Count clear() {
			expression = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(
				CodedOutputByteBufferNano output)
				throws IOException {
			if (expression != null) {
				// Key type code 9 is string and value type code 1 is double, so each value takes 8
				// fixed bytes rather than a varint.
				InternalNano.serializeMapField(output, expression, 1, 9, 1);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (expression != null) {
				size += InternalNano.computeMapFieldSize(expression, 1, 9, 1);
			}
			return size;
		}

		@Override
		public Count mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			MapFactories.MapFactory entry = MapFactories.getMapFactory();
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					case 10: {
						// Value tag 17 is field 2 with wire type 1 (64-bit fixed): 2*8+1 = 17. Key
						// tag 10 is field 1, length-delimited. Entries merge into any existing
						// map, and the factory creates one if expression is null.
						expression = InternalNano.mergeMapEntry(
								input,
								expression,
								entry,
								9, 1,
								null,
								10, 17);
						break;
					}
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		public static Count parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new Count(), data);
		}

		public static Count parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Count().mergeFrom(input);
		}
	}

	/**
	 * Two string fields, numbered 1 and 2. Each is omitted from the output when it equals "".
	 */
	public static final class Monitor extends
			MessageNano {

		private static volatile Monitor[] _emptyArray;
		public String sdkVersion;
		public String data;

		static {
			ReportUtil.addClassCallTime(387702580);
		}

		public static Monitor[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Monitor[0];
					}
				}
			}
			return _emptyArray;
		}

		public Monitor() {
			clear();
		}

		public Monitor clear() {
			sdkVersion = "";
			data = "";
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(
				CodedOutputByteBufferNano output)
				throws IOException {
			if (!sdkVersion.equals("")) {
				output.writeString(1, sdkVersion);
			}
			if (!data.equals("")) {
				output.writeString(2, data);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!sdkVersion.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, sdkVersion);
			}
			if (!data.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(2, data);
			}
			return size;
		}

		@Override
		public Monitor mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					case 10: {
						sdkVersion = input
								.readString();
						break;
					}
					case 18: {
						data = input.readString();
						break;
					}
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		public static Monitor parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new Monitor(), data);
		}

		public static Monitor parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Monitor()
					.mergeFrom(input);
		}
	}

	/**
	 * Single-string message; an empty traceId serializes to zero bytes.
	 */
	public static final class P2p extends
			MessageNano {

		private static volatile P2p[] _emptyArray;
		public String traceId;

		static {
			ReportUtil.addClassCallTime(-5518904);
		}

		public static P2p[] emptyArray() {
			if (_emptyArray == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new P2p[0];
					}
				}
			}
			return _emptyArray;
		}

		public P2p() {
			clear();
		}

		public P2p clear() {
			traceId = "";
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(
				CodedOutputByteBufferNano output)
				throws IOException {
			if (!traceId.equals("")) {
				output.writeString(1, traceId);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!traceId.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, traceId);
			}
			return size;
		}

		@Override
		public P2p mergeFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					case 10: {
						// A second occurrence of field 1 in the input replaces the earlier traceId
						// rather than joining it.
						traceId = input.readString();
						break;
					}
					default: {
						if (!WireFormatNano.parseUnknownField(input,
								tag)) {
							return this;
						}
						break;
					}
				}
			}
		}

		public static P2p parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(
					new P2p(), data);
		}

		public static P2p parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new P2p().mergeFrom(input);
		}
	}
}
