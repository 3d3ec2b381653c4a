/*
 * Declares nothing beyond MessageOrBuilder; Scene implements it as its read-side type.
 */
package com.welranix.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface SceneOrBuilder extends MessageOrBuilder {
}
