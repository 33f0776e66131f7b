// Stand-in for the Batmobi ad SDK's load error: the only answer the stand-in loaders give.
package com.batmobi;

public class AdError {
}
