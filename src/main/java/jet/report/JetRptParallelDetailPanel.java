package jet.report;

import jet.controls.JetString;

/**
 * A detail band of one branch of a report's parallel data; branchName names the branch.
 */
public class JetRptParallelDetailPanel extends JetRptDetailPanel {
	public JetString branchName;

	public JetRptParallelDetailPanel() {
		branchName = new JetString(this, "BranchName");
	}
}
