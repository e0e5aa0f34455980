/*
 * Tests IllegalcheckEngine end to end on a YardFixture database and the shipped rule file. It
 * covers how batch checks keep DCGL_WGXX in step and move cleared violations to DCGL_WGXX_HIS. It
 * also checks that a rule class that fails to load leaves both tables unchanged, and covers single
 * checks of stored and planned boxes and capacity prediction. Each test gets its own database from
 * open. Engines come from engine(), which reads the current fixture, so a test that replaces
 * fixture builds a new engine.
 */
package com.zenbetia.yardRuleCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbetia.table.ITableClass;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.entry.PredictionLocationtItem;
import com.zenbetia.yardRuleCheck.entry.PredictionResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IllegalcheckEngineTest {
	private YardFixture fixture;

	@BeforeEach
	void open() throws Exception {
		fixture = new YardFixture();
	}

	/**
	 * Builds a new engine on the current fixture's workspace. It must be called again after
	 * fixture is replaced, to reach the new database.
	 */
	private IllegalcheckEngine engine() throws Exception {
		return new IllegalcheckEngine(YardFixture.CONFIG_PATH, fixture.workspace);
	}

	/**
	 * Row ids of a table in search order, used to tell rows that were kept from rows that were
	 * rewritten.
	 */
	private List<Long> ids(ITableClass table) throws Exception {
		return table.search(null).stream().map(Record::getOID).collect(Collectors.toList());
	}

	@Test
	void violationTableFollowsEachBatchCheck() throws Exception {
		ITableClass wgxx = fixture.workspace.getTableClass("DCGL_WGXX");
		ITableClass history = fixture.workspace.getTableClass("DCGL_WGXX_HIS");
		fixture.box("X1", "A10301", 4, "3");
		fixture.box("X2", "A10501", 1, "2.1");
		IllegalcheckEngine engine = engine();

		// X1 at tier 4 and the class 2.1 box X2 in bay 05, near class 3 in bay 03, give one 超高 and
		// one 间隔错误, and both are stored.
		assertEquals(2, engine.illegalcheckAll("A1", null).size());
		List<Long> stored = ids(wgxx);
		assertEquals(Arrays.asList("超高", "间隔错误"),
				wgxx.search(null).stream().map(r -> r.getStringNull("LX")).sorted().collect(Collectors.toList()));
		// A second check of unchanged boxes must leave the same rows under the same ids, with no
		// duplicates.
		engine.illegalcheckAll("A1", null);
		assertEquals(stored, ids(wgxx));

		ITableClass boxes = fixture.workspace.getTableClass("DCGL_JZX");
		for (Record box : boxes.search(null))
			if (box.getStringValue("XH").equals("X2"))
				boxes.delete(box.getOID());
		// With X2 deleted, the new engine's check keeps the 超高 row under its old id. It moves the
		// separation row to history with the yard code, a handling text and a handling time.
		assertEquals(1, engine().illegalcheckAll("A1", null).size());

		List<Record> remaining = wgxx.search(null);
		assertEquals(1, remaining.size());
		assertEquals("超高", remaining.get(0).getStringValue("LX"));
		assertTrue(stored.contains(remaining.get(0).getOID()));
		List<Record> moved = history.search(null);
		assertEquals(1, moved.size());
		assertEquals("间隔错误", moved.get(0).getStringValue("LX"));
		assertEquals("A1", moved.get(0).getStringValue("DCBH"));
		assertEquals("现场已进行处理，将该箱子已移除！", moved.get(0).getStringValue("CZFS"));
		assertNotNull(moved.get(0).getStringValue("CZSJ"));
	}

	@Test
	void aRuleThatFailsToLoadLeavesTheViolationsInPlace(@TempDir Path dir) throws Exception {
		fixture.box("R1", "A10301", 4, "3");
		engine().illegalcheckAll("A1", null);
		List<Long> stored = ids(fixture.workspace.getTableClass("DCGL_WGXX"));
		// Copies the rule file with one rule class name misspelt, so that rule cannot be loaded.
		Path misspelt = dir.resolve("yardRuleConfig.xml");
		Files.write(misspelt, new String(Files.readAllBytes(Paths.get(YardFixture.CONFIG_PATH)), StandardCharsets.UTF_8)
				.replace("rule.OverHeightRule", "rule.OverHightRule").getBytes(StandardCharsets.UTF_8));

		IllegalcheckEngine engine = new IllegalcheckEngine(misspelt.toString(), fixture.workspace);
		// The check throws IllegalStateException. The stored ids stay as they were and the history
		// table gets no rows.
		assertThrows(IllegalStateException.class, () -> engine.illegalcheckAll("A1", null));
		assertEquals(stored, ids(fixture.workspace.getTableClass("DCGL_WGXX")));
		assertEquals(0, ids(fixture.workspace.getTableClass("DCGL_WGXX_HIS")).size());
	}

	@Test
	void singleChecksOfAStoredBoxAndAPlannedPlacement() throws Exception {
		// A stored class 3 box at tier 4 gets only 超高.
		Record stored = fixture.box("S1", "A10902", 4, "3");
		IllegalcheckEngine engine = engine();

		assertEquals(Arrays.asList("超高"),
				engine.illegalcheckOne("A1", stored).stream().map(IllegalMessage::getType).collect(Collectors.toList()));
		// A planned 2.1 box at tier 3 of A10702, near the class 3 box in bay 09, gets over height
		// and then separation, in that order.
		List<IllegalMessage> planned = engine.illegalcheckOne("A1", "A10702", "3", "2.1", "GP", "20", "");
		assertEquals(Arrays.asList("超高", "间隔错误"),
				planned.stream().map(IllegalMessage::getType).collect(Collectors.toList()));
		assertEquals("【2.1】类普通集装箱规定最大层高【2】，实际堆放高度为【3】！", planned.get(0).getDesc());
	}

	@Test
	void capacityPredictionListsTheFreeTiersOfTheClassBays() throws Exception {
		// Stores the six slots of bay 03. C1 takes tier 1 of row 02.
		fixture.bay("03");
		fixture.box("C1", "A10302", 1, "3");

		PredictionResult result = engine().capacityPrediction("A1", "3", "", "20");
		// Class 3 has 1 TEU stored and 39 left, so its maximum works out to 40. The same bay
		// offers 14 one-TEU tiers, and there are no empty bays.
		assertEquals(Arrays.asList("【3】类已存放【1.0】TEU,还可以继续存放【39.0】TEU;", "已存在同贝位可以存储【14.0】TEU;",
				"空贝位可以存储【0.0】TEU;"), result.getMsgs());
		// rows 01 to 05 of bay 03, three tiers each, but the tier that C1 takes
		assertEquals(14, result.getpLocationItems().size());
		PredictionLocationtItem first = result.getpLocationItems().get(0);
		assertEquals("A10301", first.getLocation());
		assertEquals(1, first.getHeight());
		assertEquals(1f, first.getTeu());
		// The slot polygon of A10301 as GeoJSON: 3 * 6 gives x from 18 to 24, and 1 * 2.5 gives y
		// from 2.5 to 5.
		assertEquals("{\"type\":\"Polygon\",\"coordinates\":[[18,2.5],[24,2.5],[24,5],[18,5],[18,2.5]]}",
				first.getGeometry().toString());
		// Items run by row and then by tier. A10301 fills indexes 0 to 2, and A10302 starts at
		// tier 2 because C1 holds tier 1.
		assertEquals("A10302", result.getpLocationItems().get(3).getLocation());
		assertEquals(2, result.getpLocationItems().get(3).getHeight());
		// a size missing from the TEU table counts as one TEU
		assertEquals(14, engine().capacityPrediction("A1", "3", "", "53").getpLocationItems().size());
	}

	@Test
	void emptyBaysFillTheRoomLeftOrTellThatItFallsShort() throws Exception {
		// Bay 27 has slots and no boxes. E1, with no class, stands in bay 39, outside any stored
		// slot.
		fixture.bay("27");
		fixture.box("E1", "A13901", 1, "GP", "20", "", null, YardFixture.NOW);
		// Size 53 counts as one TEU, so 5.1's 4 TEU of room gives four items in bay 27, yet
		// isSuccess is false.
		PredictionResult result = engine().capacityPrediction("A1", "5.1", "", "53");
		assertEquals(Arrays.asList("【5.1】类已存放【0.0】TEU,还可以继续存放【4.0】TEU;", "已存在同贝位可以存储【0.0】TEU;",
				"空贝位可以存储【4.0】TEU;"), result.getMsgs());
		assertEquals(4, result.getpLocationItems().size());
		assertFalse(result.isSuccess());

		// With no slots stored at all, the prediction finds no places and still reports success.
		fixture = new YardFixture();
		result = engine().capacityPrediction("A1", "5.1", "", "20");
		assertEquals(0, result.getpLocationItems().size());
		assertTrue(result.isSuccess());
	}

	@Test
	void refusedAndFullClassesGetNoPlaces() throws Exception {
		fixture.bay("03");
		// Two 40-foot 5.1 boxes make 4 TEU, the whole 5.1 maximum.
		fixture.box("F1", "A10302", 1, "GP", "40", "", "5.1", YardFixture.NOW);
		fixture.box("F2", "A10302", 2, "GP", "40", "", "5.1", YardFixture.NOW);
		IllegalcheckEngine engine = engine();

		// Class 4.1 is not permitted and UN 1075 is forbidden. Both refusals are listed, one line
		// each.
		PredictionResult refused = engine.capacityPrediction("A1", "4.1", "1075", "20");
		assertEquals(Arrays.asList("该危类【4.1】不允许存放;", "UN码为【1075】不允许存放;"), refused.getMsgs());
		PredictionResult full = engine.capacityPrediction("A1", "5.1", "", "20");
		assertEquals(Arrays.asList("【5.1】类已是最大容量,不能继续存放;"), full.getMsgs());
		// Both a refused class and a full class give success with no places.
		for (PredictionResult result : Arrays.asList(refused, full)) {
			assertTrue(result.isSuccess());
			assertEquals(0, result.getpLocationItems().size());
		}
	}

	@Test
	void sameBaySlotsComeFirstThenEmptyOddBaysThatKeepTheirDistance() throws Exception {
		for (String bay : Arrays.asList("03", "13", "19", "27"))
			fixture.bay(bay);
		fixture.box("P1", "A10302", 1, "3");
		fixture.box("P2", "A12102", 1, "2.1");
		// P3 is a 40-foot class 8 box in bay 12.
		fixture.box("P3", "A11202", 1, "GP", "40", "", "8", YardFixture.NOW);

		PredictionResult result = engine().capacityPrediction("A1", "3", "", "20");
		// bay 13 lies beside the 40-foot bay 12, bay 19 beside the 2.1 box in bay 21; bay 27 keeps
		// its distance from both
		Map<String, Long> perBay = result.getpLocationItems().stream().collect(
				Collectors.groupingBy(item -> item.getLocation().substring(2, 4), TreeMap::new, Collectors.counting()));
		assertEquals("{03=14, 27=15}", perBay.toString());
		// 14 + 15 = 29 TEU of places found against the 39 still allowed.
		assertEquals(Arrays.asList("【3】类已存放【1.0】TEU,还可以继续存放【39.0】TEU;", "已存在同贝位可以存储【14.0】TEU;",
				"空贝位可以存储【15.0】TEU;"), result.getMsgs());

		// the 3 TEU still free for 5.1 fit in its own bay, so no empty bay is looked at
		fixture.box("P4", "A11301", 1, "5.1");
		// Class 5.1 has 1 TEU at A11301 and 3 left. Only two message lines and three items are
		// expected, all in bay 13.
		result = engine().capacityPrediction("A1", "5.1", "", "20");
		assertEquals(Arrays.asList("【5.1】类已存放【1.0】TEU,还可以继续存放【3.0】TEU;", "已存在同贝位可以存储【3.0】TEU;"),
				result.getMsgs());
		assertEquals(3, result.getpLocationItems().size());
		assertTrue(result.getpLocationItems().stream().allMatch(item -> item.getLocation().startsWith("A113")));
	}
}
