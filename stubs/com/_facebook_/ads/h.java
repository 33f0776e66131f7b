// Stand-in for the Facebook Audience Network ad listener (obfuscated name; AdListener): the
// stand-in's ads never load, so it is never called and declares nothing.
package com._facebook_.ads;

public interface h {
}
