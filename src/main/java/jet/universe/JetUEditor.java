package jet.universe;

/**
 * What the catalog designer implements to hear of tables and views added to or removed from a
 * connection.
 */
public interface JetUEditor {
	void addTableView(JetUTableView view, String dbResourceName);

	void removeTableView(String tableName, String dbResourceName);
}
