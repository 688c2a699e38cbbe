package jet.universe;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.formula.JetRptFormula;

/**
 * A formula of a database: its expression, whether it is constant (the same for every record, so
 * it may be written into SQL), and the descriptor of its result column once known.
 */
public class JetUFormula extends JetUResourceEntity {
	public JetString formula = new JetString(this, "Formula");

	public JetBoolean constant = new JetBoolean(this, "Constant");

	private transient DbColDesc colDesc;

	public JetUFormula() {
	}

	public JetUFormula(String resName, String desc, String expression, boolean isConstant, DbColDesc colDesc) {
		super(resName, desc);
		formula.set(expression);
		constant.set(isConstant);
		this.colDesc = colDesc;
	}

	/** The report formula: named after this resource, with its expression. */
	public JetRptFormula getRptFormula() {
		return new JetRptFormula(getResourceName(), formula.get());
	}

	public boolean isConstant() {
		return constant.get();
	}

	/** The descriptor of the formula's result column, or null while it is not known. */
	public DbColDesc getColDesc() {
		return colDesc;
	}
}
