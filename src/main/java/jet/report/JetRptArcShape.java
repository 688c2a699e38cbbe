package jet.report;

/**
 * An arc shape.
 */
public class JetRptArcShape extends JetRptGTBox {
}
