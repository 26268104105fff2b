/*
 * Abstract class with no fields, methods or behaviour of its own.
 */
package app.ads.internal;

public abstract class AbstractPlaceholder {}
