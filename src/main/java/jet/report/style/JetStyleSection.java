/*
 * Style template for report sections: on top of the inherited background color it adds five
 * boolean properties, all false by default, lists them in an "Others" property group and clears
 * the can-change-by-others flag on each.
 */
package jet.report.style;

import jet.controls.JetBoolean;

public class JetStyleSection extends JetStyletpl {
    public JetBoolean botLine = new JetBoolean(this,"ShowBottomLine",false);
    public JetBoolean onNewPage = new JetBoolean(this,"OnNewPage",false);
    public JetBoolean underlay = new JetBoolean(this,"Underlay",false);
    public JetBoolean canCrossPage = new JetBoolean(this,"CanCrossPage",false);
    public JetBoolean fillWholePage = new JetBoolean(this,"FillWholePage",false);

	/**
	 * The superclass constructor has already created the Color group with Background when this
	 * body runs.
	 */
	public JetStyleSection(){
		addPropertyGroup("Others");		
		addPropertyToGroup("OnNewPage","Others");
		addPropertyToGroup("Underlay","Others");
    addPropertyToGroup("CanCrossPage","Others");
    addPropertyToGroup("FillWholePage","Others");
		addPropertyToGroup("ShowBottomLine","Others");
   	botLine.setCanChangeByOthers(false);
		onNewPage.setCanChangeByOthers(false);
		underlay.setCanChangeByOthers(false);
    canCrossPage.setCanChangeByOthers(false);
  	fillWholePage.setCanChangeByOthers(false);
	} 
}
