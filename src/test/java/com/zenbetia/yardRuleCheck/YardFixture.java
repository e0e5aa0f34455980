package com.zenbetia.yardRuleCheck;

import com.zenbetia.datasource.JdbcWorkspace;
import com.zenbetia.exception.EcityException;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;
import com.zenbetia.yardRuleCheck.parser.ParserConfig;
import com.zenbetia.yardRuleCheck.utils.DateUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * A fresh H2 yard database built from schema.sql, opened through the platform stand-in, as the
 * host hands it to the library.
 */
class YardFixture {
	static final String CONFIG_PATH = "src/main/resources/yardRuleConfig.xml";
	static final String NOW = "now";
	/**
	 * Each fixture counts up to its own database name. Two in-memory H2 databases with one name
	 * would share their tables while both are open.
	 */
	private static int databases;
	final JdbcWorkspace workspace;

	YardFixture() throws EcityException {
		workspace = new JdbcWorkspace("jdbc:h2:mem:yard" + (++databases) + ";MODE=Oracle");
		// Each database gets the schema anew, since it starts empty.
		workspace.getDb().executeSql("RUNSCRIPT FROM 'classpath:/schema.sql'");
	}

	static YardRuleConfig yardA1() throws IOException {
		try (FileInputStream in = new FileInputStream(CONFIG_PATH)) {
			return ParserConfig.fromXML(in).getYardRuleConfigs().get("A1");
		}
	}

	/** Stores a box on terminal BLCT2; entered is NOW or a stored entry time. */
	Record box(String code, String location, int tier, String type, String size, String unCode, String level,
			String entered) throws EcityException {
		Record record = workspace.getTableClass("DCGL_JZX").createRecord();
		record.setValue("XH", code);
		record.setValue("DCWZ", location);
		record.setValue("CG", tier);
		record.setValue("XX", type);
		record.setValue("CC", size);
		record.setValue("UNBM", unCode);
		record.setValue("WGDJ", level);
		// NOW becomes the current time. Any other value is stored as given and must already be in
		// datetimeFormat.
		record.setValue("JCSJ", NOW.equals(entered) ? DateUtil.getDataString(DateUtil.datetimeFormat) : entered);
		record.setValue("MTBH", "BLCT2");
		workspace.getTableClass("DCGL_JZX").append(record);
		return record;
	}

	/** An ordinary box of the given class, entered now. */
	Record box(String code, String location, int tier, String level) throws EcityException {
		// The defaults are GP, 20 feet and an empty UN code.
		return box(code, location, tier, "GP", "20", "", level, NOW);
	}

	/** Stores the slots of rows 01 to 06 of one bay of yard A1, each a 6 by 2.5 rectangle. */
	void bay(String bay) throws EcityException {
		for (int row = 1; row <= 6; row++) {
			Record slot = workspace.getTableClass("XIANGWEI").createRecord();
			slot.setValue("CHANGBIAO", "A1");
			slot.setValue("BEIBIAO", bay);
			// Plain "0" + row gives two digits only because rows stop at 6.
			slot.setValue("PAIBIAO", "0" + row);
			slot.setValue("DCWZ", "A1" + bay + "0" + row);
			// The bay must be numeric. Bay "03", row 1 spans x 18 to 24, y 2.5 to 5.
			int x = Integer.parseInt(bay) * 6;
			double y = row * 2.5;
			// %s prints y through Double.toString, so 2.5 stays "2.5" whatever the locale.
			slot.setValue("SHAPE", String.format("POLYGON((%d %s, %d %s, %d %s, %d %s, %d %s))", x, y, x + 6, y,
					x + 6, y + 2.5, x, y + 2.5, x, y));
			workspace.getTableClass("XIANGWEI").append(slot);
		}
	}

	List<Record> boxes() throws EcityException {
		return workspace.getTableClass("DCGL_JZX").search(null);
	}
}
