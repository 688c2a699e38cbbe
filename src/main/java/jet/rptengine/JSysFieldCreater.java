/*
 * Computes the value of a report system field at the moment it is requested, as a DbValue built
 * from engine state rather than from the data record. Both overloads switch on the field's
 * iNFieldType code. Some codes read the current group (name, position, count), some read the
 * security context or system variables (user name, fetch or modified date and time), and others
 * read the data buffer, the SQL text or server task properties. The JReportEngine overload handles
 * more codes than the JQueryInitialize one, which works only on a JQueryFloat. Codes that are
 * listed but produce nothing return null, and unlisted codes throw RuntimeException.
 */
package jet.rptengine;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.exception.NoRecordsFoundException;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSystemField;

class JSysFieldCreater {

    JSysFieldCreater() {
    }

    /**
     * Builds a new DbValue on every call; the record argument is not read. Only type 9 throws
     * NoRecordsFoundException, and only when the engine has no record.
     */
    public static DbValue getSnapShotValue(JReportEngine engine, JetRptSystemField sysField, Record record)
        throws NoRecordsFoundException {
        DbValue retVal = null;
        JetRptReportPanel.getReportPanel(sysField);
        int fieldType = sysField.iNFieldType;
        switch(fieldType) {
        case 9:
            // Type 9 alone signals an empty result by throwing, where types 8, 10 and 11 return 0
            // instead.
            if(engine.isNoRecord()) {
                throw new NoRecordsFoundException();
            }
            retVal = new DbChar(DbValue.CHAR_DESC);
            String sNFormat = sysField.sNFormat;
            // A format starting with UTF8, in any letter case, switches this value's encoding. The
            // CHAR_DESC descriptor is cloned first, so the encoding is set on this value's own
            // descriptor and not on the one passed to every DbChar built from CHAR_DESC.
            if(sNFormat.toUpperCase().startsWith("UTF8")) {
                retVal.setColDesc((DbColDesc)retVal.getColDesc().clone());
                retVal.getColDesc().setEncodingName("UTF8");
            }
            DbValue grpName = engine.getCurrentGroup().getGroupName();
            // A null group name leaves the DbChar with no value set.
            if(grpName != null) {
                retVal.setValue(grpName.toString());
            }
            break;

        case 1:
            retVal = new DbChar(DbValue.CHAR_DESC);
            // A security context takes precedence, so its user name is used even when the system
            // variable also holds one.
            if(engine.secCxt != null) {
                retVal.setValue(engine.secCxt.getUserName());
            } else {
                String sUserName = engine.getSystemVariable().getUserName();
                if(sUserName != null) {
                    retVal.setValue(sUserName);
                }
            }
            break;

        case 4:
            retVal = new DbDate(DbValue.DATE_DESC);
            // Types 4 and 5 both come from the fetch date, one as a DbDate and one as a DbTime; a
            // null fetch date leaves the value unset.
            if(engine.getSystemVariable().getFetchDate() != null) {
                ((DbDate)retVal).set(engine.getSystemVariable().getFetchDate().getTime());
            }
            break;

        case 5:
            retVal = new DbTime(DbValue.TIME_DESC);
            if(engine.getSystemVariable().getFetchDate() != null) {
                ((DbTime)retVal).set(engine.getSystemVariable().getFetchDate().getTime());
            }
            break;

        case 6:
            retVal = new DbDate(DbValue.DATE_DESC);
            // Types 6 and 7 mirror 4 and 5 but read the modified date, again leaving the value
            // unset when that date is null.
            if(engine.getSystemVariable().getModifiedDate() != null) {
                ((DbDate)retVal).set(engine.getSystemVariable().getModifiedDate().getTime());
            }
            break;

        case 7:
            retVal = new DbTime(DbValue.TIME_DESC);
            if(engine.getSystemVariable().getModifiedDate() != null) {
                ((DbTime)retVal).set(engine.getSystemVariable().getModifiedDate().getTime());
            }
            break;

        case 10:
            // With records present the result is groupNumber() + 1, so a groupNumber of 0 reports
            // 1; with no record it is 0.
            if(engine.isNoRecord()) {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(0);
            } else {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(engine.getCurrentGroup().groupNumber() + 1);
            }
            break;

        case 8:
            // Type 8 gets a value only when there is no record, and that value is 0; otherwise
            // null is returned.
            if(engine.isNoRecord()) {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(0);
            }
            break;

        case 11:
            // Total group count, or 0 when the engine has no record.
            if(engine.isNoRecord()) {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(0);
            } else {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(engine.getCurrentGroup().totalGroupNumber());
            }
            break;

        case 17:
            // Types 17 and 18 read the record totals from the data buffer and do not depend on
            // isNoRecord.
            retVal = new DbInteger(DbValue.INTEGER_DESC);
            ((DbInteger)retVal).set(engine.getDataBuffer().getTotalRecords());
            break;

        case 18:
            retVal = new DbInteger(DbValue.INTEGER_DESC);
            ((DbInteger)retVal).set(engine.getDataBuffer().getTotalFetchedRecords());
            break;

        case 14:
            retVal = new DbChar(DbValue.CHAR_DESC);
            ((DbChar)retVal).set(engine.getSqlStatementOnly());
            break;

        case 15:
            retVal = new DbChar(DbValue.CHAR_DESC);
            // Without server info, or when the task properties have no jrs.task_id entry, the
            // DbChar stays unset. Any exception during the lookup is caught and gives the same
            // unset result.
            if(engine.getServerInfo() != null) {
                try {
                    String jobID = engine.getServerInfo().getTaskProperties().getProperty("jrs.task_id");
                    if(jobID != null) {
                        retVal.setValue(jobID);
                    }
                }
                catch(Exception e) { }
            }
            break;

        // These types are accepted but yield null.
        case 2:
        case 3:
        case 12:
        case 13:
        case 16:
            break;

        default:
            // Any code not listed above ends here.
            throw new RuntimeException("The type is not supportted:" + fieldType);
        }
        return retVal;
    }

    /**
     * Maps the same codes for the query-float path. An engine that is not a JQueryFloat yields
     * null at once, before the type is checked, so an unknown code is not reported for such
     * engines. Unlike the other overload, type 9 here never applies the UTF8 encoding.
     */
    public static DbValue getSnapShotValue(JQueryInitialize engine, JetRptSystemField sysField, Record record)
        throws NoRecordsFoundException {
        DbValue retVal = null;
        if(!(engine instanceof JQueryFloat)) {
            return null;
        }
        JQueryFloat float_engine = (JQueryFloat)engine;
        int fieldType = sysField.iNFieldType;
        switch(fieldType) {
        case 9:
            if(float_engine.isNoRecord()) {
                throw new NoRecordsFoundException();
            }
            retVal = new DbChar(DbValue.CHAR_DESC);
            DbValue grpName = float_engine.getCurrentGroup().getGroupName();
            if(grpName != null) {
                retVal.setValue(grpName.toString());
            }
            break;

        case 1:
            retVal = new DbChar(DbValue.CHAR_DESC);
            if(float_engine.secCxt != null) {
                retVal.setValue(float_engine.secCxt.getUserName());
            } else {
                String sUserName = float_engine.getSystemVariable().getUserName();
                if(sUserName != null) {
                    retVal.setValue(sUserName);
                }
            }
            break;

        case 4:
            retVal = new DbDate(DbValue.DATE_DESC);
            if(float_engine.getSystemVariable().getFetchDate() != null) {
                ((DbDate)retVal).set(float_engine.getSystemVariable().getFetchDate().getTime());
            }
            break;

        case 5:
            retVal = new DbTime(DbValue.TIME_DESC);
            if(float_engine.getSystemVariable().getFetchDate() != null) {
                ((DbTime)retVal).set(float_engine.getSystemVariable().getFetchDate().getTime());
            }
            break;

        case 6:
            retVal = new DbDate(DbValue.DATE_DESC);
            if(float_engine.getSystemVariable().getModifiedDate() != null) {
                ((DbDate)retVal).set(float_engine.getSystemVariable().getModifiedDate().getTime());
            }
            break;

        case 7:
            retVal = new DbTime(DbValue.TIME_DESC);
            if(float_engine.getSystemVariable().getModifiedDate() != null) {
                ((DbTime)retVal).set(float_engine.getSystemVariable().getModifiedDate().getTime());
            }
            break;

        case 10:
            if(float_engine.isNoRecord()) {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(0);
            } else {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(float_engine.getCurrentGroup().groupNumber() + 1);
            }
            break;

        case 8:
            if(float_engine.isNoRecord()) {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(0);
            }
            break;

        case 11:
            if(float_engine.isNoRecord()) {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(0);
            } else {
                retVal = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger)retVal).set(float_engine.getCurrentGroup().totalGroupNumber());
            }
            break;

        case 14:
            retVal = new DbChar(DbValue.CHAR_DESC);
            ((DbChar)retVal).set(float_engine.getSqlStatementOnly());
            break;

        case 15:
        // Type 15 shares the default branch, so it is rejected with the same RuntimeException as
        // an unknown code, although the JReportEngine overload supports it.
        default:
            throw new RuntimeException("The type is not supportted:" + fieldType);

        case 2:
        case 3:
        case 12:
        case 13:
        case 16:
        // Types 17 and 18, which read the data buffer in the other overload, return null here.
        case 17:
        case 18:
            break;
        }
        return retVal;
    }
}
