package jet.universe;

/**
 * Marks a catalog node that stands for a document in a folder.
 */
public interface JetUDocNode {
}
