/*
 * Holds two values returned together as one result; only the first has a getter.
 */
package com.fensatia.channellibary.walle;

/**
 * Two values returned together.
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }
}
