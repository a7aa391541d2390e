/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.valbedor.mobilepayment;

public class ReservedStub {
}
