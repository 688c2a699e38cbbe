/*
 * Rounded box style: the box border settings plus a CornerFactor starting at 20 pixels converted
 * to the toolkit's unit, in its own group.
 */
package jet.report.style;

import guitools.toolkit.Unit;

import jet.controls.JetUnitNumber;

public class JetStyleRoundBox extends JetStyleGTBox
{

	public JetUnitNumber cornerFactor;
	  
	public JetStyleRoundBox()
	{
		cornerFactor = new JetUnitNumber(this, "CornerFactor");
		cornerFactor.setUnitValue(Unit.convertPixelToUnit(10*2));
		cornerFactor.setCanChangeByOthers(false);
		addPropertyGroup("RoundBoxProperty");
		addPropertyToGroup("CornerFactor", "RoundBoxProperty");
		if (System.getProperty("java.version").compareTo("1.2") < 0) {
			removePropertyFromGroup("BoxProperty","BorderStyle");
		}

	}

}
