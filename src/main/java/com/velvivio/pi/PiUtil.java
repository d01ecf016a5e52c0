/*
 * Copies readings for one tag from an ODBC source into an Oracle table. Class loading opens a
 * single Oracle connection and insert statement that every call to insert then shares. insert
 * selects rows for the tag within a time range, wraps each with the caller's id, drops repeats of
 * the same id and time, and sends the rows to the shared statement in batches.
 */
package com.velvivio.pi;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PiUtil {

	/**
	 * The system property pi.db.url overrides the built-in Oracle address.
	 */
	private static String url = System.getProperty("pi.db.url",
			"jdbc:oracle:thin:@(DESCRIPTION =(ADDRESS_LIST ="
			+ "(ADDRESS = (PROTOCOL = TCP)(HOST = 10.1.1.103)(PORT = 1521))"
			+ "(ADDRESS = (PROTOCOL = TCP)(HOST = 10.1.1.103)(PORT = 1521)))"
			+ "(LOAD_BALANCE = yes)(CONNECT_DATA =(SERVER = DEDICATED)(SERVICE_NAME = dbcent)))");
	private static Connection sconn = null;

	private static PreparedStatement sstmt = null;

	static {
		// Failures here are only printed, which leaves sconn and sstmt null for later calls.
		try {
			Class.forName("oracle.jdbc.OracleDriver");
			sconn = DriverManager.getConnection(url, "dbuser", "<password>");
			sstmt = sconn.prepareStatement("insert into t_pi_pa_3 values(?,?,?)");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 传入参数（pi标签，指标编码，开始时间、结束时间）
	// 将符合条件的数据插入数据库中
	public static boolean insert(String tag, Long id, String start, String end) {
		List<String> list = new ArrayList<String>();
		list.add(tag);
		List<Model> models = new ArrayList<Model>();// 放入数据库内的必须是唯一值
		Connection conn = null;
		try {
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");

			conn = DriverManager.getConnection("jdbc:odbc:jlpi",
					"piadmin", "");
			// The range includes start and excludes end.
			String sql = "SELECT  time,value FROM picomp WHERE tag = ? AND time >= date(?) and time<date(?)";
			PreparedStatement stmt = conn.prepareStatement(sql);

			int count = 0;
			for (String pi : list) {
				try {
					stmt.setString(1, pi);
					stmt.setString(2, start);
					stmt.setString(3, end);
					ResultSet rs = stmt.executeQuery();

					while (rs.next()) {
						Model m = new Model(id, rs.getTimestamp(1),
								rs.getFloat(2));
						models.add(m);
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
					throw e;
				}
				// Keeps the first row for each id and time pair.
				models = removeDuplicateWithOrder(models);// 去重
				for (Model mo : models) {
					sstmt.setLong(1, mo.getId());
					// Stores epoch seconds, so the milliseconds are truncated: 1500 ms becomes 1.
					sstmt.setLong(2, mo.getTime().getTime()/1000);
					sstmt.setDouble(3, mo.getValue());
					sstmt.addBatch();
					// The test runs before the increment, so the first flush comes at the 1001st
					// row. count then goes back to 0.
					if (count++ > 999) {
						sstmt.executeBatch();
						count = 0;
					}
				}

				models.clear();

			}
			// 提交剩余未满一批的数据
			sstmt.executeBatch();
			return true;
		} catch (Exception e) {
			System.err.print("报错信息：" + e.getMessage() + "-->" + models);
			// Batches that were already executed are not undone.
			return false;
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
	}

	// 去重
	public static List<Model> removeDuplicateWithOrder(List<Model> list) {
		Set<Object> set = new HashSet<Object>();
		List<Model> newList = new ArrayList<Model>();
		for (Iterator<Model> iter = list.iterator(); iter.hasNext();) {
			Model element = iter.next();
			// A single-entry map serves as the key, so two models count as equal only when both id
			// and time match.
			Map<Long, Timestamp> uKey = new HashMap<Long, Timestamp>();
			uKey.put(element.getId(), element.getTime());

			if (set.add(uKey)) {
				newList.add(element);
			} else {
				System.out.println(" remove duplicate: " + element.toString());
			}
		}
		// The caller's list is changed in place and then returned.
		list.clear();
		list.addAll(newList);
		return list;
	}
	
	public static boolean test(){
		System.out.println("调用java成功");
		return true;
	}

}
