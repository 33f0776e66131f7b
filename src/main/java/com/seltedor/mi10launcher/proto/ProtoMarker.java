/*
 * Declares an interface with no methods or constants.
 */
package com.seltedor.mi10launcher.proto;

public interface ProtoMarker {

}
