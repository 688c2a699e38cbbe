/*
 * Table style template that adds a ShowBorder flag, true by default, in a Border group.
 */
package jet.report.style;

import jet.controls.JetBoolean;

public class JetStyleTable extends JetStyletpl {
    public JetBoolean showBorder = new JetBoolean(this,"ShowBorder",true);

    public JetStyleTable(){
		addPropertyGroup("Border");		
		addPropertyToGroup("ShowBorder","Border");
		showBorder.setCanChangeByOthers(false);
	}
}
