/*
 * Declares a single accessor through which implementers report an integer type.
 */
package app.coupon.template;

public interface TypeProvider {

    int getQuanotoType();
}
