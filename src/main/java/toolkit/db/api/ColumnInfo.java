package toolkit.db.api;

/**
 * Describes one column of a query: its mapping name, column name, type class name, whether it is
 * updatable, its table and its index in the result (see QueryInfo for the index rules).
 */
public class ColumnInfo
{
   private String mappingName;
   private String name;
   private String typeClassName;
   private boolean updatable;
   private TableInfo table;
   private int columnIndex;

   public String toString()
   {
      return super.toString() + "[ " + mappingName + " | " + name + " | " + typeClassName + " | "
         + updatable + " | " + (table == null ? null : table.getMappingName()) + " | " + columnIndex + " ]";
   }

   /**
    * This constructor is package-private. Instances are created through QueryInfo.addColumn.
    */
   ColumnInfo(String mappingName, String name, String typeClassName, boolean updatable, TableInfo table, int columnIndex)
   {
      this.mappingName = mappingName;
      this.name = name;
      this.typeClassName = typeClassName;
      this.updatable = updatable;
      this.table = table;
      this.columnIndex = columnIndex;
   }

   public String getMappingName() { return mappingName; }
   public String getName() { return name; }
   public String getTypeClassName() { return typeClassName; }
   public boolean isUpdatable() { return updatable; }
   public TableInfo getTable() { return table; }
   public int getColumnIndex() { return columnIndex; }

   /**
    * Two columns are equal when their mapping names and column names match regardless of case and
    * their indices are the same. Both names on this side must be non-null.
    */
   public boolean equals(Object o)
   {
      if(o == this) return true;

      if(o instanceof ColumnInfo)
      {
         ColumnInfo that = (ColumnInfo)o;
         return (this.mappingName.equalsIgnoreCase(that.mappingName) &&
                 this.name.equalsIgnoreCase(that.name) &&
                 this.columnIndex == that.columnIndex);
      }
      else
      {
         return false;
      }
   }

   /**
    * Agrees with equals: taken from the mapping name, regardless of case.
    */
   public int hashCode() { return hashIgnoreCase(mappingName); }

   /**
    * A hash that agrees with equalsIgnoreCase, which compares the characters folded this way; 0
    * for null.
    */
   static int hashIgnoreCase(String s)
   {
      int h = 0;
      for(int i = 0; s != null && i < s.length(); i++)
         h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
      return h;
   }
}
