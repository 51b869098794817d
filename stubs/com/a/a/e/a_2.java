/*
 * Stand-in for an internal of the image library that n was written against: the lifecycle that n
 * forwards its start, stop and destroy to. Nothing in the app listens to it.
 */
package com.a.a.e;

public class a_2 {
    /** Start. */
    void a() {
    }

    /** Stop. */
    void b() {
    }

    /** Destroy. */
    void c() {
    }
}
