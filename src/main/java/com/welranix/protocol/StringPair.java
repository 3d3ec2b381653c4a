package com.welranix.protocol;

import com.welranix.proto.dy;
import com.welranix.proto.eb;
import com.welranix.proto.ec;
import com.welranix.proto.ee;
import com.welranix.proto.ej;
import com.welranix.proto.ev;
import com.welranix.proto.fe;
import com.welranix.proto.ff;
import com.welranix.proto.fh;
import com.welranix.proto.fp;
import com.welranix.proto.gu;
import com.welranix.proto.gv;

import java.io.IOException;

public final class StringPair extends eb implements StringPairOrBuilder {
	private StringPair(ec builder) {
		super(builder);
		this.unknownFields = builder.c();
	}

	private StringPair(boolean noInit) {
		this.unknownFields = gu.b();
	}

	public static fp PARSER =
			new StringPairParser();

	private static final StringPair DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new StringPair(true);
		DEFAULT_INSTANCE.initFields();
	}

	public static StringPair getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private final gu unknownFields;

	// Reads tagged fields until end of input, keeping unrecognised ones as unknown fields.
	private StringPair(com.welranix.b.k input, dy extensionRegistry) throws ev {
		initFields();
		gv unknownFields = gu.a();

		try {
			boolean done = false;
			while (!done) {
				int tag = input.a();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!a(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 10: {
						com.welranix.b.h bs = input.m();
						bitField0 |= 0x00000001;
						firstValue = bs;
						break;
					}
					case 18: {
						com.welranix.b.h bs = input.m();
						bitField0 |= 0x00000002;
						secondValue = bs;
						break;
					}
				}
			}
		} catch (ev e) {
			throw e.a(this);
		} catch (IOException e) {
			throw new ev(
					e.getMessage()).a(this);
		} finally {
			this.unknownFields = unknownFields.a();
			N();
		}
	}

	int bitField0;
	Object firstValue;

	public boolean hasFirstValue() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	public String getFirstValue() {
		Object ref = firstValue;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			com.welranix.b.h bs =
					(com.welranix.b.h) ref;
			String s = bs.f();
			if (bs.g()) {
				firstValue = s;
			}
			return s;
		}
	}

	public com.welranix.b.h getFirstValueBytes() {
		Object ref = firstValue;
		if (ref instanceof String) {
			com.welranix.b.h b = com.welranix.b.h.a((String) ref);
			firstValue = b;
			return b;
		} else {
			return (com.welranix.b.h) ref;
		}
	}

	Object secondValue;

	public boolean hasSecondValue() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	public String getSecondValue() {
		Object ref = secondValue;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			com.welranix.b.h bs =
					(com.welranix.b.h) ref;
			String s = bs.f();
			if (bs.g()) {
				secondValue = s;
			}
			return s;
		}
	}

	public com.welranix.b.h getSecondValueBytes() {
		Object ref = secondValue;
		if (ref instanceof String) {
			com.welranix.b.h b = com.welranix.b.h.a((String) ref);
			secondValue = b;
			return b;
		} else {
			return (com.welranix.b.h) ref;
		}
	}

	private void initFields() {
		firstValue = "";
		secondValue = "";
	}

	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean j() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) return isInitialized == 1;

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void a(com.welranix.b.m output)
			throws IOException {
		k();
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.a(1, getFirstValueBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.a(2, getSecondValueBytes());
		}
		c().a(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int k() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			size += com.welranix.b.m
					.c(1, getFirstValueBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += com.welranix.b.m
					.c(2, getSecondValueBytes());
		}
		size += c().k();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public fp e() {
		return PARSER;
	}

	@Override
	protected ej
			b_() {
		return ProtoDescriptors.stringPairAccessors
				.a(
						StringPair.class, StringPairBuilder.class);
	}

	public StringPair defaultInstance() {
		return DEFAULT_INSTANCE;
	}

	protected StringPairBuilder createBuilderForParent(
			ee parent) {
		StringPairBuilder builder = new StringPairBuilder(parent);
		return builder;
	}

	@Override
	protected ff b(ee parent) {
		return createBuilderForParent(parent);
	}

	@Override
	public final gu c() {
		return unknownFields;
	}

	public static StringPairBuilder newBuilder(StringPair prototype) {
		return newBuilderStatic()
				.createBuilder(prototype);
	}

	public static StringPairBuilder newBuilderStatic() {
		return StringPairBuilder.create();
	}

	@Override
	public ff o() {
		return createNewBuilder();
	}

	public StringPairBuilder createNewBuilder() {
		return newBuilderStatic();
	}

	@Override
	public fe p() {
		return defaultInstance();
	}

	@Override
	public fh q() {
		return createToBuilder();
	}

	public StringPairBuilder createToBuilder() {
		return newBuilder(this);
	}

}
