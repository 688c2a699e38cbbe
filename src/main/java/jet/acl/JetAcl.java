/*
 * Keeps an access control list as a Vector of JetAclEntry children, each wrapping one user, role
 * or group principal, and mirrors that Vector in three Hashtables keyed by principal name so
 * lookups by name need no scan. The typed add and delete methods change the Vector and the
 * matching table together, while afterInit rebuilds the tables from the Vector. refreshFromServer
 * fetches users, roles and groups through ClientConnector and hands them to refreshPrincipal,
 * which either merges them into the existing entries or replaces everything. createAclImpl and the
 * isAdmin checks resolve a user's roles and groups by name, walking parent roles and groups
 * recursively, while refer and free keep a reference count that releases memory when it drops to
 * zero on an uncached list.
 */
package jet.acl;

import java.security.Principal;
import jet.cs.jacl.NotOwnerException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.client.connector.ClientConnector;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAclImpl;
import jet.cs.jacl.SecurityData;
import jet.export.xml.ObjectToXML;
import jet.export.xml.XMLToObject;
import jet.server.api.SecurityContext;
import jet.util.TreeIterater;

/**
 * 一个ACL是一个JetAclEntry的集合，而每个JetAclEntry将一个JetUser、JetRole或者JetGroup作为principal <br>
 * 根据该principal获得对应权限
 */
public class JetAcl extends JetObject implements JetRootable, JetContainable,
		SecurityData, Cloneable { 
	/**
	 * Stored inverted: setRLSValid(true) writes false here and isValidRLS negates the read, so
	 * callers see the positive sense.
	 */
	private JetBoolean notValidRLS = new JetBoolean(this, "IsNotValidRLS"); // RLS权限开关

	/**
	 * Unlike the RLS flag, this one is stored as is; both flags are copied by clone and compared
	 * by equalsTo.
	 */
	private JetBoolean clsValid = new JetBoolean(this, "IsValidCLS"); // CLS权限开关

	private String name = ""; // 名称

	/**
	 * Values for the renewType argument of refreshPrincipal: APPEND_TYPE merges through addEntry,
	 * OVERWRITE_TYPE clears and rebuilds through replaceAll.
	 */
	public static final int APPEND_TYPE = 1; // 附加

	public static final int OVERWRITE_TYPE = 2; // 覆盖

	/**
	 * Values for the method argument of addEntry, deciding what happens when an incoming server
	 * name already belongs to a principal not marked SERVER: REPLACE_NO_PERMISSION deletes it and
	 * adds a fresh entry, MERGE_WITH_PERMISSION updates it in place and keeps its entry.
	 */
	public static final int REPLACE_NO_PERMISSION = 1; // 直接替换

	public static final int MERGE_WITH_PERMISSION = 2; // 合并

	/**
	 * Holds the JetAclEntry children in insertion order; getEntries and getChildren hand out this
	 * same Vector, so changes made through it bypass the name tables.
	 */
	private Vector entries = new Vector(5); // 集合

	/**
	 * Name-to-entry indexes, one per principal kind; each must match the entries of that kind in
	 * the Vector, which the add and delete methods keep in step and afterInit rebuilds.
	 */
	private Hashtable usersByName = new Hashtable(10); // user

	private Hashtable rolesByName = new Hashtable(10); // role

	private Hashtable groupsByName = new Hashtable(10); // group

	private Hashtable namingTable = new Hashtable(); // 命名对照表

	/**
	 * setNamingCount may store null; getNamingCount then recreates an empty table on the next
	 * read.
	 */
	private Hashtable namingCount = new Hashtable(); // 命名计数表

	/**
	 * Filter values for createAclImpl; SERVER and USERDEFINED double as the source-type codes
	 * compared against getSourceType, so getUsers(SERVER) and similar filters use the same
	 * numbers.
	 */
	public final static int ALL = 0; // 获得所有类型

	public final static int SERVER = 1; // 获得服务器类型

	public final static int USERDEFINED = 2; // 获得用户自定义类型

	/**
	 * New lists start at ObjectToXML.VERSION; clone does not carry the value over, so a copy also
	 * starts at that default.
	 */
	private int version = ObjectToXML.VERSION; // 版本

	/**
	 * 获得组
	 * */
	public Vector getGroups() {

		// Scans the Vector rather than groupsByName, so the result follows entry order.
		Vector vec = new Vector();

		int size = entries.size();

		JetAclEntry entry;

		for (int i = 0; i < size; i++) {

			entry = (JetAclEntry) entries.elementAt(i);

			if (entry.getPrincipal() instanceof JetGroup) {
				vec.add(entry.getPrincipal());
			}
		}

		return vec;
	}

	/**
	 * 导入纯文本格式的ACL
	 */
	public static JetAcl importTxt(String path) throws ACLException {

		JetAcl acl = null;

		try {

			// Any failure while reading is printed and rethrown as ACLException carrying only its
			// message.
			acl = AclTextReader.readAcl(path);

		} catch (Exception e) {

			e.printStackTrace();

			throw new ACLException(e.getMessage());
		}

		return acl;
	}

	/**
	 * 获得实体
	 */
	public Vector getEntries() {
		// Returns the live Vector, not a copy.
		return getChildren();
	}

	/**
	 * 广播变化
	 */
	public void broadcast(JetObject entry, int kind) {

	}

	/**
	 * 把集合清空
	 */
	public void removeAllEntries() {

		// Used by replaceAll before rebuilding; namingTable and namingCount are left as they are.
		entries.removeAllElements(); // 实体

		usersByName.clear(); // user

		rolesByName.clear(); // role

		groupsByName.clear(); // group
	}

	/**
	 * 判断是否是管理员
	 */
	public boolean isAdmin(SecurityContext securityContext) {

		// 是否是管理员

		Vector roles = securityContext.getRoles();

		// Only the direct admin flag of each named role is checked: parent roles are not walked,
		// names without a local entry are skipped and the context's groups are not consulted.
		boolean isAdmin = false;

		// A null role list counts as empty and gives false.
		int size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) { // 是否是admin的role

			JetRole role = (JetRole) getRole((String) roles.elementAt(i));

			if (role != null && role.isAdminRole()) {

				isAdmin = true;
				break;
			}
		}

		return isAdmin;
	}

	/**
	 * 释放 系统引用减1
	 */
	public void free() {
		
		// The count never drops below zero. Example: refer, refer, free leaves 1 and keeps the
		// data; a second free reaches 0 and calls clearMem unless setCached(true) was called, and
		// a further free at 0 calls it again.
		if (refCount > 0)
			refCount--;
		
		if (!cached && refCount == 0) {
			clearMem(); // 清除数据
		}
	}

	/**
	 * 根据Principal获得对应权限
	 */
	public JetAclEntry getAclEntry(JetPrincipal per) {

		// Dispatches on runtime type to the typed overloads; any other JetPrincipal subtype gives
		// null.
		if (per == null)
			return null;

		if (per instanceof JetUser) {
			return getAclEntry((JetUser) per);
		} else if (per instanceof JetRole) {
			return getAclEntry((JetRole) per);
		} else if (per instanceof JetGroup) {
			return getAclEntry((JetGroup) per);
		} else
			return null;
	}

	/**
	 * 根据user获得对应权限
	 */
	public JetAclEntry getAclEntry(JetUser user) {

		// Lookup is by name only, so a different JetUser object with the same name finds the same
		// entry.
		if (user == null)
			return null;

		else
			return (JetAclEntry) usersByName.get(user.getName());
	}

	/**
	 * 根据role获得对应权限
	 */
	public JetAclEntry getAclEntry(JetRole role) {

		if (role == null)
			return null;

		else
			return (JetAclEntry) rolesByName.get(role.getName());
	}

	/**
	 * 根据group获得对应权限
	 */
	public JetAclEntry getAclEntry(JetGroup group) {

		if (group == null)
			return null;

		else
			return (JetAclEntry) groupsByName.get(group.getName());
	}

	/**
	 * 设定版本
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * 获得版本
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * 设置命名计数表
	 */
	public void setNamingCount(Hashtable namingCount) {
		this.namingCount = namingCount;
	}

	/**
	 * 获得命名计数表
	 */
	public Hashtable getNamingCount() {

		if (namingCount == null) {

			namingCount = new Hashtable();
		}

		return namingCount;
	}

	/**
	 * Returns the principal held in this list's own entry; unknown names give null.
	 */
	public BaseGroup getGroup(String groupName) {

		JetAclEntry entry = (JetAclEntry) groupsByName.get(groupName);

		if (entry == null)
			return null;
		else
			return (JetGroup) entry.getPrincipal();
	}

	/**
	 * True when the group itself is flagged admin, when any parent group is (checked recursively
	 * by name), or when any of its roles passes isAdminRole, which walks parent roles in turn;
	 * names without a local entry count as not admin.
	 */
	public boolean isAdminGroup(final String groupName) {

		JetGroup group = (JetGroup) getGroup(groupName);

		if (group == null)
			return false;

		if (group.isAdminGroup())
			return true;

		else {

			Vector groups = group.getParentGroupNames();

			int size = groups == null ? 0 : groups.size();

			for (int i = 0; i < size; i++) {

				if (isAdminGroup((String) groups.elementAt(i))) {
					return true;
				}
			}

			Vector roles = group.getRoleNames();

			size = roles == null ? 0 : roles.size();

			for (int i = 0; i < size; i++) {

				if (isAdminRole((String) roles.elementAt(i))) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isAdminGroup(final String groupName, SecurityData source) {

		// The group must exist both in source and here; the admin flag is read from the local
		// group, while parent groups and roles are taken from the source copy.
		BaseGroup group = source.getGroup(groupName);

		if (group == null)
			return false;

		JetGroup localGroup = (JetGroup) getGroup(groupName);

		if (localGroup == null)
			return false;

		if (localGroup.isAdminGroup())
			return true;

		else {

			Vector groups = group.getParentGroupNames();

			int size = groups == null ? 0 : groups.size();

			for (int i = 0; i < size; i++) {

				if (isAdminGroup((String) groups.elementAt(i), source)) {
					return true;
				}
			}

			Vector roles = group.getRoleNames();

			size = roles == null ? 0 : roles.size();

			for (int i = 0; i < size; i++) {

				if (isAdminRole((String) roles.elementAt(i), source)) {
					return true;
				}
			}

			// The groups variable is reused for the local group's role names; only USERDEFINED
			// roles count here and only their own flag is checked, not their parents.
			groups = localGroup.getRoleNames();

			size = groups == null ? 0 : groups.size();

			for (int i = 0; i < size; i++) {

				JetRole role = (JetRole) getRole((String) groups.elementAt(i));

				if (role != null
						&& role.getSourceType() == USERDEFINED
						&& role.isAdminRole()) {
					return true;
				}
			}
		}

		return false;
	}

	public Object clone() {

		// Copies the name, both flags and each entry, then afterInit points the copy's name tables
		// at the copied entries instead of the originals; reference count, cache flag and naming
		// tables start fresh.
		JetAcl acl = new JetAcl();

		acl.setName(getName());

		acl.setRLSValid(isValidRLS());

		acl.setCLSValid(isValidCLS());

		JetObject obj;

		int size = entries.size();

		for (int i = 0; i < size; i++) {

			obj = (JetObject) entries.elementAt(i);

			if (obj instanceof JetAclEntry) {
				acl.add(((JetAclEntry) obj).copy());
			}
		}

		acl.afterInit();

		return acl;
	}

	/**
	 * 刷新Principal
	 */
	public boolean refreshPrincipal(Vector principals[], int renewType, int method) {

		// The array must hold exactly three Vectors in the order users, roles, groups; any other
		// length or an unknown renewType returns false without touching the list.
		if (principals.length != 3) {

			return false;
		}

		Vector uvec = principals[0];
		Vector rvec = principals[1];
		Vector gvec = principals[2];

		switch (renewType) {
		case APPEND_TYPE: // 1合并
			return addEntry(uvec, rvec, gvec, method);

		case OVERWRITE_TYPE: // 2替换
			return replaceAll(uvec, rvec, gvec);

		default:
			return false;
		}
	}

	/**
	 * 清理内存
	 */
	public void clearMem() {

		namingTable.clear(); // 命名列表

		// Deletes each object the TreeIterater yields, which signals its end with null; the three
		// name tables are not touched by this step.
		TreeIterater iter = new TreeIterater(this, true);

		JetObject obj;

		while ((obj = (JetObject) iter.next()) != null) {

			obj.delete();
		}
	}

	public boolean equalsTo(JetAcl acl) {

		// Two lists match when both flags agree, each kind has the same number of names, and every
		// name here has an entry there that equalsTo its own; with equal sizes this makes the key
		// sets equal. Entry order, name and version are not compared.
		Hashtable usersByName_ = acl.getUserEntries();

		Hashtable rolesByName_ = acl.getRoleEntries();

		Hashtable groupsByName_ = acl.getGroupEntries();

		if (isValidRLS() != acl.isValidRLS()
				|| isValidCLS() != acl.isValidCLS()) {

			return false;
		}

		if (usersByName.size() != usersByName_.size()
				|| rolesByName.size() != rolesByName_.size()
				|| groupsByName.size() != groupsByName_.size()) {

			return false;
		}

		String name = null;

		JetAclEntry entry1 = null;

		JetAclEntry entry2 = null;


		for (Iterator iter = usersByName.keySet().iterator(); iter.hasNext();) {

			name = (String) iter.next();

			entry1 = (JetAclEntry) usersByName.get(name);

			entry2 = (JetAclEntry) usersByName_.get(name);

			if (entry2 == null || !entry1.equalsTo(entry2)) {

				return false;
			}
		}

		for (Iterator iter = groupsByName.keySet().iterator(); iter.hasNext();) {

			name = (String) iter.next();

			entry1 = (JetAclEntry) groupsByName.get(name);

			entry2 = (JetAclEntry) groupsByName_.get(name);

			if (entry2 == null || !entry1.equalsTo(entry2)) {

				return false;
			}
		}

		for (Iterator iter = rolesByName.keySet().iterator(); iter.hasNext();) {

			name = (String) iter.next();

			entry1 = (JetAclEntry) rolesByName.get(name);

			entry2 = (JetAclEntry) rolesByName_.get(name);

			if (entry2 == null || !entry1.equalsTo(entry2)) {

				return false;
			}
		}

		return true;
	}

	public JetObject remove(JetObject entry) {

		// Removes by Vector equality and clears the parent link only when the entry was present;
		// name tables are untouched, so the delete methods remove the key themselves.
		if (entries.removeElement(entry)) {

			entry.setParent(null);

			return entry;
		}

		return null;
	}

	public String addRole(JetRole role) {

		String roleName = role.getName();

		// A duplicate name is reported by returning an error text instead of throwing; null means
		// the role was added to both the Vector and the table.
		if (rolesByName.containsKey(roleName)) {

			return new String("The role " + roleName + " already exits!");
		}

		JetAclEntry entry = new JetAclEntry(role);

		add(entry);

		rolesByName.put(roleName, entry);

		return null;
	}

	public boolean deleteUser(JetUser user) {

		return deleteUser(user.getName());
	}

	public boolean deleteUser(JetUser user, boolean relation) {

		return deleteUser(user.getName(), relation);
	}

	public boolean deleteUser(String username) {

		return deleteUser(username, false);
	}

	/**
	 * With relation true the user's name is also dropped from every role and group it lists; those
	 * lookups are dereferenced directly, so each listed role and group must have a local entry.
	 */
	public boolean deleteUser(String username, boolean relation) {

		if (!usersByName.containsKey(username))
			return false;

		JetAclEntry entry = (JetAclEntry) usersByName.get(username);

		remove(entry);

		usersByName.remove(username);

		if (relation) {

			Vector v = ((JetUser) entry.getPrincipal()).getParentRoleNames();

			int size = v == null ? 0 : v.size();

			for (int i = 0; i < size; i++) {

				JetRole role = (JetRole) getRole((String) v.elementAt(i));

				role.removeSubUser(username);
			}

			v = ((JetUser) entry.getPrincipal()).getGroupNames();

			size = v == null ? 0 : v.size();

			for (int i = 0; i < size; i++) {

				JetGroup group = (JetGroup) getGroup((String) v.elementAt(i));

				group.removeUser(username);
			}
		}

		return true;
	}

	public JAclImpl createAclImpl(final BaseUser user)
			throws NotOwnerException {

		return createAclImpl(user, this, ALL);
	}

	/**
	 * Builds a JAclImpl owned by a fresh empty JetUser and fills it from this list: ALL adds every
	 * matching entry, SERVER only entries whose principal is SERVER-sourced, USERDEFINED only the
	 * user-defined roles of a SERVER user, and any other filter returns it empty. A null user
	 * gives null.
	 */
	public JAclImpl createAclImpl(BaseUser user, SecurityData source, int filter)
			throws NotOwnerException {

		if (user == null) {
			return null;
		}

		JetUser newUser = new JetUser();

		JAclImpl acl = new JAclImpl(newUser, getName(), source);

		// The user's own entry comes first; the USERDEFINED filter matches no case in this switch
		// and skips it.
		JetAclEntry entry = (JetAclEntry) usersByName.get(user.getName());

		if (entry != null) {

			switch (filter) {

			case ALL:

				acl.addEntry(newUser, entry.createAclEntryImpl(user, source));
				break;

			case SERVER:

				if (entry.getPrincipal().getSourceType() == SERVER) {

					acl.addEntry(newUser, entry.createAclEntryImpl(user, source));
					
				}
			}
		}

		// Roles and groups are resolved through source, so only names known there are walked; each
		// one pulls in its own entry and its parents recursively, and a role reachable by several
		// paths is offered to addEntry once per path.
		if (filter == ALL || filter == SERVER) {

			Vector roleNames = user.getParentRoleNames();

			BaseRole role;

			int size = roleNames == null ? 0 : roleNames.size();

			for (int i = 0; i < size; i++) {

				role = source.getRole((String) roleNames.elementAt(i));

				if (role != null) {
					addRoleEntries(newUser, acl, role, source, filter);
				}
			}

			Vector groupNames = user.getGroupNames();

			BaseGroup group;

			size = groupNames == null ? 0 : groupNames.size();

			for (int i = 0; i < size; i++) {

				group = source.getGroup((String) groupNames.elementAt(i));

				if (group != null) {

					addGroupEntries(newUser, acl, group, source, filter);
				}
			}

			return acl;

		} else if (filter == USERDEFINED) {

			// A null result, from a missing or non-SERVER user, becomes zero iterations through
			// the size check.
			Vector vec = getUserRoleEntries(user.getName());

			int size = vec == null ? 0 : vec.size();

			JetAclEntry raclentry;

			JetRole role;

			for (int i = 0; i < size; i++) {

				raclentry = (JetAclEntry) vec.elementAt(i);

				role = (JetRole) raclentry.getPrincipal();

				// Each entry is built against its role principal rather than the user, unlike the
				// ALL and SERVER paths.
				acl.addEntry(newUser, raclentry.createAclEntryImpl(role, source));
			}

			return acl;

		} else {

			return acl;
		}
	}

	public boolean isHaveGroup(String groupName) {

		if (groupsByName.get(groupName) == null) {

			return false;
		}

		return true;
	}

	/**
	 * Copies the server group's name and its user, parent, sub-group and role name lists into a
	 * new group marked SERVER, so later refreshes treat it as server-owned.
	 */
	private JetGroup toJetGroup(BaseGroup group) {

		JetGroup newGroup = new JetGroup();

		newGroup.setName(group.getName());

		newGroup.setSourceType(SERVER);

		newGroup.setUsers(group.getUserNames());

		newGroup.setParentGroups(group.getParentGroupNames());

		newGroup.setSubGroups(group.getSubGroupNames());

		newGroup.setRoles(group.getRoleNames());

		return newGroup;
	}

	/**
	 * Same copy as toJetGroup but onto an existing group, which keeps its entry while its source
	 * type becomes SERVER.
	 */
	private void updateGroup(JetGroup group, BaseGroup group2) {

		group.setName(group2.getName());

		group.setSourceType(SERVER);

		group.setUsers(group2.getUserNames());

		group.setParentGroups(group2.getParentGroupNames());

		group.setSubGroups(group2.getSubGroupNames());

		group.setRoles(group2.getRoleNames());
	}

	public void setRLSValid(boolean flag) {
		notValidRLS.set(!flag);
	}

	public String getInstancePrefix() {

		return "ACL";
	}

	public boolean isValidRLS() {
		return !notValidRLS.get();
	}

	public Hashtable getUserEntries() {
		return usersByName;
	}

	public Hashtable getGroupEntries() {
		return groupsByName;
	}

	/**
	 * 获得服务器用户所属的用户自定义角色的实体
	 */
	private Vector getUserRoleEntries(String username) {

		// Only SERVER users qualify; their role names without a local entry or with a SERVER
		// source are dropped. Example: roles R1 (user-defined) and R2 (server) yield only R1's
		// entry.
		JetAclEntry entry = (JetAclEntry) usersByName.get(username);

		if (entry == null) {

			return null;
		}

		JetUser user = (JetUser) entry.getPrincipal();

		if (user.getSourceType() != SERVER) {

			return null;
		}

		Vector vec = new Vector();

		Vector allvec = user.getParentRoleNames();

		int size = allvec == null ? 0 : allvec.size();

		for (int i = 0; i < size; i++) {

			entry = (JetAclEntry) rolesByName.get(allvec.elementAt(i));

			if (entry != null) {

				JetRole r = (JetRole) entry.getPrincipal();

				if (r.getSourceType() == USERDEFINED) {

					vec.add(entry);
				}
			}
		}

		return vec;
	}

	public void setCached(boolean isCached) {
		this.cached = isCached;
	}

	public Vector getPincipals() {

		Vector vec = new Vector(10);

		int size = entries.size();

		for (int i = 0; i < size; i++) {

			// Casts each child to JetAclEntry, relying on add accepting nothing else.
			vec.add(((JetAclEntry) entries.elementAt(i)).getPrincipal());
		}

		return vec;
	}

	public static void exportToXML(JetAcl acl, String filename)
			throws ACLException {

		try {

			// The export is performed by constructing ObjectToXML; the created object is not kept.
			new ObjectToXML(acl, filename);

		} catch (Exception e) {

			throw new ACLException(e.getMessage());
		}
	}

	public JetAcl copy() {
		return (JetAcl) clone();
	}

	public boolean isValidCLS() {
		return clsValid.get();
	}

	/**
	 * 把服务器上的用户、组和角色合并到ACL中
	 */
	private boolean addEntry(Vector uvec, Vector rvec, Vector gvec, int type) {

		// Merges in three passes, users, then groups, then roles, each followed by deleting SERVER
		// principals the server no longer sent. Returns true when any incoming principal was
		// processed, even if nothing actually differed.
		if (type != REPLACE_NO_PERMISSION && type != MERGE_WITH_PERMISSION) {

			return false;
		}

		boolean changed = false;

		Vector names = new Vector(); // 服务器上存在的名称

		BaseUser u;

		JetUser u2;

		int size = uvec == null ? 0 : uvec.size();

		// Example with REPLACE_NO_PERMISSION: the list holds a (USERDEFINED) and c (SERVER), the
		// server sends a and b; a is deleted with its relations and re-added as a fresh SERVER
		// entry, b is added, and c is removed below. With MERGE_WITH_PERMISSION a would be updated
		// in place instead.
		for (int i = 0; i < size; i++) {

			u = (BaseUser) uvec.elementAt(i);

			if (usersByName.containsKey(u.getName())) {

				u2 = (JetUser) getUser(u.getName());

				if (u2.getSourceType() != SERVER) {

					if (type == REPLACE_NO_PERMISSION) {

						deleteUser(u2, true);

						addUser(toJetUser(u));

					} else if (type == MERGE_WITH_PERMISSION) {

						updateUser(u2, u);
					}
				} else {

					updateUser(u2, u);
				}
			} else {

				addUser(toJetUser(u));
			}

			// Every incoming name is recorded whichever branch ran, so principals just added or
			// updated survive the cleanup below.
			names.addElement(u.getName());

			changed = true;
		}

		// 删除服务器上已不存在的用户
		Vector serverVec = getServerUsers();

		// Only principals already marked SERVER are candidates for removal, so user-defined ones
		// survive even when the server lacks their name.
		size = serverVec.size();

		for (int i = 0; i < size; i++) {

			u2 = (JetUser) serverVec.elementAt(i);

			if (!names.contains(u2.getName())) {

				deleteUser(u2, true);
			}
		}

		// getUsers returns a new Vector, so emptying serverVec before reuse changes nothing in
		// this list.
		names.clear();

		serverVec.removeAllElements();

		BaseGroup g;

		JetGroup g2;

		size = gvec == null ? 0 : gvec.size();

		for (int i = 0; i < size; i++) {

			g = (BaseGroup) gvec.elementAt(i);

			if (groupsByName.containsKey(g.getName())) {

				g2 = (JetGroup) getGroup(g.getName());

				if (g2.getSourceType() != SERVER) {

					if (type == REPLACE_NO_PERMISSION) {

						deleteGroup(g2, true);

						addGroup(toJetGroup(g));

					} else if (type == MERGE_WITH_PERMISSION) {

						updateGroup(g2, g);
					}
				} else {

					updateGroup(g2, g);
				}
			} else {

				addGroup(toJetGroup(g));
			}

			names.addElement(g.getName());

			changed = true;
		}

		// 删除服务器上已不存在的组
		serverVec = getServerGroups();

		size = serverVec.size();

		for (int i = 0; i < size; i++) {

			g2 = (JetGroup) serverVec.elementAt(i);

			if (!names.contains(g2.getName())) {

				deleteGroup(g2, true);
			}
		}

		names.clear();

		serverVec.removeAllElements();

		BaseRole r;

		JetRole r2;

		size = rvec == null ? 0 : rvec.size();

		for (int i = 0; i < size; i++) {

			r = (BaseRole) rvec.elementAt(i);

			if (rolesByName.containsKey(r.getName())) {

				r2 = (JetRole) getRole(r.getName());

				if (r2.getSourceType() != SERVER) {

					if (type == REPLACE_NO_PERMISSION) {

						// Roles are deleted with relation false, so users and groups keep listing
						// this name, which the re-added role then takes over.
						deleteRole(r2);

						addRole(toJetRole(r));

					} else if (type == MERGE_WITH_PERMISSION) {

						updateRole(r2, r);
					}
				} else {

					updateRole(r2, r);
				}
			} else {

				addRole(toJetRole(r));
			}

			names.addElement(r.getName());

			changed = true;
		}

		// 删除服务器上已不存在的角色
		serverVec = getServerRoles();

		size = serverVec.size();

		for (int i = 0; i < size; i++) {

			r2 = (JetRole) serverVec.elementAt(i);

			if (!names.contains(r2.getName())) {

				deleteRole(r2);
			}
		}

		// Runs after all three passes so its lookups see the final principals and source types.
		normalizeSourceTypes();

		return changed;
	}

	public void setNamingTable(Hashtable namingTable) {
		this.namingTable = namingTable;
	}

	public boolean deleteRole(JetRole role) {
		return deleteRole(role.getName());
	}

	public boolean deleteRole(JetRole role, boolean relation) {
		return deleteRole(role.getName(), relation);
	}

	public boolean deleteRole(String rolename) {
		return deleteRole(rolename, false);
	}

	/**
	 * With relation true the role name is removed from each user and group the role lists; each
	 * must have a local entry since the lookups are dereferenced directly.
	 */
	public boolean deleteRole(String rolename, boolean relation) {

		if (!rolesByName.containsKey(rolename)) {

			return false;
		}

		JetAclEntry entry = (JetAclEntry) rolesByName.get(rolename);

		remove(entry);

		rolesByName.remove(rolename);

		if (relation) {

			Vector v = ((JetRole) entry.getPrincipal()).getSubUserNames();

			JetUser user;

			int size = v == null ? 0 : v.size();

			for (int i = 0; i < size; i++) {

				user = (JetUser) getUser((String) v.elementAt(i));

				user.removeParentRole(rolename);
			}

			v = ((JetRole) entry.getPrincipal()).getGroupNames();

			JetGroup g;

			size = v == null ? 0 : v.size();

			for (int i = 0; i < size; i++) {

				g = (JetGroup) getGroup((String) v.elementAt(i));

				g.removeRole(rolename);
			}
		}

		return true;
	}

	public Vector getRoles() {

		Vector ret = new Vector(10);

		int size = entries.size();

		JetAclEntry entry;

		for (int i = 0; i < size; i++) {

			entry = (JetAclEntry) entries.elementAt(i);

			if (entry.getPrincipal() instanceof JetRole)
				ret.add(entry.getPrincipal());
		}

		return ret;
	}

	public Vector getServerRoles() {
		return getRoles(SERVER);
	}

	public Vector getDefaultRoles() {
		return getRoles(USERDEFINED);
	}

	public Vector getRoles(int sourceType) {

		// Filters by exact source-type code; ALL (0) is not treated as a wildcard here.
		Vector allroles = getRoles();

		int size = allroles.size();

		Vector vec = new Vector();

		JetRole r;

		for (int i = 0; i < size; i++) {

			r = (JetRole) allroles.elementAt(i);

			if (r.getSourceType() == sourceType)
				vec.add(r);
		}

		return vec;
	}

	public Hashtable getNamingTable() {
		return namingTable;
	}

	public String refreshFromServer(String host, String port, String username,
			String password, String projectname) throws ACLException {

		// Defaults to merging with REPLACE_NO_PERMISSION.
		return refreshFromServer(host, port, username, password, projectname,
				APPEND_TYPE, REPLACE_NO_PERMISSION);
	}

	public void afterInit() {
		// Rebuilds the three name tables from the Vector, for example after clone fills it through
		// add. Tables are not cleared first and put overwrites, so when two entries of one kind
		// share a name the later one wins.
		super.afterInit();
		int size = entries.size();

		for (int i = 0; i < size; i++) {

			JetAclEntry entry = (JetAclEntry) entries.elementAt(i);

			JetPrincipal per = entry.getPrincipal();

			if (per instanceof JetUser) {
				usersByName.put(per.getName(), entry);
			}

			if (per instanceof JetRole) {
				rolesByName.put(per.getName(), entry);
			}

			if (per instanceof JetGroup) {
				groupsByName.put(per.getName(), entry);
			}
		}
	}

	public String refreshFromServer(String host, String port, String username,
			String password, String projectname, int method) throws ACLException {

		return refreshFromServer(host, port, username, password, projectname,
				APPEND_TYPE, method);
	}

	public String refreshFromServer(String host, String port, String username,
			String password, String projectname, int renew_type, int method)
			throws ACLException {

		String msg = null;

		Vector rvec[] = null;

		// Only plain http with host and port is built; the credentials and project name go to
		// ClientConnector.
		String baseUrl = new String("http://" + host + ":" + port);
		try {
			rvec = new ClientConnector(baseUrl, username,
					password, projectname).getUsersAndRolesInfo();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ACLException(e.getMessage());
		}

		// The boolean from refreshPrincipal is dropped and msg is never assigned, so a call that
		// does not throw returns null.
		if (rvec != null) {

			refreshPrincipal(rvec, renew_type, method);
		}

		return msg;
	}

	/**
	 * 从用户自定义的用户、组和角色中去掉对服务器角色和组的引用，并把用户自定义角色的关联同步到服务器用户和组
	 */
	private void normalizeSourceTypes() {

		// Drops links from user-defined users and groups to SERVER roles, groups and users, then
		// copies each user-defined role's links onto the SERVER users and groups it lists. Names
		// without a local entry are left in place.
		Vector v = getUsers(USERDEFINED);

		int size = v.size();

		JetUser u;

		JetRole role;

		JetGroup g;

		for (int i = 0; i < size; i++) {

			u = (JetUser) v.elementAt(i);

			Vector k = u.getParentRoleNames();

			// k.size() is read without a null check, so getParentRoleNames must return a Vector
			// here.
			int size2 = k.size();

			for (int j = 0; j < size2; j++) {

				role = (JetRole) getRole((String) k.elementAt(j));

				if (role != null && role.getSourceType() == SERVER) {

					u.removeParentRole(role.getName());

					// Stepping j and size2 back re-examines the vacated slot, which is right when
					// removeParentRole shrinks the same Vector held in k; otherwise the element
					// moved into slot j would be skipped.
					size2--;
					j--;
				}
			}

			k = u.getGroupNames();

			size2 = k.size();

			for (int j = 0; j < size2; j++) {

				g = (JetGroup) getGroup((String) k.elementAt(j));

				if (g != null && g.getSourceType() == SERVER) {

					u.removeGroup(g.getName());

					size2--;
					j--;
				}
			}
		}

		v = getGroups(USERDEFINED);

		size = v == null ? 0 : v.size();

		for (int i = 0; i < size; i++) {

			g = (JetGroup) v.elementAt(i);

			Vector k = g.getRoleNames();

			int size2 = k.size();

			for (int j = 0; j < size2; j++) {

				role = (JetRole) getRole((String) k.elementAt(j));

				if (role != null && role.getSourceType() == SERVER) {

					g.removeRole(role.getName());

					size2--;
					j--;
				}
			}

			k = g.getUserNames();

			size2 = k.size();

			for (int j = 0; j < size2; j++) {

				u = (JetUser) getUser((String) k.elementAt(j));

				if (u != null && u.getSourceType() == SERVER) {

					g.removeUser(u.getName());

					size2--;
					j--;
				}
			}
		}

		v = getRoles(USERDEFINED);

		size = v == null ? 0 : v.size();

		for (int i = 0; i < size; i++) {

			role = (JetRole) v.elementAt(i);

			Vector k = role.getSubUserNames();

			int size2 = k.size();

			for (int j = 0; j < size2; j++) {

				u = (JetUser) getUser((String) k.elementAt(j));

				if (u != null && u.getSourceType() == SERVER) {

					// Adds the link back to the SERVER user, whose role list addEntry overwrote
					// with the server's names.
					u.addParentRole(role.getName());
				}
			}

			k = role.getGroupNames();

			size2 = k.size();

			for (int j = 0; j < size2; j++) {

				g = (JetGroup) getGroup((String) k.elementAt(j));

				if (g != null && g.getSourceType() == SERVER) {

					g.addRole(role.getName());
				}
			}
		}
	}

	public Vector getUsers() {

		Vector users = new Vector(10);

		JetAclEntry entry;

		int size = entries.size();

		for (int i = 0; i < size; i++) {

			entry = (JetAclEntry) entries.elementAt(i);

			if (entry.getPrincipal() instanceof JetUser) {

				users.add(entry.getPrincipal());
			}
		}

		return users;
	}

	public Vector getServerUsers() {
		return getUsers(SERVER);
	}

	/**
	 * Accepts only JetAclEntry objects, appending them with this list as parent; anything else
	 * returns null. Name tables are not updated here.
	 */
	public JetObject add(JetObject obj) {

		if (obj instanceof JetAclEntry) {

			entries.add(obj);

			obj.setParent(this);

			return obj;
		}
		return null;
	}

	public Vector getDefaultUsers() {
		return getUsers(USERDEFINED);
	}

	public Vector getUsers(int sourceType) {

		Vector all = getUsers();

		int size = all.size();

		Vector vec = new Vector();

		JetUser u;

		for (int i = 0; i < size; i++) {

			u = (JetUser) all.elementAt(i);

			// Exact code match, as in getRoles(int).
			if (u.getSourceType() == sourceType)
				vec.add(u);
		}

		return vec;
	}

	public BaseRole getRole(String rolename) {

		JetAclEntry entry = (JetAclEntry) rolesByName.get(rolename);

		if (entry == null) {

			return null;

		} else {

			return (JetRole) entry.getPrincipal();
		}
	}

	/**
	 * True when the role or any ancestor reached through parent role names carries the admin flag;
	 * unknown names end their branch with false. Example: R3 with parent R2 whose parent R1 is
	 * admin gives true after two recursive calls.
	 */
	public boolean isAdminRole(final String rolename) {

		JetRole role = (JetRole) getRole(rolename);

		if (role == null)
			return false;

		if (role.isAdminRole())
			return true;

		Vector roles = role.getParentRoleNames();

		int size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) {

			String r = (String) roles.elementAt(i);

			if (isAdminRole(r)) {
				return true;
			}
		}

		return false;
	}

	public BaseUser getUser(String username) {

		JetAclEntry entry = (JetAclEntry) usersByName.get(username);

		if (entry != null) {

			return (JetUser) entry.getPrincipal();
		} else {

			return null;
		}
	}

	public boolean isAdminUser(final String username) {

		// Checks the user's own flag, then each parent role via isAdminRole, then each group via
		// isAdminGroup; the group names are held in the roles variable.
		final JetUser user = (JetUser) getUser(username);

		if (user == null)
			return false;

		if (user.isAdmin())
			return true;

		Vector roles = user.getParentRoleNames();

		int size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) {

			String r = (String) roles.elementAt(i);

			if (isAdminRole(r)) {
				return true;
			}
		}

		roles = user.getGroupNames();

		size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) {

			String r = (String) roles.elementAt(i);

			if (isAdminGroup(r)) {
				return true;
			}
		}

		return false;
	}

	public boolean isAdminUser(final String username, SecurityData source) {

		// The user must exist in both source and here; the admin flag comes from the local user,
		// memberships from source, and the last loop adds local USERDEFINED roles, checking only
		// their own flag.
		final BaseUser user = source.getUser(username);

		if (user == null)
			return false;

		JetUser localUser = (JetUser) getUser(username);

		if (localUser == null)
			return false;

		if (localUser.isAdmin())
			return true;

		Vector roles = user.getParentRoleNames();

		int size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) {

			String r = (String) roles.elementAt(i);

			if (isAdminRole(r, source)) {
				return true;
			}
		}

		roles = user.getGroupNames();

		size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) {

			String r = (String) roles.elementAt(i);

			if (isAdminGroup(r, source)) {
				return true;
			}
		}

		roles = localUser.getParentRoleNames();

		size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) {

			JetRole role = (JetRole) getRole((String) roles.elementAt(i));

			if (role != null && role.getSourceType() == USERDEFINED
					&& role.isAdminRole()) {

				return true;
			}
		}

		return false;
	}


	public boolean isAdminRole(final String rolename, SecurityData source) {

		// Requires the role in both places; the flag is read locally while the parent chain is
		// walked through source.
		BaseRole role = source.getRole(rolename);

		if (role == null)
			return false;

		JetRole localRole = (JetRole) getRole(rolename);

		if (localRole == null)
			return false;

		if (localRole.isAdminRole())
			return true;

		Vector roles = role.getParentRoleNames();

		int size = roles == null ? 0 : roles.size();

		for (int i = 0; i < size; i++) {

			String r = (String) roles.elementAt(i);

			if (isAdminRole(r, source)) {
				return true;
			}
		}

		return false;
	}

	public String addGroup(JetGroup group) {

		String groupName = group.getName();

		// Returns an error text for a duplicate name and null once the group is in both the Vector
		// and the table.
		if (groupsByName.containsKey(groupName)) {

			return new String("The group " + groupName + " already exits!");
		}

		JetAclEntry entry = new JetAclEntry(group);

		add(entry);

		groupsByName.put(groupName, entry);

		return null;
	}

	public Vector getChildren() {

		return entries;
	}

	public void setCLSValid(boolean flag) {
		clsValid.set(flag);
	}

	public boolean isHaveUser(String name) {

		if (usersByName.get(name) == null) {

			return false;
		}

		return true;
	}

	/**
	 * Copies name, email, parent roles and groups from the server user and marks it SERVER so
	 * addEntry later treats it as server-owned.
	 */
	private JetUser toJetUser(BaseUser user) {

		JetUser newUser = new JetUser();

		newUser.setName(user.getName());

		newUser.setEmail(user.getEmail());

		newUser.setRoles(user.getParentRoleNames());

		newUser.setSourceType(SERVER);

		newUser.setGroups(user.getGroupNames());

		return newUser;
	}

	private void updateUser(JetUser user, BaseUser user2) {

		// Overwrites the existing user's data with the server's, keeping its entry and switching
		// it to SERVER.
		user.setSourceType(SERVER);

		user.setName(user2.getName());

		user.setEmail(user2.getEmail());

		user.setRoles(user2.getParentRoleNames());

		user.setGroups(user2.getGroupNames());
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Hashtable getRoleEntries() {
		return rolesByName;
	}

	public boolean isCached() {
		return cached;
	}

	/**
	 * When true, free leaves the data in place even at zero references.
	 */
	private boolean cached;

	public static JetAcl importXML(String filepath) throws ACLException {

		Object obj = null;

		try {

			obj = XMLToObject.toObject(filepath);

		} catch (Exception e) {

			throw new ACLException(e.getMessage());
		}

		// The cast is outside the try, so a file holding another object type fails with
		// ClassCastException rather than ACLException.
		return (JetAcl) obj;
	}

	public int getRefCount() {
		return refCount;
	}

	private boolean replaceAll(Vector uvec, Vector rvec, Vector gvec) {

		// Discards every entry, user-defined ones included, then adds all incoming principals as
		// SERVER; a repeated name within one list is dropped by the add method returning its
		// message. Nothing user-defined remains, so normalizeSourceTypes is not called. Always
		// returns true.
		removeAllEntries();

		BaseUser u;

		JetUser u2;

		int size = uvec == null ? 0 : uvec.size();

		for (int i = 0; i < size; i++) {

			u = (BaseUser) uvec.elementAt(i);

			u2 = toJetUser(u);

			addUser(u2);
		}

		size = rvec == null ? 0 : rvec.size();

		BaseRole r;

		JetRole r2;

		for (int i = 0; i < size; i++) {

			r = (BaseRole) rvec.elementAt(i);

			r2 = toJetRole(r);

			addRole(r2);
		}

		size = gvec == null ? 0 : gvec.size();

		BaseGroup g;

		JetGroup g2;

		for (int i = 0; i < size; i++) {

			g = (BaseGroup) gvec.elementAt(i);

			g2 = toJetGroup(g);

			addGroup(g2);
		}

		return true;
	}

	public JetAcl() {
	}

	public JetAcl(String name) {

		setName(name);
	}

	public boolean isHaveRole(String name) {

		if (rolesByName.get(name) == null) {

			return false;
		}

		return true;
	}

	/**
	 * Copies name, users, parent roles, sub roles and groups into a new role marked SERVER.
	 */
	private JetRole toJetRole(BaseRole role) {

		JetRole role2 = new JetRole();

		role2.setName(role.getName());

		role2.setSourceType(SERVER);

		role2.setUsers(role.getSubUserNames());

		role2.setParentRoles(role.getParentRoleNames());

		role2.setSubRoles(role.getSubRoleNames());

		role2.setGroups(role.getGroupNames());

		return role2;
	}

	public void refer() {
		refCount++;
	}

	private void updateRole(JetRole role, BaseRole role2) {

		role.setName(role2.getName());

		role.setSourceType(SERVER);

		role.setUsers(role2.getSubUserNames());

		role.setParentRoles(role2.getParentRoleNames());

		role.setSubRoles(role2.getSubRoleNames());

		role.setGroups(role2.getGroupNames());
	}

	private void addGroupEntries(Principal per, JAclImpl acl, BaseGroup group,
			SecurityData source, int filter) throws NotOwnerException {

		// Adds the group's own entry when the filter allows it, then recurses into each parent
		// group and each of its roles, all resolved through source; roles continue into their
		// parents through addRoleEntries.
		JetAclEntry entry = (JetAclEntry) groupsByName.get(group.getName());

		if (entry != null) {

			switch (filter) {

			case ALL:

				acl.addEntry(per, entry.createAclEntryImpl(group, source));
				break;

			case SERVER:

				if (entry.getPrincipal().getSourceType() == SERVER) {

					acl.addEntry(per, entry.createAclEntryImpl(group, source));
					
				}
			}
		}

		Vector names = group.getParentGroupNames();

		int size = names == null ? 0 : names.size();

		BaseGroup parent;

		for (int i = 0; i < size; i++) {

			parent = source.getGroup((String) names.elementAt(i));

			if (parent != null) {
				addGroupEntries(per, acl, parent, source, filter);
			}
		}

		names = group.getRoleNames();

		size = names == null ? 0 : names.size();

		BaseRole role;

		for (int i = 0; i < size; i++) {

			role = source.getRole((String) names.elementAt(i));

			if (role != null) {
				addRoleEntries(per, acl, role, source, filter);
			}
		}
	}

	private void addRoleEntries(Principal per, JAclImpl acl, BaseRole role,
			SecurityData source, int filter) throws NotOwnerException {

		// Same filter rule as createAclImpl's user entry, then walks parent roles through source
		// recursively.
		JetAclEntry entry = (JetAclEntry) rolesByName.get(role.getName());

		if (entry != null) {

			switch (filter) {

			case ALL:

				acl.addEntry(per, entry.createAclEntryImpl(role, source));
				break;

			case SERVER:

				if (entry.getPrincipal().getSourceType() == SERVER) {

					acl.addEntry(per, entry.createAclEntryImpl(role, source));
					
				}
			}
		}

		Vector roleNames = role.getParentRoleNames();

		int size = roleNames == null ? 0 : roleNames.size();

		BaseRole parent;

		for (int i = 0; i < size; i++) {

			parent = source.getRole((String) roleNames.elementAt(i));

			if (parent != null) {

				addRoleEntries(per, acl, parent, source, filter);
			}
		}
	}

	/**
	 * Raised by refer and lowered by free; clearMem runs when it returns to zero on an uncached
	 * list.
	 */
	private int refCount = 0;

	public String addUser(JetUser user) {

		String username = user.getName(); // 获得名称

		// Returns an error text for a duplicate name and null once the user is in both the Vector
		// and the table.
		if (usersByName.containsKey(username)) { // 通过名字查询表

			return new String("The user " + username + " already exits!");
		}

		JetAclEntry entry = new JetAclEntry(user);

		add(entry); // 增加实体

		usersByName.put(username, entry);

		return null;
	}

	public boolean deleteGroup(JetGroup group, boolean relation) {

		return deleteGroup(group.getName(), relation);
	}

	public boolean deleteGroup(String groupname) {

		return deleteGroup(groupname, false);
	}

	/**
	 * 删除组
	 */
	public boolean deleteGroup(String groupname, boolean relation) {

		if (!groupsByName.containsKey(groupname))
			return false;

		JetAclEntry entry = (JetAclEntry) groupsByName.get(groupname);

		remove(entry);

		groupsByName.remove(groupname);

		// With relation true the group name is removed from each user and role it lists; each must
		// have a local entry since the lookups are dereferenced directly.
		if (relation) {

			Vector v = ((JetGroup) entry.getPrincipal()).getUserNames();

			JetUser u;

			int size = v == null ? 0 : v.size();

			for (int i = 0; i < size; i++) {

				u = (JetUser) getUser((String) v.elementAt(i));

				u.removeGroup(groupname);
			}

			v = ((JetGroup) entry.getPrincipal()).getRoleNames();

			JetRole r;

			size = v == null ? 0 : v.size();

			for (int i = 0; i < size; i++) {

				r = (JetRole) getRole((String) v.elementAt(i));

				r.removeGroup(groupname);
			}
		}

		return true;
	}

	public Vector getServerGroups() {
		return getGroups(SERVER);
	}

	public Vector getDefaultGroups() {
		return getGroups(USERDEFINED);
	}

	public Vector getGroups(int sourceType) {

		Vector allgroups = getGroups();

		int size = allgroups.size();

		Vector vec = new Vector();

		JetGroup g;

		for (int i = 0; i < size; i++) {

			g = (JetGroup) allgroups.elementAt(i);

			if (g.getSourceType() == sourceType)
				vec.add(g);
		}

		return vec;
	}
}
