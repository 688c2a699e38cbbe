package jet.universe.psql;

import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbTableLink;
import jet.connect.JoinsIntf;

import toolkit.db.DbTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;
import toolkit.db.QueryIntf;
import toolkit.db.TableIntf;
import toolkit.db.api.SQLMapInfo;

public class JoinsImpl implements JoinsIntf {
	private static boolean outerJoinEnabled = false;
	static {
		// getProperty can throw SecurityException, and any failure leaves outer joins off.
		try {
			String option = System.getProperty("jrpt.outer");
			if (option != null && option.trim().equalsIgnoreCase("true"))
				outerJoinEnabled = true;
		} catch (Throwable t) {
		}
	};
	/**
	 * The static block above must stay before this field, because initializers run in textual
	 * order. Moved below it, this would always be " JOIN ". The value is fixed at class load, so
	 * later changes to jrpt.outer have no effect.
	 */
	public final static String JOIN_TERM = outerJoinEnabled ? " OUTER JOIN " : " JOIN ";
	public final static String LEFT_TERM = " LEFT";
	public final static String RIGHT_TERM = " RIGHT";
	public final static String ON_TERM = " ON ";

	private String quoteStart = "\"";
	private String quoteEnd = "\"";
	private String quoteEscape = "";

	private Vector psqlJoins = new Vector();
	private QueryIntf dbQuery = null;
	private Vector tableLinks = null;
	/**
	 * Set by the setters that change the query, joins, map info or quoting. While it is set, the
	 * getters rebuild their caches.
	 */
	private boolean dirty = false;
	private SQLMapInfo sqlMapInfo = null;
	//caches
	private String joinedTables = null;
	private String nonJoinedTables = null;
	private String selfJoinConditions = null;
	private String selectedColumns = null;

	public String getSelectedColumns() {
		if (this.dirty || this.selectedColumns == null)
			this.buildColumnLists();
		return this.selectedColumns;
	}
	private void joinTables(
		JoinedTable jt,
		Vector /* of PsqlJoin */
			un_joineds,
		Vector /* of TableIntf */
			un_open_tables,
		Vector /* of TableIntf */
			ok_open_tables,
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf1{From}, TableIntf2{To} */
			joinTableMap,
		Vector /* of JoinedTable>1+ */
			join_group) {

		markJoined(jt, un_joineds, un_open_tables, ok_open_tables, join_group);

		processJoins(jt, un_joineds, un_open_tables, ok_open_tables, joinTableMap, join_group);
	}
	private void processJoins(JoinedTable jt,
		Vector /* of PsqlJoin */
			un_joineds,
		Vector /* of TableIntf */
			un_open_tables,
		Vector /* of TableIntf */
			ok_open_tables,
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf1{From}, TableIntf2{To} */
			joinTableMap,
		Vector /* of JoinedTable>1+ */
			join_group) {
		TableIntf from = null;
		TableIntf to = null;
		// Iterates backwards because markJoined removes the join from un_joineds, which leaves
		// lower indices valid. Only joins whose two tables are both already open join this group.
		// They add no table, so appendJoinGroup writes them as extra AND conditions in the same
		// ON.
		for (int i = un_joineds.size() - 1; i >= 0; i--) {
			PsqlJoin join = (PsqlJoin) un_joineds.elementAt(i);
			TableIntf[] arr = (TableIntf[]) joinTableMap.get(join);
			// A further join between the same two tables as jt.
			if (arr[0] == jt.from && arr[1] == jt.to
				|| arr[1] == jt.from && arr[0] == jt.to) {
				markJoined(
					new JoinedTable(join, arr[0], arr[1]),
					un_joineds,
					un_open_tables,
					ok_open_tables,
					join_group);
				continue;
			}
			Object temp = null;
			for (int x = 0, size = ok_open_tables.size(); x < size; x++) {
				temp = ok_open_tables.elementAt(x);
				if (!(arr[0] == jt.from && arr[1] == temp
					|| arr[1] == jt.from && arr[0] == temp
					|| arr[0] == jt.to && arr[1] == temp
					|| arr[1] == jt.to && arr[0] == temp))
					continue;

				markJoined(
					new JoinedTable(join, arr[0], arr[1]),
					un_joineds,
					un_open_tables,
					ok_open_tables,
					join_group);
			}
			continue;
		}
	}
	private boolean tryJoinTable(
		JoinedTable jt,
		Vector /* of PsqlJoin */
			un_joineds,
		Vector /* of TableIntf */
			un_open_tables,
		Vector /* of TableIntf */
			ok_open_tables,
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf1{From}, TableIntf2{To} */
			joinTableMap,
		Vector /* of JoinedTable */
			join_group) {
		// jt.to is tried before jt.from, and the first one that still has a join wins.
		if (joinFromTable(jt.to, un_joineds, un_open_tables, ok_open_tables, joinTableMap, join_group)
			|| joinFromTable(jt.from, un_joineds, un_open_tables, ok_open_tables, joinTableMap, join_group)) {
			return true;
		}
		return false;
	}
	private void buildJoinedTables(
		Vector /* of PsqlJoin */
			joins,
		Vector /* of TableIntf */
			tables,
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf1{From}, TableIntf2{To} */
			joinTableMap) {
		// With no joins, joinedTables keeps the value the caller set.
		if (joins.size() <= 0)
			return;

		this.joinedTables = "";
		// Copies, so the removals below leave the caller's vectors unchanged.
		Vector un_joineds = (Vector) joins.clone();
		Vector un_open_tables = (Vector) tables.clone();
		Vector ok_open_tables = new Vector(20);
		// Passed to appendJoinGroup as appendedTables, this collects the tables already written
		// and is shared by all chains.
		Vector join_group = new Vector(40);

		JoinedTable jt = null;

		int count = un_joineds.size();
		// Each pass writes one chain, and chains are separated by ", ". The loop ends because
		// startJoinGroup always removes at least the first remaining join.
		while (un_joineds.size() > 0) {
			StringBuffer chain = new StringBuffer();
			//1'find a pair of tables to join
			Vector buff = startJoinGroup(un_joineds, un_open_tables, ok_open_tables, joinTableMap);
			//2'find all pairs of tables to join
			while (buff != null && buff.size() > 0) {
				jt = (JoinedTable) buff.elementAt(0);
				appendJoinGroup(buff, join_group, chain);
				// An empty result, when no remaining join touches an open table, ends the chain.
				buff = collectJoinGroup(jt, un_joineds, un_open_tables, ok_open_tables, joinTableMap);
			}

			if (joinedTables.length() > 0)
				chain.insert(0, ", ");
			joinedTables += chain.toString();

		}

		this.dirty = false;
	}

	/**
	 * Builds the plain table list and the select list. The FROM clause is built first because it
	 * marks the outer-joined tables. Those tables are left out of the plain list since they
	 * already appear in the joined text; a self-joined one still lists its alias copy there.
	 */
	private void buildColumnLists() {
		if (this.dirty || this.joinedTables == null || this.selfJoinConditions == null)
			this.buildFromClause();
		if (this.psqlJoins == null || this.dbQuery == null)
			return;

		this.nonJoinedTables = "";
		this.selectedColumns = "";
		int option = dbQuery.getQlfOpt();
		Vector o_tablevec = tableLinks;
		int len = o_tablevec.size();
		TableIntf tif = null;
		for (int i = 0; i < len; i++) {
			tif = (TableIntf) o_tablevec.elementAt(i);
			String refTemp = tif.getTableRef(option, sqlMapInfo);
			if (!refTemp.equals("")) {
				if (!nonJoinedTables.equals(""))
					nonJoinedTables += ',';
				nonJoinedTables += refTemp;
			}
			//add select clause's columns' information
			Vector selCols = tif.getColumnsVector(sqlMapInfo);
			int selColSize = selCols.size();
			String selCol = null;
			for (int j = 0; j < selColSize; j++) {
				selCol = (String) selCols.elementAt(j);
				// Each column becomes the qualified table name, '.', then the column quoted when
				// needed, e.g. T.NAME. Columns are listed for every table, outer-joined or not.
				selCol = tif.getQaulifiedName(option, this.sqlMapInfo) + '.' + DbTools.quotedWhenNeed(selCol, this.quoteStart, this.quoteEnd, this.quoteEscape);
				if (!this.selectedColumns.equals(""))
					this.selectedColumns += ',';
				this.selectedColumns += selCol;
			}
		}
	}
	public void setSQLMapInfo(SQLMapInfo sqlMapInfo) {
		this.sqlMapInfo = sqlMapInfo;
		this.dirty = true;
	}

	/*
	 * The join side is chosen from the tables already appended by previous joins.
	 */
	private void appendJoin(JoinedTable jt, Vector /* of TableIntf */
	appendedTables, StringBuffer sb) {
		PsqlJoin join = jt.join;
		//see table order reverted
		boolean reverse = false;
		PsqlTable otherSidePt = null;
		// Each join adds one table to the chain. When one table of this join is already written,
		// the chain so far is wrapped in parentheses and the other table is joined to it, e.g. "(A
		// LEFT JOIN B ON x) LEFT JOIN C ON y".
		if (appendedTables.contains(jt.from)) {
			otherSidePt = join.getTableTo();
			sb.insert(0, '(');
			sb.append(')');
		} else if (appendedTables.contains(jt.to)) {
			otherSidePt = join.getTableFrom();
			reverse = true;
			sb.insert(0, '(');
			sb.append(')');
		} else {
			otherSidePt = join.getTableTo();
			sb.append(join.getTableFrom().getTableRef(dbQuery.getQlfOpt(), quoteStart, quoteEnd, quoteEscape, this.sqlMapInfo));
			appendedTables.addElement(jt.from);
		}
		// When reverse is set, the new table comes from getTableFrom and is written on the right,
		// so LEFT and RIGHT swap to keep the same side's rows. A left outer join from A to B, with
		// B already written, becomes "... B RIGHT JOIN A". Any join that is not left outer is
		// written as RIGHT.
		if (join.isLeftOuterJoin()) {
			sb.append(reverse ? RIGHT_TERM : LEFT_TERM);
		} else {
			sb.append(reverse ? LEFT_TERM : RIGHT_TERM);
		}
		sb.append(JOIN_TERM);
		sb.append(
			otherSidePt.getTableRef(
				dbQuery.getQlfOpt(),
				quoteStart,
				quoteEnd,
				quoteEscape, this.sqlMapInfo));
		sb.append(ON_TERM);
		appendJoinCondition(jt, sb);
		// Records the table this join brought in, so later joins treat it as already written.
		appendedTables.addElement(reverse ? jt.from : jt.to);
	}

	private void appendJoinGroup(Vector joinGroup, Vector appendedTables, StringBuffer sb) {
		JoinedTable jt = null;
		jt = (JoinedTable) joinGroup.elementAt(0);
		appendJoin(jt, appendedTables, sb);
		// Only the first entry brings in a table. The rest share its ON clause, joined with " AND
		// ".
		for (int x = 1, size = joinGroup.size(); x < size; x++) {
			jt = (JoinedTable) joinGroup.elementAt(x);
			sb.append(" AND ");
			appendJoinCondition(jt, sb);
		}
	}

	public String getJoinedTables() {
		if (this.dirty || this.joinedTables == null)
			this.buildFromClause();
		return this.joinedTables;
	}

	/**
	 * find first two tables to join
	 */
	private Vector startJoinGroup(
		Vector /* of PsqlJoin */
			un_joineds,
		Vector /* of TableIntf */
			un_open_tables,
		Vector /* of TableIntf */
			ok_open_tables,
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf#{0:From}, TableIntf#{1:To} */
			joinTableMap) {

		//clear, important
		ok_open_tables.removeAllElements();

		if (un_joineds.size() <= 0)
			return null;

		Vector join_group = new Vector(20);
		// ok_open_tables was cleared above so each chain starts empty. Otherwise tables of the
		// previous chain would pull unrelated joins into this group as conditions. The first
		// remaining join always starts the chain, so chains follow the order of psqlJoins.
		PsqlJoin join = (PsqlJoin) un_joineds.elementAt(0);
		// Never null: every join in un_joineds was put into joinTableMap by buildFromClause.
		TableIntf[] arr = (TableIntf[]) joinTableMap.get(join);

		joinTables(
			new JoinedTable(join, arr[0], arr[1]),
			un_joineds,
			un_open_tables,
			ok_open_tables,
			joinTableMap,
			join_group);

		return join_group;
	}

	/**
	 * find all pairs of tables to join
	 */
	private Vector collectJoinGroup(
		JoinedTable jt,
		Vector /* of PsqlJoin */
			un_joineds,
		Vector /* of TableIntf */
			un_open_tables,
		Vector /* of TableIntf */
			ok_open_tables,
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf1{From}, TableIntf2{To} */
			joinTableMap) {

		if (un_joineds.size() <= 0)
			return null;

		Vector join_group = new Vector(20);
		// Falls back to every open table in the order it was opened, stopping at the first that
		// still has a join.
		if (!tryJoinTable(jt, un_joineds, un_open_tables, ok_open_tables, joinTableMap, join_group))
			for (int x = 0, size = ok_open_tables.size(); x < size; x++)
				if (joinFromTable(
					(TableIntf) ok_open_tables.elementAt(x),
					un_joineds,
					un_open_tables,
					ok_open_tables,
					joinTableMap,
					join_group))
					break;
		return join_group;
	}

	public String getSelfJoinConditions() {
		if (this.dirty || this.selfJoinConditions == null)
			this.buildFromClause();
		return this.selfJoinConditions;
	}
	private boolean joinFromTable(
		TableIntf ti,
		Vector /* of PsqlJoin */
			un_joineds,
		Vector /* of TableIntf */
			un_open_tables,
		Vector /* of TableIntf */
			ok_open_tables,
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf1{From}, TableIntf2{To} */
			joinTableMap,
		Vector /* of JoinedTable */
			join_group) {
		TableIntf from = null;
		TableIntf to = null;
		// Scans from the end, so the last matching join in un_joineds is taken. Returns after one
		// join, which joinTables then extends.
		for (int i = un_joineds.size() - 1; i >= 0; i--) {
			PsqlJoin join = (PsqlJoin) un_joineds.elementAt(i);
			TableIntf[] arr = (TableIntf[]) joinTableMap.get(join);
			if (arr[0] != ti && arr[1] != ti)
				continue;
			joinTables(
				new JoinedTable(join, arr[0], arr[1]),
				un_joineds,
				un_open_tables,
				ok_open_tables,
				joinTableMap,
				join_group);
			return true;
		}
		return false;
	}
	/**
	 * Writes the from-column qualified by jt.from and the to-column qualified by jt.to, whatever order
	 * the tables were written in. The operator gets no spaces, e.g. "(A.id=B.a_id)".
	 */
	private void appendJoinCondition(JoinedTable jt, StringBuffer sb) {
		PsqlJoin join = jt.join;
		sb.append('(');
		//qualified table name, then '.' and the column
		sb.append(jt.from.getQaulifiedName(dbQuery.getQlfOpt(), this.sqlMapInfo));
		sb.append('.');
		sb.append(DbTools.quotedWhenNeed(join.getColumnFrom().getName(this.sqlMapInfo), this.quoteStart, this.quoteEnd, this.quoteEscape));
		sb.append(join.getOperator());
		sb.append(jt.to.getQaulifiedName(dbQuery.getQlfOpt(), this.sqlMapInfo));
		sb.append('.');
		sb.append(DbTools.quotedWhenNeed(join.getColumnTo().getName(this.sqlMapInfo), quoteStart, quoteEnd, quoteEscape));
		sb.append(')');
	}
	private void markJoined(
		JoinedTable jt,
		Vector /* of PsqlJoin */
			un_joineds,
		Vector /* of TableIntf */
			un_open_tables,
		Vector /* of TableIntf */
			ok_open_tables,
		Vector /* of JoinedTable */
			join_group) {
		// Removing the join keeps it from being written twice. ok_open_tables stays free of
		// duplicates.
		un_joineds.removeElement(jt.join);
		join_group.addElement(jt);

		un_open_tables.removeElement(jt.from);
		un_open_tables.removeElement(jt.to);
		if (!ok_open_tables.contains(jt.from))
			ok_open_tables.addElement(jt.from);

		if (!ok_open_tables.contains(jt.to))
			ok_open_tables.addElement(jt.to);
	}

	public void addPsqlJoin(PsqlJoin join) {
		psqlJoins.addElement(join);
		this.dirty = true;
	}

	public void setDbQuery(QueryIntf query) {
		this.dbQuery = query;
		this.tableLinks = query.getTableLinksVector();
		this.dirty = true;
	}

	public void setSupportInfo(String quoteStart, String quoteEnd, String quoteEscape) {
		this.quoteStart = quoteStart;
		this.quoteEnd = quoteEnd;
		this.quoteEscape = quoteEscape;
		this.dirty = true;
	}

	public String getNon_JoinedTables() {
		if (this.dirty || this.nonJoinedTables == null)
			this.buildColumnLists();
		return this.nonJoinedTables;
	}
	private void buildFromClause() {
		if (psqlJoins == null || this.dbQuery == null)
			return;

		this.joinedTables = "";
		this.selfJoinConditions = "";
		this.nonJoinedTables = null;
		this.selectedColumns = null;

		int count = psqlJoins.size();
		Vector /* of PsqlJoin */
		un_joineds = new Vector(20);
		Vector /* of TableIntf */
		ok_open_tables = new Vector(20);
		Hashtable /* <PsqlJoin,TableIntf[]> of TableIntf1{From}, TableIntf2{To} */
		joinTableMap = new Hashtable();
		PsqlJoin join = null;
		for (int i = 0; i < count; i++) {
			join = (PsqlJoin) psqlJoins.elementAt(i);
			// self joined table's correlation name will be changed
			// true if this join set to self join and source and target table of join is the same
			if (join.isSelfJoin() && join.getTableFrom() == join.getTableTo()) {
				TableIntf ti = DbTableLink.getTableByName(this.tableLinks, join.getTableTo().getName(), join.getTableTo().getCorrelationName());
				if (ti != null) {
					ti.setSelfJoined(true);
					String corrName = DbTools.getCorrelationNameOfTable(100, ti.getTableName(false));
					ti.setCorrelationName(corrName);

					if (!selfJoinConditions.equals(""))
						selfJoinConditions += " AND ";
					// from table
					selfJoinConditions += join.getTableFrom().getNameCorr(this.sqlMapInfo) + '.';
					selfJoinConditions += DbTools.quotedWhenNeed(join.getColumnFrom().getName(this.sqlMapInfo), quoteStart, quoteEnd, quoteEscape);
					// operator
					selfJoinConditions += join.getOperator();
					// to table
					selfJoinConditions += corrName
					+
						'.';
					selfJoinConditions += DbTools.quotedWhenNeed(join.getColumnTo().getName(this.sqlMapInfo), quoteStart, quoteEnd, quoteEscape);
				}
			}
			//to avoid non-supported psql joins
			if (join.isOuterJoin() && join.isSql92()) {

				TableIntf fromTable = DbTableLink.getTableByName(this.tableLinks, join.getTableFrom().getName(), join.getTableFrom().getCorrelationName());
				TableIntf toTable = DbTableLink.getTableByName(this.tableLinks, join.getTableTo().getName(), join.getTableTo().getCorrelationName());
				if (fromTable != null && toTable != null) {
					un_joineds.addElement(join);
					joinTableMap.put(join, new TableIntf[] { fromTable, toTable });

					// Flagged tables are left out of the plain table list built by
					// buildColumnLists.
					if (!ok_open_tables.contains(fromTable)) {
						fromTable.setOuterJoined(true);
						ok_open_tables.addElement(fromTable);
					}

					if (!ok_open_tables.contains(toTable)) {
						toTable.setOuterJoined(true);
						ok_open_tables.addElement(toTable);
					}
				}
			}
		}
		buildJoinedTables(un_joineds, ok_open_tables, joinTableMap);
		this.dirty = false;
	}
}
