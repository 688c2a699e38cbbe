package jet.report.style;

/**
 * The root node of one style group's template file (.sle), named after the group. It keeps the
 * time it was last used, so that the style manager can drop the least recently used group.
 */
public class JetStyleRoot extends JetStyleNode {
	private long lstTime;

	/** Marks the group used now. */
	public void updateLstTime() {
		lstTime = System.currentTimeMillis();
	}

	/** When the group was last used (System.currentTimeMillis), 0 if never. */
	public long getLstTime() {
		return lstTime;
	}
}
