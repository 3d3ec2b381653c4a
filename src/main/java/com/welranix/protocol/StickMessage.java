/*
 * Protocol buffer message carrying six strings, leftX, leftY, triggerLeft, rightX, rightY and
 * triggerRight, as fields 1 to 6. PARSER runs the stream constructor, which fills the fields and
 * sets one presence bit per field in bitField0. Builder keeps its own values and bits, and
 * buildPartial copies them into a new message. writeTo and getSerializedSize emit only fields
 * whose bit is set, in field order, followed by unknown fields kept from parsing, and the size is
 * cached once computed.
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
 * Precision: six decimal strings, Lx/Ly/Lz (fields 1-3: leftX, leftY, triggerLeft) and Rx/Ry/Rz
 * (fields 4-6: rightX, rightY, triggerRight).
 */
public final class StickMessage extends GeneratedMessage {
	/**
	 * Used by buildPartial, which copies field values and bits after this returns; only the
	 * unknown fields come from the builder here.
	 */
	private StickMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Builds the default instance with every field empty and no bit set; the flag argument is not
	 * read.
	 */
	private StickMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * Every parse entry point, parseFrom included, ends in the stream constructor below.
	 */
	public static Parser<StickMessage> PARSER = new AbstractParser<StickMessage>() {
		@Override
		public StickMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new StickMessage(input, extensionRegistry);
		}
	};

	private static final StickMessage DEFAULT_INSTANCE = new StickMessage(true);

	private final UnknownFieldSet unknownFields;

	/**
	 * Reads tags until tag 0 (end of input) or until parseUnknownField reports an end-group tag; a
	 * field seen twice keeps its last value.
	 */
	private StickMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				// A tag is (field number << 3) | wire type, and wire type 2 is a length-delimited
				// string, so field 1 is 1*8+2 = 10 and field 6 is 6*8+2 = 50.
				switch (tag) {
					case 0:
						done = true;
						break;
					case 10:
						bitField0 |= 0x00000001;
						leftX = input.readString();
						break;
					case 18:
						bitField0 |= 0x00000002;
						leftY = input.readString();
						break;
					case 26:
						bitField0 |= 0x00000004;
						triggerLeft = input.readString();
						break;
					case 34:
						bitField0 |= 0x00000008;
						rightX = input.readString();
						break;
					case 42:
						bitField0 |= 0x00000010;
						rightY = input.readString();
						break;
					case 50:
						bitField0 |= 0x00000020;
						triggerRight = input.readString();
						break;
					default:
						// Any other tag, including these fields sent with another wire type, goes
						// to unknownFields so writeTo can emit it again.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partly filled message rides on the exception so callers can still read what was
			// parsed.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on success and failure alike, so the unfinished message attached above also
			// holds the unknown fields read so far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	/**
	 * Presence bits, 0x01 for leftX up to 0x20 for triggerRight; a field with a clear bit is left
	 * out of writeTo and getSerializedSize.
	 */
	private int bitField0;
	private String leftX = "";
	private String leftY = "";
	private String triggerLeft = "";
	private String rightX = "";
	private String rightY = "";
	private String triggerRight = "";

	public static StickMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public String getLeftX() {
		return leftX;
	}

	public String getLeftY() {
		return leftY;
	}

	public String getTriggerLeft() {
		return triggerLeft;
	}

	public String getRightX() {
		return rightX;
	}

	public String getRightY() {
		return rightY;
	}

	public String getTriggerRight() {
		return triggerRight;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Fills memoizedSerializedSize before anything is written.
		getSerializedSize();
		if ((bitField0 & 0x00000001) == 0x00000001) {
			output.writeString(1, leftX);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			output.writeString(2, leftY);
		}
		if ((bitField0 & 0x00000004) == 0x00000004) {
			output.writeString(3, triggerLeft);
		}
		if ((bitField0 & 0x00000008) == 0x00000008) {
			output.writeString(4, rightX);
		}
		if ((bitField0 & 0x00000010) == 0x00000010) {
			output.writeString(5, rightY);
		}
		if ((bitField0 & 0x00000020) == 0x00000020) {
			output.writeString(6, triggerRight);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 means not yet computed; the message does not change once built, so the first result stays
	 * valid.
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		// computeStringSize counts tag, length prefix and UTF-8 bytes: leftX "0.5" adds 1 + 1 + 3
		// = 5.
		if ((bitField0 & 0x00000001) == 0x00000001) {
			size += CodedOutputStream.computeStringSize(1, leftX);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			size += CodedOutputStream.computeStringSize(2, leftY);
		}
		if ((bitField0 & 0x00000004) == 0x00000004) {
			size += CodedOutputStream.computeStringSize(3, triggerLeft);
		}
		if ((bitField0 & 0x00000008) == 0x00000008) {
			size += CodedOutputStream.computeStringSize(4, rightX);
		}
		if ((bitField0 & 0x00000010) == 0x00000010) {
			size += CodedOutputStream.computeStringSize(5, rightY);
		}
		if ((bitField0 & 0x00000020) == 0x00000020) {
			size += CodedOutputStream.computeStringSize(6, triggerRight);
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
	public Parser<StickMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.precisionAccessors.ensureFieldAccessorsInitialized(StickMessage.class, Builder.class);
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
	public StickMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Mutable counterpart with its own copy of the six strings and bits; each setter sets the bit
	 * together with the value.
	 */
	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private String leftX = "";
		private String leftY = "";
		private String triggerLeft = "";
		private String rightX = "";
		private String rightY = "";
		private String triggerRight = "";

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.precisionAccessors.ensureFieldAccessorsInitialized(StickMessage.class, Builder.class);
		}

		@Override
		public StickMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public StickMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public StickMessage buildPartial() {
			StickMessage result = new StickMessage(this);
			result.bitField0 = bitField0;
			result.leftX = leftX;
			result.leftY = leftY;
			result.triggerLeft = triggerLeft;
			result.rightX = rightX;
			result.rightY = rightY;
			result.triggerRight = triggerRight;
			onBuilt();
			return result;
		}

		/**
		 * Copies only fields whose bit is set in other, so unset fields there never overwrite
		 * values already in this builder.
		 */
		public Builder mergeFrom(StickMessage other) {
			if ((other.bitField0 & 0x00000001) == 0x00000001) {
				bitField0 |= 0x00000001;
				leftX = other.leftX;
			}
			if ((other.bitField0 & 0x00000002) == 0x00000002) {
				bitField0 |= 0x00000002;
				leftY = other.leftY;
			}
			if ((other.bitField0 & 0x00000004) == 0x00000004) {
				bitField0 |= 0x00000004;
				triggerLeft = other.triggerLeft;
			}
			if ((other.bitField0 & 0x00000008) == 0x00000008) {
				bitField0 |= 0x00000008;
				rightX = other.rightX;
			}
			if ((other.bitField0 & 0x00000010) == 0x00000010) {
				bitField0 |= 0x00000010;
				rightY = other.rightY;
			}
			if ((other.bitField0 & 0x00000020) == 0x00000020) {
				bitField0 |= 0x00000020;
				triggerRight = other.triggerRight;
			}
			onChanged();
			return mergeUnknownFields(other.getUnknownFields());
		}

		/**
		 * A null value throws before any state changes; an empty string is accepted and marks
		 * leftX present, so it is written as an empty field.
		 */
		public Builder setLeftX(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			leftX = value;
			onChanged();
			return this;
		}

		public Builder setLeftY(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			leftY = value;
			onChanged();
			return this;
		}

		public Builder setTriggerLeft(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000004;
			triggerLeft = value;
			onChanged();
			return this;
		}

		public Builder setRightX(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000008;
			rightX = value;
			onChanged();
			return this;
		}

		public Builder setRightY(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000010;
			rightY = value;
			onChanged();
			return this;
		}

		public Builder setTriggerRight(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000020;
			triggerRight = value;
			onChanged();
			return this;
		}
	}
}
