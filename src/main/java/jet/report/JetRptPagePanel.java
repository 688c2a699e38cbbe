package jet.report;

/**
 * The page of a report: paper, orientation and margins around its report panels.
 */
public class JetRptPagePanel extends JetRptObject {
}
