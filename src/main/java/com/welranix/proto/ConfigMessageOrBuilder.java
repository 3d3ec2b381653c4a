/*
 * Read-side interface shared by a ConfigMessage and its builder.
 */
package com.welranix.proto;

import com.google.protobuf.MessageOrBuilder;

public interface ConfigMessageOrBuilder extends MessageOrBuilder {
}
