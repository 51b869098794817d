/*
 * Stand-in for an internal of the image library that n was written against: an empty marker
 * interface, which n's inner class implements.
 */
package com.a.a.e;

public interface l {
}
