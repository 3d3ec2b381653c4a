/*
 * Parses a Scene by passing the stream and registry to Scene's reading constructor, with no check
 * that the result is initialized.
 */
package com.welranix.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class SceneParser extends AbstractParser<Scene> {
	@Override
	public Scene parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new Scene(input, extensionRegistry);
	}
}
