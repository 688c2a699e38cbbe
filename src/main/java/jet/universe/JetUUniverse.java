package jet.universe;

import java.util.Vector;

/**
 * The root of a catalog: it holds the databases and the class library.
 */
public class JetUUniverse extends JetUTreeNode {
	private static JetUUniverse current;

	/** The designer's hook told of added and removed tables; null when no designer runs. */
	public transient JetUEditor editor = null;

	private transient String filePath;

	public JetUUniverse() {
	}

	/** The catalog in use, or null. */
	public static JetUUniverse GetCurrentUniverse() {
		return current;
	}

	public static void SetCurrentUniverse(JetUUniverse universe) {
		current = universe;
	}

	/**
	 * A resource as a catalog query sees it: when a database holds a query named queryName, that
	 * query's field so named (ignoring case); else the first resource so named in a database. Null
	 * if none.
	 */
	public JetUResourceEntity getResourceByName(String queryName, String name) {
		Vector children = getChildren();
		for (int i = 0; queryName != null && i < children.size(); i++) {
			if (!(children.elementAt(i) instanceof JetUDatabase))
				continue;
			JetUQuery q = ((JetUDatabase) children.elementAt(i)).GetQueryByResourceName(queryName);
			if (q != null)
				return q.getFieldByResourceName(name);
		}
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetUDatabase) {
				JetUResourceEntity e = ((JetUDatabase) children.elementAt(i)).getResourceByName(name);
				if (e != null)
					return e;
			}
		}
		return null;
	}

	/** The path of the file the catalog is kept in. */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String path) {
		filePath = path;
	}
}
