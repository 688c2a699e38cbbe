package toolkit.db;

/**
 * A table as the database's metadata describes it: qualifier (catalog), owner (schema), name and
 * type (1 table, 2 view).
 */
public class TableInfo {
	private String qualifier;
	private String owner;
	private String name;
	private int type;

	public TableInfo(String qualifier, String owner, String name, int type) {
		this.qualifier = qualifier;
		this.owner = owner;
		this.name = name;
		this.type = type;
	}

	public String getQualifier() { return qualifier; }
	public String getOwner() { return owner; }
	public String getName() { return name; }
	public int getType() { return type; }
}
