package jet.report;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;

/** The border style code of a chart platform; the chart engine gives the codes their entries. */
public class JetRptChartBorderStyle extends JetEnumeration {
	public JetRptChartBorderStyle(JetObject owner, String name) {
		super(owner, name);
	}
}
