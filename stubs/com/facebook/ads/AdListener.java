// Stand-in for the Facebook Audience Network ad listener: the stand-in's ads never load, so it is
// never called and declares nothing.
package com.facebook.ads;

public interface AdListener {
}
