package jet.report;

/**
 * The platform of a chart: the framed, filled background its plot stands on.
 */
public class JetRptChartPlatform extends JetRptObject {
}
