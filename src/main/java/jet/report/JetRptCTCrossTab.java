package jet.report;

/**
 * A cross tab: a summary table with row and column groups.
 */
public class JetRptCTCrossTab extends JRObjectTemplate {
}
