/*
 * Computes an average from the count and sum components that Aggregation.mapCode links into
 * usedAggs. A currency sum is divided as a BigDecimal at the sum's own scale; any other sum is
 * divided as a double by the long count. The result is marked null when the count is zero.
 */
package jet.formula;

import java.math.BigDecimal;

import jet.connect.DbBigInt;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;

public class Average extends CompondAggregation
{
  public Average(){}

  public Average(AggDesc desc)
  {
      super(desc);
  }

  /**
   * usedAggs[1] is the count and usedAggs[2] the sum, in the order given by AVERAGE.
   */
  DbValue calculate()
  {
      DbValue rtn = null;
      try {
          if (usedAggs[2].agg.isCurrency())
          {
              rtn = DataTypeDef.makeData(3);
              if (((fCurrency)usedAggs[2].agg).value == null)
              {
                  rtn.bNull = true;
                  return rtn;
              }


              // Example: a sum of 10.00 at scale 2 over a count of 3 gives 3.33; 0.05 over 2 gives
              // 0.02, because ROUND_HALF_DOWN rounds an exact half down.
              fCurrency sumfld = (fCurrency)usedAggs[2].agg;
              BigDecimal count = new BigDecimal(((DbNumber)usedAggs[1].agg).doubleValue());
              int oldScale = sumfld.getScale();
              BigDecimal r = sumfld.value.divide(count,oldScale,BigDecimal.ROUND_HALF_DOWN);
              ((fCurrency)rtn).set(r);
          }
          else {
              rtn = DataTypeDef.makeData(2);
              ((DbDouble)rtn).value = ((DbNumber)usedAggs[2].agg).doubleValue() / ((DbNumber)usedAggs[1].agg).longValue();
          }
          // The count must be a DbBigInt. A zero count still reaches the double division, which
          // gives Infinity or NaN instead of throwing, so bNull is set here.
          if (((DbBigInt)usedAggs[1].agg).intValue() == 0)
          {
              rtn.bNull = true;
          }
         else {
              rtn.bNull = false;
          }
      }
      catch(ArithmeticException ex) {
          ; // 算术异常除以0的情况。
      }
    // With a currency sum, a zero count makes divide throw; after the catch, rtn is returned as
    // makeData made it.
    return rtn;
  }
}
