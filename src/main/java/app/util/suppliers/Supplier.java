/*
 * Generic zero-argument source of a value of type V, read through get.
 */
package app.util.suppliers;

public interface Supplier<V> {
    V get();
}
