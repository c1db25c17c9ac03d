/*
 * Final class with no fields or methods and no behavior.
 */
package naveen.Ayodya;

public final class EmptyHolder {
}
