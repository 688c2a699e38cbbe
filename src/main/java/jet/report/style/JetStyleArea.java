/*
 * Style for a filled area. A fill colour, with no starting colour, goes in the Area group. The
 * boundary line's width, colour (black to begin with) and style go in the Boundary group. All four
 * properties are flagged with setCanChangeByOthers(false).
 */
package jet.report.style;

import java.awt.Color;

import jet.controls.JetColor;
import jet.controls.JetObject;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;

public class JetStyleArea extends JetObject {

	public JetColor fillColor;
	public JetRptLineWidth boundaryWidth;
	public JetColor boundaryColor;
	public JetRptBorderStyle boundaryStyle;

	public JetStyleArea() {
		fillColor = new JetColor(this, "FillColor", null, true);
		boundaryWidth = new JetRptLineWidth(this, "BoundaryWidth");
		boundaryColor = new JetColor(this, "BoundaryColor",Color.black);
		boundaryStyle = new JetRptBorderStyle(this, "BoundaryStyle");
		addPropertyGroup("Area");
		addPropertyGroup("Boundary");
		addPropertyToGroup("FillColor", "Area");
		addPropertyToGroup("BoundaryWidth", "Boundary");
		addPropertyToGroup("BoundaryColor", "Boundary");
		addPropertyToGroup("BoundaryStyle", "Boundary");
		fillColor.setCanChangeByOthers(false);
		boundaryWidth.setCanChangeByOthers(false);
		boundaryColor.setCanChangeByOthers(false);
		boundaryStyle.setCanChangeByOthers(false);

	}

}
