package com.ibm.util.tree;

import java.util.Vector;

/**
 * A binary search tree of event-mapping records keyed by the first error code of their range
 * (byte arrays compared as unsigned big-endian numbers; a shorter array is padded with leading
 * zeros). Each node holds the records (a Vector) of one mapped event.
 */
public class EventParsingTreeNode {

    protected final byte[] key;

    protected final Vector data;

    protected EventParsingTreeNode left = null;

    protected EventParsingTreeNode right = null;

    public EventParsingTreeNode(byte[] _key, Vector _data) {
        key = _key;
        data = _data;
    }

    public void insertArray(byte[] _key, Vector _data) {
        EventParsingTreeNode n = this;
        for (;;) {
            if (compare(_key, n.key) < 0) {
                if (null == n.left) {
                    n.left = new EventParsingTreeNode(_key, _data);
                    return;
                }
                n = n.left;
            } else {
                if (null == n.right) {
                    n.right = new EventParsingTreeNode(_key, _data);
                    return;
                }
                n = n.right;
            }
        }
    }

    /**
     * The records of the node with the largest key not above code (the candidate whose range may
     * hold code), or null when every key is above it.
     */
    public Vector findFloor(byte[] code) {
        Vector best = null;
        EventParsingTreeNode n = this;
        while (null != n) {
            if (compare(n.key, code) <= 0) {
                best = n.data;
                n = n.right;
            } else {
                n = n.left;
            }
        }
        return best;
    }

    public byte[] getKey() {
        return key;
    }

    public Vector getData() {
        return data;
    }

    /** Unsigned comparison of two big-endian numbers of any length. */
    public static int compare(byte[] a, byte[] b) {
        int len = Math.max(a.length, b.length);
        for (int i = 0; i < len; i++) {
            int x = i < len - a.length ? 0 : a[i - (len - a.length)] & 0xff;
            int y = i < len - b.length ? 0 : b[i - (len - b.length)] & 0xff;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
