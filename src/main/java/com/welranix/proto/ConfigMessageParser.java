/*
 * Parses a ConfigMessage by passing the stream and registry to its parsing constructor; as a
 * partial parse it runs no initialization check itself.
 */
package com.welranix.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ConfigMessageParser extends AbstractParser<ConfigMessage> {
    @Override
    public ConfigMessage parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new ConfigMessage(input, extensionRegistry);
    }
}
