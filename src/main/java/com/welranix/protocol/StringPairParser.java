/*
 * Parser for StringPair that hands the stream to StringPair's stream constructor; AbstractParser
 * builds its parseFrom variants on parsePartialFrom.
 */
package com.welranix.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class StringPairParser extends AbstractParser<StringPair> {
	@Override
	public StringPair parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new StringPair(input, extensionRegistry);
	}
}
