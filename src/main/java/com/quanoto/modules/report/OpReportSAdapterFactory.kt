/*
 * Function object that returns a new ReportPlaceholder each time it is invoked.
 */
package com.quanoto.modules.report

internal object OpReportSAdapterFactory : () -> ReportPlaceholder {
    override fun invoke(): ReportPlaceholder {
        return ReportPlaceholder()
    }
}
