package jet.report;

/**
 * A text object that shows a value: a database column, formula or parameter.
 */
public class JetRptField extends JetRptTextObject {
}
