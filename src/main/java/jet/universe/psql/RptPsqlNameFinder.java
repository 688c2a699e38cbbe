/*
 * Resolves names met while parsing SQL for one report query, answering the NameFinder callbacks
 * from that query's database, connection and maps. isLocalName classifies each name as a special
 * field, formula, parameter or column, stores the matched object on the name and records formulas
 * and parameters in the query's maps; getFieldName then turns a name resolved to a column into a
 * quoted, qualified SQL name. prepareSubquery finds a named subquery and stores it on the
 * Subquery, and getResolvedStatement later renders what was stored, so that order of calls is
 * required. Every method reads the RptPsqlQuery given to the constructor.
 */
package jet.universe.psql;

import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;

import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.sql.ColumnReference;
import toolkit.db.sql.MappingName;
import toolkit.db.sql.NameFinder;
import toolkit.db.sql.SqlTools;
import toolkit.db.sql.Subquery;

public class RptPsqlNameFinder implements NameFinder {

    public RptPsqlQuery qry=null;
    /**
     * Refreshed from the query on each isLocalName call; when set, most lookups return true
     * instead of false.
     */
    boolean jinfonetObjProtocal = false;
    private static JRLogger log = (JRLogger) JRLogger.getLogger(RptPsqlNameFinder.class.getName());

    /**
     * Only COLUMN names whose obj was set during name lookup are rewritten; any other name comes
     * back as its original text.
     */
    public String getFieldName(MappingName mn) {
        String extraNameChar = "";
        String quoteChar = "\""; // default when no support info is available
        String extraKeywords = "";
        // Support info supplies the extra name characters, quote character and extra keywords used
        // by every quoting call below.
        JetUJdbcSupportInfo sup = qry.getSupportInfo();
        if (sup != null) {
            extraNameChar = sup.getExtraNameChar();
            quoteChar = sup.getQuoteChar();
            extraKeywords = sup.getExtraKeywords();
        }

        String fieldName = mn.name;
        JetUField f;
        switch (mn.type){
            case MappingName.COLUMN:
                if(mn.obj != null){
                    // The connection's qualified-name pattern and the SQL map info are passed
                    // unchanged to each table-name builder.
                    int pattern =qry.getUJDBCConnection().getQualifiedNamePattern();
                    SQLMapInfo smi = qry.getSQLMapInfo();
                    if(mn.obj instanceof JetUField){
                        f = (JetUField)mn.obj;
                        JetUTableView tabView = f.getTable();

                        // without a table only the quoted column name is returned
                        if (tabView != null) {
                            // A field on a table becomes the qualified table name, a dot and the
                            // quoted column name.
                            fieldName = PsqlTable.getQaulifiedName(pattern, tabView.getQualifier(),tabView.getOwner(), tabView.getTableName(), tabView.getResourceName(), extraNameChar, quoteChar, extraKeywords, smi) + "." + PsqlColumn.getQuotedName(f.getFldName(), f.getResourceName(), extraNameChar, quoteChar, extraKeywords, smi);
                        } else {
                            fieldName = PsqlColumn.getQuotedName(f.getFldName(), f.getResourceName(), extraNameChar, quoteChar, extraKeywords, smi);
                        }
                    }else if(mn.obj instanceof JetUFldQueryField){
                        JetUFldQueryField fld = (JetUFldQueryField) mn.obj;
                        // Query fields backed by a select column take their text from that column,
                        // otherwise from the field's own table and field names.
                        PsqlSelColumn col = fld.getPsqlSelColumn(); //find the PsqlSelCol
                        if(col != null){ //should be from select list
                            // A computed column is emitted as its expression text, with no table
                            // prefix or quoting.
                            if(col.isCompCol()){
                                fieldName = col.getExpressionOfCompCol();
                            }else{
                                PsqlTable tab = col.getPsqlTable();
                                // Without a table on the select column, the name is rebuilt from
                                // the field's table with empty qualifier and owner.
                                if(tab != null)
                                    fieldName = tab.getQaulifiedNameCorr(pattern, extraNameChar, quoteChar, extraKeywords, smi) + "." + col.getQuotedName(extraNameChar, quoteChar, extraKeywords, smi);
                                else
                                    fieldName = PsqlTable.getQaulifiedName(pattern, "","", fld.getTable().getTableName(), fld.getTable().getResourceName(), extraNameChar, quoteChar, extraKeywords, smi) + "." + PsqlColumn.getQuotedName(fld.getFldName(), fld.getResourceName(), extraNameChar, quoteChar, extraKeywords, smi);
                            }
                        }else
                            fieldName = PsqlTable.getQaulifiedName(pattern, "","", fld.getTable().getTableName(), fld.getTable().getResourceName(), extraNameChar, quoteChar, extraKeywords, smi) + "." + PsqlColumn.getQuotedName(fld.getFldName(), fld.getResourceName(), extraNameChar, quoteChar, extraKeywords, smi);
                    }
                }
                break;
            // Formulas, parameters and special fields keep their text here; their values travel in
            // paramVal instead.
            default:
                break;
        }
        return fieldName;
    }

    /**
     * Reads the query and file-query flag that prepareSubquery stored on the Subquery; returns
     * null when no query was stored.
     */
    public String getResolvedStatement(Subquery sq){
        String query = null;
        JetUUniverse universe = qry.getUniverse();
        if(sq.isFileQuery()){
            JetUJDBCConnection con = qry.getUJDBCConnection();
            FileQuery fq = (FileQuery) sq.getQuery();
            if(fq != null){
                SQLMapInfo smi = qry.getSQLMapInfo();
                // The file query's statement is resolved with the outer query's parameter values,
                // universe, data source, connection and support info.
                query = FileQuery.getResolvedStatement(fq.getStatement(), qry.getParameterValuePairs(), universe, qry.getDataSourceName(), con, qry.getSupportInfo(), smi);
            }
        }else{
            RptPsqlQuery psqlQuery = (RptPsqlQuery) sq.getQuery();
            if(psqlQuery!=null){
                // The outer and inner parameter maps go through DbTools.updateHT before the inner
                // query builds its statement.
                DbTools.updateHT(qry.getParameterValuePairs(),psqlQuery.getParameterValuePairs());
                query = psqlQuery.getResolvedStatement();//psqlQuery is the actual obj to be used.
            }
        }
        return query;
    }

    public RptPsqlNameFinder(RptPsqlQuery query) {
        super();
        qry = query;
    }

    /**
     * Returns null when no parameter has that resource name, else the parameter's default value.
     */
    public String getParameterValue (String name) {
        String ret = null;
        JetUParameter p = qry.getDatabase().getParameterByResourceName(name);
        if (p != null)
            ret = RptPsqlTools.getDefaultValueOfUParameter(p);
        return ret;
    }

    /**
     * Stored database queries are tried before file queries on the connection, so a stored query
     * wins when both share the name; when neither exists an error is logged, null is returned and
     * the Subquery is left unchanged.
     */
    public Object prepareSubquery (Subquery sq) {
        JetUUniverse universe = qry.getUniverse();
        JetUQuery u = qry.getDatabase().GetQueryByResourceName(sq.name);
        if (u == null) { //try file query
            JetUConnection con =qry.getUJDBCConnection();
            JetUFileQuery f = con.GetFileQueryByResourceName(sq.name);
            if (f != null) {
                FileQuery fq = f.getFileQuery();
                FileQuery.prepareFileQuery(fq, qry.getParameterValuePairs(), qry.getParameterObjectPairs(), universe, qry.getDataSourceName(), (JetUJDBCConnection) con);
                sq.setIsFileQuery(true);
                sq.setQuery(fq);
                return fq;
            }
            else {
                if (log.isErrorEnabled())
                    log.error("", new Exception("Cannot find the subquery: " + sq.name + "!"));
                return null;
            }
        }
        else {
            RptPsqlQuery psqlQuery = u.getPsqlQuery();
            FileQuery.preparePsqlQuery(psqlQuery, qry.getParameterValuePairs(), qry.getParameterObjectPairs());
            sq.setIsFileQuery(false);
            sq.setQuery(psqlQuery);
            return psqlQuery;
        }
    }

    /**
     * Lookup order is a special @ field, then formula, then parameter, then column or resource;
     * the match sets the name's type, obj and sometimes name and paramVal, and the return value
     * reports the local flag for that kind.
     */
    public boolean isLocalName (MappingName name) {
        jinfonetObjProtocal = qry.isJinfonetObjProtocal();
        if(jinfonetObjProtocal) {
            name.toLocal = true;
        }

        JetUDBTreeNode tempNode;
        JetUDatabase db= qry.getDatabase();
        JetUDBTreeNode connection = qry.getUJDBCConnection();

        String rn;
        // Only names written with @ are tested, and only USER_ID is handled: it becomes a SPECIAL
        // name holding the report user name as an SQL string and returns false whatever the
        // protocol; other special values fall through to the normal lookup.
        if(name != null && name.hasAt){
            switch(DbTools.isSpecialField(name.name)){
                case DbTools.USER_ID:
                    name.type = MappingName.SPECIAL;
                    name.paramVal = DbTools.makeSqlString(qry.getRptUserName());
                    return false;
            }
        }
        if(name instanceof ColumnReference) {
            ColumnReference cr = (ColumnReference) name;
            // The column part is unquoted before lookup, so "AMOUNT" in quotes matches a resource
            // named AMOUNT.
            rn = SqlTools.removeQuotes(cr.col);
            name.obj = db.getFormulaByResourceName(rn);
            // A formula matches only when the reference has no table prefix; it is registered with
            // an empty value and mapped from this name, and getLocalId decides the result.
            if(name.obj != null && cr.tab==null){
                cr.type = MappingName.FORMULA;
                cr.name = rn;
                qry.getFormulaValuePairs().put(name.obj,"");
                qry.getMappingNameFormulaPairs().put(name,name.obj);
                return qry.getLocalId((JetUFormula)name.obj);
            }
            tempNode = db.getParameterByResourceName(rn);
            // Parameters, like formulas, match only unprefixed references; the default value is
            // stored as paramVal.
            if(tempNode != null && cr.tab==null){
                JetUParameter p = (JetUParameter) tempNode;
                name.obj = p;
                cr.type = MappingName.PARAMETER;
                cr.name = rn;
                cr.paramVal = RptPsqlTools.getDefaultValueOfUParameter(p);
                qry.getParameterValuePairs().put((JetUParameter)tempNode,"");
                qry.getParameterObjectPairs().put(name,(JetUParameter)tempNode);
                if(jinfonetObjProtocal)
                    return true;
                else
                    return false;
            }else{
                 //table might be null, assume it to be the first table in the from list
                 //assumes the first table's resource name to be same as the Table name(from database)
                 String tableName = SqlTools.removeQuotes(cr.tab);
                 JetUTableView tab = null;
                 // With a table prefix, the table is looked up by its real name under the
                 // connection's resource name.
                 if(cr.tab != null){
                     String tname = tableName;
                     tab = db.GetTableOrViewByRealName(connection.getResourceName(),tname);
                 }else{
                     // Without a prefix, a field or query field with this resource name is taken
                     // directly, before falling back to a table.
                     JetUResourceEntity re = db.getResourceByName(rn);
                     if(re!=null && (re instanceof JetUField || re instanceof JetUFldQueryField)){
                        name.obj = re;
                        cr.name = rn;
                        if (jinfonetObjProtocal) {
                            return true;
                        }
                        else
                            return false;
                     }
                     // The fallback uses the first table in the query's table list, so that list
                     // needs at least one entry here.
                     String tname = ((PsqlTable) qry.getPsqlTablesVector().elementAt(0)).getName();
                     tab = db.GetTableOrViewByRealName(connection.getResourceName() ,tname);
                 }
                 JetUDBTreeNode f =null;
                 // When the table and its field are found, the column name is replaced by the
                 // field's resource name; otherwise the unquoted text is kept.
                 if(tab == null){
                     cr.name = rn;
                 }else{
                     f = tab.getFieldByFieldName(rn);
                     if(f!=null)
                         cr.name = f.getResourceName();
                     else
                         cr.name = rn;
                 }
                 // A null obj makes getFieldName return cr.name unchanged.
                 name.obj = f; //even if it is NULL
                 if (jinfonetObjProtocal) {
                     return true;
                 }
                 else
                     return false;
            }
        }else{
            // Plain names follow the same order without the table-prefix rules.
            rn = SqlTools.removeQuotes(name.name);
            name.obj = db.getFormulaByResourceName(rn);
            if(name.obj != null) {
                name.type = MappingName.FORMULA;
                qry.getFormulaValuePairs().put(name.obj,"");
                qry.getMappingNameFormulaPairs().put(name,name.obj);
                boolean toLocal = qry.getLocalId((JetUFormula)name.obj);
                // The formula string is read only after getLocalId has run for this formula.
                name.paramVal = qry.getFormulaString();
                return toLocal;
            }
            tempNode = db.getParameterByResourceName(rn);
            if(tempNode != null) {
                name.type = MappingName.PARAMETER;
                name.paramVal = RptPsqlTools.getDefaultValueOfUParameter((JetUParameter)tempNode);
                name.obj = tempNode;
                qry.getParameterValuePairs().put((JetUParameter)tempNode,"");
                qry.getParameterObjectPairs().put(name,(JetUParameter)tempNode);
                if(jinfonetObjProtocal)
                    return true;
                else
                    return false;
            }
            //check if the name refers to a resource object
            JetUResourceEntity resEntity = db.getResourceByName(rn);
            // obj is overwritten with the resource lookup result, so it stays null when nothing
            // matched.
            name.obj = resEntity;
            if(resEntity != null) {
                if(resEntity instanceof JetUField || resEntity instanceof JetUFldQueryField){
                    name.type = MappingName.COLUMN;
                    if (jinfonetObjProtocal)
                        return true;
                    else
                        return false;
                } else if (resEntity instanceof JetUFmlQueryField) {
                    name.type = MappingName.FORMULA;
                    return true;
                }
            }
        }
        // Unmatched names and other entity kinds keep their type and return the protocol flag.
        if (jinfonetObjProtocal)
            return true;
        else
            return false;
    }
}
