package jet.universe;

import java.util.Vector;

/**
 * A database of the catalog: it holds connections and other database-wide resources.
 */
public class JetUDatabase extends JetUResourceContainer {
	public JetUDatabase() {
	}

	public JetUDatabase(String resName, String desc) {
		super(resName, desc);
	}

	/**
	 * Whether a file query or procedure of any connection of this database has the name,
	 * ignoring case.
	 */
	public boolean IsQueryNameExist(String name) {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JetUConnection) {
				JetUConnection c = (JetUConnection) o;
				if (c.isFileQueryNameExist(name) || c.isProcedureNameExist(name))
					return true;
			}
		}
		return false;
	}

	/**
	 * The first resource named so, ignoring case: a child of this database, else a child of one
	 * of its connections; null if none.
	 */
	public JetUResourceEntity getResourceByName(String name) {
		JetUResourceEntity e = childByName(JetUResourceEntity.class, name);
		Vector children = getChildren();
		for (int i = 0; e == null && i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetUConnection)
				e = ((JetUConnection) children.elementAt(i)).childByName(JetUResourceEntity.class, name);
		}
		return e;
	}

	public JetUParameter getParameterByResourceName(String name) {
		return (JetUParameter) childByName(JetUParameter.class, name);
	}

	public JetUQuery GetQueryByResourceName(String name) {
		return (JetUQuery) childByName(JetUQuery.class, name);
	}

	public JetUFormula getFormulaByResourceName(String name) {
		return (JetUFormula) childByName(JetUFormula.class, name);
	}

	/** The table or view with that real name in the connection of that resource name, or null. */
	public JetUTableView GetTableOrViewByRealName(String connectionResName, String realTableName) {
		JetUConnection c = (JetUConnection) childByName(JetUConnection.class, connectionResName);
		return c == null ? null : c.GetTableOrViewByRealName(realTableName);
	}
}
