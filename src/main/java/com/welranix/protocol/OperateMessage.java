/*
 * Wraps one input event: an integer action, a device id and a source, plus the event's own
 * serialized bytes. It is parsed from protobuf by PARSER or assembled with Builder. Bits 0x1, 0x2,
 * 0x4 and 0x8 of bitField0 mark action, deviceId, source and event as present, and only present
 * fields are written. Builder.setEvent serializes a message into the bytes field, and a reader
 * recovers it by passing getEvent() to the parseFrom of the type the action names, such as
 * MultiTouchMessage.parseFrom or KeyMessage.parseFrom. Unknown fields, including the unused field
 * 4, are kept and written after field 5.
 */
package com.welranix.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * InputEvent: EventType (field 1, the action: 1 multitouch, 2 key, 3 axis, 4 stick), DeviceId (2), Source (3)
 * and EventData (5, bytes of the event message). EventTime (4) is not used and stays an unknown field.
 */
public final class OperateMessage extends GeneratedMessage {
	private OperateMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private OperateMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static Parser<OperateMessage> PARSER = new AbstractParser<OperateMessage>() {
		@Override
		public OperateMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new OperateMessage(input, extensionRegistry);
		}
	};

	private static final OperateMessage DEFAULT_INSTANCE = new OperateMessage(true);

	private final UnknownFieldSet unknownFields;

	private OperateMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					// Tags 8, 16 and 24 are fields 1 to 3 as varints (field << 3). A field that
					// repeats overwrites the earlier value.
					case 8:
						bitField0 |= 0x00000001;
						action = input.readInt32();
						break;
					case 16:
						bitField0 |= 0x00000002;
						deviceId = input.readInt32();
						break;
					case 24:
						bitField0 |= 0x00000004;
						source = input.readInt32();
						break;
					// Tag 42 is field 5, length-delimited (5 << 3 | 2); the bytes are kept as
					// received and not parsed here.
					case 42:
						bitField0 |= 0x00000008;
						event = input.readBytes();
						break;
					default:
						// Field 4 and every other unmatched number go to the unknown fields. A
						// false return means an end-group tag and stops reading.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Set in finally so that an unfinished message attached to an exception carries its
			// unknown fields.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	private int bitField0;
	private int action = 0;
	private int deviceId = 0;
	private int source = 0;
	/**
	 * Absent event bytes read as ByteString.EMPTY; hasEvent tells that apart from an empty payload
	 * that was actually sent.
	 */
	private ByteString event = ByteString.EMPTY;

	public static OperateMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public int getAction() {
		return action;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getSource() {
		return source;
	}

	/**
	 * The only presence test offered here; action, deviceId and source read as 0 when absent.
	 */
	public boolean hasEvent() {
		return (bitField0 & 0x00000008) == 0x00000008;
	}

	public ByteString getEvent() {
		return event;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache; the value is not used here.
		getSerializedSize();
		if ((bitField0 & 0x00000001) == 0x00000001) {
			output.writeInt32(1, action);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			output.writeInt32(2, deviceId);
		}
		if ((bitField0 & 0x00000004) == 0x00000004) {
			output.writeInt32(3, source);
		}
		// Field 5 follows field 3 directly, and a field 4 held among the unknown fields is written
		// after it, so the output order can differ from the input order.
		if ((bitField0 & 0x00000008) == 0x00000008) {
			output.writeBytes(5, event);
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		// With action 2, deviceId 0 and source 0 all set and a 4-byte event, the size is 2 + 2 + 2
		// + (1 tag + 1 length + 4) = 12 bytes. The zeros count because their bits are set.
		size = 0;
		if ((bitField0 & 0x00000001) == 0x00000001) {
			size += CodedOutputStream.computeInt32Size(1, action);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			size += CodedOutputStream.computeInt32Size(2, deviceId);
		}
		if ((bitField0 & 0x00000004) == 0x00000004) {
			size += CodedOutputStream.computeInt32Size(3, source);
		}
		if ((bitField0 & 0x00000008) == 0x00000008) {
			size += CodedOutputStream.computeBytesSize(5, event);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	@Override
	public Parser<OperateMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.inputEventAccessors.ensureFieldAccessorsInitialized(OperateMessage.class, Builder.class);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	protected Builder newBuilderForType(BuilderParent parent) {
		return new Builder(parent);
	}

	@Override
	public Builder toBuilder() {
		// Copies the present fields and the unknown fields into a fresh builder.
		return newBuilder().mergeFrom(this);
	}

	@Override
	public OperateMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private int action = 0;
		private int deviceId = 0;
		private int source = 0;
		private ByteString event = ByteString.EMPTY;

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.inputEventAccessors.ensureFieldAccessorsInitialized(OperateMessage.class, Builder.class);
		}

		@Override
		public OperateMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public OperateMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public OperateMessage buildPartial() {
			OperateMessage result = new OperateMessage(this);
			// Bits are copied along with the values, so the result writes exactly what was set.
			result.bitField0 = bitField0;
			result.action = action;
			result.deviceId = deviceId;
			result.source = source;
			result.event = event;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(OperateMessage other) {
			// Only fields present in other are taken, and the rest of this builder stays as it
			// was.
			if ((other.bitField0 & 0x00000001) == 0x00000001) {
				bitField0 |= 0x00000001;
				action = other.action;
			}
			if ((other.bitField0 & 0x00000002) == 0x00000002) {
				bitField0 |= 0x00000002;
				deviceId = other.deviceId;
			}
			if ((other.bitField0 & 0x00000004) == 0x00000004) {
				bitField0 |= 0x00000004;
				source = other.source;
			}
			if ((other.bitField0 & 0x00000008) == 0x00000008) {
				bitField0 |= 0x00000008;
				event = other.event;
			}
			onChanged();
			return mergeUnknownFields(other.getUnknownFields());
		}

		public Builder setAction(int value) {
			// Any int, including 0, marks the action present.
			bitField0 |= 0x00000001;
			action = value;
			onChanged();
			return this;
		}

		public Builder setDeviceId(int value) {
			bitField0 |= 0x00000002;
			deviceId = value;
			onChanged();
			return this;
		}

		public Builder setSource(int value) {
			bitField0 |= 0x00000004;
			source = value;
			onChanged();
			return this;
		}

		/**
		 * Stores the event message's bytes as EventData.
		 */
		public Builder setEvent(MessageLite value) {
			// value.toByteString() takes the serialized form at this call, and the builder keeps
			// only those bytes, not the message.
			bitField0 |= 0x00000008;
			event = value.toByteString();
			onChanged();
			return this;
		}
	}
}
