/*
 * Frames serialized envelope bytes with an int32 length, as an immutable message. Parsing reads
 * field 1 as a varint and field 2 as length-delimited bytes. writeTo and getSerializedSize emit
 * only the fields whose bit in bitField0 is set, followed by unknown fields. The Builder stores
 * the length as given and turns any built message into the body bytes; these methods never compute
 * the length from the body.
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
 * Packet: Length (field 1, int32) and MsgBody (field 2, bytes of the serialized EnvelopeMessage).
 */
public final class FrameMessage extends GeneratedMessage {
	private FrameMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private FrameMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static Parser<FrameMessage> PARSER = new AbstractParser<FrameMessage>() {
		@Override
		public FrameMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new FrameMessage(input, extensionRegistry);
		}
	};

	private static final FrameMessage DEFAULT_INSTANCE = new FrameMessage(true);

	private final UnknownFieldSet unknownFields;

	/**
	 * Field initializers below run before this body, so length starts at 0 and body empty.
	 */
	private FrameMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// 8 is field 1 as varint, 18 is field 2 length-delimited and 0 is end of input; a
				// repeated field keeps its last value.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						bitField0 |= 0x00000001;
						length = input.readInt32();
						break;
					case 18:
						bitField0 |= 0x00000002;
						body = input.readBytes();
						break;
					default:
						// Other tags are kept as unknown fields; an end-group tag ends parsing.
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
			// Runs on failure too, so the exception's unfinished message holds the fields read so
			// far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	private int bitField0;
	private int length;
	private ByteString body = ByteString.EMPTY;

	public boolean hasEnvelope() {
		// True when MsgBody was present in the input or set on the builder, even if empty;
		// getEnvelope returns ByteString.EMPTY when it is absent.
		return (bitField0 & 0x00000002) == 0x00000002;
	}

	public ByteString getEnvelope() {
		return body;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Computes and caches the size before any bytes are written.
		getSerializedSize();
		if ((bitField0 & 0x00000001) == 0x00000001) {
			output.writeInt32(1, length);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			output.writeBytes(2, body);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 marks a size not yet computed; the message does not change, so the cached value stays
	 * valid.
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if ((bitField0 & 0x00000001) == 0x00000001) {
			// A length of 5 adds 2 bytes and a 5-byte body adds 7, giving 9 before unknown fields.
			size += CodedOutputStream.computeInt32Size(1, length);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			size += CodedOutputStream.computeBytesSize(2, body);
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
	public Parser<FrameMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.packetAccessors.ensureFieldAccessorsInitialized(FrameMessage.class, Builder.class);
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
		return newBuilder().mergeFrom(this);
	}

	@Override
	public FrameMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private int length;
		private ByteString body = ByteString.EMPTY;

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.packetAccessors.ensureFieldAccessorsInitialized(FrameMessage.class, Builder.class);
		}

		@Override
		public FrameMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public FrameMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public FrameMessage buildPartial() {
			FrameMessage result = new FrameMessage(this);
			// Copying bitField0 keeps presence, so an unset length is still left out when written.
			result.bitField0 = bitField0;
			result.length = length;
			result.body = body;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(FrameMessage other) {
			// Copies only the fields set in other; the body is shared as is because ByteString
			// cannot change.
			if ((other.bitField0 & 0x00000001) == 0x00000001) {
				setLength(other.length);
			}
			if ((other.bitField0 & 0x00000002) == 0x00000002) {
				bitField0 |= 0x00000002;
				body = other.body;
			}
			return mergeUnknownFields(other.getUnknownFields());
		}

		public Builder setLength(int value) {
			// Stored as given; the builder does not check it against the body size.
			bitField0 |= 0x00000001;
			length = value;
			onChanged();
			return this;
		}

		/**
		 * Stores the built envelope's bytes as MsgBody.
		 */
		public Builder setBody(MessageLite.Builder builderForValue) {
			bitField0 |= 0x00000002;
			// build on the given builder may throw if its message is uninitialized; the bytes are
			// taken at this call, so later changes to that builder are not seen.
			body = builderForValue.build().toByteString();
			onChanged();
			return this;
		}
	}
}
