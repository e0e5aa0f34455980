/*
 * Tests IllegalCheckTool's rules directly against yard A1's parsed configuration, without the
 * engine. Each test stores boxes in a YardFixture database. It then checks either the whole box
 * list or one record against that list, comparing violation types or exact descriptions. open
 * gives every test a new database and a freshly parsed config. A test that replaces fixture
 * partway through starts again from an empty box table.
 */
package com.zenbetia.yardRuleCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;
import com.zenbetia.yardRuleCheck.utils.DateUtil;

import java.text.SimpleDateFormat;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IllegalCheckToolTest {
	/**
	 * An entry time years in the past. A box given it is overdue for any class with a time limit,
	 * while a class 8 box with it stays unflagged.
	 */
	private static final String OLD = "2020-01-01 00:00:00";
	private YardRuleConfig yard;
	private YardFixture fixture;

	@BeforeEach
	void open() throws Exception {
		yard = YardFixture.yardA1();
		fixture = new YardFixture();
	}

	/**
	 * Checks one record against every box stored so far. A record that was appended is part of
	 * that list; one only created with createRecord is not.
	 */
	private List<IllegalMessage> checkOne(Record box) throws Exception {
		return IllegalCheckTool.illegalCheckOne(yard, fixture.boxes(), box);
	}

	/**
	 * Keeps only the descriptions of one message type, in the order the tool returned them.
	 */
	private List<String> descs(String type, Record box) throws Exception {
		return checkOne(box).stream().filter(m -> m.getType().equals(type)).map(IllegalMessage::getDesc)
				.collect(Collectors.toList());
	}

	/**
	 * Builds an entry time the given number of hours before now. The long literal keeps hours *
	 * 3600000 in long arithmetic; for example, 130 gives 468,000,000 ms.
	 */
	private static String hoursAgo(int hours) {
		return new SimpleDateFormat(DateUtil.datetimeFormat).format(new Date(System.currentTimeMillis() - hours * 3600000L));
	}

	/**
	 * Distinct types in sorted order, so the assertions do not depend on message order or repeats.
	 */
	private static List<String> types(List<IllegalMessage> messages) {
		return messages.stream().map(IllegalMessage::getType).distinct().sorted().collect(Collectors.toList());
	}

	@Test
	void eachRuleReportsTheBoxesThatBreakItAndNoneThatKeepIt() throws Exception {
		// X1 is overdue through OLD, and X2 stands at tier 4 of class 3, beyond the height
		// allowed.
		fixture.box("X1", "A10301", 1, "GP", "20", "1993", "3", OLD);
		fixture.box("X2", "A10301", 4, "3");
		// X3 (40 feet, 2 TEU) and X5 (L5, 2.25 TEU) put 4.25 TEU of class 5.1 against its 4 TEU
		// maximum. Both also share bay 03 with the class 3 boxes, which gives the same-bay error.
		fixture.box("X3", "A10305", 1, "GP", "40", "", "5.1", YardFixture.NOW);
		fixture.box("X5", "A10304", 1, "GP", "L5", "", "5.1", YardFixture.NOW);
		// X4 carries the forbidden UN code 1075 and stands in bay 05, near the class 3 boxes of
		// bay 03.
		Record x4 = fixture.box("X4", "A10502", 1, "GP", "20", "1075", "2.1", YardFixture.NOW);

		List<IllegalMessage> all = IllegalCheckTool.illegalCheckAll(yard, fixture.boxes());
		assertEquals(new HashSet<>(Arrays.asList("类型错误", "超高", "超期", "超量", "间隔错误", "同贝位类型错误")),
				new HashSet<>(types(all)));
		// A single check reports only the record's own violations, not the other boxes' ones found
		// in the batch.
		assertEquals(Arrays.asList("类型错误", "间隔错误"), types(checkOne(x4)));

		// A fresh fixture means the second half sees only K1 and K2.
		fixture = new YardFixture();
		// Two class 3 boxes stacked to tier 2 in one slot, entered now, with no other class
		// nearby: neither the batch nor the single check may report anything.
		Record kept = fixture.box("K1", "A10302", 1, "3");
		fixture.box("K2", "A10302", 2, "3");
		assertEquals(0, IllegalCheckTool.illegalCheckAll(yard, fixture.boxes()).size());
		assertEquals(0, checkOne(kept).size());
	}

	@Test
	void tankAndOrdinaryHeights() throws Exception {
		// A tank in row 01 of bay 07 gets the lane-side message, which names its slot A10701.
		Record laneTank = fixture.box("T1", "A10701", 1, "TN", "20", "1993", "3", YardFixture.NOW);
		// T2 is flagged because the ordinary box G1 sits on it at tier 2. G1 itself gets no
		// over-height message.
		Record coveredTank = fixture.box("T2", "A10702", 1, "TN", "20", "1993", "3", YardFixture.NOW);
		Record ordinaryOnTank = fixture.box("G1", "A10702", 2, "3");
		// Tier 3 exceeds the tank maximum of 2 quoted in the message.
		Record thirdTierTank = fixture.box("T3", "A10703", 3, "TN", "20", "1993", "3", YardFixture.NOW);
		// A UN 1971 tank at tier 2 breaks the one-tier rule for that code. T5 is flagged because
		// T6 stands on it.
		Record stackedGasTank = fixture.box("T4", "A10704", 2, "TN", "20", "1971", "2.1", YardFixture.NOW);
		Record gasTankUnderBox = fixture.box("T5", "A10903", 1, "TN", "20", "1971", "2.1", YardFixture.NOW);
		fixture.box("T6", "A10903", 2, "TN", "20", "1993", "2.1", YardFixture.NOW);
		// An ordinary class 2.1 box at tier 3, against the 2.1 maximum height of 2 that the parser
		// test also reads.
		Record ordinaryTooHigh = fixture.box("G2", "A11102", 3, "2.1");

		assertEquals(Arrays.asList("罐式危险货物集装箱不得安排堆放于靠近车道的1.1及5.1箱位,目前堆放在【A10701】箱位！"),
				descs("超高", laneTank));
		assertEquals(Arrays.asList("罐式集装箱（TN）上不得堆放普通集装箱!"), descs("超高", coveredTank));
		assertEquals(Arrays.asList(), descs("超高", ordinaryOnTank));
		assertEquals(Arrays.asList("罐式集装箱规定最大层高【2】，实际堆放高度为【3】,目前堆放在【A10703】箱位！"),
				descs("超高", thirdTierTank));
		assertEquals(Arrays.asList("液化天然气罐式集装箱（UN码【1971】）相互不得叠放,只放一层,实际层高为【2】！"),
				descs("超高", stackedGasTank));
		assertEquals(Arrays.asList("液化天然气罐式集装箱上（UN码【1971】）不能堆放其它集装箱！"), descs("超高", gasTankUnderBox));
		assertEquals(Arrays.asList("【2.1】类普通集装箱规定最大层高【2】，实际堆放高度为【3】！"), descs("超高", ordinaryTooHigh));
	}

	@Test
	void typeRuleRefusesOtherYardsRefusedClassesAndForbiddenUnCodes() throws Exception {
		// The record is created but never appended, so it is checked against the stored boxes
		// without being among them.
		Record box = fixture.workspace.getTableClass("DCGL_JZX").createRecord();
		// Each change of DCWZ, WGDJ or UNBM hits one refusal in turn: a slot outside A1, class 4.1
		// outside A1's permitted classes, then the forbidden UN code 1075.
		box.setValue("DCWZ", "B10101");
		box.setValue("WGDJ", "3");
		assertEquals(Arrays.asList("存放于堆场位置【B10101】不属于该堆场【A1】！"), descs("类型错误", box));
		box.setValue("DCWZ", "A10101");
		box.setValue("WGDJ", "4.1");
		assertEquals(Arrays.asList("【A1】堆场禁止堆存危规类型为【4.1】的危险货物！"), descs("类型错误", box));
		box.setValue("WGDJ", "2.1");
		box.setValue("UNBM", "1075");
		assertEquals(Arrays.asList("【A1】堆场禁止堆存UN码为【1075】的危险货物！"), descs("类型错误", box));
	}

	@Test
	void timeAndCapacityLimits() throws Exception {
		// 130 hours against the 5.1 limit of 120 is 10 hours over, which the message prints with
		// two decimals.
		Record overdue = fixture.box("O1", "A10302", 1, "GP", "40", "", "5.1", hoursAgo(130));
		// A class 8 box with an old date is neither overdue nor over quantity.
		Record unlimitedTime = fixture.box("O2", "A13102", 1, "GP", "40", "", "8", OLD);
		// At 110 hours this box is still within the 120-hour limit.
		Record inTime = fixture.box("O3", "A10302", 2, "GP", "40", "", "5.1", hoursAgo(110));
		// Ten 45-foot class 8 boxes pile up TEU without bringing a quantity message.
		for (int i = 0; i < 10; i++)
			fixture.box("E" + i, "A13103", 1, "GP", "45", "", "8", YardFixture.NOW);

		assertEquals(Arrays.asList("危规类型【5.1】规定最大堆存时长为【120.00】小时,实际堆存时长为【130.00】小时,已超时【10.00】小时！"),
				descs("超期", overdue));
		assertEquals(0, descs("超期", inTime).size());
		assertEquals(0, descs("超期", unlimitedTime).size());
		// 5.1 holds exactly its 4 TEU, class 8 has no maximum
		assertEquals(0, descs("超量", overdue).size());
		assertEquals(0, descs("超量", unlimitedTime).size());
		// Adding the L5 box makes 2 + 2 + 2.25 = 6.25 TEU of 5.1, which is 2.25 over the 4 TEU
		// cap. The unchanged O1 now carries the message.
		fixture.box("O4", "A10303", 1, "GP", "L5", "", "5.1", YardFixture.NOW);
		assertEquals(Arrays.asList("危规类型【5.1】规定最大堆存量为【4.00】TEU,实际堆存【6.25】TEU,已超过【2.25】TEU!"),
				descs("超量", overdue));
	}

	@Test
	void segregationDistanceIsCheckedInBothDirections() throws Exception {
		// Class 2.1 in bay 13 and class 3 in bay 17 are too close. Each box's message names the
		// other, so the rule is applied from both sides.
		Record gas = fixture.box("S1", "A11302", 1, "2.1");
		Record liquid = fixture.box("S2", "A11702", 1, "3");
		assertEquals(Arrays.asList("【2.1】类危险货物在贝位【13】处与贝位【17】处的【3】类危险货物违反隔离距离！"), descs("间隔错误", gas));
		assertEquals(Arrays.asList("【3】类危险货物在贝位【17】处与贝位【13】处的【2.1】类危险货物违反隔离距离！"), descs("间隔错误", liquid));

		// Moved to bay 19, six bays from bay 13, neither box is flagged.
		fixture = new YardFixture();
		gas = fixture.box("S1", "A11302", 1, "2.1");
		liquid = fixture.box("S2", "A11902", 1, "3");
		assertEquals(0, descs("间隔错误", gas).size());
		assertEquals(0, descs("间隔错误", liquid).size());
	}

	@Test
	void segregationWalkGoesOnFromTheBigBayWhateverTheRecordOrder() throws Exception {
		// The class 3 boxes are stored out of bay order, so the expected result cannot come from
		// record order.
		for (String location : Arrays.asList("A10801", "A10901", "A11401", "A11301", "A10501", "A11701"))
			fixture.box("W" + location, location, 1, "3");
		fixture.box("W1", "A10601", 1, "5.1");
		fixture.box("W2", "A11601", 1, "5.1");
		// Only class 3 bays 08, 09, 14 and 13 are expected, in that order. The class 3 boxes at 05
		// and 17 and the 5.1 boxes at 06 and 16 bring no message.
		Record gas = fixture.box("W3", "A11101", 1, "2.1");
		// bays 08 and 14 span 07-09 and 13-15, so the walk goes on to bays 05 and 17, two bays off, as
		// 2.1 allows for 3; bays 06 and 16 overlap them and are no step of theirs
		assertEquals(Arrays.asList("08", "09", "14", "13").stream()
				.map(bay -> String.format("【2.1】类危险货物在贝位【11】处与贝位【%s】处的【3】类危险货物违反隔离距离！", bay))
				.collect(Collectors.toList()), descs("间隔错误", gas));
	}

	@Test
	void aBoxWithNoClassHidesNoOtherBoxesViolations() throws Exception {
		// N1 has a null class. The batch check must still go on and report N2's height and N3's
		// quantity (2 + 2.25 TEU of 5.1).
		fixture.box("N1", "A13901", 1, "GP", "20", "", null, YardFixture.NOW);
		fixture.box("N2", "A10301", 4, "3");
		fixture.box("N3", "A10302", 1, "GP", "40", "", "5.1", YardFixture.NOW);
		fixture.box("N4", "A10303", 1, "GP", "L5", "", "5.1", YardFixture.NOW);
		List<IllegalMessage> all = IllegalCheckTool.illegalCheckAll(yard, fixture.boxes());
		// Each type is expected once: the quantity message goes to N3 only, not to N4, although
		// both are class 5.1.
		assertEquals(Arrays.asList("N2"), boxCodes(all, "超高"));
		assertEquals(Arrays.asList("N3"), boxCodes(all, "超量"));
	}

	/**
	 * Box codes of one type's messages, in returned order, with duplicates kept.
	 */
	private static List<String> boxCodes(List<IllegalMessage> messages, String type) {
		return messages.stream().filter(m -> m.getType().equals(type)).map(IllegalMessage::getBoxCode)
				.collect(Collectors.toList());
	}

	@Test
	void twoLevelsInOneBay() throws Exception {
		// Bay 21 holds a class 3 box and two class 8 boxes, yet only one same-bay message is
		// expected. B4 in bay 23 is not involved.
		fixture.box("B1", "A12102", 1, "3");
		fixture.box("B2", "A12104", 1, "8");
		fixture.box("B3", "A12105", 1, "8");
		fixture.box("B4", "A12305", 1, "8");
		List<IllegalMessage> all = IllegalCheckTool.illegalCheckAll(yard, fixture.boxes());
		assertEquals(Arrays.asList("同贝位类型错误，该贝位上已堆存有【3】类集装箱，不能再堆存【8】类集装箱！"),
				all.stream().filter(m -> m.getType().equals("同贝位类型错误")).map(IllegalMessage::getDesc)
						.collect(Collectors.toList()));

		// A planned class 5.1 box in bay 21 is checked against the stored 3 and 8 boxes. Each of
		// the two messages names 5.1 as already present and one of the other classes as not
		// allowed.
		Record planned = fixture.workspace.getTableClass("DCGL_JZX").createRecord();
		planned.setValue("DCWZ", "A12106");
		planned.setValue("CG", "1");
		planned.setValue("WGDJ", "5.1");
		assertEquals(Arrays.asList("同贝位类型错误，该贝位上已堆存有【5.1】类集装箱，不能再堆存【3】类集装箱！",
				"同贝位类型错误，该贝位上已堆存有【5.1】类集装箱，不能再堆存【8】类集装箱！"), descs("同贝位类型错误", planned));
	}
}
