package com.welranix.proto;

import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

/**
 * Field accessor tables of the config messages. The config file's descriptor is not in the tree, so
 * no table is built: descriptor reflection (toString, equals, getDescriptorForType) is not available
 * for these messages. Parsing and writing never use the tables.
 */
final class ConfigProtos {
    /**
     * Nothing assigns these, so each stays null, as the class note says.
     */
    static FieldAccessorTable internalConfigMessageTable;
    static FieldAccessorTable internalConfigItemTable;
    static FieldAccessorTable internalConfigOptionsTable;
}
