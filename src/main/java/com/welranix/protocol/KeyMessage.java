/*
 * Carries a key event as a string code and an integer action, parsed from protobuf bytes by PARSER
 * or assembled with Builder. Bits 0x1 and 0x2 of bitField0 record whether keyCode and keyAction
 * were present, and writeTo and getSerializedSize emit only the fields whose bit is set. Every
 * other field number, including the unused ones, is kept in unknownFields and written after fields
 * 1 and 2. There are no has-methods, so getKeyCode and getKeyAction cannot tell an absent field
 * from "" or 0.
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
 * KeyEvent: KeyCode (field 1, decimal string) and KeyAction (field 2). ScanCode, MetaState, DownTime,
 * RepeatCount and Flags (3-7) are not used and stay unknown fields.
 */
public final class KeyMessage extends GeneratedMessage {
	private KeyMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private KeyMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static Parser<KeyMessage> PARSER = new AbstractParser<KeyMessage>() {
		@Override
		public KeyMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new KeyMessage(input, extensionRegistry);
		}
	};

	private static final KeyMessage DEFAULT_INSTANCE = new KeyMessage(true);

	private final UnknownFieldSet unknownFields;

	private KeyMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
					// Tag 10 is field 1, length-delimited (1 << 3 | 2). A field that repeats
					// overwrites the earlier value.
					case 10:
						bitField0 |= 0x00000001;
						keyCode = input.readString();
						break;
					// Tag 16 is field 2 as a varint (2 << 3 | 0). A negative action travels as a
					// ten-byte varint and is read back as the same int.
					case 16:
						bitField0 |= 0x00000002;
						keyAction = input.readInt32();
						break;
					default:
						// Unused fields such as ScanCode are preserved here. A false return means
						// an end-group tag and stops reading.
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
			// Assigned in finally so that a message attached to a thrown exception carries its
			// unknown fields too.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	private int bitField0;
	/**
	 * These defaults are what the getters return when a field was absent.
	 */
	private String keyCode = "";
	private int keyAction = 0;

	public static KeyMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public String getKeyCode() {
		return keyCode;
	}

	public int getKeyAction() {
		return keyAction;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache before writing; its value is not used here.
		getSerializedSize();
		if ((bitField0 & 0x00000001) == 0x00000001) {
			output.writeString(1, keyCode);
		}
		// A keyAction set to 0 is still written, because presence decides and not the value.
		if ((bitField0 & 0x00000002) == 0x00000002) {
			output.writeInt32(2, keyAction);
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if ((bitField0 & 0x00000001) == 0x00000001) {
			size += CodedOutputStream.computeStringSize(1, keyCode);
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			// For keyCode "29" and keyAction 1, field 1 costs 1 tag + 1 length + 2 bytes = 4 and
			// field 2 costs 1 tag + 1 varint byte = 2, so 6 plus the unknown fields.
			size += CodedOutputStream.computeInt32Size(2, keyAction);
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
	public Parser<KeyMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.keyEventAccessors.ensureFieldAccessorsInitialized(KeyMessage.class, Builder.class);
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
		// Starts from an empty builder and copies only the present fields, so the presence bits
		// survive the round trip.
		return newBuilder().mergeFrom(this);
	}

	@Override
	public KeyMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private String keyCode = "";
		private int keyAction = 0;

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.keyEventAccessors.ensureFieldAccessorsInitialized(KeyMessage.class, Builder.class);
		}

		@Override
		public KeyMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public KeyMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public KeyMessage buildPartial() {
			KeyMessage result = new KeyMessage(this);
			// Presence bits travel with the values, so the result writes exactly the fields set on
			// the builder.
			result.bitField0 = bitField0;
			result.keyCode = keyCode;
			result.keyAction = keyAction;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(KeyMessage other) {
			// Each field is taken from other only when its bit is set there; otherwise this
			// builder's value stays.
			if ((other.bitField0 & 0x00000001) == 0x00000001) {
				bitField0 |= 0x00000001;
				keyCode = other.keyCode;
			}
			if ((other.bitField0 & 0x00000002) == 0x00000002) {
				bitField0 |= 0x00000002;
				keyAction = other.keyAction;
			}
			onChanged();
			return mergeUnknownFields(other.getUnknownFields());
		}

		public Builder setKeyCode(String value) {
			// Null is rejected before the bit is set, which leaves the builder unchanged.
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			keyCode = value;
			onChanged();
			return this;
		}

		public Builder setKeyAction(int value) {
			// Any int is accepted, including 0, and it marks the field present.
			bitField0 |= 0x00000002;
			keyAction = value;
			onChanged();
			return this;
		}
	}
}
