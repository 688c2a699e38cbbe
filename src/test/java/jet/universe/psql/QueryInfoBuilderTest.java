/*
 * Tests how query descriptions are built, either from a query engine or from a table view of the
 * catalog. The engine test checks the distinct flag, tables, select columns, criteria, WHERE text,
 * parameters, order-bys and the driver. It then feeds comparers back in to set sublinks and
 * parameter values. The universe built in the constructor provides the connection and the formula
 * field F1.
 */
package jet.universe.psql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.formula.ParamDesc;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.engine.UPsqlQueryEngine;
import jet.util.DbValueComparer;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.ColumnInfo;
import toolkit.db.api.ParameterInfo;
import toolkit.db.api.QueryInfo;

class QueryInfoBuilderTest {
	final JetUUniverse universe = new JetUUniverse();
	final JetUDatabase db = new JetUDatabase("Db", "");
	final JetUJDBCConnection con = new JetUJDBCConnection("Shop", "");

	/**
	 * Links universe, database and connection. It also adds query Q1 with formula field F1, which
	 * the engine's order-by list refers to.
	 */
	QueryInfoBuilderTest() {
		universe.add(db);
		db.add(con);
		con.url.set("jdbc:h2:mem:shop");
		con.drv.set("org.h2.Driver");
		JetUQuery q1 = new JetUQuery("Q1", "");
		q1.add(new JetUFmlQueryField("F1", "", null));
		db.add(q1);
	}

	static Vector vec(Object... items) {
		Vector v = new Vector();
		for (Object o : items)
			v.addElement(o);
		return v;
	}

	/**
	 * Builds an engine over a distinct query on ORDERS. AMT holds two QBE criteria, the empty
	 * first and >100 second, and there is one search term group. The anonymous subclass's
	 * initializer fills the engine fields that the builder reads.
	 */
	UPsqlQueryEngine engine() {
		PsqlQuery q = new PsqlQuery();
		q.setDistinct(true);
		PsqlTable t = new PsqlTable(null, null, "ORDERS", "Orders", null);
		q.getPsqlTablesVector().addElement(t);
		PsqlSelColumn id = new PsqlSelColumn(t, "ID", Types.INTEGER, "INT", 10, 4, 0, 10, 0, "");
		PsqlSelColumn amt = new PsqlSelColumn(t, "AMT", Types.DOUBLE, "DOUBLE", 17, 8, 0, 10, 0, "");
		amt.getConditionsVector().addElement("");
		amt.getConditionsVector().addElement(">100");
		q.getSelColsVector().addAll(vec(id, amt));
		q.getSearchConditionGroups().addElement(vec((Object) new String[] { "ORDERS", "AMT", ">", "100" }));
		ParamDesc p = new ParamDesc();
		p.name = "P1";
		p.type = "String";
		p.value = "x";
		return new UPsqlQueryEngine("Q1", q, con) {
			{
				selectColNames = new String[] { "AMT", "ID" };
				wherePortionString = "AMT > 100";
				paramsBuff = new Hashtable();
				paramsBuff.put("P1", p);
				// Two parallel vectors: order-by column names and their directions.
				orderBys = new Vector[] { vec("AMT", "F1"), vec("DESC", "ASC") };
			}
		};
	}

	@Test
	void fromEngine() {
		QueryInfo qi = QueryInfoBuilder.buildQueryInfo(engine());
		assertTrue(qi.isDistinct());
		assertEquals(1, qi.getTables().length);
		ColumnInfo[] sel = qi.getSelectColumns();
		assertEquals("AMT ID", sel[0].getMappingName() + " " + sel[1].getMappingName());
		assertEquals(">100", qi.getQbes()[0].getCriteria().get(1));
		// The builder fills getSqlOp from the fourth element, 100, of the search term.
		assertEquals("100", qi.getAnds()[0].getSqlOp());
		assertEquals("AMT > 100", qi.getWherePortionString());
		ParameterInfo p = qi.getParameters()[0];
		assertEquals("x String", p.getValue() + " " + p.getValueClassName());
		// F1 is a formula field of the query: its order-by is dropped
		assertEquals(1, qi.getOrderBys().length);
		// The surviving order-by points to the very ColumnInfo of AMT in the select list, not to a
		// copy.
		assertSame(sel[0], qi.getOrderBys()[0].getColumn());
		// The connection is described by its driver class.
		assertEquals("org.h2.Driver", qi.getConnection().getMappingName());
		assertEquals("x", QueryInfoBuilder.buildParameterInfo((ParamDesc) engine().getParamsBuff().get("P1")).getValue());

		DbValue five = new DbInteger(DbValue.INTEGER_DESC), y = new DbChar(DbValue.CHAR_DESC);
		five.setValue("5");
		y.setValue("y");
		// A comparer that names a select column becomes a sublink carrying its value. A comparer
		// that names a parameter, matched without case as p1 against P1, replaces that parameter's
		// value instead.
		QueryInfoBuilder.updateSubLinks(qi, vec(new DbValueComparer("ID", "=", five), new DbValueComparer("p1", "=", y)));
		assertEquals(1, qi.getSubLinks().length);
		assertEquals("5", qi.getSubLinks()[0].getValue());
		assertEquals("y", qi.getParameters()[0].getValue());
	}

	@Test
	void fromTableView() {
		JetUTableView v = new JetUTableView("V", "", 1, "qual", "own", "VT");
		con.add(v);
		JetUField a = new JetUField("FA", "", "A"), b = new JetUField("FB", "", "B");
		v.add(a);
		v.add(b);
		// Select columns follow the order of the array, not the order in the view.
		QueryInfo qi = QueryInfoBuilder.buildQueryInfo(universe, v, new JetUField[] { b, a }, false);
		// The table description lists resource name, real name, a null part, owner and qualifier.
		assertTrue(qi.getTables()[0].toString().endsWith("[ V | VT | null | own | qual ]"));
		ColumnInfo[] sel = qi.getSelectColumns();
		assertEquals("FB FA", sel[0].getMappingName() + " " + sel[1].getMappingName());
		// Each column points to the table object that the description built.
		assertSame(qi.getTables()[0], sel[1].getTable());
		assertFalse(qi.isDistinct());
	}
}
