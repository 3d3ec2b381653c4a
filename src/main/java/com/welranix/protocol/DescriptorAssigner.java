package com.welranix.protocol;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;

/**
 * Receives the file descriptor built from ProtoDescriptors' descriptor data.
 */
final class DescriptorAssigner implements FileDescriptor.InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(FileDescriptor root) {
		ProtoDescriptors.fileDescriptor = root;
		return null;
	}
}
