/*
 * Checks JSysFieldCreater.getSnapShotValue, which gives a system field's value by the field's type
 * number, read from either a report engine or a query engine. The tests set the engine's system
 * variables, SQL text, record counts and current group. They then read each type from 1 to 18
 * against a table of expected text, where null means no value. One static field is reused for
 * every read, and type() sets its type number just before each call.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.exception.NoRecordsFoundException;
import jet.groupengine.Group;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSystemField;
import jet.server.api.SecurityContext;
import org.junit.jupiter.api.Test;

class JSysFieldCreaterTest {
    /**
     * A fixed fetch time gives known date and time text to compare against.
     */
    static final Date FETCH = Date.from(LocalDateTime.of(2024, 3, 5, 14, 30, 15).atZone(ZoneId.systemDefault()).toInstant());
    static final JetRptSystemField FIELD = new JetRptSystemField();

    static {
        new JetRptReportPanel().add(FIELD, -1);
    }

    static Group east() {
        DbChar name = new DbChar(DbValue.CHAR_DESC);
        name.set("East");
        // A REGION group with the value East; types 10 and 11 read back 1 and 3 from it.
        return new Group(null, "REGION", name, 0, 3);
    }

    static JetRptSystemField type(int t) {
        FIELD.iNFieldType = t;
        return FIELD;
    }

    static String text(DbValue v) {
        return v == null ? null : v.toString();
    }

    static String value(JReportEngine e, int t) throws Exception {
        return text(JSysFieldCreater.getSnapShotValue(e, type(t), null));
    }

    static String value(JQueryInitialize q, int t) throws Exception {
        return text(JSysFieldCreater.getSnapShotValue(q, type(t), null));
    }

    @Test
    void reportEngineGivesEachFieldType() throws Exception {
        JReportEngine e = new JReportEngine();
        e.systemVariable.userName = "alice";
        e.systemVariable.fetchDate = FETCH;
        e.sqlStatement = "SELECT 1";
        e.dataBuffer.totalRecords = 42;
        e.dataBuffer.totalFetchedRecords = 40;
        e.currentGroup = east();
        // The index is the type number. The report engine gives its fetch date under types 4 and 5
        // and empty text under 6 and 7. The query engine uses its modified date and swaps those
        // two pairs.
        String[] want = {null, "alice", null, null, "2024-03-05", "14:30:15", "", "", null, "East", "1", "3",
            null, null, "SELECT 1", "", null, "42", "40"};
        for(int t = 1; t < want.length; t++) {
            assertEquals(want[t], value(e, t), "type " + t);
        }
        FIELD.sNFormat = "utf8";
        // A format on the field gives the type 9 value a column description of its own instead of
        // the shared one.
        assertNotSame(DbValue.CHAR_DESC, JSysFieldCreater.getSnapShotValue(e, type(9), null).getColDesc());
        FIELD.sNFormat = "";
        Properties task = new Properties();
        task.setProperty("jrs.task_id", "T7");
        // Type 15 reads jrs.task_id from the server info, and a security context's user name takes
        // the place of the system variable for type 1.
        e.serverInfo = () -> task;
        e.secCxt = new SecurityContext() {
            public Vector getRoles() { return new Vector(); }
            public String getUserName() { return "bob"; }
        };
        assertEquals("T7", value(e, 15));
        assertEquals("bob", value(e, 1));
        // A failing server info gives empty text instead of an error.
        e.serverInfo = () -> { throw new IllegalStateException(); };
        assertEquals("", value(e, 15));
    }

    @Test
    void queryEngineGivesItsFieldTypes() throws Exception {
        JQueryFloat q = new JQueryFloat();
        q.systemVariable.userName = "alice";
        q.systemVariable.modifiedDate = FETCH;
        q.sqlStatement = "SELECT 2";
        q.currentGroup = east();
        String[] want = {null, "alice", null, null, "", "", "2024-03-05", "14:30:15", null, "East", "1", "3",
            null, null, "SELECT 2", null, null, null, null};
        for(int t = 1; t < want.length; t++) {
            if(t != 15) {
                assertEquals(want[t], value(q, t), "type " + t);
            }
        }
        // The query engine has no type 15 and throws.
        assertThrows(RuntimeException.class, () -> value(q, 15));
        assertNull(value(new JQueryInitialize(), 1));
    }

    @Test
    void noRecordsAndUnknownTypes() throws Exception {
        JReportEngine e = new JReportEngine();
        e.noRecord = true;
        JQueryFloat q = new JQueryFloat();
        q.noRecord = true;
        // With no record, types 8, 10 and 11 give 0, while the group value, type 9, throws
        // NoRecordsFoundException.
        for(int t : new int[]{8, 10, 11}) {
            assertEquals("0", value(e, t));
            assertEquals("0", value(q, t));
        }
        assertThrows(NoRecordsFoundException.class, () -> value(e, 9));
        assertThrows(NoRecordsFoundException.class, () -> value(q, 9));
        // Type numbers outside 1 to 18 throw, with the number in the message.
        RuntimeException x = assertThrows(RuntimeException.class, () -> value(e, 19));
        assertEquals("The type is not supportted:19", x.getMessage());
        assertThrows(RuntimeException.class, () -> value(q, 0));
    }
}
