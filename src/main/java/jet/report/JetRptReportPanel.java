package jet.report;

import jet.controls.JetObject;
import jet.exception.UserException;

/**
 * The outermost group of a report. It keeps the level of the last structural change made
 * inside it: 1 after a band was added, 2 after one was removed.
 */
public class JetRptReportPanel extends JetRptGroupPanel {
	int level;

	/** The report panel that is obj or contains it. */
	public static JetRptReportPanel getReportPanel(JetObject obj) throws UserException {
		for (Object o = obj; o != null; o = ((JetObject) o).getParent())
			if (o instanceof JetRptReportPanel)
				return (JetRptReportPanel) o;
		throw new UserException("No report panel contains " + obj.getInstName());
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
