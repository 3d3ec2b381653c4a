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

public final class KeyValue extends eb implements KeyValueOrBuilder {
	private KeyValue(ec builder) {
		super(builder);
		this.unknownFields = builder.c();
	}

	private KeyValue(boolean noInit) {
		this.unknownFields = gu.b();
	}

	public static fp PARSER =
			new KeyValueParser();

	private static final KeyValue DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new KeyValue(true);
		DEFAULT_INSTANCE.initFields();
	}

	public static KeyValue getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private final gu unknownFields;

	// Reads tagged fields until end of input, keeping unrecognised ones as unknown fields.
	private KeyValue(com.welranix.b.k input, dy extensionRegistry) throws ev {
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
						key = bs;
						break;
					}
					case 18: {
						com.welranix.b.h bs = input.m();
						bitField0 |= 0x00000002;
						value = bs;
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
	Object key;

	public boolean hasKey() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	public String getKey() {
		Object ref = key;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			com.welranix.b.h bs =
					(com.welranix.b.h) ref;
			String s = bs.f();
			if (bs.g()) {
				key = s;
			}
			return s;
		}
	}

	public com.welranix.b.h getKeyBytes() {
		Object ref = key;
		if (ref instanceof String) {
			com.welranix.b.h b = com.welranix.b.h.a((String) ref);
			key = b;
			return b;
		} else {
			return (com.welranix.b.h) ref;
		}
	}

	Object value;

	public boolean hasValue() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	public String getValue() {
		Object ref = value;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			com.welranix.b.h bs =
					(com.welranix.b.h) ref;
			String s = bs.f();
			if (bs.g()) {
				value = s;
			}
			return s;
		}
	}

	public com.welranix.b.h getValueBytes() {
		Object ref = value;
		if (ref instanceof String) {
			com.welranix.b.h b = com.welranix.b.h.a((String) ref);
			value = b;
			return b;
		} else {
			return (com.welranix.b.h) ref;
		}
	}

	private void initFields() {
		key = "";
		value = "";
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
			output.a(1, getKeyBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.a(2, getValueBytes());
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
					.c(1, getKeyBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += com.welranix.b.m
					.c(2, getValueBytes());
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
		return ProtoDescriptors.keyValueAccessors
				.a(
						KeyValue.class, KeyValueBuilder.class);
	}

	public KeyValue defaultInstance() {
		return DEFAULT_INSTANCE;
	}

	protected KeyValueBuilder createBuilderForParent(
			ee parent) {
		KeyValueBuilder builder = new KeyValueBuilder(parent);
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

	public static KeyValueBuilder newBuilder(KeyValue prototype) {
		return newBuilderStatic()
				.createBuilder(prototype);
	}

	public static KeyValueBuilder newBuilderStatic() {
		return KeyValueBuilder.create();
	}

	@Override
	public ff o() {
		return createNewBuilder();
	}

	public KeyValueBuilder createNewBuilder() {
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

	public KeyValueBuilder createToBuilder() {
		return newBuilder(this);
	}

}
