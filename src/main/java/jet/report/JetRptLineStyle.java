package jet.report;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;

/** The dash style of a line: Solid 1, Dashed 2, Dotted 3, DashDot 4, Double 5 (no None entry). */
public class JetRptLineStyle extends JetEnumeration {
	public JetRptLineStyle(JetObject owner, String name) {
		super(owner, name);
		addStyles(this);
	}

	/** Adds the drawn styles, Solid 1 to Double 5. */
	static void addStyles(JetEnumeration e) {
		e.add("Solid", Integer.valueOf(1));
		e.add("Dashed", Integer.valueOf(2));
		e.add("Dotted", Integer.valueOf(3));
		e.add("DashDot", Integer.valueOf(4));
		e.add("Double", Integer.valueOf(5));
	}
}
