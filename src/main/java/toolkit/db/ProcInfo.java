package toolkit.db;

/**
 * A stored procedure as the database's metadata describes it: qualifier (catalog), owner
 * (schema), name and procedure type (java.sql.DatabaseMetaData.procedureResultUnknown, …).
 */
public class ProcInfo {
	private String qualifier;
	private String owner;
	private String name;
	private int type;

	public ProcInfo(String qualifier, String owner, String name, int type) {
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
