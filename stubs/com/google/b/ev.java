// Stand-in for protobuf-java 2.x InvalidProtocolBufferException, under the obfuscated name the proto/ files use.
package com.google.b;

import java.io.IOException;

public class ev extends IOException {
    private fi unfinishedMessage;

    public ev(String description) {
        super(description);
    }

    public ev a(fi message) {
        this.unfinishedMessage = message;
        return this;
    }

    public fi a() {
        return unfinishedMessage;
    }
}
