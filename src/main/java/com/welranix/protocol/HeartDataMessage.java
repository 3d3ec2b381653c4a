/*
 * Holds one optional string, built either by parsing protobuf bytes through PARSER into the
 * reading constructor or by filling a Builder and calling build. Bit 0x1 of bitField0 records
 * whether the string was present. The parser, Builder.setData and Builder.mergeFrom set that bit,
 * and writeTo and getSerializedSize read it to decide whether field 1 is emitted. Unrecognized
 * fields are kept in unknownFields and written after field 1, so a parse-then-write round trip
 * keeps them.
 */
package com.welranix.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Heartbeat: HeartId (field 1, string), echoed back by the phone.
 */
public final class HeartDataMessage extends GeneratedMessage {
	private HeartDataMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Builds the shared default instance, with no presence bit, an empty string and no unknown
	 * fields; the flag only selects this overload.
	 */
	private HeartDataMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static Parser<HeartDataMessage> PARSER = new AbstractParser<HeartDataMessage>() {
		@Override
		public HeartDataMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new HeartDataMessage(input, extensionRegistry);
		}
	};

	private static final HeartDataMessage DEFAULT_INSTANCE = new HeartDataMessage(true);

	private final UnknownFieldSet unknownFields;

	private HeartDataMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					// readTag returns 0 at the end of input, which ends the loop.
					case 0:
						done = true;
						break;
					// Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2), and if
					// field 1 repeats the last value wins. An empty string still sets the bit, so
					// the bytes 0A 00 give hasData() true with data "".
					case 10:
						bitField0 |= 0x00000001;
						data = input.readString();
						break;
					default:
						// Every other tag is stored as an unknown field; parseUnknownField returns
						// false on an end-group tag, which also stops the loop.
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
			// Runs on success and failure alike, so a message attached to a thrown exception also
			// has its unknown fields set.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	private int bitField0;
	private String data = "";

	public static HeartDataMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	/**
	 * Tells an absent field apart from one sent as an empty string, since getData returns "" in
	 * both cases.
	 */
	public boolean hasData() {
		return (bitField0 & 0x00000001) == 0x00000001;
	}

	public String getData() {
		return data;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache before writing; the returned value is not used here.
		getSerializedSize();
		if ((bitField0 & 0x00000001) == 0x00000001) {
			output.writeString(1, data);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 marks the size as not yet computed, because any real size is zero or more.
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if ((bitField0 & 0x00000001) == 0x00000001) {
			// For data "hi" this adds 1 tag byte, 1 length byte and 2 content bytes, so 4.
			size += CodedOutputStream.computeStringSize(1, data);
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
	public Parser<HeartDataMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.heartbeatAccessors.ensureFieldAccessorsInitialized(HeartDataMessage.class, Builder.class);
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
	public HeartDataMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private String data = "";

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.heartbeatAccessors.ensureFieldAccessorsInitialized(HeartDataMessage.class, Builder.class);
		}

		@Override
		public HeartDataMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public HeartDataMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public HeartDataMessage buildPartial() {
			HeartDataMessage result = new HeartDataMessage(this);
			// The presence bit is copied along with the value, so hasData on the result matches
			// what was set on the builder.
			result.bitField0 = bitField0;
			result.data = data;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(HeartDataMessage other) {
			// An unset field in other leaves this builder's value and bit unchanged; a set one
			// overwrites them.
			if ((other.bitField0 & 0x00000001) == 0x00000001) {
				bitField0 |= 0x00000001;
				data = other.data;
			}
			onChanged();
			return mergeUnknownFields(other.getUnknownFields());
		}

		public Builder setData(String value) {
			// Null is refused before any state changes, so the bit and the value stay as they
			// were.
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			data = value;
			onChanged();
			return this;
		}
	}
}
