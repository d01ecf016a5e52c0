/*
 * Integration tests for PiUtil against two PostgreSQL databases on localhost:5433, plus an
 * in-memory check of removeDuplicateWithOrder. The static block runs before any test and points
 * pi.db.url at dbcent and odbc.jlpi at pi, which the ODBC stub driver opens for jdbc:odbc:jlpi
 * URLs.
 */
package com.velvivio.pi;

import static org.junit.Assert.*;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PiUtilTest {

	static final String DB = "jdbc:postgresql://localhost:5433/";

	static {
		System.setProperty("pi.db.url", DB + "dbcent");
		System.setProperty("odbc.jlpi", DB + "pi");
	}

	@Test
	public void insertCopiesTagRowsFromStartToEndOncePerTime() throws Exception {
		// Tag a gets a row before the start, two rows sharing 00:00:01.999 and one exactly at the
		// end; tag c gets 1500 rows one second apart.
		DriverManager.getConnection(DB + "pi", "piadmin", "").createStatement().execute("delete from picomp;"
				+ "insert into picomp values('a','2024-01-01',1),('a','2024-01-01 00:00:01.999',2),('a','2024-01-01 00:00:01.999',3),"
				+ "('a','2024-01-01 00:01',4),('a','2023-12-31 23:59',5),('b','2024-01-01 00:00:30',6);"
				+ "insert into picomp select 'c','2024-01-02'::timestamp + n * interval '1s',n from generate_series(1,1500) n");
		Statement target = DriverManager.getConnection(DB + "dbcent", "dbuser", "").createStatement();
		target.execute("delete from t_pi_pa_3");
		assertTrue(PiUtil.insert("a", 7L, "2024-01-01", "2024-01-01 00:01"));
		assertTrue(PiUtil.insert("c", 8L, "2024-01-02", "2024-01-03"));
		ResultSet rs = target.executeQuery("select string_agg(concat_ws(' ',epoch_seconds,value),',' order by epoch_seconds)"
				+ " filter (where indicator_id=7),count(*) from t_pi_pa_3");
		rs.next();
		long t = Timestamp.valueOf("2024-01-01 00:00:00").getTime() / 1000;
		// Start is inclusive and end exclusive, the first duplicate time is kept, and 01.999
		// truncates to whole second t+1.
		assertEquals(t + " 1," + (t + 1) + " 2", rs.getString(1));
		// 1502 is the two tag-a rows plus all 1500 tag-c rows, which all fall before 2024-01-03.
		assertEquals(1502, rs.getInt(2));
	}

	@Test
	public void insertFailsWhenTheSourceCannotBeRead() {
		System.clearProperty("odbc.jlpi");
		assertFalse(PiUtil.insert("a", 7L, "", ""));
		System.setProperty("odbc.jlpi", DB + "pi");
		assertFalse(PiUtil.insert("a", 7L, "", ""));
	}

	@Test
	public void removeDuplicateWithOrderKeepsFirstOfEachIdAndTime() {
		long[][] idTime = { { 1, 1 }, { 2, 2 }, { 1, 3 }, { 2, 5 }, { 1, 1 } };
		List<Model> list = new ArrayList<Model>();
		for (long[] m : idTime) {
			list.add(new Model(m[0], new Timestamp(m[1]), 0));
		}
		List<Model> first = new ArrayList<Model>(list.subList(0, 4));
		// The same instance coming back means the list is changed in place; Model has no equals,
		// so the next check compares identities.
		assertSame(list, PiUtil.removeDuplicateWithOrder(list));
		assertEquals(first, list);
		assertTrue(PiUtil.test());
	}

}
