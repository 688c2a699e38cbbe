package toolkit.db;

import toolkit.db.api.SQLMapInfo;

/**
 * A column of a table in a query: its table, its name, its mapping (resource) name, which is the
 * name unless set apart, and its SQL type (a java.sql.Types code). A SQLMapInfo's column map may
 * give another name for its mapping name.
 */
public class PsqlColumn {
	protected PsqlTable table;
	protected String name;
	protected String mappingName;
	protected int type;

	public PsqlColumn(PsqlTable table, String name) {
		this.table = table;
		this.name = name;
	}

	public PsqlTable getPsqlTable() {
		return table;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name as mapped by smi's column map (which may be null). */
	public String getName(SQLMapInfo smi) {
		return mappedName(name, getMappingName(), smi);
	}

	public String getMappingName() {
		return mappingName != null ? mappingName : name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The column's name (smi's column map may give another for resourceName), quoted with quoteChar
	 * when it is not a plain name (see DbTools).
	 */
	public static String getQuotedName(String fldName, String resourceName, String extraNameChar, String quoteChar, String extraKeywords, SQLMapInfo smi) {
		return DbTools.quote(mappedName(fldName, resourceName, smi), extraNameChar, extraKeywords, quoteChar, quoteChar, quoteChar);
	}

	private static String mappedName(String name, String resourceName, SQLMapInfo smi) {
		Object mapped = smi == null || resourceName == null ? null : smi.getColMap().get(resourceName);
		return mapped != null ? (String) mapped : name;
	}
}
