package toolkit.db;

/**
 * A stored procedure as the database's metadata describes it: qualifier (catalog), owner
 * (schema) and name as for a table; the type is the procedure type
 * (java.sql.DatabaseMetaData.procedureResultUnknown, …).
 */
public class ProcInfo extends TableInfo {
	public ProcInfo(String qualifier, String owner, String name, int type) {
		super(qualifier, owner, name, type);
	}
}
