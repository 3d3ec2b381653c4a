/*
 * Assembles a KeyValue of two optional strings, with bits 0x1 and 0x2 of bitField0 marking key and
 * value as set. buildPartial copies the fields and the bits straight into the new KeyValue.
 */
package com.welranix.protocol;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder of {@link KeyValue}: key is field 1, value field 2, both strings.
 */
public final class KeyValueBuilder extends GeneratedMessage.Builder<KeyValueBuilder> {
	private int bitField0;
	private Object key = "";
	private Object value = "";

	private KeyValueBuilder() {
	}

	KeyValueBuilder(Object parent) {
		super(KeyValue.asParent(parent));
	}

	/**
	 * Package-level entry point, because the no-argument constructor is private.
	 */
	static KeyValueBuilder create() {
		return new KeyValueBuilder();
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.keyValueAccessors.ensureFieldAccessorsInitialized(KeyValue.class, KeyValueBuilder.class);
	}

	@Override
	public KeyValue getDefaultInstanceForType() {
		return KeyValue.getDefaultInstance();
	}

	@Override
	public KeyValue build() {
		// Both fields are optional, so a partial KeyValue is always complete.
		return buildPartial();
	}

	@Override
	public KeyValue buildPartial() {
		KeyValue result = new KeyValue(this);
		result.key = key;
		result.value = value;
		result.bitField0 = bitField0;
		onBuilt();
		return result;
	}

	public KeyValueBuilder mergeFrom(KeyValue other) {
		// Merging the shared default instance changes nothing, so the method returns at once
		// without calling onChanged.
		if (other == KeyValue.getDefaultInstance()) return this;
		if (other.hasKey()) {
			bitField0 |= 0x00000001;
			// Only fields present in other are taken, and the stored object is copied as it is.
			key = other.key;
		}
		if (other.hasValue()) {
			bitField0 |= 0x00000002;
			value = other.value;
		}
		mergeUnknownFields(other.getUnknownFields());
		onChanged();
		return this;
	}

	public KeyValueBuilder setKey(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x00000001;
		key = value;
		onChanged();
		return this;
	}

	public KeyValueBuilder setValue(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x00000002;
		// The parameter shadows the field, hence this.value.
		this.value = value;
		onChanged();
		return this;
	}
}
