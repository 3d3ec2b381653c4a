/*
 * Holds one config item as an opaque message whose whole content is an UnknownFieldSet: the
 * parsing constructor fills it from the stream, writeTo and getSerializedSize hand it straight
 * back, and the Builder moves a set between instances by merging unknown fields. Instances never
 * change after construction, and a builder's result takes its unknownFields from the builder. With
 * no declared fields, isInitialized is always true, so build and buildPartial give the same
 * result.
 */
package com.welranix.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * An item of a ConfigMessage (field 2). Its own fields are named nowhere in the tree, so all it holds
 * is kept as unknown fields, parsed and written back unchanged.
 */
public final class ConfigItem extends GeneratedMessage {

    /**
     * Hands the whole stream to the parsing constructor; the extension registry is not used.
     */
    public static Parser PARSER = new AbstractParser<ConfigItem>() {
        @Override
        public ConfigItem parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ConfigItem(input);
        }
    };
    /**
     * Empty instance returned by getDefaultInstanceForType; it serializes to zero bytes.
     */
    private static final ConfigItem DEFAULT_INSTANCE = new ConfigItem(true);

    private final UnknownFieldSet unknownFields;

    private ConfigItem(final Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private ConfigItem(final boolean noInit) {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private ConfigItem(final CodedInputStream input) throws InvalidProtocolBufferException {
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            // Reads tags until end of input or an end-group tag and keeps each field with its
            // number and wire type, so a number seen twice collects both values instead of
            // overwriting.
            unknownFields.mergeFrom(input);
        } catch (final InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (final IOException e2) {
            // Other I/O errors are rethrown as InvalidProtocolBufferException, still carrying the
            // partial message.
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so the message attached to a thrown exception
            // holds every field read before the error.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        return unknownFields.getSerializedSize();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ConfigProtos.internalConfigItemTable.ensureFieldAccessorsInitialized(ConfigItem.class, Builder.class);
    }

    @Override
    protected Builder newBuilderForType(final BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return new Builder().mergeFrom(this);
    }

    @Override
    public ConfigItem getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessage.Builder<Builder> {
        private Builder() {
        }

        private Builder(final BuilderParent parent) {
            super(parent);
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ConfigProtos.internalConfigItemTable.ensureFieldAccessorsInitialized(ConfigItem.class, Builder.class);
        }

        @Override
        public ConfigItem getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ConfigItem build() {
            // No field can be missing, so the initialization check is skipped.
            return buildPartial();
        }

        @Override
        public ConfigItem buildPartial() {
            final ConfigItem result = new ConfigItem(this);
            onBuilt();
            return result;
        }

        public Builder mergeFrom(final ConfigItem other) {
            // Appends other's fields to this builder's set: field 1 holding 3 merged with field 1
            // holding 4 leaves field 1 with both values.
            return mergeUnknownFields(other.getUnknownFields());
        }
    }
}
