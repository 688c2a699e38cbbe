package jet.universe;

/**
 * A view of a connection.
 */
public class JetUView extends JetUTableView {
}
