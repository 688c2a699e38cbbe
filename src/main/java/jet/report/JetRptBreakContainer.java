/*
 * Container node of the report's section tree: it holds an ordered list of child objects (headers,
 * footers, detail panels, parallel panels and nested containers), and the queries walk that list.
 * Several queries start from the children of the next break container when called on the report
 * panel. add and remove keep each child's parent link in step with the list and reset the report
 * panel's level. beforeRemoved and setOrientation pass down through nested containers. The
 * primitive setters and writer are empty here.
 */
package jet.report;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.exception.UserException;
import jet.log.JRLogger;
import jet.util.HashVector;

public class JetRptBreakContainer extends JetRptObject implements
		JetContainable {

	/**
	 * Ordered child list; getChildren returns this list itself.
	 */
	Vector items = new Vector();
	boolean orientation;
	public short primProSize;

	private static Hashtable registry = new Hashtable();
	
	private static JRLogger logger = (JRLogger) JRLogger
	.getLogger(JetRptBreakContainer.class.getName());


	// -------------------------------------------------------
	public JetRptBreakContainer nextBreakContainer() {
		JetRptBreakContainer result = null;
		Object obj = null;
		int size = items.size();
		for (int j = 0; j < size; j++) {
			obj = items.elementAt(j);

			if (obj instanceof JetRptDetailPanel) {
				result = null;
				break;
			} else if (obj instanceof JetRptBreakContainer) {
				result = (JetRptBreakContainer) obj;
				break;
			}
		}
		return result;
	}

	// find parallel detail and group
	public Vector getParallelNodes() {
		Vector nodes = new Vector();
		String name = null;
		Object obj = null;
		Vector stack = items;
		if (this instanceof JetRptReportPanel) {
			stack = this.nextBreakContainer().getChildren();
		}

		int size = stack.size();
		for (int j = 0; j < size; j++) {
			obj = stack.elementAt(j);
			if (obj instanceof JetRptParallelDetailPanel) {
				if (((JetRptSection) obj).getSectionFields().size() > 0) {
					name = ((JetRptParallelDetailPanel) obj).branchName.get();
					if (!nodes.contains(name))
						nodes.add(name);
				}
			} else if (obj instanceof JetRptParallelGroupPanel) {
				name = ((JetRptParallelGroupPanel) obj).branchName.get();
				if (!nodes.contains(name))
					nodes.add(name);
			}
		}
		return nodes;
	}

	public void broadcast(JetObject jett, int msg) {
	}

	public void setInt(String property, int data, int unit) {
	}

	/**
	 * Index -1 means append.
	 */
	public JetObject add(JetObject jett) {
		return add(jett, -1);
	}

	public void setPrimUnit(String property, String data) {
	}

	public short writePrim(short i, HashVector primNames, DataOutput os)
			throws IOException {
		return 0;
	}

	public JetObject add(JetObject jett, int index) {
		// Changes after initialization set the report panel level to 1; a failure to find the
		// report panel is only logged.
		if (isAfterInit()) {
			try {
				JetRptReportPanel.getReportPanel(this).setLevel(1);
			} catch (UserException e) {
				if(logger.isErrorEnabled()){
					logger.error("",e);
				}
			}
		}

		// detach from the previous parent first
		JetContainable jo = jett.getParent();
		if (jo != null) {
			jo.remove(jett);
		}

		if (index == -1) {
			items.addElement(jett);
		} else {
			items.insertElementAt(jett, index);
		}

		// The parent link is set after insertion, so getParent and the list agree afterwards.
		jett.setParent(this);
		return jett;
	}

	public void setChangeBy(String Property, String ChangeByName) {
	}

	/**
	 * With a null source, searches the parent's children that come after this container; otherwise
	 * searches this container's children after source. Returns the first detail panel or container
	 * found, or null when the start object is not in the list or nothing follows.
	 */
	public Object getSiblingContainer(Object source) {
		Object result = null;
		Vector stack = null;
		int index = -1;
		if (source == null) {
			Object parent = this.getParent();
			if (parent != null) {
				stack = ((JetRptBreakContainer) parent).getChildren();
				index = stack.indexOf(this);
			}
		} else {
			stack = items;
			index = stack.indexOf(source);
		}
		if (index >= 0) {
			Object obj = null;
			int size = stack.size();
			for (int j = index + 1; j < size; j++) {
				obj = stack.elementAt(j);
				if (obj instanceof JetRptDetailPanel
						|| obj instanceof JetRptBreakContainer) {
					result = obj;
					break;
				}
			}
			return result;

		} else
			return result;
	}

	public Vector getChildren() {
		return items;
	}

	public void beforeRemoved() {
		super.beforeRemoved();
		int size = items.size();
		for (int j = 0; j < size; j++)
			((JetObject) items.elementAt(j)).beforeRemoved();
	}

	/**
	 * nth counts parallel panels from 1: for children [Header, ParallelDetail a, ParallelGroup b],
	 * nth 2 returns b. Returns null when there are fewer than nth.
	 */
	public Object getNSiblingContainer(int nth) {
		Object result = null;

		Vector stack = items;
		if (this instanceof JetRptReportPanel) {
			stack = this.nextBreakContainer().getChildren();
		}

		Object obj = null;
		int size = stack.size();
		int count = 0;
		for (int j = 0; j < size; j++) {
			obj = stack.elementAt(j);
			if ((obj instanceof JetRptParallelDetailPanel)
					|| (obj instanceof JetRptParallelGroupPanel)) {
				count = count + 1;
			}
			if (count == nth) {
				result = obj;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns null unless this is a group panel; otherwise returns the branch name of the first
	 * parallel panel, or null when there is none.
	 */
	public String getFirstBranchName() {
		Vector stack;
		String result = null;
		if (!(this instanceof JetRptGroupPanel)) {
			return result;
		} else {
			stack = this.getChildren();
			if (this instanceof JetRptReportPanel) {
				stack = this.nextBreakContainer().getChildren();
			}
		}

		Object obj = null;
		int size = stack.size();
		for (int j = 0; j < size; j++) {
			obj = stack.elementAt(j);
			if (obj instanceof JetRptParallelDetailPanel) {
				result = ((JetRptParallelDetailPanel) obj).branchName.get();
				break;
			} else if (obj instanceof JetRptParallelGroupPanel) {
				result = ((JetRptParallelGroupPanel) obj).branchName.get();
				break;
			}
		}
		return result;
	}

	/**
	 * Looks only at direct children; nested containers are not searched.
	 */
	public Vector getHeaders() {
		Object obj = null;
		Vector result = new Vector();
		int size = items.size();
		for (int j = 0; j < size; j++) {
			obj = items.elementAt(j);
			if (obj instanceof JetRptHeaderPanel)
				result.addElement(obj);
		}
		return result;
	}

	public Vector getFooters() {
		Object obj = null;
		Vector result = new Vector();
		int size = items.size();
		for (int j = 0; j < size; j++) {
			obj = items.elementAt(j);
			if (obj instanceof JetRptFooterPanel)
				result.addElement(obj);
		}
		return result;
	}

	/**
	 * Depth-first: appends detail panels to the caller's vector in tree order, descending into
	 * nested containers.
	 */
	public void getDetails(Vector result) {
		Object obj = null;
		int size = items.size();
		for (int j = 0; j < size; j++) {
			obj = items.elementAt(j);
			if (obj instanceof JetRptDetailPanel) {
				result.addElement(obj);
			} else if (obj instanceof JetRptBreakContainer) {
				((JetRptBreakContainer) obj).getDetails(result);
			}
		}

	}

	/**
	 * Returns one parallel panel per distinct branch name, keeping the first occurrence, from the
	 * children after source. A null source, or a source that is not in the list (indexOf gives
	 * -1), starts the scan at the first child.
	 */
	public Vector getDetails_Groups(Object source) {
		Vector details = new Vector();
		Vector names = new Vector();
		String name;

		Vector stack;
		if (!(this instanceof JetRptGroupPanel)) {
			return details;
		} else {
			stack = this.getChildren();
			if (this instanceof JetRptReportPanel) {
				stack = this.nextBreakContainer().getChildren();
			}
		}

		Object obj = null;
		int size = stack.size();
		int start = 0;
		if (source != null) {
			start = stack.indexOf(source) + 1;
		}
		for (int j = start; j < size; j++) {
			obj = stack.elementAt(j);
			if (obj instanceof JetRptParallelDetailPanel
					|| obj instanceof JetRptParallelGroupPanel) {
				if (obj instanceof JetRptParallelDetailPanel)
					name = ((JetRptParallelDetailPanel) obj).branchName.get();
				else
					name = ((JetRptParallelGroupPanel) obj).branchName.get();

				if (!names.contains(name)) {
					names.addElement(name);
					details.addElement(obj);
				}

			}
		}
		return details;
	}

	public JetObject remove(JetObject jett) {
		// Objects that are not children are returned untouched, with no notification and no level
		// change.
		if (items.contains(jett)) {
			jett.beforeRemoved();
			jett.setParent(null);
			items.removeElement(jett);
			try {
				// A removal sets the report panel level to 2, where an add after initialization
				// sets it to 1.
				JetRptReportPanel.getReportPanel(this).setLevel(2);
			} catch (UserException e) {
				if(logger.isErrorEnabled()){
					logger.error("",e);
				}
			}
		}
		return jett;
	}

	/**
	 * Stores the flag and passes it to every nested container, so the whole subtree takes the same
	 * orientation.
	 */
	public void setOrientation(boolean isLand) {
		orientation = isLand;
		int i = items.size();
		while (--i >= 0) {
			JetObject jett = (JetObject) items.elementAt(i);
			if (jett instanceof JetRptBreakContainer) {
				((JetRptBreakContainer) jett).setOrientation(isLand);
			}
		}
	}

}
