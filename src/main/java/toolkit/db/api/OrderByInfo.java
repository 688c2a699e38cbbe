package toolkit.db.api;

/**
 * One order-by term: the column (null when the mapping name was unknown) and "ASC" or "DESC".
 */
public class OrderByInfo
{
   private ColumnInfo column;
   private String ascOrDesc;

   public String toString()
   {
      return super.toString() + "[ " + (column == null ? null : column.getMappingName()) + " | " + ascOrDesc + " ]";
   }

   OrderByInfo(ColumnInfo column, String ascOrDesc)
   {
      this.column = column;
      this.ascOrDesc = ascOrDesc;
   }

   public ColumnInfo getColumn() { return column; }
   public String getAscOrDesc() { return ascOrDesc; }
}
