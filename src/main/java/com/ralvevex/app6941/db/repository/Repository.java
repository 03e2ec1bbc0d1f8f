package com.ralvevex.app6941.db.repository;

import java.io.Closeable;

/**
 * Local storage of one kind of item. Implementations open their storage when constructed and hold
 * it until close(), so every instance must be closed (presenters register them with
 * addCloseable).
 */
public abstract class Repository<T> implements Closeable {

    /**
     * Stores the item.
     */
    public abstract void add(T item);

    /**
     * Removes the stored item; an item that is not stored is ignored.
     */
    public abstract void remove(T item);

    /**
     * The first stored item, or null when nothing is stored.
     */
    public abstract T first();
}
