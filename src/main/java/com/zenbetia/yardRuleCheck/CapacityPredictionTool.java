/*
 * Answers where a dangerous-goods class may still be stored in a yard, and how much. The
 * constructor loads the box records whose MTBH matches the single listed value, and the XIANGWEI
 * feature class. checkType and predictionCapacity judge the class against the YardRuleConfig.
 * predictionCapacitySameBay and predictionCapaityEmptyBay find free location slots by SQL and add
 * up their TEU through the size table. Same-bay occupancy is judged against the list loaded at
 * construction, so an instance reflects the yard as it was when built. Empty-bay candidates pass
 * through SpaceErrorRule via isGapOk, whose per-bay answers last only for one call.
 */
package com.zenbetia.yardRuleCheck;

import com.zenbetia.datasource.IWorkspace;
import com.zenbetia.datatable.DataRow;
import com.zenbetia.datatable.DataTable;
import com.zenbetia.exception.EcityException;
import com.zenbetia.feature.IFeatureClass;
import com.zenbetia.feature.QueryFilter;
import com.zenbetia.geometry.Geometry;
import com.zenbetia.table.ITableClass;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.entry.PredictionLocationtItem;
import com.zenbetia.yardRuleCheck.entry.PredictionResult;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;
import com.zenbetia.yardRuleCheck.rule.SpaceErrorRule;
import com.zenbetia.yardRuleCheck.utils.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;

/**
 * 预测容量工具
 */
public class CapacityPredictionTool {

    /**
     * 集装箱
     */
    private static String TABLE_JZX = "DCGL_JZX";

    private static String TABLE_XIANGWEI = "XIANGWEI";
    private IWorkspace workspace;

    /**
     * Filled in the constructor and read by both getTeuByBoxSize and caculatorDangerLevelTotal,
     * which differ on an unlisted size: 1 TEU in the former, 0 in the latter.
     */
    private Map<String, Float> m_cacheSize2Teu = new HashMap<String, Float>();


    /**
     * Snapshot of the box records taken in the constructor; isBoxLocationExist and the gap rule
     * read it, so boxes stored later are not seen by this instance.
     */
    private List<Record> listOnPortBoxs = new ArrayList<Record>();

    /**
     * Used only to turn a row's SHAPE value into a Geometry whose JSON goes into each listed slot.
     */
    private IFeatureClass featureClassLocation = null;

    /**
     * Created on first use in isGapOk and then reused; its box list and config are set again
     * before each check.
     */
    private SpaceErrorRule seRule = null;

    private YardRuleConfig yardRuleCfg;

    public CapacityPredictionTool(IWorkspace workspace,
            YardRuleConfig yardRuleCfg) throws EcityException {
        this.workspace = workspace;
        this.yardRuleCfg = yardRuleCfg;
        m_cacheSize2Teu.put("20", 1f);
        m_cacheSize2Teu.put("22", 1f);
        m_cacheSize2Teu.put("25", 1f);
        m_cacheSize2Teu.put("40", 2f);
        m_cacheSize2Teu.put("42", 2f);
        m_cacheSize2Teu.put("43", 2f);
        m_cacheSize2Teu.put("45", 2f);
        m_cacheSize2Teu.put("L5", 2.25f);

        // The box list must be loaded here, before any slot prediction, since both bay methods
        // check against it.
        this.listOnPortBoxs = searchOnportRecord();
        this.featureClassLocation = this.workspace
                .getFeatureClass(TABLE_XIANGWEI);

    }

    /**
     * A null or unknown size is not in the map, so it still counts as 1 TEU.
     */
    public float getTeuByBoxSize(String boxSize) {
        if (m_cacheSize2Teu.containsKey(boxSize)) {
            return m_cacheSize2Teu.get(boxSize);
        } else {
            return 1;
        }
    }

    /**
     * 转义SQL字符串中的单引号
     * @param value
     * @return
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps a value inside its '%s' literal in the SQL built below, e.g.
        // A'B becomes A''B.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 查询所有堆场中集装箱
     * @return
     * @throws EcityException
     */
    private List<Record> searchOnportRecord() throws EcityException {
        // Each call runs a fresh query; nothing is kept between calls.
        ITableClass tableClass = workspace.getTableClass(TABLE_JZX);
        QueryFilter qf = new QueryFilter();
        qf.setWhere(" MTBH in ('BLCT2') ");
        return tableClass.search(qf);
    }

    /**
     * 统计堆场当前危险品级总TEU
     * @param cdLevel
     * @return
     * @throws EcityException
     */
    private float caculatorDangerLevelTotal(String cdLevel)
            throws EcityException {
        float dLevelSumTeu = 0;
        // Re-queries the table instead of using the constructor snapshot, so the total includes
        // boxes stored since construction. Example: records of the level with CC 20, 40 and L5 add
        // 1 + 2 + 2.25 = 5.25 TEU.
        for (Record record : searchOnportRecord()) {
            String dLevel = record.getStringValue("WGDJ");
            String size = record.getStringValue("CC");
            // A record with a null WGDJ is skipped; the level is compared exactly, with case
            // mattering.
            if (!cdLevel.equals(dLevel)) {
                continue;
            }
            if (size == null) {
                continue;
            }

            dLevelSumTeu += m_cacheSize2Teu.get(size) == null ? 0f : m_cacheSize2Teu
                    .get(size);
        }
        return dLevelSumTeu;
    }

    /**
     * 判断箱位的该层是否已经被占用 true:被占用 false:没被占用
     * @param recs
     * @param location
     *            箱位
     * @param height
     *            层
     * @return
     * @throws EcityException
     */
    private boolean isBoxLocationExist(List<Record> recs, String location,
            int height) throws EcityException {
        // Linear scan of recs: a slot counts as taken when a record's DCWZ matches location
        // ignoring case and its CG equals height exactly.
        for (Record record : recs) {
            String clocation = record.getStringValue("DCWZ");
            int cheight = record.getIntValue("CG");
            if (clocation.equalsIgnoreCase(location) && cheight == height)
                return true;
        }

        return false;
    }

    /**
     * 检查箱型
     * @param dLevel
     * @param uncode
     * @return
     */
    public PredictionResult checkType(String dLevel, String uncode) {
        // success is set to true when a rule is broken, not when the class is accepted; both
        // checks can fire, leaving two messages.
        PredictionResult pResult = new PredictionResult();

        // 分类错误
        if (!this.yardRuleCfg.getPermitedTypes().contains(dLevel)) {
            pResult.setSuccess(true);
            pResult.getMsgs().add(
                    String.format("该危类【%s】不允许存放;", dLevel));
        }

        // uncode错误
        if (!uncode.equals("")
                && this.yardRuleCfg.getForbidUncodes().contains(uncode)) {
            pResult.setSuccess(true);
            pResult.getMsgs().add(
                    String.format("UN码为【%s】不允许存放;", uncode));
        }
        return pResult;
    }

    /**
     * 预测堆场该危类的存储能力
     * @param dLevel
     * @return 如果pResult的success为true,则证明该危类已达最大容量
     * @throws EcityException
     */
    public PredictionResult predictionCapacity(String dLevel)
            throws EcityException {
        PredictionResult pResult = new PredictionResult();

        // A maxTotal of 0 means no limit; any other value is compared with the current total.
        // Example: maxTotal 10 with 7.5 TEU stored gives success false and a message offering 2.5
        // TEU; 10 or more stored gives success true.
        float totalTeu = this.yardRuleCfg.getDLevelRuleConfigs().get(dLevel)
                .getMaxTotal();

        float cTeu = 0;
        // 0代表这种危类不限制容量
        if (totalTeu != 0) {
            cTeu = caculatorDangerLevelTotal(dLevel);
            if (cTeu >= totalTeu) {
                pResult.setSuccess(true);
                pResult.getMsgs().add(
                        String.format("【%s】类已是最大容量,不能继续存放;", dLevel));

            } else {
                pResult.getMsgs().add(
                        String.format("【%s】类已存放【%s】TEU,还可以继续存放【%s】TEU;",
                                dLevel, cTeu, totalTeu - cTeu));
            }
        } else {
            pResult.getMsgs().add(
                    String.format("【%s】类没有限制最大容量,可以继续存放;", dLevel));
        }
        // cTeu stays 0 when the class has no limit, so callers see 0 stored against a total of 0.
        pResult.setCteu(cTeu);
        pResult.setToalteu(totalTeu);
        return pResult;
    }

    /**
     * 预测同贝位的能力
     * @param yardCode
     * @param dLevel
     * @param overPlus
     * @param boxSize
     * @return
     * @throws EcityException
     * @throws JSONException
     */
    public PredictionResult predictionCapacitySameBay(String yardCode,
            String dLevel, float overPlus, String boxSize)
            throws EcityException, JSONException {
        PredictionResult pResult = new PredictionResult();

        // Lists every location in yardCode, except PAIBIAO '06', whose BEIBIAO is a bay that
        // already holds a box of this class in the same yard. The bay is read as the two DCWZ
        // characters just before its last two, and the yard as a leading DCWZ prefix.
        String sqlWhere = "select * from xiangwei t where t.changbiao = '%s' and t.paibiao <> '06' and t.beibiao in (select distinct substr(t1.dcwz,length(t1.dcwz)-3,2) AS BAY from dcgl_jzx t1 where "
                + "t1.wgdj = '%s' and substr(t1.dcwz,0,2) = '%s') order by t.dcwz";
        DataTable dTable = this.workspace.getDb().executeSql(
                String.format(sqlWhere, escapeSql(yardCode), escapeSql(dLevel), escapeSql(yardCode)));

        // 计算该贝位规定的危类可以存放的层
        int height = this.yardRuleCfg.getDLevelRuleConfigs().get(dLevel)
                .getMaxHeight();

        float canPutTeuSum = 0;
        int total = dTable.getRows().size();
        // Walks locations in DCWZ order and, within each, levels 1 up to the class's maxHeight,
        // listing each level that no box in the constructor snapshot occupies. Example: overPlus 3
        // and boxSize "40" give 2 TEU at the first free slot (still short) and 4 at the second,
        // which returns success true with two slots listed.
        for (int rowIndex = 0; rowIndex < total; rowIndex++) {
            DataRow row = dTable.getRows().get(rowIndex);
            String rLocation = row.getStringNull("DCWZ");
            Geometry rGeo = this.featureClassLocation
                    .getGeometryBySqlGeometry(row.getObject("SHAPE"));

            for (int i = 1; i <= height; i++) {
                // 如果这个箱位这一层没有箱子
                if (!isBoxLocationExist(listOnPortBoxs, rLocation, i)) {
                    // A size missing from the TEU table counts as 1 TEU.
                    float teu = getTeuByBoxSize(boxSize);
                    canPutTeuSum += teu;
                    pResult.getpLocationItems().add(
                            new PredictionLocationtItem(rLocation, i,
                                    rGeo.toJSON(), teu));
                    // overPlus 0 or below means no target: every free slot is listed; otherwise
                    // the listing ends with the slot that reaches the requested amount.
                    if (overPlus > 0 && overPlus - canPutTeuSum <= 0) {
                        pResult.getMsgs().add(
                                String.format("已存在同贝位可以存储【%s】TEU;",
                                        canPutTeuSum));
                        pResult.setSuccess(true);
                        return pResult;
                    }
                }
            }

        }

        // Reached when all free slots together fall short of overPlus, or when no target was
        // given; success stays false either way.
        pResult.getMsgs().add(
                String.format("已存在同贝位可以存储【%s】TEU;", canPutTeuSum));
        return pResult;
    }

    /**
     * 获取空贝位
     * @param yardCode
     * @param dLevel
     * @param overPlus
     * @param boxSize
     * @return
     * @throws EcityException
     * @throws JSONException
     */
    public PredictionResult predictionCapaityEmptyBay(String yardCode,
            String dLevel, float overPlus, String boxSize)
            throws EcityException, JSONException {
        PredictionResult pResult = new PredictionResult();

        ITableClass tbOnPorxBox = this.workspace.getTableClass(TABLE_JZX);
        // Holds isGapOk answers keyed by bay number, for this call only.
        Map<Integer, Boolean> mCheckOverBays = new HashMap<Integer, Boolean>();

        // 计算该贝位规定的危类可以存放的层
        int height = this.yardRuleCfg.getDLevelRuleConfigs().get(dLevel)
                .getMaxHeight();

        float canPutTeuSum = 0;

        // Candidate locations: odd BEIBIAO bays in the yard, except PAIBIAO '06', where no box of
        // the yard is stored at any level.
        String sqlWhereSmallEmpty = "select * from xiangwei t where t.changbiao = '%s' and t.paibiao <> '06' and MOD(to_number(t.beibiao),2)=1 AND t.beibiao not in (select distinct substr(t1.dcwz,length(t1.dcwz)-3,2) AS BAY from dcgl_jzx t1 where substr(t1.dcwz,0,2) = '%s') order by t.dcwz";
        // Even bays of the yard that hold any box; isExistBigBox rejects an odd bay that sits next
        // to one of these.
        String sqlWhereExistBigBox = "select distinct substr(t1.dcwz,length(t1.dcwz)-3,2) as bay from dcgl_jzx t1 where mod(to_number(substr(t1.dcwz,length(t1.dcwz)-3,2)),2)=0 and substr(t1.dcwz,0,2) = '%s'";
        DataTable dtSmallEmpty = this.workspace.getDb().executeSql(
                String.format(sqlWhereSmallEmpty, escapeSql(yardCode), escapeSql(yardCode)));
        DataTable dtExistBigBox = this.workspace.getDb().executeSql(
                String.format(sqlWhereExistBigBox, escapeSql(yardCode)));
        int size = dtSmallEmpty.getRows().size();
        for (int rowIndex = 0; rowIndex < size; rowIndex++) {
            DataRow row = dtSmallEmpty.getRows().get(rowIndex);

            int iBay = row.getInt("beibiao");

            String rLocation = row.getString("DCWZ");

            Geometry rGeo = this.featureClassLocation
                    .getGeometryBySqlGeometry(row.getObject("SHAPE"));

            // 小贝位左右无大箱
            if (!isExistBigBox(dtExistBigBox, iBay)) {
                // A trial record that places this class at the location, with a fresh XH, is what
                // the gap rule judges.
                Record record = tbOnPorxBox.createRecord();
                record.setValue("WGDJ", dLevel);
                record.setValue("DCWZ", rLocation);
                record.setValue("XH", UUIDGenerator.getUUID()); // 唯一标识

                if (isGapOk(record, iBay, listOnPortBoxs, mCheckOverBays)) // 通过间隔检查
                {
                    // 各个层的空位
                    for (int i = 1; i <= height; i++) {
                        // Every level from 1 to maxHeight counts as free because the bay holds no
                        // box, so no occupancy check is made.
                        float teu = getTeuByBoxSize(boxSize);
                        canPutTeuSum += teu;
                        pResult.getpLocationItems().add(
                                new PredictionLocationtItem(rLocation,
                                        i, rGeo.toJSON(), teu));
                        // As in the same-bay step, the slot that reaches overPlus ends the list.
                        if (overPlus > 0 && overPlus - canPutTeuSum <= 0) {
                            pResult.setSuccess(true);
                            pResult.getMsgs().add(
                                    String.format("空贝位可以存储【%s】TEU;",
                                            canPutTeuSum));
                            return pResult;
                        }
                    }

                }

            }
        }

        pResult.getMsgs().add(
                String.format("空贝位可以存储【%s】TEU;", canPutTeuSum));
        // Slots that fall short of overPlus are no success; with no target (0 or below) any
        // list is.
        pResult.setSuccess(canPutTeuSum >= overPlus);

        return pResult;
    }

    /**
     * 是否通过间隔检查
     * @param record
     * @param ibay
     * @param onPortBoxs
     * @param mCheckOverBays
     * @return
     * @throws EcityException
     */
    private boolean isGapOk(Record record, int ibay, List<Record> onPortBoxs,
            Map<Integer, Boolean> mCheckOverBays) throws EcityException {
        // The rule judges a bay, not a row, so its answer is kept per bay.
        if (mCheckOverBays.containsKey(ibay)) {
            // The first location checked in a bay decides for all later rows of that bay in the
            // same call.
            return mCheckOverBays.get(ibay);
        }

        if (seRule == null) {
            seRule = new SpaceErrorRule();
        }

        // Inputs are set on every call because the rule object is shared across calls.
        seRule.setOnPortBox(onPortBoxs);
        seRule.setYardRuleCfg(yardRuleCfg);
        List<IllegalMessage> illegalMsgs = seRule.illegalCheckOne(record);
        // The answer is stored before returning, so a failing bay is not rechecked either.
        mCheckOverBays.put(ibay, illegalMsgs.size() == 0);
        if (illegalMsgs.size() > 0)
            return false;

        return true;
    }

    /**
     * 判断这个小贝位的左右是否存在大箱
     * @param bigBays
     * @param smallBay
     * @return true 存在
     * @return false 不存在
     * @throws EcityException
     */
    private boolean isExistBigBox(DataTable bigBays, int smallBay)
            throws EcityException {

        // Example: small bay 5 is blocked by an even bay 4 or 6 in the list, but not by 2 or 8.
        int size = bigBays.getRows().size();
        for (int rowIndex = 0; rowIndex < size; rowIndex++) {
            DataRow row = bigBays.getRows().get(rowIndex);
            int bBay = row.getInt("bay");

            if (smallBay + 1 == bBay || smallBay - 1 == bBay) {
                return true;
            }
        }
        return false;
    }

}
