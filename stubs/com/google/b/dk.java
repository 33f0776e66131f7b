// Stand-in for protobuf-java 2.x Descriptors.FileDescriptor: builds the served library's file
// descriptor from the generated descriptor strings and hands it to the assigner.
package com.google.b;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class dk {
    private final Descriptors.FileDescriptor file;

    private dk(Descriptors.FileDescriptor file) {
        this.file = file;
    }

    public static void a(String[] descriptorData, dk[] dependencies, dl assigner) {
        StringBuilder data = new StringBuilder();
        for (String part : descriptorData) {
            data.append(part);
        }
        Descriptors.FileDescriptor[] deps = new Descriptors.FileDescriptor[dependencies.length];
        for (int i = 0; i < deps.length; i++) {
            deps[i] = dependencies[i].file;
        }
        try {
            DescriptorProtos.FileDescriptorProto proto = DescriptorProtos.FileDescriptorProto
                    .parseFrom(data.toString().getBytes(StandardCharsets.ISO_8859_1));
            assigner.a(new dk(Descriptors.FileDescriptor.buildFrom(proto, deps)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid embedded descriptor", e);
        }
    }

    public List<cz> g() {
        List<cz> types = new ArrayList<>();
        for (Descriptors.Descriptor type : file.getMessageTypes()) {
            types.add(new cz(type));
        }
        return types;
    }
}
