/*
 * Bounded FIFO on LinkedList: add appends at the tail, then trims from the head.
 */
package com.tencent.tms.utils;

import java.util.LinkedList;

/**
 * A queue that keeps at most limit elements: adding to a full queue drops the oldest one.
 */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int mLimit;

    public LimitedQueue(int limit) {
        mLimit = limit;
    }

    @Override
    public synchronized boolean add(E e) {
        boolean added = super.add(e);
        // With limit 3, a fourth add removes the first element; with limit 0 every add leaves the
        // queue empty.
        while (size() > mLimit) {
            removeFirst();
        }
        return added;
    }
}
