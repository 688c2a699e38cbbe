/*
 * Models a database connection as a node whose children are table/view nodes, file queries,
 * procedures and a folder tree, and manages those children. Each lookup walks getChildren() in
 * order, filters by instanceof, matches resource names ignoring case and returns the first hit or
 * null. Table/view children are also filtered by a bitmask that is ANDed with each child's
 * getTableType(). Every add first checks that the resource name is free and only then adds and
 * initialises the child. Table/view adds and removals are also reported to the editor of the
 * universe two levels up (connection → database → universe).
 */
package jet.universe;

import java.sql.SQLException;
import java.util.Vector;

import jet.controls.JetObject;
import jet.log.JRLogger;
import jet.universe.psql.FileQuery;

import toolkit.db.ProcInfo;
import toolkit.db.TableInfo;

public abstract class JetUConnection
	extends JetUResourceContainer
{

	public abstract void connect()
		throws Exception;

	/**
	 * A null resourceName never matches because equalsIgnoreCase(null) is false, so the result is
	 * null.
	 */
	public JetUProcedure getProcedureByResourceName(String resourceName) {
		JetUProcedure result = null;
		Vector children = getChildren();
		int l = children.size();

		JetObject o = null;
		JetUProcedure proc = null;
		for (int i = 0; i < l; i++) {
			o = (JetObject)children.elementAt(i);
			if ( !(o instanceof JetUProcedure))
				continue;
			else {
				proc = (JetUProcedure)o;
				if (proc.getResourceName().equalsIgnoreCase(resourceName)) {
					result = proc;
					break;
				}
			}
		}
		return result;

	}

	public JetUDatabase getDatabase() {
		// Requires the parent to be a JetUDatabase; any other parent makes the cast throw
		// ClassCastException.
		return (JetUDatabase)getParent();
	}

	public boolean IsTableNameExist(String ResorceName) {
		// Uses mask 15, so a child of any type bit found by getTables (1) or getViews (2) counts.
		JetUTableView table = this.GetTableOrViewByResourceName(ResorceName);
		if (table == null) {
			return false;
		}
		else {
			return true;
		}

	}

	/**
	 * @param ResorceName Resource Name
	 * @return <code>true</code> if a table, view, file query or procedure with this name exists
	 */
	public boolean isNameExist(String ResorceName) {
		// Checks only this connection's own children, in the order tables/views, file queries,
		// procedures; the database is not consulted here.
		if (this.IsTableNameExist(ResorceName))
			return true;
		else if (this.isFileQueryNameExist(ResorceName))
			return true;
		else if (this.isProcedureNameExist(ResorceName))
			return true;
		else
			return false;

	}

	public boolean isProcedureNameExist(String ResorceName) {
		JetUProcedure proc = this.getProcedureByResourceName(ResorceName);
		if (proc == null) {
			return false;
		}
		else {
			return true;
		}

	}

	public boolean isQueryNameExist(String resourceName) {
		// Widens isNameExist with the database's own query names, so the name must be free at both
		// levels.
		return this.isNameExist(resourceName) || getDatabase().IsQueryNameExist(resourceName);
	}

	public boolean removeTableView(String resourceName) {
		// The lookup uses mask 1, the mask getTables uses, so a name that matches only a view-type
		// child returns false and nothing is removed.
		JetUTableView table = this.GetTableByResourceName(resourceName);
		if (table != null) {
			return this.removeTableView(table);
		}
		else {
			return false;
		}
	}

	public boolean removeTableView(JetUTableView table) {
		// The editor is told before the child is removed. It gets the table's real name and the
		// database resource name. This returns true even if the table was not a child.
		JetUUniverse u = (JetUUniverse)getDatabase().getParent();
		if (u.editor != null)
			u.editor.removeTableView(table.tableName.get(), getDatabase().getResourceName());
		remove(table);
		return true;
	}

	public abstract JetUConnection createNew();

	/**
	 * Delegates to the superclass but returns the added object itself, so callers can chain on it.
	 */
	public JetObject add(JetObject obj, int pos) {
		super.add(obj, pos);
		return obj;
	}

	/**
	 * Returns false when no file query has that name; otherwise the result of removeFileQuery,
	 * which is always true.
	 */
	public boolean removeFileQUery(String resourceName) {
		JetUFileQuery uFileQuery = this.GetFileQueryByResourceName(resourceName);
		if (uFileQuery != null) {
			return removeFileQuery(uFileQuery);
		}
		else {
			return false;
		}
	}

	public JetUTableView GetViewByResourceName(String resourceName) {
		return getTableViewsByResourceName(resourceName, 2);
	}

	public boolean isFileQueryNameExist(String resourceName) {
		JetUFileQuery query = GetFileQueryByResourceName(resourceName);
		if (query == null) {
			return false;
		}
		else {
			return true;
		}
	}

	public abstract void disconnect()
		throws Exception;

	public abstract boolean cnntToSameDB(JetUConnection cnn);

	public boolean addFileQueryAfterInit(JetUFileQuery query) {
		// initAfterAdd runs only after a successful add. A taken name leaves the query detached
		// and uninitialised.
		if (!isQueryNameExist(query.getResourceName())) {
			add(query);
			query.initAfterAdd();
			return true;
		}
		else
			return false;
	}

	/**
	 * Returns the first folder-tree child; any later ones are ignored.
	 */
	public JetUFolderTree getFolderTree() {
		JetUFolderTree result = null;
		Vector children = getChildren();
		int l = children.size();

		JetObject o = null;
		for (int i = 0; i < l; i++) {
			o = (JetObject)children.elementAt(i);
			if ( !(o instanceof JetUFolderTree))
				continue;
			else {
				result = (JetUFolderTree)o;
				break;
			}
		}
		return result;
	}

	public abstract Vector getFieldsOfTable(String qualifier, String owner, String name)
		throws SQLException,
		ClassNotFoundException;

	public Vector getTableViews() {
		return getTableViews(15);
	}

	/**
	 * Bitmask filter. For example, mask 15 against type 2 gives 2, so the child is kept; mask 1
	 * against type 2 gives 0, so it is skipped.
	 */
	public Vector getTableViews(int tableType) {
		JetObject o;
		Vector result = new Vector();
		Vector children = getChildren();
		int l = children.size();
		JetUTableView tableView = null;
		for (int i = 0; i < l; i++) {
			o = (JetObject) children.elementAt(i);
			if (! (o instanceof JetUTableView))
				continue;
			else {
				tableView = (JetUTableView)o;
				if ((tableType & tableView.getTableType()) != 0)
					result.addElement(o);
			}
		}

		return result;
	}

	/**
	 * Package-private; calls createFileQuery on every file-query child currently attached, in
	 * child order.
	 */
	void initFileQueries() {
		Vector child = getChildren();
		JetObject o = null;
		int len = child.size();
		for (int i = 0; i < len; i++) {
			o = (JetObject)child.elementAt(i);
			if (o instanceof JetUFileQuery) {
				((JetUFileQuery)o).createFileQuery();
			}
		}
	}

	/**
	 * Creates the procedure with an empty description before the name check. On a duplicate name
	 * that object is dropped and null is returned.
	 */
	public JetUProcedure addProcedure(String ResName, ProcInfo procInfo) {
		JetUProcedure p = new JetUProcedure(ResName, "", procInfo);
		if (!isQueryNameExist(p.getResourceName())) {
			add(p);
			p.InitProcedure();
			return p;
		}
		else
			return null;
	}

	/**
	 * Unlike the ProcInfo overload, this adds the procedure without calling InitProcedure.
	 */
	public boolean addProcedure(JetUProcedure proc) {
		if (!isQueryNameExist(proc.getResourceName())) {
			add(proc);
			return true;
		}
		else
			return false;
	}

	public JetUTableView getTableViewBy3PartName(String qlfr, String owner, String name, int tableType) {
		// Returns the first match in child order when several children share the three-part name.
		Vector res = getTableViewsBy3PartName(qlfr, owner, name, tableType);
		if (res.size() > 0)
			return (JetUTableView)res.elementAt(0);
		else
			return null;
	}

	public JetUFileQuery GetFileQueryByResourceName(String resourceName) {
		JetUFileQuery result = null;
		Vector children = getChildren();
		int l = children.size();
		JetObject o = null;
		JetUFileQuery query = null;
		for (int i = 0; i < l; i++) {
			o = (JetObject)children.elementAt(i);
			if ( ! (o instanceof JetUFileQuery))
				continue;
			else {
				query = (JetUFileQuery)o;
				if (query.getResourceName().equalsIgnoreCase(resourceName)) {
					result = query;
					break;
				}
			}
		}
		return result;
	}

	public JetUFileQuery addFileQuery(String name, FileQuery fileQuery) {
		JetUFileQuery q = new JetUFileQuery(name, "", fileQuery);
		if (addFileQuery(q)) {
			return q;
		}
		else {
			return null;
		}

	}

	public boolean addFileQuery(JetUFileQuery q) {
		if (!isQueryNameExist(q.getResourceName())) {
			add(q);
			q.InitAfterCreate();
			return true;
		}
		else
			return false;
	}

	public Vector getTables() {
		return getTableViews(1);
	}

	public Vector getViews() {
		return getTableViews(2);
	}

	public JetUConnection() {
		super();
	}

	public JetUConnection(String name, String description) {
		super(name, description);
	}

	public boolean removeProcedure(String resourceName) {
		JetUProcedure proc = this.getProcedureByResourceName(resourceName);
		if (proc != null) {
			return removeProcedure(proc);
		}
		else {
			return false;
		}
	}

	public boolean removeProcedure(JetUProcedure proc) {
		remove(proc);
		return true;
	}

	public Vector getFileQueries() {
		Vector result = new Vector();
		Vector children = this.getChildren();
		int l = children.size();
		JetObject obj = null;
		for (int i = 0; i < l; i++) {
			obj = (JetObject)children.elementAt(i);
			if ( ! (obj instanceof JetUFileQuery))
				continue;
			else {
				result.addElement(obj);
			}
		}
		return result;
	}

	public JetUTableView GetTableByResourceName(String resourceName) {
		return this.getTableViewsByResourceName(resourceName, 1);
	}

	public JetUTableView GetTableOrViewByResourceName(String resourceName) {
		return this.getTableViewsByResourceName(resourceName, 15);
	}

	public JetUTableView GetTableOrViewByRealName(String resourceName) {
		// Passing null qualifier and owner makes both act as wildcards, so only the real table
		// name and mask 15 decide the match.
		return this.getTableViewBy3PartName(null, null, resourceName, 15);
	}

	public Vector getTableViewsBy3PartName(String qlfr, String owner, String name, int tableType) {
		JetObject o;
		Vector result = new Vector();
		Vector children = this.getChildren();

		int l = children.size();
		JetUTableView tableView = null;
		for (int i = 0; i < l; i++) {
			o = (JetObject) children.elementAt(i);
			if (! (o instanceof JetUTableView))
				continue;

			tableView = (JetUTableView)o;
			// A null qlfr or owner skips that comparison, while name is always compared and must
			// not be null.
			if ((tableType & tableView.getTableType()) != 0 &&
				(qlfr == null || qlfr.equalsIgnoreCase(tableView.getQualifier())) &&
				(owner == null || owner.equalsIgnoreCase(tableView.getOwner())) &&
				name.equalsIgnoreCase(tableView.getTableName())) {

				result.addElement(o);
			}
		}

		return result;
	}

	public JetUTableView getTableViewsByResourceName(String resourceName, int tableType) {
		JetObject o;
		JetUTableView result = null;
		Vector children = getChildren();
		int l = children.size();
		JetUTableView tableView = null;
		for (int i = 0; i < l; i++) {
			o = (JetObject) children.elementAt(i);
			if ( !(o instanceof JetUTableView))
				continue;
			tableView = (JetUTableView)o;
			if ( (tableType & tableView.getTableType()) != 0) {
				// The type test comes first, so a child with the right name but no shared type bit
				// does not stop the scan.
				if (tableView.getResourceName().equalsIgnoreCase(resourceName)) {
					result = tableView;
					break;
				}
			}
		}
		return result;
	}

	public JetUDBTreeNode getByResourceName(String resourceName) {
		JetUDBTreeNode result = null;
		// Search order sets precedence when names collide: tables/views, then file queries, then
		// procedures, then the database's resources.
		result = GetTableOrViewByResourceName(resourceName);
		if (result == null)
			result = GetFileQueryByResourceName(resourceName);
		if (result == null) {
			result = getProcedureByResourceName(resourceName);
			if (result == null) {
				result = getDatabase().getResourceByName(resourceName);
			}
		}
		return result;
	}

	public JetUTableView addTableView(String name, int tableType, String qlfr, String owner, String tabName) {
		// The description is always empty. Null is returned when addTableView(p) rejects the name.
		JetUTableView p = new JetUTableView(name, "", tableType, qlfr, owner, tabName);
		if (addTableView(p)) {
			return p;
		}
		else {
			return null;
		}
	}

	public JetUTableView addTableView(String name, TableInfo tableInfo) {
		return addTableView(name, tableInfo, null);
	}

	public JetUTableView addTableView(String name, TableInfo tableInfo, Character underscoreReplacement) {
		JetUTableView view = new JetUTableView(name, "", tableInfo);
		if (addTableView(view, underscoreReplacement)) {
			return view;
		}
		else {
			return null;
		}
	}

	public boolean addTableView(JetUTableView view) {
		return addTableView(view, null);
	}

	public boolean addTableView(JetUTableView view, Character underscoreReplacement) {
		// Uniqueness is checked with isNameExist, this connection only, whereas procedure and
		// file-query adds use isQueryNameExist, which also checks the database.
		if (!isNameExist(view.getResourceName())) {
			add(view);
			// Initialisation follows add, and the editor is notified only after initialisation; a
			// null underscoreReplacement is what the shorter overloads pass.
			view.InitAfterCreate(underscoreReplacement);
			JetUUniverse u = (JetUUniverse)getDatabase().getParent();
			if (u.editor != null)
				u.editor.addTableView(view, this.getDatabase().getResourceName());
			return true;
		}
		else
			return false;

	}

	private static Class jetUTableClass = JetUTable.class;
	private static Class jetUViewClass = JetUView.class;

	static Character underscore = new Character('_');

	public Vector getProcedures() {
		Vector result = new Vector();
		Vector children = getChildren();
		int l = children.size();

		JetObject o = null;
		for (int i = 0; i < l; i++) {
			o = (JetObject)children.elementAt(i);
			if ( !(o instanceof JetUProcedure))
				continue;
			else {
				result.addElement(o);
			}
		}
		return result;

	}

	/**
	 * Always reports true; the String overload is where a missing name yields false.
	 */
	public boolean removeFileQuery(JetUFileQuery query) {
		remove(query);
		return true;
	}

	private static JRLogger logger = (JRLogger) JRLogger.getLogger(JetUConnection.class.getName());
}
