package jet.report;

/**
 * A box shape with rounded corners.
 */
public class JetRptRoundBoxShape extends JetRptGTBox {
}
