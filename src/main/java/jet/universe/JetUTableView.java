package jet.universe;

import java.sql.SQLException;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.log.JRLogger;

import toolkit.db.TableInfo;

/**
 * A table or view of a connection, known by its three-part real name; its children are its
 * fields.
 */
public class JetUTableView extends JetUResourceContainer {
	public JetString qualifier = new JetString(this, "Qualifier");

	public JetString owner = new JetString(this, "Owner");

	public JetString tableName = new JetString(this, "TableName");

	/** 1 table, 2 view. */
	public JetNumber tableType = new JetNumber(this, "TableType");

	private static JRLogger logger = (JRLogger) JRLogger.getLogger(JetUTableView.class.getName());

	public JetUTableView() {
	}

	public JetUTableView(String resName, String desc, int tableType, String qlfr, String owner,
			String tabName) {
		super(resName, desc);
		this.tableType.set(tableType);
		qualifier.set(qlfr);
		this.owner.set(owner);
		tableName.set(tabName);
	}

	public JetUTableView(String resName, String desc, TableInfo info) {
		this(resName, desc, info.getType(), info.getQualifier(), info.getOwner(), info.getName());
	}

	public int getTableType() {
		return tableType.get();
	}

	public String getQualifier() {
		return qualifier.get();
	}

	public String getOwner() {
		return owner.get();
	}

	public String getTableName() {
		return tableName.get();
	}

	/** The first field whose column name matches, ignoring case; null if none. */
	public JetUDBTreeNode getFieldByFieldName(String fieldName) {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JetUField && fieldName.equalsIgnoreCase(((JetUField) o).getFldName()))
				return (JetUField) o;
		}
		return null;
	}

	public JetUConnection getConnection() {
		return (JetUConnection) getParent();
	}

	/**
	 * Adds a field for each column the connection reports for this table, the resource name
	 * being the column name with '_' replaced by the given character (none when it is null).
	 * Adds nothing while the connection is not open.
	 */
	public void InitAfterCreate(Character underscoreReplacement) {
		Vector cols;
		try {
			cols = getConnection().getFieldsOfTable(getQualifier(), getOwner(), getTableName());
		}
		catch (SQLException | ClassNotFoundException e) {
			logger.error("Cannot read the columns of " + getTableName(), e);
			return;
		}
		if (cols == null)
			return;
		char c = (underscoreReplacement == null ? JetUConnection.underscore : underscoreReplacement).charValue();
		for (int i = 0; i < cols.size(); i++) {
			String name = ((DbColDesc) cols.elementAt(i)).getName();
			add(new JetUField(name.replace('_', c), "", name));
		}
	}
}
