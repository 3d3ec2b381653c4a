/*
 * Carries a touch event: a list of pointer ids, an optional action and a list of StringPair
 * coordinates. It is read from protobuf bytes by PARSER or assembled through Builder.mergeFrom.
 * Only the action has a presence bit (0x2); the lists count as present when they are non-empty,
 * and each element is written as its own field entry. During parsing and in the builder, bits 0x1
 * and 0x4 instead mean that ids or points is a private ArrayList that may still change, and the
 * bit is cleared once the list is wrapped as unmodifiable. Unrecognized fields are kept and
 * written back last.
 */
package com.welranix.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Motion: PointerCount (field 1, repeated pointer ids), MotionAction (field 2) and PointerCoords
 * (field 3, repeated StringPair of x and y).
 */
public final class MultiTouchMessage extends GeneratedMessage {
	private MultiTouchMessage(Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private MultiTouchMessage(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static Parser<MultiTouchMessage> PARSER = new AbstractParser<MultiTouchMessage>() {
		@Override
		public MultiTouchMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new MultiTouchMessage(input, extensionRegistry);
		}
	};

	private static final MultiTouchMessage DEFAULT_INSTANCE = new MultiTouchMessage(true);

	private final UnknownFieldSet unknownFields;

	private MultiTouchMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		// Local bits, separate from bitField0, that record which list has been replaced by a fresh
		// ArrayList during this parse.
		int mutable_bitField0 = 0;
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 8 is field 1 as a single varint. The first one swaps the shared empty
					// list for a new ArrayList, and each later one appends. A packed encoding of
					// field 1 arrives as tag 10, matches no case and is kept as an unknown field.
					case 8:
						if ((mutable_bitField0 & 0x00000001) != 0x00000001) {
							ids = new ArrayList<Integer>();
							mutable_bitField0 |= 0x00000001;
						}
						ids.add(input.readInt32());
						break;
					// Tag 16 is field 2, and a repeated action overwrites the earlier one.
					case 16:
						bitField0 |= 0x00000002;
						action = input.readInt32();
						break;
					// Tag 26 is field 3, length-delimited; each entry is parsed as one StringPair
					// and appended in wire order.
					case 26:
						if ((mutable_bitField0 & 0x00000004) != 0x00000004) {
							points = new ArrayList<StringPair>();
							mutable_bitField0 |= 0x00000004;
						}
						points.add((StringPair) input.readMessage(StringPair.PARSER, extensionRegistry));
						break;
					default:
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Wrapping happens in finally, so lists on an unfinished message attached to an
			// exception are read-only as well. Lists never seen stay the shared empty list.
			if ((mutable_bitField0 & 0x00000001) == 0x00000001) {
				ids = Collections.unmodifiableList(ids);
			}
			if ((mutable_bitField0 & 0x00000004) == 0x00000004) {
				points = Collections.unmodifiableList(points);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	private int bitField0;
	/**
	 * The getters hand out these list objects themselves, which are always read-only: either the
	 * empty list or an unmodifiable wrapper.
	 */
	private List<Integer> ids = Collections.emptyList();
	private int action = 0;
	private List<StringPair> points = Collections.emptyList();

	public static MultiTouchMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public List<Integer> getIdsList() {
		return ids;
	}

	public int getAction() {
		return action;
	}

	public List<StringPair> getPointsList() {
		return points;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache first; the value is not used here.
		getSerializedSize();
		// Ids are written without any presence check, since for lists emptiness alone decides.
		for (int i = 0; i < ids.size(); i++) {
			output.writeInt32(1, ids.get(i));
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			output.writeInt32(2, action);
		}
		for (int i = 0; i < points.size(); i++) {
			output.writeMessage(3, points.get(i));
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		// For ids [0, 1], action 2 and no points, each entry costs 1 tag byte + 1 varint byte, so
		// the size is 2 + 2 + 2 = 6 bytes.
		for (int i = 0; i < ids.size(); i++) {
			size += CodedOutputStream.computeInt32Size(1, ids.get(i));
		}
		if ((bitField0 & 0x00000002) == 0x00000002) {
			size += CodedOutputStream.computeInt32Size(2, action);
		}
		for (int i = 0; i < points.size(); i++) {
			// computeMessageSize adds the tag and the length prefix to the StringPair's own size.
			size += CodedOutputStream.computeMessageSize(3, points.get(i));
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	@Override
	public Parser<MultiTouchMessage> getParserForType() {
		return PARSER;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.motionAccessors.ensureFieldAccessorsInitialized(MultiTouchMessage.class, Builder.class);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	protected Builder newBuilderForType(BuilderParent parent) {
		return new Builder(parent);
	}

	@Override
	public Builder toBuilder() {
		return newBuilder().mergeFrom(this);
	}

	@Override
	public MultiTouchMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> {
		private int bitField0;
		private List<Integer> ids = Collections.emptyList();
		private int action = 0;
		private List<StringPair> points = Collections.emptyList();

		private Builder() {
		}

		private Builder(BuilderParent parent) {
			super(parent);
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.motionAccessors.ensureFieldAccessorsInitialized(MultiTouchMessage.class, Builder.class);
		}

		@Override
		public MultiTouchMessage getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		@Override
		public MultiTouchMessage build() {
			// Every field is optional, so a partial message is complete.
			return buildPartial();
		}

		@Override
		public MultiTouchMessage buildPartial() {
			MultiTouchMessage result = new MultiTouchMessage(this);
			// Wraps a list the builder has been changing and clears its bit. The result and the
			// builder then share a read-only list, and the next merge copies it again before
			// appending.
			if ((bitField0 & 0x00000001) == 0x00000001) {
				ids = Collections.unmodifiableList(ids);
				bitField0 &= ~0x00000001;
			}
			if ((bitField0 & 0x00000004) == 0x00000004) {
				points = Collections.unmodifiableList(points);
				bitField0 &= ~0x00000004;
			}
			result.bitField0 = bitField0;
			result.ids = ids;
			result.action = action;
			result.points = points;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(MultiTouchMessage other) {
			// An empty list in other adds nothing. Otherwise ids are appended rather than
			// replaced, so merging [4] into a builder holding [3] gives [3, 4].
			if (!other.ids.isEmpty()) {
				if ((bitField0 & 0x00000001) != 0x00000001) {
					// Copies before appending, because the current list may be the shared empty
					// list or a read-only list already handed to a built message.
					ids = new ArrayList<Integer>(ids);
					bitField0 |= 0x00000001;
				}
				ids.addAll(other.ids);
			}
			// The action is taken only when other has it set, and it overwrites this builder's
			// value.
			if ((other.bitField0 & 0x00000002) == 0x00000002) {
				bitField0 |= 0x00000002;
				action = other.action;
			}
			if (!other.points.isEmpty()) {
				if ((bitField0 & 0x00000004) != 0x00000004) {
					points = new ArrayList<StringPair>(points);
					bitField0 |= 0x00000004;
				}
				points.addAll(other.points);
			}
			onChanged();
			return mergeUnknownFields(other.getUnknownFields());
		}
	}
}
