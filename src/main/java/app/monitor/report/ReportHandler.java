/*
 * Base for issue handlers that declare accepts and handle and keep the next handler given at
 * construction.
 */
package app.monitor.report;

import com.quanoto.apm.apmsdk.report.Issue;

public abstract class ReportHandler {

    public ReportHandler next;

    public ReportHandler(ReportHandler handler) {
        this.next = handler;
    }

    public abstract void handle(Issue issue);

    public abstract boolean accepts(Issue issue);

}
