// Stand-in for protobuf-java 2.x FileDescriptor.InternalDescriptorAssigner (assignDescriptors).
package com.google.b;

public interface dl {
    du a(dk root);
}
