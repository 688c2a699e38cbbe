package jet.report;

/**
 * A header band, printed before the records of its group or report.
 */
public class JetRptHeaderPanel extends JetRptSection {
}
