/*
 * Protobuf message with two optional string fields, numbered 1 and 2, which Scene carries as its
 * repeated list of entries. The parsing constructor stores each field's raw ByteString and sets
 * its presence bit in bitField0. The string getters decode lazily and cache the result, while the
 * bytes getters re-encode strings for writeTo and getSerializedSize. Only fields whose presence
 * bit is set are sized and written, followed by any unknown fields kept from parsing. Builders
 * come from KeyValueBuilder, and reflection goes through the accessor table in ProtoDescriptors.
 */
package com.welranix.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class KeyValue extends GeneratedMessage implements KeyValueOrBuilder {
	/**
	 * Used when a builder builds; the unknown fields it collected are carried over so they are
	 * written back out.
	 */
	KeyValue(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Leaves key and value null; only the default instance uses it, and the static block calls
	 * initFields right after.
	 */
	private KeyValue(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * Returned by getParserForType and used by Scene to read each entry of its repeated field 3.
	 */
	public static Parser PARSER =
			new KeyValueParser();

	/**
	 * Has both fields empty and no presence bits set, so hasKey and hasValue are false on it.
	 */
	private static final KeyValue DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new KeyValue(true);
		DEFAULT_INSTANCE.initFields();
	}

	public static KeyValue getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private final UnknownFieldSet unknownFields;

	// Reads tagged fields until end of input, keeping unrecognised ones as unknown fields.
	KeyValue(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		// Defaults go in first, so a field absent from the input reads as an empty string.
		initFields();
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

		try {
			boolean done = false;
			while (!done) {
				// readTag returns 0 at end of input; a tag packs field number and wire type as
				// (number << 3) | type.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// parseUnknownField returns false on an end-group tag, which ends this
						// message; any other unrecognised tag is kept in unknownFields.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 10 is field 1 with wire type 2, (1 << 3) | 2; the raw bytes are stored
					// undecoded, and a repeated occurrence overwrites the earlier one.
					case 10: {
						ByteString bs = input.readBytes();
						bitField0 |= 0x00000001;
						key = bs;
						break;
					}
					// Tag 18 is field 2, (2 << 3) | 2, handled the same way.
					case 18: {
						ByteString bs = input.readBytes();
						bitField0 |= 0x00000002;
						value = bs;
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaching the partly read message lets callers see what was parsed before the
			// failure.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Other I/O failures are rewrapped so callers see one exception type.
			throw new InvalidProtocolBufferException(
					e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on success and failure alike, so the unfinished message handed out above also
			// has its unknown fields set.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	/**
	 * Presence bits: 0x1 for key, 0x2 for value; writeTo and getSerializedSize only emit fields
	 * whose bit is set.
	 */
	int bitField0;
	/**
	 * Holds either a String or a ByteString; the getters below switch it between the two forms.
	 */
	Object key;

	public boolean hasKey() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	/**
	 * Decodes the bytes as UTF-8; the String is cached only when the bytes are valid UTF-8, so
	 * invalid input keeps its original bytes for re-serialisation and is decoded again on each
	 * call.
	 */
	public String getKey() {
		Object ref = key;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				key = s;
			}
			return s;
		}
	}

	/**
	 * Inverse of getKey: a cached String is encoded to UTF-8 and the bytes replace it, so sizing
	 * and writing reuse one encoding.
	 */
	public ByteString getKeyBytes() {
		Object ref = key;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			key = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	/**
	 * Same String-or-ByteString scheme as key, with presence bit 0x2.
	 */
	Object value;

	public boolean hasValue() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	public String getValue() {
		Object ref = value;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				value = s;
			}
			return s;
		}
	}

	public ByteString getValueBytes() {
		Object ref = value;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			value = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	private void initFields() {
		key = "";
		value = "";
	}

	/**
	 * Tri-state memo: -1 not yet checked, 1 initialized, 0 not.
	 */
	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) return isInitialized == 1;

		// There are no required fields, so the check always succeeds and is memoised as true.
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Fills the size memo before any bytes are written.
		getSerializedSize();
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.writeBytes(1, getKeyBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getValueBytes());
		}
		// Unknown fields from parsing are appended after the known ones, so they survive a round
		// trip.
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		// -1 marks the memo unset; the cached value assumes the fields do not change after
		// construction.
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			// For key "ab": one tag byte, one length byte and two data bytes give 4.
			size += CodedOutputStream
					.computeBytesSize(1, getKeyBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream
					.computeBytesSize(2, getValueBytes());
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public Parser getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable
			internalGetFieldAccessorTable() {
		// Links reflective field access to this type's descriptor and to KeyValueBuilder; the
		// table is set up on first use.
		return ProtoDescriptors.keyValueAccessors
				.ensureFieldAccessorsInitialized(
						KeyValue.class, KeyValueBuilder.class);
	}

	public KeyValue defaultInstance() {
		return DEFAULT_INSTANCE;
	}

	// The builder is a top-level class and cannot name the protected BuilderParent type itself.
	static BuilderParent asParent(Object parent) {
		return (BuilderParent) parent;
	}

	/**
	 * Supplies a builder attached to a parent builder, for editing this message inside an
	 * enclosing one.
	 */
	protected KeyValueBuilder createBuilderForParent(
			BuilderParent parent) {
		return new KeyValueBuilder(parent);
	}

	@Override
	protected Message.Builder newBuilderForType(BuilderParent parent) {
		return createBuilderForParent(parent);
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	/**
	 * Starts from a fresh builder and merges the prototype's set fields into it.
	 */
	public static KeyValueBuilder newBuilder(KeyValue prototype) {
		return newBuilder()
				.mergeFrom(prototype);
	}

	public static KeyValueBuilder newBuilder() {
		return KeyValueBuilder.create();
	}

	@Override
	public Message.Builder newBuilderForType() {
		return createNewBuilder();
	}

	public KeyValueBuilder createNewBuilder() {
		return newBuilder();
	}

	@Override
	public Message getDefaultInstanceForType() {
		return defaultInstance();
	}

	@Override
	public Message.Builder toBuilder() {
		return createToBuilder();
	}

	/**
	 * Builder preloaded with this message's current values.
	 */
	public KeyValueBuilder createToBuilder() {
		return newBuilder(this);
	}

}
