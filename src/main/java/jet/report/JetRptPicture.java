package jet.report;

/**
 * An image in a report.
 */
public class JetRptPicture extends JetRptObject {
}
