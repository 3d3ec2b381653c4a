/*
 * Collects the two StringPair fields and tracks in bitField0 which were set, 0x1 for firstValue
 * and 0x2 for secondValue. buildPartial copies values and bits into a new StringPair. Merging
 * copies only fields the other message reports as present, then merges its unknown fields.
 */
package com.welranix.protocol;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder of {@link StringPair}: firstValue is field 1, secondValue field 2, both strings.
 */
public final class StringPairBuilder extends GeneratedMessage.Builder<StringPairBuilder> {
	private int bitField0;
	private Object firstValue = "";
	private Object secondValue = "";

	private StringPairBuilder() {
	}

	StringPairBuilder(Object parent) {
		super(StringPair.asParent(parent));
	}

	static StringPairBuilder create() {
		return new StringPairBuilder();
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.stringPairAccessors.ensureFieldAccessorsInitialized(StringPair.class, StringPairBuilder.class);
	}

	@Override
	public StringPair getDefaultInstanceForType() {
		return StringPair.getDefaultInstance();
	}

	@Override
	public StringPair build() {
		// Both fields are optional, so a partial StringPair is always complete.
		return buildPartial();
	}

	@Override
	public StringPair buildPartial() {
		// The constructor gets the builder; values and bits are copied directly after it.
		StringPair result = new StringPair(this);
		result.firstValue = firstValue;
		result.secondValue = secondValue;
		result.bitField0 = bitField0;
		onBuilt();
		return result;
	}

	public StringPairBuilder mergeFrom(StringPair other) {
		// The shared default instance has nothing to merge, so it returns without calling
		// onChanged.
		if (other == StringPair.getDefaultInstance()) return this;
		if (other.hasFirstValue()) {
			bitField0 |= 0x00000001;
			firstValue = other.firstValue;
		}
		if (other.hasSecondValue()) {
			bitField0 |= 0x00000002;
			secondValue = other.secondValue;
		}
		mergeUnknownFields(other.getUnknownFields());
		onChanged();
		return this;
	}
}
