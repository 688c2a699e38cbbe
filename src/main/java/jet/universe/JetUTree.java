package jet.universe;

/**
 * Base of the catalog's trees that are not database resources, such as the class library.
 */
public abstract class JetUTree extends JetUTreeNode {
}
