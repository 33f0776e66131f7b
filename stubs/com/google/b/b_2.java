// Stand-in for protobuf-java 2.x AbstractMessage.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UninitializedMessageException;
import java.io.IOException;
import java.util.Collections;

public abstract class b_2 extends d implements fh {
    /** mergeFrom(Message) for a message of another type, which these builders cannot merge. */
    public b_2 a(fg other) {
        throw new IllegalArgumentException("mergeFrom(Message) can only merge messages of the same type.");
    }

    public abstract b_2 a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;

    public abstract b_2 e();

    /** newUninitializedMessageException: a required field is missing. */
    protected static RuntimeException c(fg message) {
        // Empty field list; protobuf names each missing field.
        return new UninitializedMessageException(Collections.<String>emptyList());
    }
}
