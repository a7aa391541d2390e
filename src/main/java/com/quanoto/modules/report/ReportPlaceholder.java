/*
 * Declares an empty final class with no fields or methods.
 */
package com.quanoto.modules.report;

public final class ReportPlaceholder {

}
