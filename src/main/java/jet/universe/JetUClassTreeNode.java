/*
 * Abstract base of the class tree: each node has a name and a description, and can lazily load an
 * instance of its class from the ".jcls" file at getPath() + name. getInstance goes through
 * getObjectInfo, which loads the instance and caches it in objInfo. addDerivedClass copies that
 * instance into a new user-defined child and attaches the child only if its class file saves.
 * Static helpers walk subtrees, copy node trees and find the nearest built-in ancestor, whose name
 * selects the node's image and category.
 */
package jet.universe;

import java.awt.Image;
import java.io.File;
import java.util.Vector;

import jet.Env;
import jet.JResource;
import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.log.JRLogger;

public abstract class JetUClassTreeNode extends JetUTree {
	public JetString name = new JetString(this, "Name");

	public JetString desc = new JetString(this, "Description");

	/**
	 * Loaded class instance, cached by getObjectInfo; transient, so it is not stored with the
	 * node.
	 */
	protected transient ObjectInfo objInfo = null;

	private final static String templatePath = Env.templatePath;

	public final static String extCls = ".jcls";

	/**
	 * Returns null when loading fails; the reason is appended to sb.
	 */
	public JetObject getInstance(StringBuffer sb) {
		getObjectInfo(sb);
		if (objInfo != null)
			return objInfo.getObject();
		else
			return null;
	}

	/**
	 * The new node gets a deep copy of this class's instance. It is attached only when unode.saveClassFile(sb)
	 * returns true; otherwise null is returned and sb holds the messages.
	 */
	public JetUUserDefinedClassNode addDerivedClass(String derivedClassName,
			String desc, StringBuffer sb) {
		JetUUserDefinedClassNode unode = null;

		unode = new JetUUserDefinedClassNode(derivedClassName, desc);
		JetObject jobj = getInstance(sb);
		if (jobj != null) {
			unode.setInstance(jobj.deepDup());
			boolean saved = unode.saveClassFile(sb);
			if (saved)
				addClass(unode);
			else
				unode = null;
		} else
			unode = null;
		return unode;
	}

	/**
	 * Appends every node below sourceNode, but not sourceNode itself, in depth-first pre-order:
	 * for A[B[C] D] it adds B, C, D.
	 */
	static void collectDescendants(JetUClassTreeNode sourceNode,
			Vector vDescendants) {
		Vector children = sourceNode.getChildren();
		int size = children.size();
		JetUClassTreeNode childNode = null;
		for (int i = 0; i < size; ++i) {
			childNode = (JetUClassTreeNode) children.elementAt(i);
			vDescendants.addElement(childNode);
			collectDescendants(childNode, vDescendants);
		}
	}

	/**
	 * Produces a nested form such as "Text[MyText Other ]", with a space after each child.
	 */
	public String toString() {
		Vector children = getChildren();
		int size = children.size();
		String name = getName();
		if (size > 0) {
			String ret = name + "[";
			for (int i = 0; i < size; ++i)
				ret += ((JetUClassTreeNode) children.elementAt(i)).toString()
						+ " ";
			return ret + "]";
		}

		return name;
	}

	public abstract String getPath();

	public JetUClassTreeNode() {
	}

	public JetUClassTreeNode(String name, String desc) {
		setName(name);
		setDesc(desc);
	}

	public JetObject add(JetObject c, int index) {
		super.add(c, index);
		return c;
	}

	public JetUClassTreeNode addClass(JetUClassTreeNode node) {
		this.add(node);
		return node;
	}

	/**
	 * Guarantees a trailing separator so getFullJetcFile can append the class name directly.
	 */
	protected String getTempPath() {
		if (templatePath.endsWith(File.separator))
			return templatePath;
		else
			return templatePath + File.separator;
	}

	// * boolean specifies if the instantiation succeeds.
	protected boolean createObjectInfo(StringBuffer sb) {
		// getFullJetcFile returns null when no class file exists; in that case the CAT_11 message
		// with the name and path goes into sb.
		String fileName = getFullJetcFile();
		boolean success = false;
		if (fileName != null) {
			ReportLoader loader = new ReportLoader(fileName);
			try {
				// If loadObject throws, success stays false and objInfo stays null, so the next
				// getObjectInfo call tries again.
				objInfo = new ObjectInfo(loader.loadObject(), null);
				success = true;
			} catch (ReadFailureException RFE) {
				sb.append(RFE.toString());
			}
		} else
			sb.append(JResource.getMessage("CAT_11", new Object[] { this
					.getName(), this.getPath() }));
		return success;
	}

	public String getName() {
		return name.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public String getDesc() {
		return desc.get();
	}

	public void setDesc(String desc) {
		this.desc.set(desc);
	}

	public Image getImg() {
		// The image is chosen by the nearest built-in ancestor's name, so a derived class shows
		// the icon of its base kind.
		return JResource.getImage((getBuildSuperNode(this)).getName());
	}

	/**
	 * Deletes the class file first and removes the node only if the deletion succeeded or no file
	 * was found; otherwise returns null and leaves the tree unchanged.
	 */
	public synchronized JetUClassTreeNode removeClass(
			JetUUserDefinedClassNode node) {
		boolean deleted = false;
		String fName = node.getFullJetcFile();
		if (fName != null) {
			File f = new File(fName);
			if (f.exists()) {
				deleted = f.delete();
			}
		} else
			deleted = true;
		if (deleted)
			return (JetUClassTreeNode) this.remove(node);
		else
			return null;
	}

	public String getFullJetcFile() {
		// For example, path "templates/" and name "Box" give "templates/Box.jcls"; that path is
		// returned only if the file exists, and null otherwise.
		String fileName = getPath() + getName() + JetUClassTreeNode.extCls;
		File f = new File(fileName);
		String fPath = null;
		if (f != null) {
			if (f.exists())
				fPath = f.getPath();
		}
		return fPath;
	}

	/**
	 * Accepts an ASCII letter followed by ASCII letters, digits or underscores: "Box_2" passes,
	 * while "2Box", "My-Box" and null fail.
	 */
	public static boolean isValidClassName(String className) {
		if (className == null || className.length() == 0)
			return false;
		else {
			int len = className.length();
			char ch = className.charAt(0);
			if (!(ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') )
					return false;
			for (int i = 1; i < len; ++i) {
				ch = className.charAt(i);
				if ((!(ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z'))
						&& (!(ch >= '0' && ch <= '9')) && (!(ch == '_')))
					return false;
			}
		}
		return true;
	}

	/**
	 * Same walk as collectDescendants, but keeps only user-defined nodes while still descending
	 * through every node.
	 */
	static void collectUserDefinedClasses(JetUClassTreeNode sourceNode,
			Vector vDescendants) {
		Vector children = sourceNode.getChildren();
		int size = children.size();
		JetUClassTreeNode childNode = null;
		for (int i = 0; i < size; ++i) {
			childNode = (JetUClassTreeNode) children.elementAt(i);
			if(childNode instanceof JetUUserDefinedClassNode)
			{
				vDescendants.addElement(childNode);
			}
			collectUserDefinedClasses(childNode, vDescendants);
		}
	}

	/**
	 * Climbs the parents until it reaches a built-in node; returns null if a parent that is not a
	 * class tree node is reached first.
	 */
	public static JetUBuildInClassNode getBuildSuperNode(JetUClassTreeNode node)
	{
		if(node instanceof JetUBuildInClassNode)
			return (JetUBuildInClassNode)node;
		JetObject parent = (JetObject)node.getParent();
		if(parent instanceof JetUClassTreeNode)
			return getBuildSuperNode((JetUClassTreeNode)parent);
		return null;
	}

	public Vector getClasses() {
		// The clone keeps the appends off the real child list. size is taken before the loop, so
		// only the original direct children are expanded. The result lists all direct children
		// first, then each child's descendants in turn.
		Vector children = (Vector) this.getChildren().clone(), vSubChildren = children;
		int size = vSubChildren.size();
		JetUClassTreeNode unode = null;
		for (int i = 0; i < size; ++i) {
			unode = (JetUClassTreeNode) vSubChildren.elementAt(i);
			collectDescendants(unode, children);
		}
		return children;
	}

	public JetUClassTreeNode getClassByName(String className)
	{		
		JetUClassTreeNode ret = null; 
		JetUClassTreeNode childNode = null;
		Vector children = null;
		children = getClasses();
		int i = 0;
		for(i=0;i<children.size();i++)
		{
			childNode = (JetUClassTreeNode)children.elementAt(i);
			// Matching ignores case, and the first hit in getClasses order wins, so a direct child
			// beats a deeper node with the same name.
			if(childNode.getName().equalsIgnoreCase(className))
			{
				ret = childNode;
				break;
			}
		}
		return ret;
	}
	/**
	 * Copies only the name, the description and the tree shape, keeping each node's built-in or
	 * user-defined type; cached instances are not carried over.
	 */
	static JetUClassTreeNode copyNode(JetUClassTreeNode srcNode) {
		JetUClassTreeNode node = null;
		String name = srcNode.getName();

		if (srcNode instanceof JetUBuildInClassNode)
			node = new JetUBuildInClassNode(name, srcNode.getDesc());
		else
			node = new JetUUserDefinedClassNode(name, srcNode.getDesc());
		Vector children = srcNode.getChildren();
		JetUClassTreeNode childNode = null;
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			childNode = (JetUClassTreeNode) children.elementAt(i);
			node.add(copyNode(childNode));
		}
		return node;
	}

	protected JetUUserDefinedClassNode buildAllUserClassTree() {
		JetUUserDefinedClassNode classTree;

		classTree = new JetUUserDefinedClassNode();
		// Giving the temporary root a universe parent lets getUniverse succeed for nodes in the
		// copied tree.
		classTree.setParent(new jet.universe.JetUUniverse());

		JetUClassTreeNode childNode;
		Vector children;
		JetUBuildInClassNode buildInNode;

		children = getChildren();
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			childNode = (JetUClassTreeNode) children.elementAt(i);

			// only derived classes will appear in the class tree.
			if (!(childNode instanceof JetUBuildInClassNode))
				continue;

			buildInNode = (JetUBuildInClassNode) childNode;
			if (buildInNode.getDerived() == false)
				continue;

			JetUClassTreeNode node = copyNode(buildInNode);
			classTree.add(node);
		}

		return classTree;
	}

	public JetUUniverse getUniverse() {
		// Climbs the ancestors until it finds a JetUUniverse; returns null when none exists.
		JetUTreeNode ancestor = (JetUTreeNode) getParent();
		while (ancestor != null) {
			if (ancestor instanceof JetUUniverse)
				return (JetUUniverse) ancestor;
			ancestor = (JetUTreeNode) ancestor.getParent();
		}
		return null;
	}

	public String getBuildSuperType() {
		JetUBuildInClassNode node = getBuildSuperNode(this);
		if (node != null)
			return node.getBuildType();
		else
			return null;
	}

	/**
	 * Cached on the first call from the current universe rather than from this node's own
	 * ancestors; later changes of the current universe are not picked up.
	 */
	private transient String unvPath = null;

	public String getUnvPath() {
		if (unvPath == null)
			unvPath = JetUUniverse.GetCurrentUniverse().getFilePath();
		return unvPath;
	}

	private static JRLogger logger = (JRLogger) JRLogger.getLogger(JetUClassTreeNode.class.getName());

	/**
	 * After one successful load, later calls return the cache; err only receives text when a load
	 * is attempted and fails.
	 */
	public ObjectInfo getObjectInfo(StringBuffer err) {
		if (objInfo == null)
			createObjectInfo(err);
		return objInfo;
	}

}
