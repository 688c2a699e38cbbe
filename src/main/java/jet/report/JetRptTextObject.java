package jet.report;

/**
 * A box of text with borders and a shadow: the base of labels and fields.
 */
public class JetRptTextObject extends JetRptBox {
}
