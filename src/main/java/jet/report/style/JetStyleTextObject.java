/*
 * Style template for text objects that adds border and shadow properties: a line width, a line
 * style for each of the four sides, a border color, a shadow flag and a shadow color. The
 * constructor sets defaults, lists all eight in a Border group and clears the can-change-by-others
 * flag on each.
 */
package jet.report.style;

import java.awt.Color;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;

public class JetStyleTextObject extends JetStyletpl {

    public JetRptLineWidth borderWidth = new JetRptLineWidth(this,"BorderWidth");
    public JetRptBorderStyle top = new JetRptBorderStyle(this,"TopLine");
    public JetRptBorderStyle bottom = new JetRptBorderStyle(this,"BottomLine");
    public JetRptBorderStyle left = new JetRptBorderStyle(this,"LeftLine");
    public JetRptBorderStyle right = new JetRptBorderStyle(this,"RightLine");
    public JetColor borderColor = new JetColor(this,"BorderColor");

    public JetBoolean drawShadow = new JetBoolean(this,"Shadow");
    public JetColor shadowColor = new JetColor(this,"ShadowColor");

	public JetStyleTextObject()
	{
		// Defaults are a black border color and an Integer 0 for each side's line style; width,
		// shadow flag and shadow color keep whatever their constructors set.
		borderColor.set(Color.black);
		top.set(new Integer(0));
		bottom.set(new Integer(0));
		left.set(new Integer(0));
		right.set(new Integer(0));

        addPropertyGroup("Border");
        addPropertyToGroup("BorderWidth","Border");
        addPropertyToGroup("TopLine","Border");
		addPropertyToGroup("BottomLine","Border");
		addPropertyToGroup("LeftLine","Border");
		addPropertyToGroup("RightLine","Border");
		addPropertyToGroup("Shadow","Border");
		addPropertyToGroup("BorderColor","Border");
		addPropertyToGroup("ShadowColor","Border");

		borderWidth.setCanChangeByOthers(false);
		top.setCanChangeByOthers(false);
		bottom.setCanChangeByOthers(false);
		left.setCanChangeByOthers(false);
		right.setCanChangeByOthers(false);		
		borderColor.setCanChangeByOthers(false);
		drawShadow.setCanChangeByOthers(false);
		shadowColor.setCanChangeByOthers(false);
	}
}
