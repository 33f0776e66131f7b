// Stand-in for protobuf-java 2.x GeneratedMessage.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

public abstract class ec extends b_2 {
    private gy unknownFields = gy.b();

    protected ec() {
    }

    protected ec(ee parent) {
    }

    @Override
    public final gy b() {
        return unknownFields;
    }

    /** onChanged: nothing listens for changes of these builders. */
    protected final void q() {
    }

    /** onBuilt. */
    protected void m() {
    }

    /** mergeUnknownFields. */
    public final ec c(gy other) {
        unknownFields = new gy(com.google.protobuf.UnknownFieldSet.newBuilder(unknownFields.fields)
                .mergeFrom(other.fields).build());
        q();
        return this;
    }

    public abstract ec d();

    protected abstract ei g_();
}
