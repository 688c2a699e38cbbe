package jet.universe;

import toolkit.db.PsqlSelColumn;

/**
 * A field of a catalog query that stands for a formula, so it has no table and no default
 * mapping name.
 */
public class JetUFmlQueryField extends JetUQueryField {
	public JetUFmlQueryField() {
	}

	public JetUFmlQueryField(String fieldName, String desc, PsqlSelColumn col) {
		super(fieldName, desc, col);
	}

	@Override
	public JetUTableView getTable() {
		return null;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getDefaultMapingName() {
		return null;
	}
}
