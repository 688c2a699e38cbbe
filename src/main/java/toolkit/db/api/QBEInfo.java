/*
 * Holds the query-by-example criteria for one column as numbered criterion strings in a Hashtable
 * under Integer keys. QueryInfo adds them through addCriterion, and equals compares them as a set.
 */
package toolkit.db.api;

import java.util.Enumeration;
import java.util.Hashtable;

public class QBEInfo
{
   private ColumnInfo column;
   private Hashtable criteria;
   
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      
      buf.append(super.toString());
      buf.append("[ ");
      buf.append(column.getMappingName());
      buf.append(" | ");
      buf.append(criteria);
      buf.append(" ]");
      return buf.toString();
   }
   
   QBEInfo(ColumnInfo column)
   {
      this.column = column;
      this.criteria = new Hashtable();
   }
   
   void addCriterion(int criterionNo, String operatorAndOperand)
   {
      // The number is boxed to serve as the key, so a repeated criterion number replaces the
      // earlier criterion.
      criteria.put(new Integer(criterionNo), operatorAndOperand);
   }
   
   public Hashtable getCriteria() { return criteria; }
   
   public boolean equals(Object o)
   {
      if(o == this) return true;
      
      if(o instanceof QBEInfo)
      {
         QBEInfo that = (QBEInfo)o;
         
         if(!this.column.equals(that.column)) return false;
         
         Hashtable oldCriteria = this.criteria;
         Hashtable newCriteria = that.criteria;
         
         // Equal sizes, plus every key of this table matching in the other, make the two key sets
         // the same. A key missing from the other table gives null there, and
         // equalsIgnoreCase(null) returns false.
         if(oldCriteria.size() != newCriteria.size()) return false;
         
         Enumeration keys = oldCriteria.keys();
         
         while(keys.hasMoreElements())
         {
            Integer key = (Integer)keys.nextElement();
            
            String oldCriterionOperant = (String)oldCriteria.get(key);
            String newCriterionOperant = (String)newCriteria.get(key);
            
            if(!oldCriterionOperant.equalsIgnoreCase(newCriterionOperant)) return false;
            
         }
         
         return true;
      }
      else
      {
         return false;
      }
   }   
   
   /**
    * Agrees with equals: taken from the column.
    */
   public int hashCode() { return column == null ? 0 : column.hashCode(); }

   public ColumnInfo getColumnInfo() { return column; }
}
