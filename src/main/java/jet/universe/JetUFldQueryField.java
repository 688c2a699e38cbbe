package jet.universe;

import jet.controls.JetObject;
import jet.controls.JetString;

import toolkit.db.PsqlSelColumn;

/**
 * A field of a catalog query made from a table column: it keeps the column's name and the
 * resource name of its table or view.
 */
public class JetUFldQueryField extends JetUQueryField implements JetUDBField {
	public JetString fldName = new JetString(this, "FieldName");

	public JetString tableName = new JetString(this, "TableName");

	public JetUFldQueryField() {
	}

	public JetUFldQueryField(String fieldName, String desc, PsqlSelColumn col) {
		super(fieldName, desc, col);
		fldName.set(col.getName());
		if (col.getPsqlTable() != null)
			tableName.set(col.getPsqlTable().getMappingName());
	}

	public PsqlSelColumn getPsqlSelColumn() {
		return psqlSelColumn;
	}

	public String getFldName() {
		return fldName.get();
	}

	/** The table or view of that resource name in the query's database, or null. */
	@Override
	public JetUTableView getTable() {
		JetObject query = getParent() instanceof JetObject ? (JetObject) getParent() : null;
		if (query == null || !(query.getParent() instanceof JetUDatabase) || getTableName() == null)
			return null;
		JetUResourceEntity e = ((JetUDatabase) query.getParent()).getResourceByName(getTableName());
		return e instanceof JetUTableView ? (JetUTableView) e : null;
	}

	@Override
	public String getTableName() {
		return tableName.get();
	}

	/** The column's name. */
	@Override
	public String getDefaultMapingName() {
		return getFldName();
	}
}
