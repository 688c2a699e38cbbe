package jet.report;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;

/** The line style of one side of a box border: None 0, Solid 1, Dashed 2, Dotted 3, DashDot 4, Double 5. */
public class JetRptBorderStyle extends JetEnumeration {
	public JetRptBorderStyle(JetObject owner, String name) {
		super(owner, name);
		add("None", Integer.valueOf(0));
		JetRptLineStyle.addStyles(this);
	}

	/** The code of the selected style. */
	public int intValue() {
		return ((Integer) value).intValue();
	}
}
