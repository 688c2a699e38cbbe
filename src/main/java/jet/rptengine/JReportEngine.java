package jet.rptengine;

import java.util.HashMap;

import jet.formula.ParamDesc;
import jet.groupengine.Group;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;

/**
 * The state of a report engine run: the security context, whether there are records, the current
 * group, the system variables, the record buffer, the SQL statement, the server the run is in
 * (null outside a server) and the parameters by name.
 */
public class JReportEngine {
    SecurityContext secCxt;
    boolean noRecord;
    Group currentGroup;
    SystemVariable systemVariable = new SystemVariable();
    DataBuffer dataBuffer = new DataBuffer();
    String sqlStatement;
    ServerInfo serverInfo;
    HashMap parameters = new HashMap();

    public boolean isNoRecord() {
        return noRecord;
    }

    public Group getCurrentGroup() {
        return currentGroup;
    }

    public SystemVariable getSystemVariable() {
        return systemVariable;
    }

    public DataBuffer getDataBuffer() {
        return dataBuffer;
    }

    public String getSqlStatementOnly() {
        return sqlStatement;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    /** The parameter of that name, or null if there is none. */
    public ParamDesc getParameter(String name) {
        return (ParamDesc)parameters.get(name);
    }
}
