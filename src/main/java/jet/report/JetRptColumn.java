package jet.report;

/**
 * A column of a report table.
 */
public class JetRptColumn extends JRObjectTemplate {
}
