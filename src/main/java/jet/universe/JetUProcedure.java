package jet.universe;

import jet.controls.JetNumber;
import jet.controls.JetString;

import toolkit.db.ProcInfo;

/**
 * A stored procedure of a connection, known by its three-part name.
 */
public class JetUProcedure extends JetUResourceEntity {
	public JetString qualifier = new JetString(this, "Qualifier");

	public JetString owner = new JetString(this, "Owner");

	public JetString procName = new JetString(this, "ProcedureName");

	public JetNumber procType = new JetNumber(this, "ProcedureType");

	private transient ProcInfo procInfo;

	public JetUProcedure() {
	}

	public JetUProcedure(String resName, String desc, ProcInfo procInfo) {
		super(resName, desc);
		this.procInfo = procInfo;
	}

	/** Keeps the procedure's name and type, as the database described them, in the catalog. */
	public void InitProcedure() {
		qualifier.set(procInfo.getQualifier());
		owner.set(procInfo.getOwner());
		procName.set(procInfo.getName());
		procType.set(procInfo.getType());
	}
}
