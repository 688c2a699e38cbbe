/*
 * Field style with the whole TextFormat group dropped and AutoFit added to the Others group.
 */
package jet.report.style;

public class JetStyleMediaField extends JetStyleField {

	public JetStyleMediaField() {
		super();
		removePropertyGroup("TextFormat");
		addPropertyToGroup("AutoFit","Others");
	}

}
