package jet.universe;

/**
 * A query of a database built from its tables; its children are its fields.
 */
public class JetUQuery extends JetUResourceContainer {
	public JetUQuery() {
	}

	public JetUQuery(String resName, String desc) {
		super(resName, desc);
	}

	/** The first field whose resource name matches, ignoring case; null if none. */
	public JetUQueryField getFieldByResourceName(String name) {
		return (JetUQueryField) childByName(JetUQueryField.class, name);
	}
}
