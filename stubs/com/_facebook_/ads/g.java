// Stand-in for the Facebook Audience Network ad error (obfuscated name; AdError).
package com._facebook_.ads;

public class g {
    private final String message;

    public g(String message) {
        this.message = message;
    }

    /** getErrorMessage. */
    public String b() {
        return message;
    }
}
