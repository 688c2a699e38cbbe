/*
 * Line style with colour, line style and width in a LineProperty group. Colour starts black, style
 * starts at code 1, and width keeps its own default. All three are flagged not changeable by
 * others.
 */
package jet.report.style;

import java.awt.Color;

import jet.controls.JetColor;
import jet.controls.JetObject;
import jet.report.JetRptLineStyle;
import jet.report.JetRptLineWidth;

public class JetStyleLine extends JetObject {

	public JetColor lineColor;
	public JetRptLineStyle lineStyle;
	public JetRptLineWidth lineWidth;

	public JetStyleLine() {
		lineColor = new JetColor(this, "LineColor");
		lineStyle = new JetRptLineStyle(this, "LineStyle");
		lineWidth = new JetRptLineWidth(this, "LineWidth");
		lineColor.set(Color.black);
		lineStyle.set(new Integer(1));
		lineColor.setCanChangeByOthers(false);
		lineStyle.setCanChangeByOthers(false);
		lineWidth.setCanChangeByOthers(false);
		addPropertyGroup("LineProperty");
		addPropertyToGroup("LineColor", "LineProperty");
		addPropertyToGroup("LineStyle", "LineProperty");
		addPropertyToGroup("LineWidth", "LineProperty");

	}

}
