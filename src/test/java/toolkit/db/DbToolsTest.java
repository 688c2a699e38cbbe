package toolkit.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import toolkit.db.api.SQLMapInfo;

class DbToolsTest {
	@Test
	void qualifiedAndQuotedNames() {
		SQLMapInfo smi = new SQLMapInfo();
		smi.getTabMap().put("Orders", "ORD");
		smi.getColMap().put("Amount", "AMT");
		assertEquals("shop.dbo.ORD", PsqlTable.getQaulifiedName(2, "shop", "dbo", "ORDERS", "Orders", "", "\"", "", smi));
		assertEquals("ORDERS", PsqlTable.getQaulifiedName(1, "shop", "", "ORDERS", "X", "", "\"", "", smi));
		assertEquals("\"my db\".\"user\"", PsqlTable.getQaulifiedName(1, null, "my db", "user", null, "", "\"", "ORDER, USER", null));
		assertEquals("A$B.\"2x\"", PsqlTable.getQaulifiedName(1, null, "A$B", "2x", null, "$", "\"", "", null));
		assertEquals("AMT", PsqlColumn.getQuotedName("Amt", "Amount", "", "\"", "", smi));
		assertEquals("\"a\"\"b\"", PsqlColumn.getQuotedName("a\"b", null, "", "\"", "", null));
		assertEquals("[a b]", DbTools.quotedWhenNeed("a b", "[", "]", ""));
		PsqlTable t = new PsqlTable(null, "dbo", "ORDERS", "Orders", "o");
		assertEquals("ORD o", t.getTableRef(0, smi));
		assertEquals("o", t.getQaulifiedName(0, smi));
	}

	@Test
	void literalsSpecialFieldsAndRawNames() {
		assertEquals("'O''Brien'", DbTools.makeSqlString("O'Brien"));
		assertEquals(DbTools.USER_ID, DbTools.isSpecialField("@userid"));
		assertEquals(-1, DbTools.isSpecialField("Region"));
		assertEquals("mytab100", DbTools.getCorrelationNameOfTable(100, "my tab"));
		assertEquals(Arrays.asList("REGION", "Rep", "my col", "UserID"),
			DbTools.getMappingNamesInRawSql("REGION <> 'We''st' AND Rep = 'x' OR upper(T.\"my col\") IN (1, 2.5) AND @UserID = 3"));
	}
}
