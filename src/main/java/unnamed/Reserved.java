/*
 * Declares an empty final class, Reserved, with no fields or methods.
 */
package unnamed;

public final class Reserved {
}
