package com.welranix.protocol;

import com.welranix.proto.fj;

public interface StringPairOrBuilder extends fj {
}
