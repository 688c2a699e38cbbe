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
	 * Whether a query of this database, or a file query or procedure of any of its connections,
	 * has the name, ignoring case.
	 */
	public boolean IsQueryNameExist(String name) {
		if (childByName(JetUQuery.class, name) != null)
			return true;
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
	 * The first resource named so, ignoring case, nearest first: a child of this database, else
	 * a child of those (a connection's table or view, a query's field), else a field of a table
	 * or view; null if none.
	 */
	public JetUResourceEntity getResourceByName(String name) {
		Vector level = new Vector();
		level.addElement(this);
		while (!level.isEmpty()) {
			Vector next = new Vector();
			for (int i = 0; i < level.size(); i++) {
				JetUResourceContainer c = (JetUResourceContainer) level.elementAt(i);
				JetUResourceEntity e = c.childByName(JetUResourceEntity.class, name);
				if (e != null)
					return e;
				for (Object o : c.getChildren())
					if (o instanceof JetUResourceContainer)
						next.addElement(o);
			}
			level = next;
		}
		return null;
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
