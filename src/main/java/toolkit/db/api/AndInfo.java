/*
 * Holds one where term as a fixed value: the package-private constructor stores the five values
 * once, no method changes them, and the getters and toString only read them.
 */
package toolkit.db.api;

/**
 * One term of the where portion, kept as the five values QueryInfo.addAnd was given.
 */
public class AndInfo
{
   private String orObjectFrom;
   private String verbAndNoun;
   private String orObjectTo;
   private String sqlOp;
   private boolean sqlBln;

   /**
    * Prints the values after Object's identity text, separated by bars, so two terms with equal
    * values still print differently.
    */
   public String toString()
   {
      return super.toString() + "[ " + orObjectFrom + " | " + verbAndNoun + " | " + orObjectTo + " | " + sqlOp + " | " + sqlBln + " ]";
   }

   AndInfo(String orObjectFrom, String verbAndNoun, String orObjectTo, String sqlOp, boolean sqlBln)
   {
      this.orObjectFrom = orObjectFrom;
      this.verbAndNoun = verbAndNoun;
      this.orObjectTo = orObjectTo;
      this.sqlOp = sqlOp;
      this.sqlBln = sqlBln;
   }

   public String getOrObjectFrom() { return orObjectFrom; }
   public String getVerbAndNoun() { return verbAndNoun; }
   public String getOrObjectTo() { return orObjectTo; }
   public String getSqlOp() { return sqlOp; }
   public boolean isSqlBln() { return sqlBln; }
}
