package toolkit.db;

import java.util.Vector;

import toolkit.db.api.SQLMapInfo;

/**
 * A table of a query: its qualifier (catalog), owner (schema), name, mapping (resource) name and
 * correlation name, with the columns the query uses. It writes its FROM reference and the prefix of
 * its columns, quoting each part where needed; a SQLMapInfo's table map may give another name for
 * its mapping name.
 */
public class PsqlTable implements TableIntf {
	private String qualifier;
	private String owner;
	private String name;
	private String mappingName;
	private String correlationName;
	private Vector columns = new Vector();
	private boolean outerJoined = false;
	private boolean selfJoined = false;
	private String selfJoinAlias = null;
	private String quote = "\"";

	public PsqlTable(String qualifier, String owner, String name, String mappingName, String correlationName) {
		this.qualifier = qualifier;
		this.owner = owner;
		this.name = name;
		this.mappingName = mappingName;
		this.correlationName = correlationName;
	}

	public String getQualifier() {
		return qualifier;
	}

	public String getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}

	public String getMappingName() {
		return mappingName;
	}

	public String getCorrelationName() {
		return correlationName;
	}

	/** The live list of the table's columns (PsqlColumn). */
	public Vector getColumns() {
		return columns;
	}

	/** The correlation name, else the table name (as mapped by smi). */
	public String getNameCorr(SQLMapInfo smi) {
		return correlationName != null ? correlationName : mappedName(name, mappingName, smi);
	}

	/**
	 * The table's FROM-list reference: its qualified name under qlfOpt, then its correlation name
	 * when it has one, each part quoted where needed.
	 */
	public String getTableRef(int qlfOpt, String quoteStart, String quoteEnd, String quoteEscape, SQLMapInfo smi) {
		String ref = qualify(qlfOpt, qualifier, owner, mappedName(name, mappingName, smi), "", "", quoteStart, quoteEnd, quoteEscape);
		if (correlationName != null)
			ref += ' ' + DbTools.quotedWhenNeed(correlationName, quoteStart, quoteEnd, quoteEscape);
		return ref;
	}

	/** The prefix written before ".column": the correlation name, else the qualified name. */
	public String getQaulifiedNameCorr(int pattern, String extraNameChar, String quoteChar, String extraKeywords, SQLMapInfo smi) {
		if (correlationName != null)
			return DbTools.quote(correlationName, extraNameChar, extraKeywords, quoteChar, quoteChar, quoteChar);
		return getQaulifiedName(pattern, qualifier, owner, name, mappingName, extraNameChar, quoteChar, extraKeywords, smi);
	}

	/**
	 * A table's name under a SQLMapInfo PATTERN_* value: table, owner.table or
	 * qualifier.owner.table, empty parts left out. Each part is quoted with quoteChar (doubled
	 * inside) when it is not a plain name (see DbTools.quote); smi's table map may give another name
	 * for resourceName.
	 */
	public static String getQaulifiedName(int pattern, String qualifier, String owner, String tableName, String resourceName,
		String extraNameChar, String quoteChar, String extraKeywords, SQLMapInfo smi) {
		return qualify(pattern, qualifier, owner, mappedName(tableName, resourceName, smi), extraNameChar, extraKeywords, quoteChar, quoteChar, quoteChar);
	}

	private static String qualify(int pattern, String qualifier, String owner, String table, String extraNameChar, String extraKeywords,
		String quoteStart, String quoteEnd, String quoteEscape) {
		String[] parts = { pattern >= SQLMapInfo.PATTERN_3PART_NAME ? qualifier : null, pattern >= SQLMapInfo.PATTERN_2PART_NAME ? owner : null, table };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == null || parts[i].length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append('.');
			sb.append(DbTools.quote(parts[i], extraNameChar, extraKeywords, quoteStart, quoteEnd, quoteEscape));
		}
		return sb.toString();
	}

	private static String mappedName(String tableName, String resourceName, SQLMapInfo smi) {
		Object mapped = smi == null || resourceName == null ? null : smi.getTabMap().get(resourceName);
		return mapped != null ? (String) mapped : tableName;
	}

	// TableIntf

	public void setOuterJoined(boolean outerJoined) {
		this.outerJoined = outerJoined;
	}

	/**
	 * The FROM reference quoted with setQuote's string; a self-joined table is listed twice, the
	 * second time under its self-join alias. An outer-joined table stands in the joined text, so
	 * only its self-join copy is listed, if any.
	 */
	public String getTableRef(int qlfOpt, SQLMapInfo smi) {
		String ref = outerJoined ? "" : getTableRef(qlfOpt, quote, quote, quote, smi);
		if (selfJoined && selfJoinAlias != null)
			ref += (outerJoined ? "" : ",") + qualify(qlfOpt, qualifier, owner, mappedName(name, mappingName, smi), "", "", quote, quote, quote) + ' ' + selfJoinAlias;
		return ref;
	}

	/** The names of the table's columns, as mapped by smi. */
	public Vector getColumnsVector(SQLMapInfo smi) {
		Vector names = new Vector(columns.size());
		for (int i = 0; i < columns.size(); i++)
			names.addElement(((PsqlColumn) columns.elementAt(i)).getName(smi));
		return names;
	}

	public String getQaulifiedName(int qlfOpt, SQLMapInfo smi) {
		return getQaulifiedNameCorr(qlfOpt, "", quote, "", smi);
	}

	/** The quote (the connection's identifier quote; " unless set) of getTableRef and getQaulifiedName. */
	public void setQuote(String quote) {
		this.quote = quote;
	}

	public void setSelfJoined(boolean selfJoined) {
		this.selfJoined = selfJoined;
	}

	public String getTableName(boolean withCorrelation) {
		return withCorrelation && correlationName != null ? correlationName : name;
	}

	/**
	 * Sets the alias of the table's second copy when it is joined to itself; the correlation name
	 * the query gave the table stays.
	 */
	public void setCorrelationName(String alias) {
		this.selfJoinAlias = alias;
	}
}
