package jet.universe;

import toolkit.db.PsqlSelColumn;

/**
 * A field of a catalog query, made from one of the query's selected columns.
 */
public abstract class JetUQueryField extends JetUResourceEntity {
	/** The selected column the field was made from. */
	protected transient PsqlSelColumn psqlSelColumn;

	public JetUQueryField() {
	}

	public JetUQueryField(String fieldName, String desc, PsqlSelColumn col) {
		super(fieldName, desc);
		psqlSelColumn = col;
	}

	/** The table view the field's column belongs to, or null. */
	public abstract JetUTableView getTable();

	public abstract String getTableName();

	/** The name the field has in a query when the user gives it none. */
	public abstract String getDefaultMapingName();
}
