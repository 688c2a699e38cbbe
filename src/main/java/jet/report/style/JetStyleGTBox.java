/*
 * Box border style extended by the arc and round-box styles. It holds line style, width and colour
 * (black to begin with) in a BoxProperty group, all flagged not changeable by others.
 */
package jet.report.style;

import java.awt.Color;

import jet.controls.JetColor;
import jet.report.JetRptLineStyle;
import jet.report.JetRptLineWidth;

public class JetStyleGTBox extends JetStyletpl {

	public JetRptLineStyle borderStyle;
	public JetRptLineWidth borderWidth;
	public JetColor borderColor;

	public JetStyleGTBox() {
		borderStyle = new JetRptLineStyle(this, "BorderStyle");
		borderWidth = new JetRptLineWidth(this, "BorderWidth");
		borderColor = new JetColor(this, "BorderColor");
		// A None choice with code 0 is added, then the style starts at code 1.
		borderStyle.add("None", new Integer(0));
		borderStyle.set(new Integer(1));
		borderColor.set(Color.black);

		borderColor.setCanChangeByOthers(false);
		borderStyle.setCanChangeByOthers(false);
		borderWidth.setCanChangeByOthers(false);
		addPropertyGroup("BoxProperty");
		addPropertyToGroup("BorderColor", "BoxProperty");
		addPropertyToGroup("BorderStyle", "BoxProperty");
		addPropertyToGroup("BorderWidth", "BoxProperty");

	}

}
