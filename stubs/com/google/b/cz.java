// Stand-in for protobuf-java 2.x Descriptors.Descriptor: holds the served library's descriptor.
package com.google.b;

import com.google.protobuf.Descriptors;

public final class cz {
    final Descriptors.Descriptor descriptor;

    cz(Descriptors.Descriptor descriptor) {
        this.descriptor = descriptor;
    }
}
