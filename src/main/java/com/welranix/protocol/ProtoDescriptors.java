/*
 * Builds the protobuf file descriptor for the protocol's message types once, at class load. It
 * exposes each type's Descriptor together with a FieldAccessorTable that the message classes use
 * for reflective field access. The static block runs first, and the static fields after it are
 * initialised in textual order, each reading getFileDescriptor(), so they depend on the descriptor
 * being in place by then. Each type is looked up by its position in the file's message list, and
 * each table names its fields in the order the descriptor declares them.
 */
package com.welranix.protocol;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class ProtoDescriptors {
	/**
	 * Read through getFileDescriptor by every descriptor field below, so it must hold the built
	 * descriptor before they initialise.
	 */
	static FileDescriptor fileDescriptor;

	static {
		String[] descriptorData = {
				"",
				"",
				""
		};
		// The protobuf runtime hands the finished descriptor to this callback once the build
		// completes.
		DescriptorAssigner assigner =
				new DescriptorAssigner();

		// No dependency descriptors are passed, so every type referenced by these messages must be
		// declared in this same file.
		FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new FileDescriptor[0], assigner);
	}

	public static FileDescriptor getFileDescriptor() { return fileDescriptor; }
	/**
	 * Index 0; positions must match the order of message declarations in the descriptor, so
	 * reordering types there would bind the wrong descriptor here.
	 */
	static final Descriptor packetDescriptor = getFileDescriptor().getMessageTypes().get(0);
	/**
	 * Names are field names without get/set prefixes; the table resolves the accessor methods from
	 * them.
	 */
	static FieldAccessorTable packetAccessors = new FieldAccessorTable(
			packetDescriptor,
			new String[]{"Length", "MsgBody", });
	static final Descriptor headerDescriptor = getFileDescriptor().getMessageTypes().get(1);
	static FieldAccessorTable headerAccessors = new FieldAccessorTable(
			headerDescriptor,
			new String[]{"Version", "Type", "Data", });
	static final Descriptor inputEventDescriptor = getFileDescriptor().getMessageTypes().get(2);
	static FieldAccessorTable inputEventAccessors = new FieldAccessorTable(
			inputEventDescriptor,
			new String[]{"EventType", "DeviceId", "Source", "EventTime", "EventData", });
	static final Descriptor motionDescriptor = getFileDescriptor().getMessageTypes().get(3);
	static FieldAccessorTable motionAccessors = new FieldAccessorTable(
			motionDescriptor,
			new String[]{"PointerCount", "MotionAction", "PointerCoords", });
	static final Descriptor stringPairDescriptor = getFileDescriptor().getMessageTypes().get(4);
	static FieldAccessorTable stringPairAccessors = new FieldAccessorTable(
			stringPairDescriptor,
			new String[]{"", "", });
	static final Descriptor precisionDescriptor = getFileDescriptor().getMessageTypes().get(5);
	static FieldAccessorTable precisionAccessors = new FieldAccessorTable(
			precisionDescriptor,
			new String[]{"LxPrecision", "LyPrecision", "LzPrecision", "RxPrecision", "RyPrecision", "RzPrecision", });
	static final Descriptor keyEventDescriptor = getFileDescriptor().getMessageTypes().get(6);
	static FieldAccessorTable keyEventAccessors = new FieldAccessorTable(
			keyEventDescriptor,
			new String[]{"KeyCode", "KeyAction", "ScanCode", "MetaState", "DownTime", "RepeatCount", "Flags", });
	static final Descriptor sensorDescriptor = getFileDescriptor().getMessageTypes().get(7);
	static FieldAccessorTable sensorAccessors = new FieldAccessorTable(
			sensorDescriptor,
			new String[]{"SensorType", "Values", });
	/**
	 * Scene looks up sceneAccessors; its third name, Params, is the repeated KeyValue field.
	 */
	static final Descriptor sceneDescriptor = getFileDescriptor().getMessageTypes().get(8);
	static FieldAccessorTable sceneAccessors = new FieldAccessorTable(
			sceneDescriptor,
			new String[]{"SceneType", "PackageName", "Params", });
	static final Descriptor heartbeatDescriptor = getFileDescriptor().getMessageTypes().get(9);
	static FieldAccessorTable heartbeatAccessors = new FieldAccessorTable(
			heartbeatDescriptor,
			new String[]{"HeartId", });
	/**
	 * Index 10, the last type here; KeyValue resolves its reflection through keyValueAccessors.
	 */
	static final Descriptor keyValueDescriptor = getFileDescriptor().getMessageTypes().get(10);
	static FieldAccessorTable keyValueAccessors = new FieldAccessorTable(
			keyValueDescriptor,
			new String[]{"Key", "Value", });
}
