/*
 * Runs Aggregation functions over small in-memory record sets and checks their results, reset and
 * copy behaviour, the stream form of AggDesc and special-function grouping. Each case maps a
 * function name to Aggregation objects, pushes every row through all of them with feed, and reads
 * the value of the first one. Further cases check currency scale, exact integer sums and inputs
 * too small to give a result.
 */
package jet.formula;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.sql.Types;

import jet.connect.DbColDesc;
import jet.connect.DbRecord;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Record;
import org.junit.jupiter.api.Test;

class AggregationTest {
    /** Rows of (AMT, OK, NAME); "" is null. */
    static final String[][] ROWS = {{"10", "1", "b"}, {"20", "0", "a"}, {"", "1", ""}, {"40", "", "c"}, {"10", "1", "a"}};

    /**
     * Builds a fresh three-column model on each call, with only the AMT type varying, leaves empty
     * texts as null cells and tags each record with its row number so RECMIN and RECMAX can report
     * a row.
     */
    static void feed(Aggregation[] aggs, int amtType, String[][] rows) {
        DbRecordModel m = new DbRecordModel(new DbColDesc[] {new DbColDesc("AMT", amtType, 15, 2, 1),
            new DbColDesc("OK", Types.INTEGER, 1, 0, 1), new DbColDesc("NAME", Types.VARCHAR, 10, 0, 1)});
        for (int i = 0; i < rows.length; i++) {
            Record r = m.createRecord();
            ((DbRecord)r).setRecordIndex(i);
            for (int c = 0; c < rows[i].length; c++)
                if (!rows[i][c].isEmpty()) r.getCell(c).setValue(rows[i][c]);
            for (Aggregation a : aggs) a.exec(r);
        }
    }

    static double num(DbValue v) {
        return Double.parseDouble(v.toString());
    }

    @Test
    void mapCodeExecResetAndCopies() {
        // With AMT 10, 20, null, 40, 10, four values sum to 80 with mean 20; squared deviations
        // 100, 0, 400, 100 total 600, giving sample variance 600/3 = 200 and population variance
        // 600/4 = 150; the first minimum is row 0 and the maximum row 3; OK holds 1 three times
        // and 0 once, its null not counted.
        Object[][] cases = {{"SUM", "AMT", 80}, {"COUNT", "AMT", 4}, {"MAX", "AMT", 40}, {"Maximum", "AMT", 40},
            {"min", "AMT", 10}, {"MINIMUM", "AMT", 10}, {"DISTINCTCOUNT", "AMT", 3}, {"dcount", "AMT", 3},
            {"AVERAGE", "AMT", 20}, {"STDDEV", "AMT", Math.sqrt(200)}, {"VARIANCE", "AMT", 200}, {"var", "AMT", 200},
            {"POPULATIONSTDDEV", "AMT", Math.sqrt(150)}, {"popstddev", "AMT", Math.sqrt(150)},
            {"POPULATIONVARIANCE", "AMT", 150}, {"RECMIN", "AMT", 0}, {"RECMAX", "AMT", 3},
            {"RECSATISFY", "OK", 3}, {"RECNOTSATISFY", "OK", 1}};
        for (Object[] c : cases) {
            Aggregation[] a = Aggregation.mapCode((String)c[0], (String)c[1], "G", false);
            feed(a, Types.DOUBLE, ROWS);
            double want = ((Number)c[2]).doubleValue();
            assertEquals(want, num(a[0].getValue()), 1e-9, (String)c[0]);
            // Feeding the same rows again after reset must repeat the result, so reset has to
            // clear every accumulated value.
            for (Aggregation x : a) x.reset();
            feed(a, Types.DOUBLE, ROWS);
            assertEquals(want, num(a[0].getValue()), 1e-9, c[0] + " after reset");
        }
        Aggregation sum = Aggregation.mapCode("SUM", "AMT", "G", false)[0];
        Aggregation max = Aggregation.mapCode("MAX", "NAME", "G", false)[0];
        Aggregation dc = Aggregation.mapCode("DISTINCTCOUNT", "NAME", "G", false)[0];
        feed(new Aggregation[] {sum, max, dc}, Types.DOUBLE, ROWS);
        // A shallow clone of the SUM reads 0.0 while the original still holds 80, and a deep clone
        // also starts empty with its own column description.
        assertEquals("0.0", ((Aggregation)sum.clone()).getValue().toString());
        Aggregation deep = sum.deepClone();
        assertEquals("0.0", deep.getValue().toString());
        assertNotSame(sum.getValue().getColDesc(), deep.getValue().getColDesc());
        assertEquals(80, num(sum.getValue()));
        // A clone of MAX over the text column starts with no value, while the original picks c.
        assertNull(((Aggregation)max.clone()).getValue());
        assertEquals("c", max.getValue().toString());
        Aggregation dc2 = dc.deepClone();
        assertEquals("3", dc.getValue().toString());
        // The deep copy of the distinct count, fed the names b, a, null, c, a, ends at 3 rather
        // than adding to the original's count.
        feed(new Aggregation[] {dc2}, Types.DOUBLE, ROWS);
        assertEquals("3", dc2.getValue().toString());
    }

    @Test
    void currencyAverageKeepsScaleAndIsNullWithoutRows() {
        Aggregation[] a = Aggregation.mapCode("Average", "AMT", "G", false);
        // Before any row the average is Java null; after a reset it is a null-valued currency
        // DbValue instead.
        assertNull(a[0].getValue());
        feed(a, Types.DECIMAL, new String[][] {{"3.00", "", ""}, {"3.00", "", ""}, {"4.00", "", ""}});
        // 10.00 over 3 rows is 3.333..., shown at the column scale of 2.
        assertEquals("3.33", a[0].getValue().toString());
        for (Aggregation x : a) x.reset();
        assertTrue(a[0].getValue().isNull());
        assertTrue(a[0].getValue().isCurrency());
    }

    @Test
    void doubleAverageOverNoRowsAfterResetIsNull() {
        Aggregation[] a = Aggregation.mapCode("AVERAGE", "AMT", "G", false);
        feed(a, Types.DOUBLE, ROWS);
        for (Aggregation x : a) x.reset();
        assertTrue(a[0].getValue().isNull());
    }

    @Test
    void aggDescStreamRoundTrip() throws IOException {
        for (AggDesc d : new AggDesc[] {new AggDesc("AMT", "REGION", Aggregation.SUM, true),
                new AggDesc("AMT", "REGION", Aggregation.AVG, false, Functions.getSpecFuncByName("Month"))}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            d.writeToStream(new DataOutputStream(bytes));
            AggDesc back = new AggDesc();
            back.readFromStream(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            // Each descriptor, with and without a special function, must come back equal, print
            // the same and keep its group name and onFml flag.
            assertEquals(d, back);
            assertEquals(d.toString(), back.toString());
            assertEquals(d.getFullGroupName(), back.getFullGroupName());
            assertEquals(d.onFml, back.onFml);
        }
    }

    @Test
    void mapCodeWithSpecialFunction() {
        for (Aggregation a : Aggregation.mapCode("stddev", "AMT", "REGION", false, "month")) {
            // The lower-case name resolves to Month, which is appended to the group after
            // AggDesc.delim; with null the group name stays as is.
            assertEquals("REGION" + AggDesc.delim + "Month", a.getAggDesc().getFullGroupName());
        }
        Aggregation[] plain = Aggregation.mapCode("SUM", "AMT", "REGION", false, null);
        assertEquals("REGION", plain[0].getAggDesc().getFullGroupName());
        assertEquals(-1, Functions.getSpecFuncByName("nosuch"));
    }

    @Test
    void tooFewValuesGiveNullDeviations() {
        String[][] one = {{"5", "", ""}};
        Aggregation[] sample = Aggregation.mapCode("VARIANCE", "AMT", "G", false);
        Aggregation[] pop = Aggregation.mapCode("POPULATIONSTDDEV", "AMT", "G", false);
        feed(sample, Types.DOUBLE, one);
        feed(pop, Types.DOUBLE, one);
        // One value gives no sample variance, since there is no second value, but a population
        // deviation of 0; with no rows after reset it becomes null.
        assertTrue(sample[0].getValue().isNull());
        assertEquals(0, num(pop[0].getValue()));
        for (Aggregation x : pop) x.reset();
        assertTrue(pop[0].getValue().isNull());
    }

    @Test
    void integerSumStaysExact() {
        Aggregation[] a = Aggregation.mapCode("SUM", "AMT", "G", false);
        // 9007199254740993 is 2^53 + 1, which a double cannot hold, so the exact total
        // 9007199254740994 shows the BIGINT sum is not done in double arithmetic.
        feed(a, Types.BIGINT, new String[][] {{"9007199254740993", "", ""}, {"1", "", ""}});
        assertEquals("9007199254740994", a[0].getValue().toString());
    }
}
