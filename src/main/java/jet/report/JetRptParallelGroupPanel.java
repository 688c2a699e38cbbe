package jet.report;

import jet.controls.JetString;

/**
 * A group of one branch of a report's parallel data; branchName names the branch.
 */
public class JetRptParallelGroupPanel extends JetRptGroupPanel {
	public JetString branchName;

	public JetRptParallelGroupPanel() {
		branchName = new JetString(this, "BranchName");
	}
}
