package com.welranix.protocol;

import com.welranix.proto.db;
import com.welranix.proto.dm;
import com.welranix.proto.ej;

public final class ProtoDescriptors {
	static dm fileDescriptor;

	static {
		String[] descriptorData = {
				"",
				"",
				""
		};
		DescriptorAssigner assigner =
				new DescriptorAssigner();

		dm.a(descriptorData,
				new dm[0], assigner);
	}

	public static dm getFileDescriptor() { return fileDescriptor; }
	static final db packetDescriptor = (db) getFileDescriptor().g().get(0);
	static ej packetAccessors = new ej(
			packetDescriptor,
			new String[]{"Length", "MsgBody", });
	static final db headerDescriptor = (db) getFileDescriptor().g().get(1);
	static ej headerAccessors = new ej(
			headerDescriptor,
			new String[]{"Version", "Type", "Data", });
	static final db inputEventDescriptor = (db) getFileDescriptor().g().get(2);
	static ej inputEventAccessors = new ej(
			inputEventDescriptor,
			new String[]{"EventType", "DeviceId", "Source", "EventTime", "EventData", });
	static final db motionDescriptor = (db) getFileDescriptor().g().get(3);
	static ej motionAccessors = new ej(
			motionDescriptor,
			new String[]{"PointerCount", "MotionAction", "PointerCoords", });
	static final db stringPairDescriptor = (db) getFileDescriptor().g().get(4);
	static ej stringPairAccessors = new ej(
			stringPairDescriptor,
			new String[]{"", "", });
	static final db precisionDescriptor = (db) getFileDescriptor().g().get(5);
	static ej precisionAccessors = new ej(
			precisionDescriptor,
			new String[]{"LxPrecision", "LyPrecision", "LzPrecision", "RxPrecision", "RyPrecision", "RzPrecision", });
	static final db keyEventDescriptor = (db) getFileDescriptor().g().get(6);
	static ej keyEventAccessors = new ej(
			keyEventDescriptor,
			new String[]{"KeyCode", "KeyAction", "ScanCode", "MetaState", "DownTime", "RepeatCount", "Flags", });
	static final db sensorDescriptor = (db) getFileDescriptor().g().get(7);
	static ej sensorAccessors = new ej(
			sensorDescriptor,
			new String[]{"SensorType", "Values", });
	static final db sceneDescriptor = (db) getFileDescriptor().g().get(8);
	static ej sceneAccessors = new ej(
			sceneDescriptor,
			new String[]{"SceneType", "PackageName", "Params", });
	static final db heartbeatDescriptor = (db) getFileDescriptor().g().get(9);
	static ej heartbeatAccessors = new ej(
			heartbeatDescriptor,
			new String[]{"HeartId", });
	static final db keyValueDescriptor = (db) getFileDescriptor().g().get(10);
	static ej keyValueAccessors = new ej(
			keyValueDescriptor,
			new String[]{"Key", "Value", });
}
