package toolkit.db.api;

/**
 * One join of a query: the two columns, the operator, the join type and the two "all rows" flags.
 * A column is null when QueryInfo.addJoin was given an unknown mapping name.
 */
public class JoinInfo
{
   private ColumnInfo from;
   private String operator;
   private ColumnInfo to;
   private int joinType;
   private boolean allFrom;
   private boolean allTo;

   public String toString()
   {
      return super.toString() + "[ " + (from == null ? null : from.getMappingName()) + " | " + operator + " | "
         + (to == null ? null : to.getMappingName()) + " | " + joinType + " | " + allFrom + " | " + allTo + " ]";
   }

   JoinInfo(ColumnInfo from, String operator, ColumnInfo to, int joinType, boolean allFrom, boolean allTo)
   {
      this.from = from;
      this.operator = operator;
      this.to = to;
      this.joinType = joinType;
      this.allFrom = allFrom;
      this.allTo = allTo;
   }

   public ColumnInfo getFrom() { return from; }
   public String getOperator() { return operator; }
   public ColumnInfo getTo() { return to; }
   public int getJoinType() { return joinType; }
   public boolean isAllFrom() { return allFrom; }
   public boolean isAllTo() { return allTo; }
}
