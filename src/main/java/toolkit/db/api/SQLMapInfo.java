/*
 * Holds a table map, a column map and a qualifier option chosen from the PATTERN constants. The
 * no-argument constructor defaults the option to PATTERN_1PART_NAME.
 */
package toolkit.db.api;

import java.util.Hashtable;

public class SQLMapInfo
{
   private Hashtable tableMap;
   private Hashtable columnMap; 
   private int qualifierOption;

   public static final int PATTERN_1PART_NAME = 0;
   public static final int PATTERN_2PART_NAME = 1;
   public static final int PATTERN_3PART_NAME = 2;

   /**
    * Returns the map itself, so callers fill and read the same Hashtable.
    */
   public Hashtable getTabMap() { return tableMap; }
   public SQLMapInfo() { this(PATTERN_1PART_NAME); }
   public SQLMapInfo(int qualifierOption)
   {
      tableMap = new Hashtable(5);
      columnMap = new Hashtable(10);   
      this.qualifierOption = qualifierOption;    
   }
   public Hashtable getColMap() { return columnMap; }
   public int getQlfOpt() { return qualifierOption; }
   public void setQlfOpt(int qualifierOption) { this.qualifierOption = qualifierOption; }
}
