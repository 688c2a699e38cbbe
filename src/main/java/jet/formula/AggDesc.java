/*
 * Describes one aggregate: the field and group it applies to, an aggregation code from
 * Aggregation, whether it is over a formula, and an optional special function code where -1 means
 * none. Each Aggregation holds one and hands equality, cloning and stream I/O to it. The stream
 * form keeps only field, group, code and formula flag. A special function code travels inside the
 * group string after delim, and readFromStream splits it off again.
 */
package jet.formula;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AggDesc
{
  public String fieldname,groupname;
  /**
   * Special function code from Functions, -1 when none; it counts for equality and is carried in
   * the stream form.
   */
  public int specFunc = -1;
  public int aggCode;
  public boolean onFml;
  public int pass = -1;
  public int grpidx = -1;
  public int aggidx = -1;
  public int calIndex = -1;
  /**
   * Set only through setSumSqlType; clone copies it, but it is not written to the stream.
   */
  private int sumSqlType = 0;
  /**
   * Four spaces separating the group name from the special function code in the stream form.
   */
  public static String delim = "    ";
  public String toString ()
  {
      // Codes without a name in mapCodeToString make this throw the same Error.
      if (specFunc != -1)
          return mapCodeToString(aggCode) + "{" + fieldname + "," +
              groupname + "," + Functions.getSpecFuncName(specFunc) + "}";
      else
          return mapCodeToString(aggCode) + "{" + fieldname + "," +
              groupname + "}";
  }
  
  public AggDesc() {
	  sumSqlType = 0;
  }
  public AggDesc (String fieldname, String groupname,
    int aggCode,boolean onFml)
  {
    this.fieldname = fieldname;
    this.groupname = groupname;
    this.aggCode = aggCode;
    this.onFml = onFml;
    sumSqlType = 0;
  }
  
  public AggDesc (String fieldname, String groupname,
          int aggCode,boolean onFml, int specFunc)
  {
      this(fieldname, groupname, aggCode,onFml);
      this.specFunc = specFunc;
  }
  
  public AggDesc (String fieldname, String groupname,
    int aggCode)
  {
    this.fieldname = fieldname;
    this.groupname = groupname;
    this.aggCode = aggCode;
    // This form always marks the aggregate as not over a formula.
    this.onFml = false;
    sumSqlType = 0;
  }

  
  
  public AggDesc (String fieldname, String groupname,
          int aggCode, int specFunc)
  {
      this(fieldname, groupname, aggCode);
      this.specFunc = specFunc;
  }  
  
  public void setSumSqlType(int sqlType) {
	  this.sumSqlType = sqlType;
  }
  public int getSumSqlType() {
	  return sumSqlType;
  }
  public boolean equals(Object o)
  {
      // Only field, group, code and special function are compared; onFml, the index fields and
      // sumSqlType do not count.
      AggDesc rval = (AggDesc)o;
      if (rval.fieldname.equals(fieldname) &&
          rval.groupname.equals(groupname) &&
          rval.aggCode == aggCode &&
          rval.specFunc == specFunc)
          return true;
      return false;
  }
  public void readFromStream (DataInputStream stream) throws IOException
  {
      fieldname = stream.readUTF();
      groupname = stream.readUTF();
      aggCode = stream.readInt();
      onFml = stream.readBoolean();
      
      // the special function code is stored after the group name
      int index = groupname.indexOf(delim);
      if (index != -1) {
          specFunc = Integer.parseInt(groupname.substring(index+delim.length()));
          groupname = groupname.substring(0,index);
      }
  }
  
  public String getFullGroupName()
  {
      // Unlike the stream form, this appends the function's name from Functions rather than its
      // code.
      if (this.specFunc != -1)
          return groupname + delim + Functions.getSpecFuncName(specFunc);
      return groupname;
  }
  
  public Object clone()
  {
    // Every field is copied, including the indexes and sumSqlType that equals ignores.
    AggDesc descnew = new AggDesc();
    descnew.fieldname = fieldname;
    descnew.groupname = groupname;
    descnew.aggCode = aggCode;
    descnew.onFml = onFml;

    descnew.pass = this.pass;
    descnew.grpidx = this.grpidx;
    descnew.aggidx = this.aggidx;
    descnew.calIndex = this.calIndex;
    descnew.sumSqlType = this.sumSqlType;
    descnew.specFunc = this.specFunc;

    return descnew;
  }
  public void writeToStream (DataOutputStream stream) throws IOException
  {
      stream.writeUTF(fieldname);
      // Example: group "g1" with specFunc 3 is written as "g1    3", which readFromStream splits
      // apart again.
      if (specFunc != -1)
          stream.writeUTF(groupname + delim + specFunc);
      else
          stream.writeUTF(groupname);

      stream.writeInt(aggCode);
      stream.writeBoolean(onFml);
  }

    public final static String mapCodeToString(int aggCode) {
        String rtn ;
        switch (aggCode) 
        {
        case Aggregation.AVG:
            rtn="Average";
            break;
        case Aggregation.SQRSUM:
            rtn="SQRSUM";
            break;
        case Aggregation.DCNT:
            rtn="Distinctcount";
            break;
        case Aggregation.STDDV:
            rtn="StdDev";
            break;
        case Aggregation.POPSTDDEV:
            rtn="PopulationStdDev";
            break;
        case Aggregation.VRNCE:
            rtn="Variance";
            break;
        case Aggregation.POPVRNCE:
            rtn="PopulationVariance";
            break;
        case Aggregation.MAX:
            rtn="Maximum";
            break;
        case Aggregation.MIN:
            rtn="Minimum";
            break;
        case Aggregation.SUM:
            rtn="Summary";
            break;
        case Aggregation.CNT:
            rtn="Count";
            break;
        // Codes 12 to 15 (RECMIN to RECNOTSATISFY) have no case, so they end here, and toString
        // throws for them as well.
        default:
            throw new Error("error agg type : " + aggCode);
        }

        return rtn;
    }
}
