package jet.rptengine;

import jet.groupengine.Group;
import jet.server.api.SecurityContext;

/**
 * The state of a query engine run that groups its records: the security context, whether there
 * are records, the current group, the system variables and the SQL statement.
 */
public class JQueryFloat extends JQueryInitialize {
    SecurityContext secCxt;
    boolean noRecord;
    Group currentGroup;
    SystemVariable systemVariable = new SystemVariable();
    String sqlStatement;

    public boolean isNoRecord() {
        return noRecord;
    }

    public Group getCurrentGroup() {
        return currentGroup;
    }

    public SystemVariable getSystemVariable() {
        return systemVariable;
    }

    public String getSqlStatementOnly() {
        return sqlStatement;
    }
}
