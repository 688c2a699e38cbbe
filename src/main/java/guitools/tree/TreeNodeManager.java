package guitools.tree;

/**
 * Hears the changes of the tree nodes it is set on and decides which node texts are valid.
 */
public interface TreeNodeManager {

    // loc is the place given to insert, -1 for append
    void itemInserted(TreeNode parent, TreeNode child, int loc);

    void itemDeleted(TreeNode node);

    void textChanged(TreeNode node, String text);

    boolean isTextValid(TreeNode node, String text);
}
