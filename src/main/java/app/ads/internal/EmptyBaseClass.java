/*
 * Empty abstract class that declares no fields, methods or constructors.
 */
package app.ads.internal;

public abstract class EmptyBaseClass {}
