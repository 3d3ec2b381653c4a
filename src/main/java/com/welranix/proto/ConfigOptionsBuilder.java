/*
 * Builds ConfigOptions by collecting unknown fields in the library builder state and wrapping them
 * in a new message on build.
 */
package com.welranix.proto;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder of {@link ConfigOptions}; merging joins the unknown fields of both.
 */
public final class ConfigOptionsBuilder extends GeneratedMessage.Builder<ConfigOptionsBuilder> {

    ConfigOptionsBuilder() {
    }

    ConfigOptionsBuilder(final Object parent) {
        super(ConfigOptions.asParent(parent));
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ConfigProtos.internalConfigOptionsTable.ensureFieldAccessorsInitialized(ConfigOptions.class, ConfigOptionsBuilder.class);
    }

    @Override
    public ConfigOptions getDefaultInstanceForType() {
        return ConfigOptions.getDefaultInstance();
    }

    @Override
    public ConfigOptions build() {
        // No field can be missing, so the initialization check is skipped.
        return buildPartial();
    }

    @Override
    public ConfigOptions buildPartial() {
        final ConfigOptions result = new ConfigOptions(this);
        onBuilt();
        return result;
    }

    public ConfigOptionsBuilder mergeFrom(final ConfigOptions other) {
        // Same-numbered fields keep the values of both sides, in order, and are all written back.
        return mergeUnknownFields(other.getUnknownFields());
    }
}
