/*
 * Collects the description, items and options of a ConfigMessage through mergeFrom and copies them
 * into a new message in buildPartial. bitField0 records which fields were set and whether items is
 * a list this builder may change. build additionally rejects a result that reports itself
 * uninitialized.
 */
package com.welranix.proto;

import com.google.protobuf.GeneratedMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of {@link ConfigMessage}: bits 0x1 description and 0x2 options as in the message; 0x4 marks
 * items as this builder's own mutable copy.
 */
public final class ConfigMessageBuilder extends GeneratedMessage.Builder<ConfigMessageBuilder> {
    private int bitField0;
    private Object description = "";
    /**
     * Starts as the shared empty list and is replaced by this builder's own ArrayList on the first
     * merge that brings items.
     */
    private List items = Collections.emptyList();
    private ConfigOptions options = ConfigOptions.getDefaultInstance();

    private ConfigMessageBuilder() {
    }

    ConfigMessageBuilder(final Object parent) {
        // The parent arrives as Object and is converted by ConfigMessage.asParent before reaching
        // the library builder.
        super(ConfigMessage.asParent(parent));
    }

    static ConfigMessageBuilder create() {
        return new ConfigMessageBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ConfigProtos.internalConfigMessageTable.ensureFieldAccessorsInitialized(ConfigMessage.class, ConfigMessageBuilder.class);
    }

    @Override
    public ConfigMessage getDefaultInstanceForType() {
        return ConfigMessage.getDefaultInstance();
    }

    @Override
    public ConfigMessage build() {
        final ConfigMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public ConfigMessage buildPartial() {
        final ConfigMessage result = new ConfigMessage(this);
        // Wrapping the list and clearing 0x4 hands it to the message read-only, so a later merge
        // copies it instead of changing the built message; bits 0x7 become 0x3 in both builder and
        // result.
        if ((bitField0 & 0x4) == 0x4) {
            items = Collections.unmodifiableList(items);
            bitField0 &= ~0x4;
        }
        result.description = description;
        result.items = items;
        result.options = options;
        result.bitField0 = bitField0;
        onBuilt();
        return result;
    }

    public ConfigMessageBuilder mergeFrom(final ConfigMessage other) {
        // Merging the default instance changes nothing, so it returns without calling onChanged.
        if (other == ConfigMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasDescription()) {
            bitField0 |= 0x1;
            // Copied as the same object; description is held as Object and is not converted here.
            description = other.description;
        }
        if (!other.items.isEmpty()) {
            if ((bitField0 & 0x4) != 0x4) {
                items = new ArrayList(items);
                bitField0 |= 0x4;
            }
            // Items are appended, not replaced: merging [a] into a builder holding [b] gives [b,
            // a].
            items.addAll(other.items);
        }
        if (other.hasOptions()) {
            // Options already present are merged with the other's, as the parser does.
            if ((bitField0 & 0x2) == 0x2) {
                options = options.toBuilderInstance().mergeFrom(other.options).buildPartial();
            } else {
                options = other.options;
            }
            bitField0 |= 0x2;
        }
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
    }
}
