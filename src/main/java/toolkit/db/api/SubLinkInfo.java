/*
 * Describes a sub-link condition on one column: the column, an operator and a value string.
 * QueryInfo creates it, keys it by the column's mapping name, and changes its value through
 * setValue when updateSubLinkValue is called.
 */
package toolkit.db.api;

public class SubLinkInfo
{
   private ColumnInfo subColumn;
   private String operator;
   private String value;

   public String getValue() { return value; }

   /**
    * Package-private, so only code in this package, such as QueryInfo.updateSubLinkValue, can
    * change the value.
    */
   void setValue(String value) { this.value = value; }

   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      
      buf.append(super.toString());
      buf.append("[ ");
      buf.append(subColumn == null ? null : subColumn.getMappingName());
      buf.append(" | ");
      buf.append(operator);
      buf.append(" | ");
      buf.append(value);
      buf.append(" ]");
   
      return buf.toString();
   }
   
   SubLinkInfo(ColumnInfo subColumn, String operator, String value)
   {
      this.subColumn = subColumn;
      this.operator = operator;
      this.value = value;
   }
   
   public ColumnInfo getSubColumn() { return subColumn; }
   
   public boolean equals(Object o)
   {
      if(o == this) return true;
      
      if(o instanceof SubLinkInfo)
      {
         SubLinkInfo that = (SubLinkInfo)o;
         // The columns must be equal, while operator and value are compared ignoring case.
         // hashCode uses only the column, which stays consistent with this.
         return (this.subColumn.equals(that.subColumn) &&
                 this.operator.equalsIgnoreCase(that.operator) &&
                 this.value.equalsIgnoreCase(that.value));
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Agrees with equals: taken from the column.
    */
   public int hashCode() { return subColumn == null ? 0 : subColumn.hashCode(); }

   public String getOperator() { return operator; }
}
