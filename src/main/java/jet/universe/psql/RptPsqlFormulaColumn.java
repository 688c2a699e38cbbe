/*
 * Wraps a report formula as a computed select column whose name is the formula's resource name and
 * whose SQL type comes from the formula's column descriptor when one exists. getCopy delegates to
 * getFmlColumnCopy, which rebuilds the column from the same formula and carries over the copyable
 * state.
 */
package jet.universe.psql;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.universe.JetUFormula;

import toolkit.db.PsqlSelColumn;

public class RptPsqlFormulaColumn extends PsqlSelColumn {

    private JetUFormula formula = null;
    public RptPsqlFormulaColumn() {
        super(null, null, 0,"", 0, 0, 0, 0, 0,"");
        setCompCol(true);
        // Computed columns start with no expression text.
        setExpressionOfCompCol(null);
    }

    public RptPsqlFormulaColumn(JetUFormula formula) {
        this();
        this.formula = formula;
        setName(formula.getResourceName());
        if (formula.getColDesc() != null) {
            setType(formula.getColDesc().getSqlType());
        }

    }

    public RptPsqlFormulaColumn getFmlColumnCopy(Vector tables) {
        RptPsqlFormulaColumn cpy = new RptPsqlFormulaColumn(formula);
        cpy.bHideId = this.bHideId;
        // Vector.clone is shallow, so the copy gets its own condition list but shares the
        // condition objects.
        cpy.vConditions = (Vector) this.vConditions.clone();
        cpy.mappingName = this.mappingName;
        cpy.setSuperMappingName(this.getSuperMappingName());
        cpy.isNotResolved = this.isNotResolved;
        return cpy;
    }

    public PsqlSelColumn getCopy(Vector tables) {
        return getFmlColumnCopy(tables);
    }

    public JetUFormula getUFormulaEntity() {
        return formula;
    }

    public void setUFormulaEntity(JetUFormula formula) {
        this.formula = formula;
        DbColDesc desc = formula.getColDesc();
        // A null descriptor leaves the previously set type in place.
        if (desc != null)
            setType(desc.getSqlType());

    }


}
