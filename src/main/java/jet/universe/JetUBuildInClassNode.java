/*
 * Represents one built-in report class, such as a container, drawing or special field, as a node
 * in the class tree, and keeps static lists of these nodes by category. getAllBuildIn builds the
 * three category vectors and the combined vector once, on its first call, from fixed name arrays.
 * changeNode swaps a node for a copy under its parent and in each shared list. getBuildType maps a
 * node's name back to its localized category label, and hashClassName maps each label to its name
 * array.
 */
package jet.universe;

import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetObject;
import jet.log.JRLogger;

public class JetUBuildInClassNode extends JetUClassTreeNode {
	// nodes of the built-in container classes
	public static Vector vContainers = null;

	// nodes of the built-in draw classes
	public static Vector vDraws = null;

	// nodes of the built-in special field classes
	public static Vector vSpecialFields = null;

	// nodes of all built-in classes
	public static Vector vAllBuildIn = null;

	/**
	 * The three category tags are localized labels; they serve both as hashClassName keys and as
	 * getBuildType results.
	 */
	public static final String containersTag = JResource.getLabel("Container");

	public static final String drawsTag = JResource.getLabel("Draw");

	public static final String specialFieldsTag = JResource
			.getLabel("SpecialField");

	final private static String[] containerNames = { "Text", "Chart",
			"CrossTab", "Section", "GroupSort", "Subreport" };

	final private static String[] drawNames = { "Line", "Box", "RoundBox",
			"Arc", "Oval", "Label", "Image" };

	private static String[] specialFieldNames = { "PrintDate", "PrintTime",
			"FetchDate", "FetchTime", "RecordNumber", "TotalRecords",
			"TotalFetchedRecords", "GroupName", "GroupNumber",
			"TotalGroupNumber", "PageNumber", "TotalPageNumber", "SQLStatement",
			"PageNofM" };

	public static Hashtable hashClassName = new Hashtable(3);
	static {
		hashClassName.put(containersTag, containerNames);
		hashClassName.put(drawsTag, drawNames);
		hashClassName.put(specialFieldsTag, specialFieldNames);
	}

	private static JRLogger logger = (JRLogger) JRLogger.getLogger(JetUBuildInClassNode.class.getName());

	private static void appendAll(Vector vTarget, Vector vSource) {
		int size = vSource.size();
		for (int i = 0; i < size; ++i)
			vTarget.addElement(vSource.elementAt(i));
	}

	public String toString() {
		return super.toString();
	}

	public JetUBuildInClassNode() {
	}

	public JetUBuildInClassNode(String className, String desc) {
		super(className, desc);
	}

	/**
	 * A built-in node counts as derived as soon as it has any child node; buildAllUserClassTree
	 * skips built-ins that are not derived.
	 */
	protected boolean getDerived() {
		if (this.getChildren().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private static Vector createNodes(String[] buildInClasses) {
		String className = null;
		int size = buildInClasses.length;
		Vector vNodes = new Vector(size);
		for (int i = 0; i < size; ++i) {
			className = buildInClasses[i];
			// Each node's description is the "ClassDesc" message filled with the localized label
			// of the class name.
			vNodes
					.addElement(new JetUBuildInClassNode(className, JResource
							.getMessage("ClassDesc", JResource	.getLabel(className))));
		}
		return vNodes;
	}

	static Vector getAllBuildIn() {
		// The category vectors are only created here, so vContainers, vDraws and vSpecialFields
		// stay null until the first call.
		if (vAllBuildIn == null) {
			vContainers = createNodes(containerNames);
			vDraws = createNodes(drawNames);
			vSpecialFields = createNodes(specialFieldNames);

			vAllBuildIn = new Vector();
			appendAll(vAllBuildIn, vContainers);
			appendAll(vAllBuildIn, vDraws);
			appendAll(vAllBuildIn, vSpecialFields);
		}
		return vAllBuildIn;
	}

	public JetObject add(JetObject c, int index) {
		super.add(c, index);
		return c;
	}

	/**
	 * The replacement comes from copyNode, so it has src's name, description and class subtree,
	 * but none of this node's children. It then takes this node's place under the parent, in
	 * vAllBuildIn and in whichever category vector holds this node.
	 */
	public synchronized JetUBuildInClassNode changeNode(JetUBuildInClassNode src) {
		String name = getName();

		JetUUserDefinedClassNode unode = (JetUUserDefinedClassNode) getParent();
		JetUBuildInClassNode changedNode = (JetUBuildInClassNode) JetUClassTreeNode
				.copyNode(src);
		if (unode != null) {
			unode.remove(this);
			unode.add(changedNode);
		}

		int ix = -1;
		if (vAllBuildIn != null)
			ix = vAllBuildIn.indexOf(this);
		if (ix != -1)
			vAllBuildIn.setElementAt(changedNode, ix);

		// Categories are searched in the order containers, draws, special fields. The catch covers
		// category vectors that getAllBuildIn has not yet created, and the copy is returned either
		// way.
		try {
			int idx = vContainers.indexOf(this);
			if (idx != -1)
				vContainers.setElementAt(changedNode, idx);
			else {
				idx = vDraws.indexOf(this);
				if (idx != -1)
					vDraws.setElementAt(changedNode, idx);
				else {
					idx = vSpecialFields.indexOf(this);
					if (idx != -1)
						vSpecialFields.setElementAt(changedNode, idx);
				}
			}
		} catch (NullPointerException npe) {
		}
		return changedNode;
	}

	/**
	 * Matches the name exactly and case-sensitively against each name array. For example, "Line"
	 * yields drawsTag, and a name found in no array yields null.
	 */
	public String getBuildType() {
		String buildType = null;
		String name = getName();
		for (int i = 0; i < containerNames.length; i++) {
			if (name.equals(containerNames[i])) {
				buildType = containersTag;
				return buildType;
			}
		}
		for (int i = 0; i < drawNames.length; i++) {
			if (name.equals(drawNames[i])) {
				buildType = drawsTag;
				return buildType;
			}
		}
		for (int i = 0; i < specialFieldNames.length; i++) {
			if (name.equals(specialFieldNames[i])) {
				buildType = specialFieldsTag;
				return buildType;
			}
		}
		return buildType;
	}

	@Override
	public String getPath() {
		return this.getTempPath();
	}

	@Override
	public String getInstancePrefix() {
		return "BuildInClassNode";
	}

}
