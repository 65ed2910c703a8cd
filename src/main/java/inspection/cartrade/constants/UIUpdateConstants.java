/*
 * Declares an interface with no members and no constants.
 */
package inspection.cartrade.constants;

public interface UIUpdateConstants {
}
