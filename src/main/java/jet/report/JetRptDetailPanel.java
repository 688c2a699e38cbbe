package jet.report;

/**
 * The detail band of a report, printed once per record.
 */
public class JetRptDetailPanel extends JetRptSection {
}
