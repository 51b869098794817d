/*
 * Stand-in for an internal of the image library that SupportRequestManagerFragment was written
 * against: an empty marker interface, which the fragment's inner class implements.
 */
package com.a.a.e;

/**
 * Empty here; Glide's interface declares getDescendants().
 */
public interface RequestManagerTreeNode {
}
