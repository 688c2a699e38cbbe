package toolkit.db.api;

/**
 * One formula of a query: its mapping name, its formula text, its SQL (facade) text or null, and
 * whether it is a query formula.
 */
public class FormulaInfo
{
   private String mappingName;
   private String formula;
   private String facadeName;
   private boolean formulaQueryInd;

   public String toString()
   {
      return super.toString() + "[ " + mappingName + " | " + formula + " | " + facadeName + " | " + formulaQueryInd + " ]";
   }

   FormulaInfo(String mappingName, String formula, String facadeName, boolean formulaQueryInd)
   {
      this.mappingName = mappingName;
      this.formula = formula;
      this.facadeName = facadeName;
      this.formulaQueryInd = formulaQueryInd;
   }

   public String getMappingName() { return mappingName; }
   public String getFormula() { return formula; }
   public String getFacadeName() { return facadeName; }
   public boolean isFormulaQueryInd() { return formulaQueryInd; }
}
