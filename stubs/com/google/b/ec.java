// Stand-in for protobuf-java 2.x GeneratedMessage.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.UnknownFieldSet;

public abstract class ec extends b_2 {
    private UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

    protected ec() {
    }

    /**
     * Drops the parent; protobuf notifies it of changes.
     */
    protected ec(ee parent) {
    }

    @Override
    public final UnknownFieldSet b() {
        return unknownFields;
    }

    /** onChanged: nothing listens for changes of these builders. */
    protected final void q() {
    }

    /** onBuilt. */
    protected void m() {
    }

    /** mergeUnknownFields. */
    public final ec c(UnknownFieldSet other) {
        unknownFields = UnknownFieldSet.newBuilder(unknownFields).mergeFrom(other).build();
        q();
        return this;
    }

    public abstract ec d();

    protected abstract ei g_();
}
