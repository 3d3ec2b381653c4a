/*
 * Wraps a message body in an immutable envelope carrying a version string and an int32 type, with
 * the body held as raw bytes rather than a message object. The constructor parses fields 1 to 3 by
 * tag. writeTo and getSerializedSize emit only the fields whose bit in bitField0 is set, then
 * unknown fields. The Builder sets each field together with its bit, and setBody serializes the
 * given builder's message at the moment of the call.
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
 * Header: Version (field 1, string), Type (field 2, int32: 0 operate, 1 scene, 2 heart) and Data
 * (field 3, bytes of the serialized body message).
 */
public final class EnvelopeMessage extends GeneratedMessage {
	private EnvelopeMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private EnvelopeMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static Parser<EnvelopeMessage> PARSER = new AbstractParser<EnvelopeMessage>() {
		@Override
		public EnvelopeMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new EnvelopeMessage(input, extensionRegistry);
		}
	};

	private static final EnvelopeMessage DEFAULT_INSTANCE = new EnvelopeMessage(true);

	private final UnknownFieldSet unknownFields;

	/**
	 * Field initializers below run before this body, so each field starts at its default and
	 * bitField0 at 0.
	 */
	private EnvelopeMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// Tags 10, 16 and 26 are fields 1, 2 and 3 with wire types length-delimited,
				// varint and length-delimited; 0 ends the input.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 10:
						// A repeated field sets its bit again, and the later value replaces the
						// earlier one.
						bitField0 |= 0x00000001;
						version = input.readString();
						break;
					case 16:
						bitField0 |= 0x00000002;
						type = input.readInt32();
						break;
					case 26:
						bitField0 |= 0x00000004;
						data = input.readBytes();
						break;
					default:
						// Unknown fields are kept so re-serialization returns them; an end-group
						// tag stops the loop.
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
			// Set in finally so the unfinished message attached to an exception carries what was
			// read.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	private int bitField0;
	private String version = "";
	private int type;
	private ByteString data = ByteString.EMPTY;

	public static EnvelopeMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public String getVersion() {
		return version;
	}

	public int getType() {
		return type;
	}

	public boolean hasBody() {
		// Gives the same answer as hasPayload: whether field 3 was present, even if its bytes are
		// empty.
		return hasPayload();
	}

	public boolean hasPayload() {
		// Tells an absent Data from a present but empty one, since getPayload returns
		// ByteString.EMPTY for both.
		return (bitField0 & 0x00000004) == 0x00000004;
	}

	public ByteString getPayload() {
		return data;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		getSerializedSize();
		// Fields are written only when their bit is set, so setType(0) writes two bytes (tag 16,
		// value 0) while an unset type writes none.
		if ((bitField0 & 0x00000001) == 0x00000001) {
			output.writeString(1, version);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			output.writeInt32(2, type);
		}
		if ((bitField0 & 0x00000004) == 0x00000004) {
			output.writeBytes(3, data);
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		// -1 means not yet computed; the message does not change, so the first result stays valid.
		if (size != -1) return size;

		size = 0;
		if ((bitField0 & 0x00000001) == 0x00000001) {
			size += CodedOutputStream.computeStringSize(1, version);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			size += CodedOutputStream.computeInt32Size(2, type);
		}
		if ((bitField0 & 0x00000004) == 0x00000004) {
			// A 10-byte body adds 1 tag byte, 1 length byte and the 10 bytes, 12 in all.
			size += CodedOutputStream.computeBytesSize(3, data);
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
	public Parser<EnvelopeMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.headerAccessors.ensureFieldAccessorsInitialized(EnvelopeMessage.class, Builder.class);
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
	public EnvelopeMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private String version = "";
		private int type;
		private ByteString data = ByteString.EMPTY;

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.headerAccessors.ensureFieldAccessorsInitialized(EnvelopeMessage.class, Builder.class);
		}

		@Override
		public EnvelopeMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public EnvelopeMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public EnvelopeMessage buildPartial() {
			EnvelopeMessage result = new EnvelopeMessage(this);
			// bitField0 is copied with the values, so the result writes exactly the fields this
			// builder set.
			result.bitField0 = bitField0;
			result.version = version;
			result.type = type;
			result.data = data;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(EnvelopeMessage other) {
			// Only fields present in other overwrite this builder's; Data is assigned directly
			// because ByteString cannot change.
			if ((other.bitField0 & 0x00000001) == 0x00000001) {
				setVersion(other.version);
			}
			if ((other.bitField0 & 0x00000002) == 0x00000002) {
				setType(other.type);
			}
			if ((other.bitField0 & 0x00000004) == 0x00000004) {
				bitField0 |= 0x00000004;
				data = other.data;
			}
			return mergeUnknownFields(other.getUnknownFields());
		}

		public Builder setVersion(String value) {
			// Rejects null before touching bitField0, so a failed call leaves the builder
			// unchanged.
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			version = value;
			onChanged();
			return this;
		}

		public Builder setType(int value) {
			bitField0 |= 0x00000002;
			type = value;
			onChanged();
			return this;
		}

		/**
		 * Stores the built body message's bytes as Data.
		 */
		public Builder setBody(MessageLite.Builder builderForValue) {
			bitField0 |= 0x00000004;
			// build on the given builder may throw if its message is uninitialized; the bytes are
			// taken once here, so later changes to that builder do not reach this envelope.
			data = builderForValue.build().toByteString();
			onChanged();
			return this;
		}
	}
}
