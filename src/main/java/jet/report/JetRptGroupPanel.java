package jet.report;

/**
 * A group of a report: the bands (header, details, nested groups, footer) printed for each
 * value of its group-by field.
 */
public class JetRptGroupPanel extends JetRptBreakContainer {
}
