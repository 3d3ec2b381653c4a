/*
 * Holds the options of a ConfigMessage as an immutable UnknownFieldSet, filled by the parsing
 * constructor or taken from a ConfigOptionsBuilder. Serialization and size come straight from that
 * set. toBuilderInstance lets ConfigMessageBuilder merge two option sets: it copies one into a new
 * builder, merges the other in, and builds a fresh instance. With no declared fields,
 * isInitialized is always true.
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
 * The options of a ConfigMessage (field 3). Its own fields are named nowhere in the tree, so all it
 * holds is kept as unknown fields, parsed, merged and written back unchanged.
 */
public final class ConfigOptions extends GeneratedMessage {

    /**
     * Hands the whole stream to the parsing constructor; the extension registry is not used.
     */
    public static Parser PARSER = new AbstractParser<ConfigOptions>() {
        @Override
        public ConfigOptions parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ConfigOptions(input);
        }
    };
    /**
     * Empty instance that ConfigMessageBuilder starts from; it serializes to zero bytes.
     */
    private static final ConfigOptions DEFAULT_INSTANCE = new ConfigOptions(true);

    private final UnknownFieldSet unknownFields;

    /**
     * Package-private and typed to the generic builder so the top-level ConfigOptionsBuilder can
     * construct instances; the builder's unknown fields become the whole content.
     */
    ConfigOptions(final GeneratedMessage.Builder<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private ConfigOptions(final boolean noInit) {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private ConfigOptions(final CodedInputStream input) throws InvalidProtocolBufferException {
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            // Reads tags until end of input or an end-group tag, collecting repeated numbers
            // rather than overwriting them.
            unknownFields.mergeFrom(input);
        } catch (final InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (final IOException e2) {
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so an exception's unfinished message holds the fields read so
            // far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    public static ConfigOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // The builder is a top-level class and cannot name the protected BuilderParent type itself.
    static BuilderParent asParent(final Object parent) {
        // A parent that is not a BuilderParent fails here with ClassCastException.
        return (BuilderParent) parent;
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
        return ConfigProtos.internalConfigOptionsTable.ensureFieldAccessorsInitialized(ConfigOptions.class, ConfigOptionsBuilder.class);
    }

    @Override
    protected ConfigOptionsBuilder newBuilderForType(final BuilderParent parent) {
        return new ConfigOptionsBuilder(parent);
    }

    @Override
    public ConfigOptionsBuilder newBuilderForType() {
        return new ConfigOptionsBuilder();
    }

    @Override
    public ConfigOptionsBuilder toBuilder() {
        return toBuilderInstance();
    }

    public ConfigOptionsBuilder toBuilderInstance() {
        // Returns the concrete builder type, which ConfigMessageBuilder.mergeFrom needs to merge
        // two option sets and rebuild them.
        return new ConfigOptionsBuilder().mergeFrom(this);
    }

    @Override
    public ConfigOptions getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
