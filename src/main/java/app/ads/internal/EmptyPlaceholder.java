/*
 * Abstract class with no members, so it cannot be instantiated directly.
 */
package app.ads.internal;

public abstract class EmptyPlaceholder {
}
