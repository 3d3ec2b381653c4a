/*
 * Immutable protobuf message with three fields: a description string (field 1), a repeated list of
 * ConfigItem messages (field 2) and an optional ConfigOptions message (field 3). Instances come
 * from ConfigMessageBuilder, from the stream-reading constructor, or from the shared default
 * instance. Presence of description and options is kept in bitField0, which writeTo and
 * getSerializedSize consult; items have no presence bit and are written one per element.
 * Serialized size and initialization are computed once and memoized, which relies on field values
 * not changing after construction, although description may switch between its String and
 * ByteString forms.
 */
package com.welranix.proto;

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

public final class ConfigMessage extends GeneratedMessage implements ConfigMessageOrBuilder {

    public static Parser PARSER = new ConfigMessageParser();
    private static final ConfigMessage DEFAULT_INSTANCE;

    static {
        // The shared default is built with the no-init constructor and then given empty values by
        // initFields: description "", no items and the default ConfigOptions, with every presence
        // bit clear.
        DEFAULT_INSTANCE = new ConfigMessage(true);
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Fields read from the wire that match none of tags 10, 18 or 26; writeTo and
     * getSerializedSize include them so they survive a round trip.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached result of getSerializedSize; -1 means not computed yet.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 0x1 is set once description is read, 0x2 once options is read.
     */
    int bitField0;
    List items;
    // holds either a String or a ByteString
    Object description;
    ConfigOptions options;

    ConfigMessage(final GeneratedMessage.Builder<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Reads tag/value pairs until tag 0 (end of input) or until parseUnknownField returns false.
     * Each tag is the field number shifted left three bits plus wire type 2, so 10 = 1<<3|2 is
     * description, 18 is items and 26 is options.
     */
    ConfigMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        // Bit 2 here records that this parse replaced the empty default list with its own
        // ArrayList, so the finally block knows to wrap it.
        int mutable_bitField0_ = 0;
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    case 10:
                        // The raw bytes are stored without UTF-8 decoding; getDescription decodes
                        // them on first use.
                        final ByteString bytes = input.readBytes();
                        bitField0 |= 1;
                        description = bytes;
                        break;
                    case 18:
                        // The first item allocates a fresh list, because initFields left an
                        // immutable empty list that cannot be appended to.
                        if ((mutable_bitField0_ & 2) != 2) {
                            items = new ArrayList<>();
                            mutable_bitField0_ |= 2;
                        }
                        items.add(input.readMessage(ConfigItem.PARSER, extensionRegistry));
                        break;
                    case 26:
                        ConfigOptionsBuilder subBuilder = null;
                        // If options already appeared earlier in this stream, the new occurrence
                        // is merged into the earlier value instead of replacing it.
                        if ((bitField0 & 0x2) == 0x2) {
                            subBuilder = this.options.toBuilderInstance();
                        }
                        options = (ConfigOptions) input.readMessage(ConfigOptions.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(options);
                            options = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x2;
                        break;
                }
            }
        } catch (final InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers can see what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (final IOException e2) {
            // Other IO errors become InvalidProtocolBufferException carrying the partial message.
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on failure as well, so even a partial message holds an unmodifiable items list
            // and built unknown fields.
            if ((mutable_bitField0_ & 2) == 2) {
                items = Collections.unmodifiableList(this.items);
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Leaves field values unset; the static block runs initFields right after.
     */
    private ConfigMessage(final boolean noInit) {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static ConfigMessageBuilder newBuilder(final ConfigMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigMessageBuilder newBuilder() {
        return ConfigMessageBuilder.create();
    }

    private void initFields() {
        this.description = "";
        this.items = Collections.emptyList();
        this.options = ConfigOptions.getDefaultInstance();
    }

    // The builder is a top-level class and cannot name the protected BuilderParent type itself.
    static BuilderParent asParent(final Object parent) {
        return (BuilderParent) parent;
    }

    protected ConfigMessageBuilder newBuilderWithParent(final BuilderParent parent) {
        return new ConfigMessageBuilder(parent);
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Fills the memoized size before any bytes are written; the returned value is not used
        // here.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            // Fields go out in field-number order, with unknown fields last.
            output.writeBytes(1, this.getDescriptionBytes());
        }
        for (int i = 0; i < items.size(); ++i) {
            output.writeMessage(2, (MessageLite) items.get(i));
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeMessage(3, this.options);
        }
        this.getUnknownFields().writeTo(output);
    }

    @Override
    protected Message.Builder newBuilderForType(final BuilderParent parent) {
        return this.newBuilderWithParent(parent);
    }

    public ConfigMessage getDefaultForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ConfigProtos.internalConfigMessageTable.ensureFieldAccessorsInitialized(ConfigMessage.class, ConfigMessageBuilder.class);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public Parser getParserForType() {
        return ConfigMessage.PARSER;
    }

    public boolean hasDescription() {
        return (bitField0 & 1) == 1;
    }

    /**
     * Returns the description as a String, caching the decoded value when the bytes are valid UTF-8.
     */
    public String getDescription() {
        final Object ref = description;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString byteString = (ByteString) ref;
        final String string = byteString.toStringUtf8();
        // Invalid UTF-8 is not cached, so every call decodes again and the original bytes stay in
        // place for writeTo.
        if (byteString.isValidUtf8()) {
            description = string;
        }
        return string;
    }

    /**
     * Returns the description as bytes, caching the encoded value.
     */
    public ByteString getDescriptionBytes() {
        final Object ref = description;
        // Replaces a String with its encoding, so a later getDescription decodes again; the stored
        // form follows whichever accessor ran last.
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String) ref);
            description = b;
            return b;
        }
        return (ByteString) ref;
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // Every item must be initialized; the first failing item caches false.
        for (int i = 0; i < this.getItemCount(); ++i) {
            if (!this.getItem(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        // Options count only when present, so an absent options field never makes the message
        // uninitialized.
        if (!this.hasOptions() || this.getOptions().isInitialized()) {
            this.memoizedIsInitialized = 1;
            return true;
        }
        this.memoizedIsInitialized = 0;
        return false;
    }

    public ConfigItem getItem(final int index) {
        return (ConfigItem) items.get(index);
    }

    @Override
    public int getSerializedSize() {
        // The cached value is reused because field values are fixed after construction.
        final int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // The local shadows the field until the total is stored on return. Example: description
        // "ab" adds 1 tag byte + 1 length byte + 2 data bytes = 4.
        int memoizedSerializedSize = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            memoizedSerializedSize += CodedOutputStream.computeBytesSize(1, this.getDescriptionBytes());
        }
        for (int i = 0; i < items.size(); ++i) {
            memoizedSerializedSize += CodedOutputStream.computeMessageSize(2, (MessageLite) items.get(i));
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            memoizedSerializedSize += CodedOutputStream.computeMessageSize(3, this.options);
        }
        memoizedSerializedSize += this.getUnknownFields().getSerializedSize();
        return this.memoizedSerializedSize = memoizedSerializedSize;
    }

    public boolean hasOptions() {
        return (bitField0 & 2) == 2;
    }

    public ConfigOptions getOptions() {
        return options;
    }

    @Override
    public Message.Builder newBuilderForType() {
        return getBuilderForTypeInstance();
    }

    @Override
    public Message getDefaultInstanceForType() {
        return getDefaultForType();
    }

    @Override
    public Message.Builder toBuilder() {
        return toBuilderInstance();
    }

    public ConfigMessageBuilder getBuilderForTypeInstance() {
        return newBuilder();
    }

    public ConfigMessageBuilder toBuilderInstance() {
        return newBuilder(this);
    }

}
