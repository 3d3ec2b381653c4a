/*
 * Holds one sensor reading as an immutable message with an int32 type and a list of strings. The
 * tag-dispatching constructor parses it, and writeTo writes it back in field order followed by
 * unknown fields. A bit in bitField0 tracks whether the type is present, so an unset type is not
 * written, while the list is written only when it has elements. The Builder fills a new instance
 * through mergeFrom and buildPartial, handing lists to built messages read-only.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sensor: SensorType (field 1, index into AxisType) and Values (field 2, repeated decimal strings).
 */
public final class AxisMessage extends GeneratedMessage {
	private AxisMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private AxisMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static Parser<AxisMessage> PARSER = new AbstractParser<AxisMessage>() {
		@Override
		public AxisMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new AxisMessage(input, extensionRegistry);
		}
	};

	private static final AxisMessage DEFAULT_INSTANCE = new AxisMessage(true);

	private final UnknownFieldSet unknownFields;

	/**
	 * Instance field initializers below run before this body despite their position, so values
	 * starts as the empty list and memoizedSerializedSize as -1.
	 */
	private AxisMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		// Bit 0x2 marks that values was replaced by a list owned by this parse; the list has no
		// presence bit in bitField0.
		int mutable_bitField0 = 0;
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// A tag is field number times 8 plus wire type: 8 is field 1 as varint, 18 is
				// field 2 length-delimited, and 0 means end of input.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						bitField0 |= 0x00000001;
						// If field 1 appears twice, the later value replaces the earlier.
						type = input.readInt32();
						break;
					case 18:
						if ((mutable_bitField0 & 0x00000002) != 0x00000002) {
							values = new ArrayList<String>();
							mutable_bitField0 |= 0x00000002;
						}
						// Each field 2 entry appends, so three entries give a list of three
						// strings in wire order.
						values.add(input.readString());
						break;
					default:
						// Unknown tags are kept for re-serialization; a false return, for an
						// end-group tag, ends the loop.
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
			// Wrapping here, in finally, keeps even a partially parsed message's list read-only.
			if ((mutable_bitField0 & 0x00000002) == 0x00000002) {
				values = Collections.unmodifiableList(values);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	private int bitField0;
	private int type = 0;
	private List<String> values = Collections.emptyList();

	/**
	 * Throws InvalidProtocolBufferException on malformed bytes; absent fields keep their defaults,
	 * type 0 and an empty list.
	 */
	public static AxisMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public int getType() {
		return type;
	}

	public List<String> getValuesList() {
		return values;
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
			output.writeInt32(1, type);
		}
		for (int i = 0; i < values.size(); i++) {
			output.writeString(2, values.get(i));
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 means not computed yet; the cached size stays valid because the message does not change
	 * after construction.
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if ((bitField0 & 0x00000001) == 0x00000001) {
			// Type 2 takes 2 bytes (tag 8, value 2); a negative type takes 11, since a negative
			// int32 is written as a 10-byte varint.
			size += CodedOutputStream.computeInt32Size(1, type);
		}
		for (int i = 0; i < values.size(); i++) {
			// Each string adds a tag, a length varint and its UTF-8 bytes: "1.5" adds 1 + 1 + 3 =
			// 5.
			size += CodedOutputStream.computeStringSize(2, values.get(i));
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
	public Parser<AxisMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.sensorAccessors.ensureFieldAccessorsInitialized(AxisMessage.class, Builder.class);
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
	public AxisMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private int type = 0;
		private List<String> values = Collections.emptyList();

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.sensorAccessors.ensureFieldAccessorsInitialized(AxisMessage.class, Builder.class);
		}

		@Override
		public AxisMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public AxisMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public AxisMessage buildPartial() {
			AxisMessage result = new AxisMessage(this);
			// Hands the builder's own list to the result read-only and clears 0x2, so a later
			// merge copies it rather than altering the built message.
			if ((bitField0 & 0x00000002) == 0x00000002) {
				values = Collections.unmodifiableList(values);
				bitField0 &= ~0x00000002;
			}
			result.bitField0 = bitField0;
			result.type = type;
			result.values = values;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(AxisMessage other) {
			// The type is copied only when set in other, so merging a message without field 1
			// keeps this builder's type.
			if ((other.bitField0 & 0x00000001) == 0x00000001) {
				bitField0 |= 0x00000001;
				type = other.type;
			}
			if (!other.values.isEmpty()) {
				if ((bitField0 & 0x00000002) != 0x00000002) {
					// Copy on first write: the list may be the shared empty list or one already
					// given to a built message.
					values = new ArrayList<String>(values);
					bitField0 |= 0x00000002;
				}
				values.addAll(other.values);
			}
			onChanged();
			return mergeUnknownFields(other.getUnknownFields());
		}
	}
}
