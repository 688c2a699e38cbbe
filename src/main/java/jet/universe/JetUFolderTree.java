package jet.universe;

/**
 * The tree of folders of a connection.
 */
public class JetUFolderTree extends JetUTreeNode {
}
