/*
 * Base style template: a JetObject with one Background color, white by default, in a Color group
 * that subclasses extend.
 */
package jet.report.style;

import java.awt.Color;

import jet.controls.JetColor;
import jet.controls.JetObject;

public class JetStyletpl extends JetObject
{

	public JetColor backColor = new JetColor(this,"Background",Color.white,true);

	public JetStyletpl() 
	{
		addPropertyGroup("Color");
		addPropertyToGroup("Background","Color");
		backColor.setCanChangeByOthers(false);
	} 
}
