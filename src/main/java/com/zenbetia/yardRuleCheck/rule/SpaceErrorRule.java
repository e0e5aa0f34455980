/*
 * Finds pairs of boxes whose bays lie too close together for their class codes (field WGDJ) and
 * reports them. For each box, illegalCheckRecord takes the bay from the location and starts two
 * recursive walks: illegalFrontError goes toward lower bays and illegalBackError toward higher
 * ones. Each step scans every on-port box for one in the next small or big neighbouring bay and
 * stores that step's size (1 or 2) in a gap list. It then checks the other box's class against the
 * classes getSpaceAllowTypes allows at the summed gap. A shared key list, filled in both
 * directions, stops a pair from being reported twice in one run.
 */
package com.zenbetia.yardRuleCheck.rule;

import com.zenbetia.exception.EcityException;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.Constant;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 间隔错误检测
 * 
 */
public class SpaceErrorRule extends AbsRule {

	/**
	 * When true, each recursion step prints the bay it moves to, its gap index and the summed gap;
	 * nothing shown here sets it.
	 */
	private boolean isDebugger = false;

	public SpaceErrorRule() {
		super();
		System.out.println("GG 隔离检测组件已经加载，wait...");
	}

	@Override
	public List<IllegalMessage> illegalCheckAll() {
		Date startDate = new Date();
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		// 缓存的危规间隔
		// 存放 类A-贝位A-贝位B-类B 和 类B-贝位B-贝位A-类A
		List<String> listLabelCheckOut = Collections.synchronizedList(new ArrayList<String>());

		// 前向各次的小间隔值
		List<Integer> realFrontGapList = Arrays.asList(1,1,1,1,1,1,1,1,1,1);
		// 后向各次的小间隔值
		List<Integer> realBackGapList = Arrays.asList(1,1,1,1,1,1,1,1,1,1);

		for (Record record : getOnPortBoxs()) {
			try {
				// One failing box is logged and skipped so the rest of the yard is still checked;
				// the shared key list keeps each pair reported once across all boxes.
				// Fresh gap lists for every box, because the recursion writes into them and
				// leftover values, even from a box that failed, would inflate the next box's gap sums.
				realFrontGapList = Arrays.asList(1,1,1,1,1,1,1,1,1,1);
				realBackGapList = Arrays.asList(1,1,1,1,1,1,1,1,1,1);
				// The key list is shared across all boxes, so once A-10-06-B has been reported
				// from box A, box B's walk finds B-06-10-A already present and stays silent.
				illMsgs.addAll(illegalCheckRecord(record, listLabelCheckOut, realFrontGapList, realBackGapList));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		listLabelCheckOut = null;

		Date endDate = new Date();
		// getOnPortBoxs is called again here only for the count in the summary line.
		System.out.println(String.format("%s检查完毕,共%s条数据【all】,总共耗时%s,检测出%s个隔离问题", Constant.RULE_SPACEERROR,
				getOnPortBoxs().size(), DateUtil.dateDiff('s', startDate, endDate), illMsgs.size()));
		return illMsgs;
	}

	@Override
	public List<IllegalMessage> illegalCheckOne(Record record) throws EcityException {
		// 存放 类A-贝位A-贝位B-类B 和 类B-贝位B-贝位A-类A
		List<String> listLabelCheckOut = Collections.synchronizedList(new ArrayList<String>());

		// 前向各次的小间隔值
		List<Integer> realFrontGapList = Arrays.asList(1,1,1,1,1,1,1,1,1,1);
		// 后向各次的小间隔值
		List<Integer> realBackGapList = Arrays.asList(1,1,1,1,1,1,1,1,1,1);

		// The key list is fresh, so only repeats found during this one box's walks are suppressed.
		return illegalCheckRecord(record, listLabelCheckOut, realFrontGapList, realBackGapList);
	}

	private List<IllegalMessage> illegalCheckRecord(Record record, List<String> listLabelCheckOut,
			List<Integer> realFrontGapList, List<Integer> realBackGapList) throws EcityException {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		// The bay is the two characters just before the last two of DCWZ, e.g. "…1002" gives "10".
		// A location shorter than four characters or a non-numeric bay throws here.
		String location = record.getStringValue("DCWZ");
		// 贝位
		String strBay = location.substring(location.length() - 4, location.length() - 2);
		int iBay = Integer.parseInt(strBay);
		// 偶数贝位: 前后相邻贝位相隔3、4
		if (isBigBay(strBay)) {
			int ifrontBayBig = iBay - 4;
			int ifrontBaySamll = iBay - 3;
			int ibackBaySamll = iBay + 3;
			int ibackBayBig = iBay + 4;
			illMsgs.addAll(illegalFrontError(record, ifrontBaySamll, ifrontBayBig, 0, listLabelCheckOut,
					realFrontGapList));
			illMsgs.addAll(illegalBackError(record, ibackBaySamll, ibackBayBig, 0, listLabelCheckOut, realBackGapList));
		} else {
			// 奇数贝位: 前后相邻贝位相隔2、3
			int ifrontBayBig = iBay - 3;
			int ifrontBaySamll = iBay - 2;
			int ibackBayBig = iBay + 3;
			int ibackBaySamll = iBay + 2;
			illMsgs.addAll(illegalFrontError(record, ifrontBaySamll, ifrontBayBig, 0, listLabelCheckOut,
					realFrontGapList));
			illMsgs.addAll(illegalBackError(record, ibackBaySamll, ibackBayBig, 0, listLabelCheckOut, realBackGapList));
		}


		return illMsgs;
	}

	/**
	 * 向前递归检查贝位,gap至多为4,从高位遍历到低位
	 * 
	 * @param gap
	 *            次数,0开始
	 * @param realFrontGapList
	 * @return
	 */
	private List<IllegalMessage> illegalFrontError(Record currentRecord, int small, int big, int gap,
			List<String> listLabelCheckOut, List<Integer> realFrontGapList) {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();

		// The recursion ends when either candidate bay drops below the yard's minimum bay, or
		// after index 4, which gives at most five steps.
		if ((small >= getYardRuleCfg().getMinbay()) && (big >= getYardRuleCfg().getMinbay()) && (gap <= 4)) {
			try {
				String currentLocation = currentRecord.getStringValue("DCWZ");
				// 贝位
				String currentBay = currentLocation.substring(currentLocation.length() - 4,
						currentLocation.length() - 2);
				// 类型
				String currentDLevel = currentRecord.getStringValue("WGDJ");
				String boxcode = currentRecord.getStringValue("XH");

				// 是否找到了大间隔
				boolean nextIsBig = false;

				// 下一个贝位
				int iNextBay = small;
				// Every step rescans all on-port boxes, so the cost grows with boxes × boxes × up
				// to five steps.
				for (Record record : getOnPortBoxs()) {
					String location = record.getStringValue("DCWZ");
					// 贝位
					String strBay = location.substring(location.length() - 4, location.length() - 2);
					String dLevel = record.getStringValue("WGDJ");
					int iBay = Integer.parseInt(strBay);
					
					// 找到自己就过,不管
					if (currentBay.equals(strBay)) {
						continue;
					}

					// 小的贝位值
					if (small == iBay) {
						// 记录本次的小间隔, and go on from small; a box in big, whatever the record
						// order, makes a big step instead
						if (!nextIsBig) {
							realFrontGapList.set(gap, 1);
							iNextBay = iBay;
						}
						// 得到真实的小间隔
						int realGaps = getRealSmallGapCount(realFrontGapList, gap);
						// Sums above 4 are never reported. With slots [2,2,2], index 3 sums to 6
						// and is skipped, while index 2 sums to 4 and is still checked against the
						// typen4 set.
						if (!getSpaceAllowTypes(currentDLevel, realGaps).contains(dLevel) && realGaps <= 4) {
							// The key uses class and bay, not box number. Two boxes of the same
							// class in the same bay pair therefore produce a single message,
							// attached to the first box found.
							String strLableKey = String.format("%s-%s-%s-%s", currentDLevel, currentBay, strBay, dLevel);
							if (!listLabelCheckOut.contains(strLableKey)) {
								String desc = String
										.format(Constant.ERROR_SPACEERROR,
												currentDLevel, currentBay, strBay, dLevel);
								illMsgs.add(new IllegalMessage(getYardRuleCfg().getCode(), Constant.RULE_SPACEERROR, boxcode, desc,
										location));
							
								String strOpposite = String.format("%s-%s-%s-%s", dLevel, strBay, currentBay,
										currentDLevel);
								listLabelCheckOut.add(strLableKey);
								listLabelCheckOut.add(strOpposite);
							}
						}
					}

					// 大的贝位值
					if (big == iBay) {
						if (!nextIsBig) {
							nextIsBig = true;
						}
						// This branch always writes 2 and sets iNextBay. Any box in the big bay
						// therefore makes the step big, whichever order the records come in.
						realFrontGapList.set(gap, 2);
						// 得到真实的小间隔
						int realGaps = getRealSmallGapCount(realFrontGapList, gap);
						if (!getSpaceAllowTypes(currentDLevel, realGaps).contains(dLevel) && realGaps <= 4) {
							String strLableKey = String.format("%s-%s-%s-%s", currentDLevel, currentBay, strBay, dLevel);
							if (!listLabelCheckOut.contains(strLableKey)) {
								String desc = String
										.format(Constant.ERROR_SPACEERROR,
												currentDLevel, currentBay, strBay, dLevel);
								illMsgs.add(new IllegalMessage(getYardRuleCfg().getCode(), Constant.RULE_SPACEERROR, boxcode, desc,
										location));
								String strOpposite = String.format("%s-%s-%s-%s", dLevel, strBay, currentBay,
										currentDLevel);
								listLabelCheckOut.add(strLableKey);
								listLabelCheckOut.add(strOpposite);
							}
						}
						
						iNextBay = iBay;
					}
				}
				// 计算下一次的前贝位
				int ifrontBaySmall = -1;
				int ifrontBayBig = 9999;
				// The next window starts from the bay reached: a big step from 6 gives 3 and 2, a
				// small step from 7 gives 5 and 4. If no box was found, iNextBay is still small
				// and the slot keeps its earlier value, 1 in a fresh list.
				if (nextIsBig) {
					ifrontBayBig = iNextBay - 4;
					ifrontBaySmall = iNextBay - 3;
				} else {
					ifrontBayBig = iNextBay - 3;
					ifrontBaySmall = iNextBay - 2;
				}

				if (isDebugger) {
					System.out.println(">>>>>>>>>>>>>"+"后一个贝位是"+iNextBay+" gapIndex = " + gap + " gapCount = "
							+ getRealSmallGapCount(realFrontGapList, gap));
				}

				gap = gap + 1;

				// The recursion runs inside the try. An EcityException at this step loses all
				// deeper steps, but messages already collected here are still returned.
				illMsgs.addAll(illegalFrontError(currentRecord, ifrontBaySmall, ifrontBayBig, gap, listLabelCheckOut,
						realFrontGapList));
			} catch (EcityException e) {
				e.printStackTrace();
			}

		} else {
			return illMsgs;
		}
		return illMsgs;
	}

	/**
	 * 向后递归检查贝位,gap至多为4,从低位遍历到高位
	 * 
	 * @param gap
	 *            次数,0开始
	 * @param realBackGapList
	 * @return
	 */
	private List<IllegalMessage> illegalBackError(Record currentRecord, int small, int big, int gap,
			List<String> listLabelCheckOut, List<Integer> realBackGapList) {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();

		// Mirrors the front walk: it is bounded by the yard's maximum bay and the same five-step
		// limit, and stepping +2/+3 or +3/+4 upward.
		if ((small <= getYardRuleCfg().getMaxbay()) && (big <= getYardRuleCfg().getMaxbay()) && (gap <= 4)) {
			try {
				String currentLocation = currentRecord.getStringValue("DCWZ");
				// 贝位
				String currentBay = currentLocation.substring(currentLocation.length() - 4,
						currentLocation.length() - 2);
				// 类型
				String currentDLevel = currentRecord.getStringValue("WGDJ");
				String boxcode = currentRecord.getStringValue("XH");

				// 是否找到了大间隔
				boolean nextIsBig = false;
				// 下一个贝位
				int iNextBay = small;
				// Same rescan as the front walk. Non-numeric bays in other records throw a
				// NumberFormatException, which the EcityException catch does not handle.
				for (Record record : getOnPortBoxs()) {
					String location = record.getStringValue("DCWZ");
					// 贝位
					String strBay = location.substring(location.length() - 4, location.length() - 2);
					String dLevel = record.getStringValue("WGDJ");
					int iBay = Integer.parseInt(strBay);

					// 找到自己就过,不管
					if (currentBay.equals(strBay)) {
						continue;
					}

					// 小的贝位值
					if (small == iBay) {
						// 记录本次的小间隔, and go on from small; a box in big, whatever the record
						// order, makes a big step instead
						if (!nextIsBig) {
							realBackGapList.set(gap, 1);
							iNextBay = iBay;
						}
						// 得到真实的小间隔
						int realGaps = getRealSmallGapCount(realBackGapList, gap);

						if (!getSpaceAllowTypes(currentDLevel, realGaps).contains(dLevel) && realGaps <= 4) {
							String strLableKey = String.format("%s-%s-%s-%s", currentDLevel, currentBay, strBay, dLevel);
							if (!listLabelCheckOut.contains(strLableKey)) {
								String desc = String
										.format(Constant.ERROR_SPACEERROR,
												currentDLevel, currentBay, strBay, dLevel);
								illMsgs.add(new IllegalMessage(getYardRuleCfg().getCode(), Constant.RULE_SPACEERROR, boxcode, desc,
										location));
								String strOpposite = String.format("%s-%s-%s-%s", dLevel, strBay, currentBay,
										currentDLevel);
								listLabelCheckOut.add(strLableKey);
								listLabelCheckOut.add(strOpposite);
							}
						}
					}

					// 大的贝位值
					if (big == iBay) {
						if (!nextIsBig) {
							nextIsBig = true;
						}
						realBackGapList.set(gap, 2);
						// 得到真实的小间隔
						int realGaps = getRealSmallGapCount(realBackGapList, gap);
						if (!getSpaceAllowTypes(currentDLevel, realGaps).contains(dLevel) && realGaps <= 4) {
							String strLableKey = String.format("%s-%s-%s-%s", currentDLevel, currentBay, strBay, dLevel);
							if (!listLabelCheckOut.contains(strLableKey)) {
								String desc = String
										.format(Constant.ERROR_SPACEERROR,
												currentDLevel, currentBay, strBay, dLevel);
								illMsgs.add(new IllegalMessage(getYardRuleCfg().getCode(), Constant.RULE_SPACEERROR, boxcode, desc,
										location));
								String strOpposite = String.format("%s-%s-%s-%s", dLevel, strBay, currentBay,
										currentDLevel);
								listLabelCheckOut.add(strLableKey);
								listLabelCheckOut.add(strOpposite);
							}
						}
						
						iNextBay = iBay;
					}
				}
				// 计算下一次的后贝位
				int ibackBaySmall = -1;
				int ibackBayBig = 9999;
				// A big step from 14 gives 17 and 18, a small step from 13 gives 15 and 16.
				if (nextIsBig) {
					ibackBaySmall = iNextBay + 3;
					ibackBayBig = iNextBay + 4;
				} else {
					ibackBayBig = iNextBay + 3;
					ibackBaySmall = iNextBay + 2;
				}

				if (isDebugger) {
					System.out.println(">>>>>>>>>>>>>"+"后一个贝位是"+iNextBay+" gapIndex = " + gap + " gapCount = "
							+ getRealSmallGapCount(realBackGapList, gap));
				}

				gap = gap + 1;

				illMsgs.addAll(illegalBackError(currentRecord, ibackBaySmall, ibackBayBig, gap, listLabelCheckOut,
						realBackGapList));
			} catch (EcityException e) {
				e.printStackTrace();
			}

		} else {
			return illMsgs;
		}
		return illMsgs;
	}

	/**
	 * 获取可允许堆存的危险品
	 * 
	 * @param dLevel
	 * @param gap
	 * @return
	 */
	private List<String> getSpaceAllowTypes(String dLevel, int gap) {
		List<String> listAllowTypes = new ArrayList<String>();
		if (gap == 0) {// 无间隔
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen0());
		} else if (gap == 1) {// 1间隔
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen0());
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen1());
		} else if (gap == 2 || gap == 3) {// 2，3间隔
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen0());
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen1());
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen2());
		} else {// 》=4间隔
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen0());
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen1());
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen2());
			listAllowTypes.addAll(getYardRuleCfg().getDLevelRuleConfigs().get(dLevel).getTypen4());
		}

		return listAllowTypes;
	}

	/**
	 * An even bay counts as big. It decides whether the first neighbours are ±3/±4 rather than
	 * ±2/±3.
	 */
	private boolean isBigBay(String strBay) {
		int iBay = Integer.parseInt(strBay);
		if (iBay % 2 == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取真实的小间隔值
	 * 
	 * @param realGapList
	 * @param currentIndex
	 * @return
	 */
	private int getRealSmallGapCount(List<Integer> realGapList, int currentIndex) {
		int iSumGaps = 0;
		
		if (currentIndex == 0) {
			return 0;
		}
		
		for (int index = 0; index < currentIndex; index++) {
			iSumGaps += realGapList.get(index);
		}

		return iSumGaps;
	}
}
