package com.welranix.protocol;

import com.welranix.proto.dy;
import com.welranix.proto.eb;
import com.welranix.proto.ec;
import com.welranix.proto.ee;
import com.welranix.proto.ej;
import com.welranix.proto.ev;
import com.welranix.proto.fe;
import com.welranix.proto.ff;
import com.welranix.proto.fg;
import com.welranix.proto.fh;
import com.welranix.proto.fp;
import com.welranix.proto.gu;
import com.welranix.proto.gv;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Scene extends eb implements SceneOrBuilder {
	private Scene(ec builder) {
		super(builder);
		this.unknownFields = builder.c();
	}

	private Scene(boolean noInit) {
		this.unknownFields = gu.b();
	}

	public static fp PARSER =
			new SceneParser();

	private static final Scene DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new Scene(true);
		DEFAULT_INSTANCE.initFields();
	}

	public static Scene getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private final gu unknownFields;

	// Reads tagged fields until end of input, keeping unrecognised ones as unknown fields.
	private Scene(com.welranix.b.k input, dy extensionRegistry) throws ev {
		initFields();
		int mutable_bitField0 = 0;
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
					case 8: {
						bitField0 |= 0x00000001;
						sceneType = input.g();
						break;
					}
					case 18: {
						com.welranix.b.h bs = input.m();
						bitField0 |= 0x00000002;
						packageName = bs;
						break;
					}
					case 26: {
						if (!((mutable_bitField0 & 0x00000004) == 0x00000004)) {
							params = new ArrayList<KeyValue>();
							mutable_bitField0 |= 0x00000004;
						}
						params.add((KeyValue) input.a(KeyValue.PARSER, extensionRegistry));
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
			if (((mutable_bitField0 & 0x00000004) == 0x00000004)) {
				params = Collections.unmodifiableList(params);
			}
			this.unknownFields = unknownFields.a();
			N();
		}
	}

	int bitField0;
	int sceneType;

	public boolean hasSceneType() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	public int getSceneType() {
		return sceneType;
	}

	Object packageName;

	public boolean hasPackageName() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	public String getPackageName() {
		Object ref = packageName;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			com.welranix.b.h bs =
					(com.welranix.b.h) ref;
			String s = bs.f();
			if (bs.g()) {
				packageName = s;
			}
			return s;
		}
	}

	public com.welranix.b.h getPackageNameBytes() {
		Object ref = packageName;
		if (ref instanceof String) {
			com.welranix.b.h b = com.welranix.b.h.a((String) ref);
			packageName = b;
			return b;
		} else {
			return (com.welranix.b.h) ref;
		}
	}

	List params;

	public List getParamsList() {
		return params;
	}

	private void initFields() {
		sceneType = 0;
		packageName = "";
		params = Collections.emptyList();
	}

	private byte memoizedIsInitialized = -1;

	public static Scene parseFrom(
			com.welranix.b.h data)
			throws ev {
		return (Scene) PARSER.b(data);
	}

	@Override
	public final boolean j() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) return isInitialized == 1;

		if (!hasSceneType()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasPackageName()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void a(com.welranix.b.m output)
			throws IOException {
		k();
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.a(1, sceneType);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.a(2, getPackageNameBytes());
		}
		for (int i = 0; i < params.size(); i++) {
			output.b(3, (fg) params.get(i));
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
					.e(1, sceneType);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += com.welranix.b.m
					.c(2, getPackageNameBytes());
		}
		for (int i = 0; i < params.size(); i++) {
			size += com.welranix.b.m
					.e(3, (fg) params.get(i));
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
		return ProtoDescriptors.sceneAccessors
				.a(
						Scene.class, SceneDataBuilder.class);
	}

	public Scene defaultInstance() {
		return DEFAULT_INSTANCE;
	}

	protected SceneDataBuilder createBuilderForParent(
			ee parent) {
		SceneDataBuilder builder = new SceneDataBuilder(parent);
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

	public static SceneDataBuilder newBuilder(Scene prototype) {
		return newBuilderStatic()
				.createBuilder(prototype);
	}

	public static SceneDataBuilder newBuilderStatic() {
		return SceneDataBuilder.create();
	}

	@Override
	public ff o() {
		return createNewBuilder();
	}

	public SceneDataBuilder createNewBuilder() {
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

	public SceneDataBuilder createToBuilder() {
		return newBuilder(this);
	}

}
