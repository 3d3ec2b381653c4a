/*
 * Assembles a Scene from an int type, a package name and a list of KeyValue params, which
 * buildPartial copies into the Scene. ensureParamsIsMutable copies params into a private ArrayList
 * before the first append. buildPartial then wraps that list read-only and clears bit 0x4, so a
 * later merge copies again.
 */
package com.welranix.protocol;

import com.google.protobuf.GeneratedMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of {@link Scene}; field bits follow the message: 0x1 sceneType, 0x2 packageName, 0x4 params
 * (here: params is a private mutable copy).
 */
public final class SceneDataBuilder extends GeneratedMessage.Builder<SceneDataBuilder> {
	private int bitField0;
	private int sceneType;
	private Object packageName = "";
	private List<KeyValue> params = Collections.emptyList();

	private SceneDataBuilder() {
	}

	SceneDataBuilder(Object parent) {
		super(Scene.asParent(parent));
	}

	static SceneDataBuilder create() {
		return new SceneDataBuilder();
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.sceneAccessors.ensureFieldAccessorsInitialized(Scene.class, SceneDataBuilder.class);
	}

	@Override
	public Scene getDefaultInstanceForType() {
		return Scene.getDefaultInstance();
	}

	@Override
	public Scene build() {
		// Unlike the other builders, this one throws when the Scene's isInitialized check fails;
		// buildPartial skips that check.
		Scene result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public Scene buildPartial() {
		Scene result = new Scene(this);
		// After wrapping, the built Scene and this builder share one read-only list.
		if ((bitField0 & 0x00000004) == 0x00000004) {
			params = Collections.unmodifiableList(params);
			bitField0 &= ~0x00000004;
		}
		result.sceneType = sceneType;
		result.packageName = packageName;
		result.params = params;
		result.bitField0 = bitField0;
		onBuilt();
		return result;
	}

	public SceneDataBuilder mergeFrom(Scene other) {
		// Merging the shared default instance is a no-op and returns without calling onChanged.
		if (other == Scene.getDefaultInstance()) return this;
		if (other.hasSceneType()) {
			// Goes through the setter, which sets bit 0x1 and calls onChanged, while packageName
			// below is copied directly.
			setSceneType(other.getSceneType());
		}
		if (other.hasPackageName()) {
			bitField0 |= 0x00000002;
			packageName = other.packageName;
		}
		// Params are appended rather than replaced, and an empty list in other changes nothing.
		if (!other.params.isEmpty()) {
			ensureParamsIsMutable();
			params.addAll(other.params);
		}
		mergeUnknownFields(other.getUnknownFields());
		onChanged();
		return this;
	}

	private void ensureParamsIsMutable() {
		if ((bitField0 & 0x00000004) != 0x00000004) {
			params = new ArrayList<KeyValue>(params);
			bitField0 |= 0x00000004;
		}
	}

	public SceneDataBuilder setSceneType(int value) {
		bitField0 |= 0x00000001;
		sceneType = value;
		onChanged();
		return this;
	}

	public SceneDataBuilder setPackageName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x00000002;
		packageName = value;
		onChanged();
		return this;
	}

	public SceneDataBuilder setParams(List<KeyValue> values) {
		// Replaces any current params with a copy, so later changes to the caller's list do not
		// reach the builder.
		params = new ArrayList<KeyValue>(values);
		bitField0 |= 0x00000004;
		onChanged();
		return this;
	}
}
