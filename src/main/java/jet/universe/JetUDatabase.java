package jet.universe;

import java.util.Vector;

import jet.controls.JetObject;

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
		JetUResourceEntity e = findIn(this, name);
		Vector children = getChildren();
		for (int i = 0; e == null && i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetUConnection)
				e = findIn((JetUConnection) children.elementAt(i), name);
		}
		return e;
	}

	private static JetUResourceEntity findIn(JetUTreeNode node, String name) {
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetObject o = (JetObject) children.elementAt(i);
			if (o instanceof JetUResourceEntity
					&& ((JetUResourceEntity) o).getResourceName().equalsIgnoreCase(name))
				return (JetUResourceEntity) o;
		}
		return null;
	}
}
