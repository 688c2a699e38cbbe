package jet.universe;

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

	/** The path of the file the catalog is kept in. */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String path) {
		filePath = path;
	}
}
