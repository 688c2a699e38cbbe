/*
 * Holds the five names that identify a table in a query: mapping, table, correlation, schema and
 * catalog. Only code in this package builds it, as QueryInfo.addTable does, and getters read it
 * back. QueryInfo stores it under its upper-cased mapping name.
 */
package toolkit.db.api;

public class TableInfo
{
   private String mappingName;
   private String tableName;
   private String correlationName;
   private String schemaName;
   private String catalogName;
   
   public String getCatalogName() { return catalogName; }
   
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      
      buf.append(super.toString());
      buf.append("[ ");
      buf.append(mappingName);
      buf.append(" | ");
      buf.append(tableName);
      buf.append(" | ");
      buf.append(correlationName);
      buf.append(" | ");
      buf.append(schemaName);
      buf.append(" | ");
      buf.append(catalogName);
      buf.append(" ]");
   
      return buf.toString();
   }
   
   /**
    * Package-private constructor, so instances come only from code in this package. With no
    * setters, none of the five names can change afterwards.
    */
   TableInfo(String mappingName, String tableName, String correlationName, String schemaName, String catalogName)
   {
      this.mappingName = mappingName;
      this.tableName = tableName;
      this.correlationName = correlationName;
      this.schemaName = schemaName;
      this.catalogName = catalogName;
   }
   
   public String getMappingName() { return mappingName; }
   public String getTableName() { return tableName; }
   public String getCorrelationName() { return correlationName; }

   public boolean equals(Object o)
   {
      if(o == this) return true;
      
      if(o instanceof TableInfo)
      {
         TableInfo that = (TableInfo)o;
         // All five names must match ignoring case, so two tables that differ only in letter case
         // are equal. A null name on the other side makes that part, and so the whole result,
         // false.
         return (this.mappingName.equalsIgnoreCase(that.mappingName) &&
                 this.tableName.equalsIgnoreCase(that.tableName) &&
                 this.correlationName.equalsIgnoreCase(that.correlationName) &&
                 this.schemaName.equalsIgnoreCase(that.schemaName) &&
                 this.catalogName.equalsIgnoreCase(that.catalogName));
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Agrees with equals: taken from the mapping name, regardless of case.
    */
   public int hashCode() { return ColumnInfo.hashIgnoreCase(mappingName); }

   public String getSchemaName() { return schemaName; }
}
