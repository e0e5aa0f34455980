/*
 * Runs the library the way a host would. It opens an in-memory H2 workspace in Oracle mode and
 * builds the tables from schema.sql. It then stores eighteen slots of yard A1 and three boxes, and
 * uses one IllegalcheckEngine for a batch check, a check of a planned placement and a capacity
 * prediction, printing each result. The rows are stored before the engine is built and run, so its
 * checks have slots and boxes to read from the workspace.
 */
package com.zenbetia.yardRuleCheck.example;

import com.zenbetia.datasource.JdbcWorkspace;
import com.zenbetia.table.ITableClass;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.IllegalcheckEngine;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.entry.PredictionLocationtItem;
import com.zenbetia.yardRuleCheck.entry.PredictionResult;
import com.zenbetia.yardRuleCheck.utils.DateUtil;

/**
 * Does the host's part: opens the workspace (the platform stand-in, on an in-memory H2 database),
 * builds the yard tables, puts in a few slots and boxes, and runs the engine with the shipped
 * rule configuration.
 */
public class YardExample {
	/**
	 * Column names in the order that each row of BOXES gives its values. The loop in main pairs
	 * the two arrays by index, so their order and length must match.
	 */
	private static final String[] BOX_COLUMNS = { "XH", "DCWZ", "CG", "XX", "CC", "UNBM", "WGDJ" };
	/**
	 * Two boxes share slot A10301 at values 1 and 4 of the CG column, and a third with UN code
	 * 1965 stands in A10502.
	 */
	private static final String[][] BOXES = {
			{ "TGHU1000001", "A10301", "1", "GP", "20", "1993", "3" },
			{ "TGHU1000002", "A10301", "4", "GP", "20", "1993", "3" },
			{ "TGHU1000003", "A10502", "1", "GP", "20", "1965", "2.1" } };

	public static void main(String[] args) throws Exception {
		// Opens a private in-memory database for this run. MODE=Oracle makes H2 follow Oracle's
		// SQL dialect.
		JdbcWorkspace workspace = new JdbcWorkspace("jdbc:h2:mem:example;MODE=Oracle");
		// Creates the tables before any table class is asked for.
		workspace.getDb().executeSql("RUNSCRIPT FROM 'classpath:/schema.sql'");

		ITableClass slots = workspace.getTableClass("XIANGWEI");
		// Bays 3, 7 and 11 (steps of four), each with rows 1 to 6, give eighteen slots.
		for (int bay = 3; bay <= 11; bay += 4) {
			for (int row = 1; row <= 6; row++) {
				Record slot = slots.createRecord();
				slot.setValue("CHANGBIAO", "A1");
				slot.setValue("BEIBIAO", String.format("%02d", bay));
				slot.setValue("PAIBIAO", String.format("%02d", row));
				// The slot code is the yard code followed by a two-digit bay and a two-digit row.
				// For example, bay 3 row 1 gives A10301, the same form used in the boxes' DCWZ
				// values.
				slot.setValue("DCWZ", String.format("A1%02d%02d", bay, row));
				// Each slot is a 6 by 3 rectangle at x = bay*6, y = row*3, closed by repeating its
				// first corner. For example, bay 3 row 2 gives (18 6), (24 6), (24 9), (18 9).
				slot.setValue("SHAPE", String.format("POLYGON((%d %d, %d %d, %d %d, %d %d, %d %d))", bay * 6, row * 3,
						bay * 6 + 6, row * 3, bay * 6 + 6, row * 3 + 3, bay * 6, row * 3 + 3, bay * 6, row * 3));
				slots.append(slot);
			}
		}
		ITableClass boxes = workspace.getTableClass("DCGL_JZX");
		for (String[] values : BOXES) {
			Record box = boxes.createRecord();
			for (int i = 0; i < BOX_COLUMNS.length; i++)
				box.setValue(BOX_COLUMNS[i], values[i]);
			// Every box is stamped with the current time in the format DateUtil.datetimeFormat
			// names, and with the same MTBH value.
			box.setValue("JCSJ", DateUtil.getDataString(DateUtil.datetimeFormat));
			box.setValue("MTBH", "BLCT2");
			boxes.append(box);
		}

		// The rule file path is relative to the working directory, so the example must be run from
		// the project root.
		IllegalcheckEngine engine = new IllegalcheckEngine("src/main/resources/yardRuleConfig.xml", workspace);

		System.out.println("== Batch check of yard A1 ==");
		// Prints one line per violation in yard A1. The count that follows reads DCGL_WGXX, where
		// the engine test shows batch checks store their violations.
		for (IllegalMessage msg : engine.illegalcheckAll("A1", null))
			System.out.println(msg.getType() + " | " + msg.getBoxCode() + " | " + msg.getLocation() + " | " + msg.getDesc());
		System.out.println("violations stored in DCGL_WGXX: " + workspace.getTableClass("DCGL_WGXX").search(null).size());

		System.out.println("== Planned placement: class 5.1 at A10303, tier 1 ==");
		for (IllegalMessage msg : engine.illegalcheckOne("A1", "A10303", "1", "5.1", "GP", "20", ""))
			System.out.println(msg.getType() + " | " + msg.getDesc());

		System.out.println("== Capacity prediction: class 3, 20-foot boxes ==");
		// Arguments are the yard, the class, a UN code (blank here) and the box size. The result
		// holds text lines and one item per free slot tier.
		PredictionResult prediction = engine.capacityPrediction("A1", "3", "", "20");
		for (String msg : prediction.getMsgs())
			System.out.println(msg);
		for (PredictionLocationtItem item : prediction.getpLocationItems())
			System.out.println(item.getLocation() + " tier " + item.getHeight() + " " + item.getTeu() + " TEU "
					+ item.getGeometry());
	}
}
