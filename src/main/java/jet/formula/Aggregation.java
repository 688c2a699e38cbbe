/*
 * Base for running aggregates. Subclasses add each Record in exec and keep the running value in
 * agg, described by an AggDesc. mapCode turns a function name into one Aggregation per code in its
 * funcCodes entry. For compound entries the first object is a CompondAggregation given the whole
 * array so it can read its components. reset returns the value to zero or null, and clone or
 * deepClone give a reset copy of the same class.
 */
package jet.formula;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Types;
import java.util.Hashtable;

import jet.connect.DbBigInt;
import jet.connect.DbColDesc;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.log.JRLogger;

public abstract class Aggregation
{
  public abstract void exec(Record rs);

  public static final int CNT=1;
  public static final int SUM=2;
  public static final int MIN=3;
  public static final int MAX=4;
  public static final int DCNT=5;
  public static final int AVG=6;
  public final static int SQRSUM = 7;
  public final static int POPSTDDEV = 8;
  public final static int POPVRNCE = 9;
  public final static int STDDV = 10;
  public final static int VRNCE = 11;
  public final static int RECMIN = 12;
  public final static int RECMAX = 13;
  public final static int RECSATISFY = 14;
  public final static int RECNOTSATISFY = 15;

  public final static int[] COUNT = {CNT};
  public final static int[] SUMMARY = {SUM};
  public final static int[] MINIMUM = {MIN};
  public final static int[] MAXIMUM = {MAX};
  public final static int[] DISTINCTCOUNT = {DCNT};
  /**
   * In a compound entry the first code is the result and the rest are its components. mapCode
   * casts element 0 to CompondAggregation, and Average reads usedAggs[1] as CNT and usedAggs[2] as
   * SUM, so the order must not change.
   */
  public final static int[] AVERAGE = {AVG,CNT,SUM};
  public final static int[] POPULATIONSTDDEV = {POPSTDDEV,CNT,SUM,SQRSUM};
  public final static int[] POPULATIONVARIANCE = {POPVRNCE,CNT,SUM,SQRSUM};
  public final static int[] STDDEV = {STDDV,CNT,SUM,SQRSUM};
  public final static int[] VARIANCE = {VRNCE,CNT,SUM,SQRSUM};
  public final static int[] RECINDMIN = {RECMIN};
  public final static int[] RECINDMAX = {RECMAX};
  public final static int[] RECSATISFYCON = {RECSATISFY};
  public final static int[] RECNOTSATISFYCON = {RECNOTSATISFY};

  // function name -> aggregation codes it is made of
  static private Hashtable funcCodes = new Hashtable();
  static
  {
	  funcCodes.put("SUM",SUMMARY);
      funcCodes.put("COUNT",COUNT);
      funcCodes.put("MAXIMUM",MAXIMUM);
      funcCodes.put("MINIMUM",MINIMUM);
   funcCodes.put("AVERAGE",AVERAGE);
   funcCodes.put("DISTINCTCOUNT",DISTINCTCOUNT);
   funcCodes.put("POPULATIONSTDDEV",POPULATIONSTDDEV);
   funcCodes.put("POPULATIONVARIANCE",POPULATIONVARIANCE);
   funcCodes.put("STDDEV",STDDEV);
   funcCodes.put("VARIANCE",VARIANCE);
   funcCodes.put("RECMIN", RECINDMIN);
   funcCodes.put("RECMAX", RECINDMAX);
   funcCodes.put("RECSATISFY",RECSATISFYCON);
   funcCodes.put("RECNOTSATISFY",RECNOTSATISFYCON);
  }

  /**
   * Non-null zero that reset copies into numeric values; the static block clears bNull so the
   * reset value is a real zero.
   */
  protected static DbBigInt ZERO = new DbBigInt(new DbColDesc("",Types.INTEGER,15,0,2));
  static
  {
    ZERO.bNull = false;
  }

  public DbValue getValue()
  {
    return this.agg;
  }

  public void reset()
  {
    // Numeric values are set to zero in place and keep their descriptor; any other kind of value
    // is dropped to null.
    if (agg == null) return;
    if (agg instanceof DbNumber)
    {
      ((DbNumber)agg).setValue(ZERO);
    }
    else
    {
      agg = null;
    }
  }

  public boolean isCountFunc()
  {
    return  (this.desc.aggCode==CNT || this.desc.aggCode==DCNT);
  }

  protected DbValue agg;

  AggDesc desc;

  /**
   * Copied by both clone methods; -1 until setBaseGroup is called.
   */
  int baseGroup = -1; // default value is -1
  private static JRLogger logger = (JRLogger)JRLogger.getLogger(Aggregation.class.getName());

  Aggregation()
  {
  }

  Aggregation(AggDesc desc)
  {
    this.desc = desc;
  }

  public final static Aggregation[] mapCode(String aggName,String fname,String gname,boolean onFml,String specFuncName)
  {
      // Unlike the other mapCode, this only upper-cases aggName, so the name must already be a
      // full key such as "MINIMUM".
      int specf = Functions.getSpecFuncByName(specFuncName);
      int[] codes = (int[])funcCodes.get(aggName.toUpperCase());
      // Example: "Average" gives codes {AVG,CNT,SUM}, so three objects are made, each with its own
      // AggDesc for the same field and group, and aggs[0] receives the whole array.
      Aggregation[] aggs = new Aggregation[codes.length];
      AggDesc desc;
      for (int i = 0; i < codes.length; i++)
      {
          if (specf != -1)
          {
              desc = new AggDesc(fname,gname,codes[i], onFml, specf);
          }
          else {
              desc = new AggDesc(fname,gname,codes[i], onFml);
          }
          aggs[i] = makeAgg(desc);
      }
      // Single-code functions need no linking; a compound result object sees itself at index 0 and
      // its components after it.
      if (aggs.length > 1)
      {
          ((CompondAggregation)aggs[0]).setUsedAggs(aggs);
      }
      return aggs;
  }

  public final static Aggregation[] mapCode(String aggName,String fname,String gname,boolean onFml)
  {
    // convertFuncname also accepts short names, and its result is used as the key unchanged.
    aggName = convertFuncname(aggName);
    int[] codes = (int[])funcCodes.get(aggName);
    Aggregation[] aggs = new Aggregation[codes.length];
    for (int i = 0; i < codes.length; i++)
    {
      aggs[i] = makeAgg(new AggDesc(fname,gname,codes[i],onFml));
    }
    if (aggs.length > 1)
    {
      ((CompondAggregation)aggs[0]).setUsedAggs(aggs);
    }
    return aggs;
  }

  public void readDescFromStream (DataInputStream stream) throws IOException
  {
    desc.readFromStream(stream);
  }

  public String getFName()
  {
      return desc.fieldname;
  }
   public boolean equals(Object obj)
    {
        Aggregation rval = (Aggregation)obj;
        AggDesc lval = rval.getAggDesc();
        // Equality is that of the two AggDescs, so aggregates of different classes with equal
        // descriptors compare equal.
        return this.desc.equals(lval);
    }
   
   public Aggregation deepClone()  {
      try {
         // getClass().newInstance() needs a no-argument constructor it can reach; if it fails, the
         // error is logged and null is returned.
         Aggregation rtn = (Aggregation)this.getClass().newInstance();
         // Unlike clone, the descriptor and the value's column descriptor are copied, so changes
         // to the copy stay out of this object. Column index -1 and reset then leave the copy with
         // a zero or null value.
         rtn.desc = (AggDesc)desc.clone();
         rtn.baseGroup = this.baseGroup;
         if (agg != null)
         {
            rtn.agg = (DbValue)agg.clone();
           rtn.agg.desc = (DbColDesc)agg.desc.clone();
           rtn.agg.desc.setColIndex(-1); // detach the cloned column descriptor from its column index
           rtn.reset();
         }
         return rtn;
      } catch (InstantiationException e) {
		  if (logger.isErrorEnabled()) {
			  logger.error("", e);
		  }
      } catch (IllegalAccessException e) {
		  if (logger.isErrorEnabled()) {
			  logger.error("", e);
		  }
      }
      return null;

	}

	public void writeDescToStream (DataOutputStream stream) throws IOException
	{
    desc.writeToStream(stream);
	}
	public AggDesc getAggDesc()
	{
		return this.desc;
	}
	
	/**
	 * funcname既可以是Minimum也可以是MIN；
	 * @param funcname
	 * @return
	 */
	
	public static String convertFuncname(String funcname)
	{	
		funcname = funcname.toUpperCase();
		
		// MAX is tested first. Then 'M' with 'N' at index 2 matches MIN or MINIMUM, any name
		// starting with 'D' means distinct count, and names starting with 'P' are told apart by
		// their ending. Example: "PopulationStdDev" gives "POPULATIONSTDDEV", while "sum" comes
		// back as "SUM".
		if(funcname.startsWith("MAX")) return "MAXIMUM";
		else if(funcname.charAt(0)=='M'&&funcname.charAt(2)=='N') return "MINIMUM";
		else if(funcname.charAt(0)=='D') return "DISTINCTCOUNT";
		else if(funcname.charAt(0)=='P'&&funcname.endsWith("DEV")) return "POPULATIONSTDDEV";
		else if(funcname.charAt(0)=='P'&&funcname.endsWith("ANCE")) return "POPULATIONVARIANCE";
		else if(funcname.startsWith("VAR")) return "VARIANCE";
    else return funcname;
	}
	
	public void setBaseGroup(int group)
	{
		baseGroup = group;
	}
	
	public int getBaseGroup()
	{
		return baseGroup;
	}
	
	public static final Aggregation makeAgg(AggDesc desc)
	{
		// Each code from 1 to 15 has a subclass here; any other value throws an Error.
		switch(desc.aggCode)
		{
		case AVG:
            return new Average(desc);
		case CNT:		
	            return new Count(desc);
		case DCNT:
            return new Distinctcount(desc);
		case MAX:
            return new Maximum(desc);
		case MIN:
            return new Minimum(desc);
		case POPSTDDEV:
            return new PopulationStdDev(desc);
		case POPVRNCE:
            return new PopulationVariance(desc);
		case SQRSUM:
            return new SQRSUM(desc);
		case STDDV:
            return new StdDev(desc);
		case SUM:
            return new Summary(desc);
		case VRNCE:
            return new Variance(desc);
        case RECMIN: return new RecMin(desc);
        case RECMAX: return new RecMax(desc);
        case RECSATISFY: return new RecSatisfy(desc);
        case RECNOTSATISFY: return new RecNotSatisfy(desc);
		default:
            throw new Error("error agg type : " + desc.aggCode);
        }
	}
	
	public Object clone()
	{ 
		try
		{
			Aggregation a = (Aggregation)this.getClass().newInstance();
			// the agg desc is shared, not copied
			a.desc = this.desc;
			a.baseGroup = this.baseGroup;
			if(agg!=null)
			{
				// the value is copied so it is not shared with this aggregation
				a.agg=(DbValue)this.agg.clone();
				// The copied value is reset, so the new object starts at zero or null rather than
				// at this object's running value.
				a.reset();
			}
			return a;
		}
		catch(Exception e)
		{
			// Any exception, including a failed reflective construction, is logged and gives null.
			if(logger.isErrorEnabled())
				logger.error("",e);
            return null;
		}
	}
}
