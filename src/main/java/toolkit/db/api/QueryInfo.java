/*
 * Collects the description of one query: tables, columns, joins, query-by-example criteria, AND
 * conditions, sub-links, order-bys, parameters, formulas and the connection. The public add and
 * set methods fill it in, and the getters read it back as arrays. Tables, columns, QBEs,
 * sub-links, parameters and formulas sit in Hashtables keyed by upper-cased name, so lookups
 * ignore case and a later entry with the same name replaces the earlier one. Joins, ANDs and
 * order-bys sit in Vectors and keep the order they were added in. Columns must be added before the
 * joins, order-bys, QBE criteria and sub-links that refer to them, because those look the column
 * up by name at call time.
 */
package toolkit.db.api;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QueryInfo
{
   // column indices at or below these bounds mark non-selected / non-indexed columns
   private static final int NONSELECT_INDEX = Integer.MIN_VALUE;
   /**
    * Together with NONSELECT_INDEX this splits the index range in three: exactly MIN_VALUE means
    * not selected, exactly MIN_VALUE + 1 means selected without a fixed position, and any larger
    * value is the column's slot in the result array.
    */
   private static final int NONDETERMINATE_INDEX = Integer.MIN_VALUE + 1;

   private String queryName;
   private ConnectionInfo connection;
   private boolean distinct;
   private boolean ignorePredicateIfParamIsNull;
   
   private Hashtable tables;
   private Hashtable columns;
   private Vector joins;
   private Hashtable qbes;
   private Vector ands;
   private String wherePortionString;
   private Hashtable subLinks;
   private Vector orderBys;
   private Hashtable parameters;
   private Hashtable formulas;
   
   /**
    * Number of stored columns whose index is above NONSELECT_INDEX; only putColumn changes it.
    */
   private int selectColumnCount = 0;
   /**
    * Number of stored columns with a fixed position (index above NONDETERMINATE_INDEX).
    * getSelectColumns uses it as the array length for updates and as the first free slot
    * otherwise.
    */
   private int indexedColumnCount = 0;
   
   /**
    * The key must already be upper-cased, since parameters are stored that way and this method
    * does not convert it. Returns null when nothing matches.
    */
   public ParameterInfo removeParameter(String parameter) { return (ParameterInfo)parameters.remove(parameter); }
   
   public JoinInfo[] getJoins()
   {
      // copyInto keeps the order in which addJoin was called.
      JoinInfo[] joins = new JoinInfo[this.joins.size()];
      this.joins.copyInto(joins);
      return joins;
   }
   
   /**
    * As with removeParameter, the name must be given upper-cased to match a stored key.
    */
   public SubLinkInfo removeSubLink(String subLink) { return (SubLinkInfo)subLinks.remove(subLink); }
   
   public void setWherePortionString(String wherePortionString)
   {
      this.wherePortionString = wherePortionString;
   }
   
   public String getWherePortionString()
   { 
      return this.wherePortionString;
   }
   
   public void setQueryName(String queryName)
   { 
      this.queryName = queryName;
   }
   
   public String getQueryName()
   { 
      return this.queryName;
   }
   
   public void setIgnorePredicateIfParamIsNull(boolean ignorePredicateIfParamIsNull)
   {
      this.ignorePredicateIfParamIsNull = ignorePredicateIfParamIsNull;
   }
   
   void putQbe(QBEInfo qbe)
   {
      // Keyed by the column's upper-cased mapping name, so each column has one QBEInfo. The QBE
      // must hold a column, because the key is read from it.
      qbes.put(qbe.getColumnInfo().getMappingName().toUpperCase(), qbe);
   }
   
   /**
    * Defaults to the update variant, which returns only the columns with a fixed index.
    */
   public ColumnInfo[] getSelectColumns() { return getSelectColumns(true); }
   
   public boolean isDistinct() { return distinct; }
   
   public ColumnInfo[] getSelectColumns(boolean forUpdate)
   {
      ColumnInfo[] columns = null;
      int i = 0;
      
      // if forUpdate == true then return only the indexed columns, placed by column index
      // else return the indexed columns followed by the other selected columns
      if(forUpdate)
      {
         // Each indexed column lands in the slot given by its own index, so the indices must lie
         // in 0..indexedColumnCount-1. A slot that no column claims stays null.
         columns = new ColumnInfo[indexedColumnCount];

         for(Enumeration en = this.columns.elements(); en.hasMoreElements(); )
         {
            ColumnInfo column = (ColumnInfo)en.nextElement(); 
            
            int columnIndex = column.getColumnIndex();
            
            if(columnIndex > NONDETERMINATE_INDEX) columns[columnIndex] = column;
         }
         return columns;
      }
      
      // Example: columns A with index 0, B with index 1, C with index MIN_VALUE + 1 and D with
      // index MIN_VALUE give selectColumnCount 3 and indexedColumnCount 2. A and B fill slots 0
      // and 1, C takes slot 2, and D is left out.
      columns = new ColumnInfo[this.selectColumnCount];

      // offset the updatable columns from the others
      i = indexedColumnCount;
      
      for(Enumeration en = this.columns.elements(); en.hasMoreElements(); )
      {
         ColumnInfo column = (ColumnInfo)en.nextElement(); 
         
         int columnIndex = column.getColumnIndex();   
         
         if(columnIndex > NONDETERMINATE_INDEX)
         {    
            columns[columnIndex] = column;
         }
         else if(columnIndex > NONSELECT_INDEX)
         {
            // Columns without a fixed position fill the slots after the indexed ones in Hashtable
            // enumeration order, which is not the order in which they were added.
            columns[i] = column;
            i++;
         }
      }
      return columns;
   }
   
   public void updateParameterValue(String sqlParName, String value)
   {
      // The name is matched ignoring case; an unknown name is skipped without error, and
      // updateSubLinkValue does the same for sub-links.
      ParameterInfo p = (ParameterInfo)parameters.get(sqlParName.toUpperCase());
      if(p != null) p.setValue(value);
   }       
   
   public void updateSubLinkValue(String sqlLkName, String value)
   {
      SubLinkInfo s = (SubLinkInfo)subLinks.get(sqlLkName.toUpperCase());
      if(s != null) s.setValue(value);
   }
   
   public void removeAllSubLinks() { subLinks.clear(); }
   
   // TABLE
   
   void putTable(TableInfo table)
   {
      // A table with the same mapping name, in any letter case, replaces the earlier one.
      tables.put(table.getMappingName().toUpperCase(), table);
   }
   
   public void addTable(String mappingName, String tableName, String correlationName, String schemaName, String catalogName)
   {
      putTable(new TableInfo(mappingName, tableName, correlationName, schemaName, catalogName));
   }
   
   public SubLinkInfo[] getSubLinks()
   {
      // Hashtable enumeration has no fixed order, so this array does not follow the order of
      // addition. The same holds for getQbes, getTables, getColumns, getParameters and
      // getFormulas.
      SubLinkInfo[] subLinks = new SubLinkInfo[this.subLinks.size()];
      int i = 0;
      
      for(Enumeration en = this.subLinks.elements(); en.hasMoreElements(); i++)
      {
         subLinks[i] = (SubLinkInfo)en.nextElement();   
      }
      
      return subLinks;
   }
   
   public QBEInfo[] getQbes()
   {
      QBEInfo[] qbes = new QBEInfo[this.qbes.size()];
      int i = 0;
      
      for(Enumeration en = this.qbes.elements(); en.hasMoreElements(); i++)
      {
         qbes[i] = (QBEInfo)en.nextElement();   
      }
      
      return qbes;
   }
   
   public TableInfo[] getTables()
   {
      TableInfo[] tables = new TableInfo[this.tables.size()];
      int i = 0;
      
      for(Enumeration en = this.tables.elements(); en.hasMoreElements(); i++)
      {
         tables[i] = (TableInfo)en.nextElement();      
      }
      return tables;
   }
   
   public ColumnInfo[] getColumns()
   {
      ColumnInfo[] columns = new ColumnInfo[this.columns.size()];
      int i = 0;
                  
      for(Enumeration en = this.columns.elements(); en.hasMoreElements(); i++)
      {
         columns[i] = (ColumnInfo)en.nextElement();      
      }
      
      return columns;
   }
   
   // DISTINCT
   
   public void setDistinct(boolean distinct)
   {
      this.distinct = distinct;
   }

   void addOrderByInfo(OrderByInfo orderByInfo)
   {
      orderBys.addElement(orderByInfo);
   }

   public void addOrderBy(String mappingName, String ascOrDesc)
   {
      // The column must already have been added under this name; otherwise OrderByInfo receives a
      // null column.
      ColumnInfo column = (ColumnInfo)columns.get(mappingName.toUpperCase());
      OrderByInfo orderByInfo = new OrderByInfo(column, ascOrDesc);
      addOrderByInfo(orderByInfo);    
   }

   public QueryInfo()
   {
      // These initial capacities are only sizing hints, since Hashtable and Vector grow as needed.
      this.tables = new Hashtable(5);
      this.columns = new Hashtable(10);
      this.joins = new Vector(5);
      this.qbes = new Hashtable(5);
      this.ands = new Vector(5);
      this.subLinks = new Hashtable(5);
      this.orderBys = new Vector(5);
      this.parameters = new Hashtable(5);
      this.formulas = new Hashtable(5);
   }
   
   // JOIN
   
   void addJoinInfo(JoinInfo joinInfo)
   {
      joins.addElement(joinInfo);
   }
   
   public void addJoin(String fromMapping,
                       String operator,
                       String toMapping,
                       int joinType,
                       boolean allFrom,
                       boolean allTo)
   {
      // Both ends are looked up among the columns added so far, ignoring case. An unknown name
      // puts a null column into the JoinInfo.
      ColumnInfo fromColumn = (ColumnInfo)columns.get(fromMapping.toUpperCase());
      ColumnInfo toColumn = (ColumnInfo)columns.get(toMapping.toUpperCase());
      JoinInfo joinInfo = new JoinInfo(fromColumn, operator, toColumn, joinType, allFrom, allTo);
      
      addJoinInfo(joinInfo);
   }
   
   // PARAMETER - PAR
   
   void putParameter(ParameterInfo parameter)
   {
      // Keyed by upper-cased name, the key that updateParameterValue and getEntityByName look up.
      // A parameter with the same name replaces the earlier one.
      parameters.put(parameter.getName().toUpperCase(), parameter);
   }  
   
   public void addParameter(String sqlParName, String value, String valueClassName)
   {
      putParameter(new ParameterInfo(sqlParName, value, valueClassName));
   }


   // COLUMN - COL
   
   void putColumn(ColumnInfo column)
   {
      String mappingNameKey = column.getMappingName().toUpperCase();
      // Looking up the column already stored under this key lets the counters be corrected when a
      // column is replaced rather than added.
      ColumnInfo oldColumn = (ColumnInfo)columns.get(mappingNameKey);
      
      int newColumnIndex = column.getColumnIndex();

      // For a new name, the column is counted by its index: MIN_VALUE adds to neither counter,
      // MIN_VALUE + 1 adds only to selectColumnCount, and a larger index adds to both.
      if(oldColumn == null)
      {
         if(newColumnIndex > NONSELECT_INDEX)
         {
            selectColumnCount++;
         }
         if(newColumnIndex > NONDETERMINATE_INDEX)
         {
            indexedColumnCount++;
         }
      }
      else   
      {
         // adjust the counters if indices have changed to cross boundaries
         int oldColumnIndex = oldColumn.getColumnIndex();
         
         // Each counter moves only when the replacement crosses its boundary. Example: replacing a
         // column of index 3 with one of index MIN_VALUE + 1 leaves selectColumnCount unchanged
         // and lowers indexedColumnCount by one.
         if(newColumnIndex > NONSELECT_INDEX)
         {
            if(oldColumnIndex <= NONSELECT_INDEX)  selectColumnCount++;
         }
         else
         {
            if(oldColumnIndex > NONSELECT_INDEX) selectColumnCount--;
         }
         if(newColumnIndex > NONDETERMINATE_INDEX)
         {
            if(oldColumnIndex <= NONDETERMINATE_INDEX)  indexedColumnCount++;
         }
         else
         {
            if(oldColumnIndex > NONDETERMINATE_INDEX) indexedColumnCount--;
         }
      }

      columns.put(mappingNameKey, column);
   }
   
   /*
    * Add to columns
    *
    * @param String mappingName  logical name to qualify  property name. (from)
    * @param String name  name of property on Java bean for parent column (from)
    * @param String typeClassName type name associated with column. (from)
    * @param boolean updatable updatable flag (from)
    * @param String correlationName name under which referenced correlation name
    *                               for column  (from)
    * @param int columnIndex index of column in result
    */   
   
   public void addColumn(String mappingName, String name, String typeClassName, boolean updatable, String correlationName, int columnIndex)
   {  
      TableInfo table = null;
      
      // The correlation name is matched against the upper-cased mapping names that putTable uses
      // as keys, so the table must be added first. A null or unmatched name leaves the column with
      // no table.
      if(correlationName != null) table = (TableInfo)tables.get(correlationName.toUpperCase()); 
      putColumn(new ColumnInfo(mappingName, name, typeClassName, updatable, table, columnIndex));
   }

   public Object getEntityByName(String entityname)
   {
      // Columns are checked first, then parameters, then formulas, so a column hides a parameter
      // or formula of the same name. Returns null when none of them match.
      Object entity = columns.get(entityname.toUpperCase());
      if(entity != null) return entity;

      entity = parameters.get(entityname.toUpperCase());
      if(entity != null) return entity;

      entity = formulas.get(entityname.toUpperCase());
      return entity;
   }
   
   public OrderByInfo[] getOrderBys()
   {
      OrderByInfo[] orderBys = new OrderByInfo[this.orderBys.size()];
      this.orderBys.copyInto(orderBys);
      return orderBys;
   }
   
   void putSubLink(SubLinkInfo subLink)
   {
      // Keyed by the column's mapping name, so each column has one sub-link; a new one for the
      // same column replaces the old.
      subLinks.put(subLink.getSubColumn().getMappingName().toUpperCase(), subLink);
   }
   
   public void addSubLink(String columnMappingName, String operator, String value)
   {
      ColumnInfo subColumn = (ColumnInfo)columns.get(columnMappingName.toUpperCase());
      // A name with no added column is silently ignored.
      if(subColumn != null) putSubLink(new SubLinkInfo(subColumn, operator, value));
   }
   
   public boolean isIgnorePredicateIfParamIsNull() { return ignorePredicateIfParamIsNull; }

   void setConnection(ConnectionInfo connection)
   {
      this.connection = connection;
   }  
   
   public void setConnection(String mappingName,
                            String jdbcDriver,
                            String jdbcUrl,
                            String userName,
                            String password,
                            String network,
                            String serverName,
                            int serverPort,
                            int queryTimeout,
                            int preparedStatementCacheSize,
                            int numberOfRetries,
                            int sqlLogLevel)
   {
      // Wraps the arguments in a ConnectionInfo; a later call replaces the stored connection.
      setConnection(new ConnectionInfo(mappingName,
                                       jdbcDriver,
                                       jdbcUrl,
                                       userName,
                                       password,
                                       network,
                                       serverName,
                                       serverPort,
                                       queryTimeout,
                                       preparedStatementCacheSize,
                                       numberOfRetries,
                                       sqlLogLevel));
   }
   
   public ConnectionInfo getConnection() { return connection; }
   
   // QBE
   
   public void addQbeCriterion(String mappingName, int criterionNum, String operatorAndOperand)
   {
      // Criteria for the same column collect in one QBEInfo, created on first use. The column must
      // already exist, because putQbe takes its key from the column.
      QBEInfo qbe = (QBEInfo)qbes.get(mappingName.toUpperCase());
      if(qbe == null)
      {
         qbe = new QBEInfo((ColumnInfo)columns.get(mappingName.toUpperCase()));
         putQbe(qbe);
      }
      // A repeated criterion number replaces the earlier criterion for that column.
      qbe.addCriterion(criterionNum, operatorAndOperand);
   }
   
   // AND
   
   public AndInfo[] getAnds()
   {
      AndInfo[] ands = new AndInfo[this.ands.size()];
      this.ands.copyInto(ands);
      return ands;
   }
   
   public void removeAllParameters() { parameters.clear(); }   
   
   public ParameterInfo[] getParameters()
   {
      ParameterInfo[] parameters = new ParameterInfo[this.parameters.size()];
      int i = 0;
      
      for(Enumeration en = this.parameters.elements(); en.hasMoreElements(); i++)
      {
         parameters[i] = (ParameterInfo)en.nextElement();      
      }
      
      return parameters;
   }
            
   void addAndInfo(AndInfo andInfo)
   {
      ands.addElement(andInfo);
   }
   
   public void addAnd(String orObjectFrom,
                      String verbAndNoun,
                      String orObjectTo,
                      String sqlOp,
                      boolean sqlBln)
   {
      // Kept in a Vector, so getAnds returns the conditions in the order they were added.
      addAndInfo(new AndInfo(orObjectFrom, verbAndNoun, orObjectTo, sqlOp, sqlBln));
   }

   public FormulaInfo[] getFormulas()
   {
      FormulaInfo[] formulas = new FormulaInfo[this.formulas.size()];
      int i = 0;
      
      for(Enumeration en = this.formulas.elements(); en.hasMoreElements(); i++)
      {
         formulas[i] = (FormulaInfo)en.nextElement();      
      }
      
      return formulas;
   }
         
   void putFormula(FormulaInfo f)
   {
      // Keyed by the upper-cased name, which getEntityByName looks up.
      formulas.put(f.getMappingName().toUpperCase(), f);
   }
   
   public void addFormula(String mappingName, String formula, boolean formulaQueryInd)
   {
      // Same as the four-argument form with a null facade name.
      putFormula(new FormulaInfo(mappingName, formula, null, formulaQueryInd));
   }

   public void addFormula(String mappingName, String formula, String facadeName, boolean formulaQueryInd)
   {
      putFormula(new FormulaInfo(mappingName, formula, facadeName, formulaQueryInd));
   }
            
   /**
    * The name is matched regardless of case, as the keys are stored upper-cased.
    */
   public ColumnInfo getColumn(String mappingName) { return (ColumnInfo)columns.get(mappingName.toUpperCase()); }
}
