/*
 * Arc style built on the box border style, adding StartAngle (starting at 0) and ArcAngle
 * (starting at 180) in an ArcProperty group.
 */
package jet.report.style;

import jet.controls.JetNumber;

public class JetStyleArcShape extends JetStyleGTBox {

	public JetNumber startAngle;
	public JetNumber arcAngle;

	public JetStyleArcShape() {
		startAngle = new JetNumber(this, "StartAngle");
		arcAngle = new JetNumber(this, "ArcAngle");
		startAngle.set(0);
		arcAngle.set(180);
		startAngle.setCanChangeByOthers(false);
		arcAngle.setCanChangeByOthers(false);

		addPropertyGroup("ArcProperty");
		addPropertyToGroup("StartAngle", "ArcProperty");
		addPropertyToGroup("ArcAngle", "ArcProperty");
		// This compares the runtime version as a string. Below 1.2, the BorderStyle entry is taken
		// out of the inherited BoxProperty group.
		if (System.getProperty("java.version").compareTo("1.2") < 0) {
			removePropertyFromGroup( "BoxProperty", "BorderStyle");
		}
	}

}
