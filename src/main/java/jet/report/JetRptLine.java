package jet.report;

/**
 * A drawn line.
 */
public class JetRptLine extends JetRptObject {
}
