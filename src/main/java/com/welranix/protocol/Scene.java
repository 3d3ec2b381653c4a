/*
 * Protobuf message with an int scene type (field 1), a string package name (field 2) and a
 * repeated list of KeyValue entries (field 3); the first two are required for isInitialized. The
 * parsing constructor reads tags until end of input, keeps the name as raw bytes and collects
 * params into a list it makes unmodifiable at the end. parseFrom hands bytes to PARSER. writeTo
 * and getSerializedSize emit set fields in field-number order, each param as a nested
 * length-prefixed message, then any unknown fields. Builders come from SceneDataBuilder.
 */
package com.welranix.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Scene extends GeneratedMessage implements SceneOrBuilder {
	/**
	 * Carries over the builder's unknown fields so they are written back out.
	 */
	Scene(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Only for the default instance; fields stay unset until the static block runs initFields.
	 */
	private Scene(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * parseFrom and getParserForType both use this parser.
	 */
	public static Parser PARSER =
			new SceneParser();

	/**
	 * Scene type 0, empty name, empty params and no presence bits, so it fails isInitialized.
	 */
	private static final Scene DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new Scene(true);
		DEFAULT_INSTANCE.initFields();
	}

	public static Scene getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private final UnknownFieldSet unknownFields;

	// Reads tagged fields until end of input, keeping unrecognised ones as unknown fields.
	Scene(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		// Defaults go in first, so params starts as the shared empty list.
		initFields();
		// Local bits for this parse only: 0x4 records that params has been swapped for a fresh
		// ArrayList.
		int mutable_bitField0 = 0;
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 8 is field 1 with wire type 0 (varint), (1 << 3) | 0; a later occurrence
					// overwrites an earlier one.
					case 8: {
						bitField0 |= 0x00000001;
						sceneType = input.readInt32();
						break;
					}
					// Tag 18 is field 2, length-delimited; the bytes stay undecoded until
					// getPackageName.
					case 18: {
						ByteString bs = input.readBytes();
						bitField0 |= 0x00000002;
						packageName = bs;
						break;
					}
					// Tag 26 is field 3, (3 << 3) | 2; the first entry replaces the immutable
					// empty list with an ArrayList, and later entries append in input order.
					case 26: {
						if (!((mutable_bitField0 & 0x00000004) == 0x00000004)) {
							params = new ArrayList<KeyValue>();
							mutable_bitField0 |= 0x00000004;
						}
						// Each entry is a nested length-prefixed KeyValue, read by KeyValue's
						// parser with the same extension registry.
						params.add(input.readMessage(KeyValue.PARSER, extensionRegistry));
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partly read message, params included, travels with the exception.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(
					e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Only a list allocated here is wrapped; with no field-3 entries params stays the
			// empty list. Running in finally also covers the failure path.
			if (((mutable_bitField0 & 0x00000004) == 0x00000004)) {
				params = Collections.unmodifiableList(params);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	/**
	 * Presence bits: 0x1 scene type, 0x2 package name; params has no bit and is written whenever
	 * it is non-empty.
	 */
	int bitField0;
	int sceneType;

	public boolean hasSceneType() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	/**
	 * Returns 0 when unset, so use hasSceneType to tell an explicit 0 apart.
	 */
	public int getSceneType() {
		return sceneType;
	}

	/**
	 * String or ByteString, switched between forms by the two getters below.
	 */
	Object packageName;

	public boolean hasPackageName() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	/**
	 * Lazy UTF-8 decode; the String replaces the bytes only if they are valid UTF-8, otherwise
	 * each call decodes again and the original bytes are kept.
	 */
	public String getPackageName() {
		Object ref = packageName;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				packageName = s;
			}
			return s;
		}
	}

	/**
	 * Encodes a cached String back to UTF-8 and keeps those bytes, so sizing and writing share one
	 * encoding.
	 */
	public ByteString getPackageNameBytes() {
		Object ref = packageName;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			packageName = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	/**
	 * Raw List of KeyValue; after parsing it is either unmodifiable or the shared empty list.
	 */
	List params;

	/**
	 * Hands out the stored list itself rather than a copy.
	 */
	public List<KeyValue> getParamsList() {
		return params;
	}

	private void initFields() {
		sceneType = 0;
		packageName = "";
		params = Collections.emptyList();
	}

	private byte memoizedIsInitialized = -1;

	/**
	 * Delegates to PARSER; the cast is needed because the parser field is a raw Parser.
	 */
	public static Scene parseFrom(
			ByteString data)
			throws InvalidProtocolBufferException {
		return (Scene) PARSER.parseFrom(data);
	}

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) return isInitialized == 1;

		// Both single fields are required: with only field 1 set, for example, this returns false
		// and memoises 0. Params entries are not checked.
		if (!hasSceneType()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasPackageName()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Fills the size memo before writing.
		getSerializedSize();
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.writeInt32(1, sceneType);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getPackageNameBytes());
		}
		// Entries go out in list order, each as field 3 with its own length prefix; the cast is
		// needed because the list is raw.
		for (int i = 0; i < params.size(); i++) {
			output.writeMessage(3, (MessageLite) params.get(i));
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		// -1 marks the memo unset; the cached value assumes the fields do not change afterward.
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			// A sceneType of 1 costs 2 bytes, a tag plus a one-byte varint; a negative value costs
			// 11, since int32 negatives are sign-extended to a ten-byte varint.
			size += CodedOutputStream
					.computeInt32Size(1, sceneType);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream
					.computeBytesSize(2, getPackageNameBytes());
		}
		for (int i = 0; i < params.size(); i++) {
			// Each entry adds its tag, its length prefix and the entry's own serialised size.
			size += CodedOutputStream
					.computeMessageSize(3, (MessageLite) params.get(i));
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
		// Binds reflective access to the scene descriptor and to SceneDataBuilder.
		return ProtoDescriptors.sceneAccessors
				.ensureFieldAccessorsInitialized(
						Scene.class, SceneDataBuilder.class);
	}

	public Scene defaultInstance() {
		return DEFAULT_INSTANCE;
	}

	// The builder is a top-level class and cannot name the protected BuilderParent type itself.
	static BuilderParent asParent(Object parent) {
		return (BuilderParent) parent;
	}

	/**
	 * Creates a builder attached to a parent builder, for nested editing.
	 */
	protected SceneDataBuilder createBuilderForParent(
			BuilderParent parent) {
		return new SceneDataBuilder(parent);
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
	 * Copies the prototype's fields into a fresh builder through mergeFrom.
	 */
	public static SceneDataBuilder newBuilder(Scene prototype) {
		return newBuilder()
				.mergeFrom(prototype);
	}

	public static SceneDataBuilder newBuilder() {
		return SceneDataBuilder.create();
	}

	@Override
	public Message.Builder newBuilderForType() {
		return createNewBuilder();
	}

	public SceneDataBuilder createNewBuilder() {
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
	 * Builder preloaded with this message's current fields.
	 */
	public SceneDataBuilder createToBuilder() {
		return newBuilder(this);
	}

}
