package jet.report;

/**
 * A filled area with a boundary line.
 */
public class JetRptArea extends JetRptObject {
}
