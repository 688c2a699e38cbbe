/*
 * Column style that adds a ShowBorder flag, on by default, in its own Border group and flagged not
 * changeable by others.
 */
package jet.report.style;

import jet.controls.JetBoolean;

public class JetStyleColumn extends JetStyletpl {
	public JetBoolean showBorder;

	public JetStyleColumn() {
		showBorder = new JetBoolean(this, "ShowBorder", true);
		addPropertyGroup("Border");
		addPropertyToGroup("ShowBorder", "Border");
		showBorder.setCanChangeByOthers(false);
	}
}
