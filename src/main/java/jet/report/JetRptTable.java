package jet.report;

/**
 * A table of rows and columns in a report.
 */
public class JetRptTable extends JRObjectTemplate {
}
