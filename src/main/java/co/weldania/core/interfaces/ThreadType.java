/*
 * Kinds of thread a caller can name when it asks for threads.
 */
package co.weldania.core.interfaces;

/**
 * Every thread is a private one-to-one thread, so both types name the same threads.
 */
public enum ThreadType {
    Private1to1,
    Private
}
