package jet.report;

/**
 * A footer band, printed after the records of its group or report.
 */
public class JetRptFooterPanel extends JetRptSection {
}
