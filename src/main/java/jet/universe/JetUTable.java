package jet.universe;

/**
 * A table of a connection.
 */
public class JetUTable extends JetUTableView {
}
