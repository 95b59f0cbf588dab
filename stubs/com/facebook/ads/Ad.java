package com.facebook.ads;

/** Stand-in for the Audience Network SDK's ad type (its served build fails the JVM's verifier). */
public interface Ad {
}
