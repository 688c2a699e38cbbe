package jet.report;

/**
 * A drawn box or oval shape.
 */
public class JetRptGTBox extends JRObjectTemplate {
}
