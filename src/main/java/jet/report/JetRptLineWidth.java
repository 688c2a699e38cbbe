package jet.report;

import guitools.toolkit.Unit;

import jet.controls.JetObject;
import jet.controls.JetUnitNumber;

/** The width of a border or line in internal units; one pixel unless set. */
public class JetRptLineWidth extends JetUnitNumber {
	public JetRptLineWidth(JetObject owner, String name) {
		super(owner, name, Unit.convertPixelToUnit(1));
	}
}
