/*
 * Holds a fixed catalogue of construction machine categories and a set of unit labels, both filled
 * once in the static initializer, and answers lookups over them. Each catalogue entry carries a
 * main type code from 1 to 6 matching the MACHINE_TYPE constants, a grouping code, a subtype code
 * and display strings. Most getters scan the list in insertion order and take the first entry
 * whose main type and subtype both match. Unit labels map to codes 0 to 5 through a linked map,
 * and each main type offers two of them. All state is static, and no method here changes it after
 * the static block.
 */
package com.renralia.common.machine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DrillMachineStaticInfo {
    /**
     * Indexed by main type code minus one, so code 1 reads element 0 and code 6 reads element 5;
     * getMachineType relies on that offset.
     */
    public static final String[] MACHINE_TYPES_EX = {"挖掘机", "起重机", "装载机", "打桩机", "路面机", "土石方车队"};

    /**
     * Main type codes; they equal the first constructor argument of the catalogue entries, so
     * lookups compare them against mainType.
     */
    public static final int MACHINE_TYPE_DIGGER = 1;
    public static final int MACHINE_TYPE_ELEVATOR = 2;
    public static final int MACHINE_TYPE_CARRIER = 3;
    public static final int MACHINE_TYPE_DRILL = 4;
    public static final int MACHINE_TYPE_ROAD = 5;
    public static final int MACHINE_TYPE_COMBINE = 6;

    private static final String COMBINE_TYPE_DEFAULT_TYPE_STRING = "土石方车队";

    /**
     * Size labels for the first three main types, ordered small to large; element 0 is the default
     * that getDefaultTypeStringByType returns.
     */
    private static final String[] DIGGER_TYPES = {"小型(工作重量19吨以下)", "中型(工作重量20~30吨)", "大型(工作重量31吨以上)"};
    private static final String[] ELEVATOR_TYPES = {"小型(额定起重量16吨以下)", "中型(额定起重量20~50吨)", "大型(额定起重量55吨以上)"};
    private static final String[] CARREY_TYPES = {"小型(额定载重量2吨以下)", "中型(额定载重量3~4吨)", "大型(额定载重量5吨以上)"};
    private static final String DRILL_TYPE_DEFAULT_TYPE_STRING = "长螺旋钻机 小型";

    private static final String ROAD_TYPE_DEFAULT_TYPE_STRING = "标准型推土机 轻型";

    /**
     * Unit labels; the static block gives each one the code matching its digit, 0 through 5, in
     * UnitHash.
     */
    private static String DUnit0 = "台班";
    private static String DUnit1 = "土方";
    private static String DUnit2 = "立方米";
    private static String DUnit3 = "米";
    private static String DUnit4 = "个月";
    private static String DUnit5 = "车";

    /**
     * The linked map keeps insertion order, so a reverse lookup by code walks the labels from code
     * 0 upward.
     */
    private static LinkedHashMap<String, Integer> UnitHash = new LinkedHashMap<String, Integer>();

    /**
     * Label pairs for depth and diameter fields; the suffix 1 variants are returned for matched
     * drill entries, the suffix 0 variants otherwise.
     */
    private static String DEEP_DESC_0 = "钻孔最大深度(m):";
    private static String DEEP_DESC_1 = "成桩最大深度(m):";

    private static String DIAMETER_DESC_0 = "钻孔最大直径(m):";
    private static String DIAMETER_DESC_1 = "成桩最大直径(mm):";

    private static String DEEP_DESC_HINT_0 = "请输入钻孔最大深度";
    private static String DEEP_DESC_HINT_1 = "请输入成桩最大深度";
    private static String DIAMETER_DESC_HINT_0 = "请输入钻孔最大直径";
    private static String DIAMETER_DESC_HINT_1 = "请输入成桩最大直径";

    /**
     * Entries of a main type are contiguous, and entries sharing a grouping code are adjacent;
     * getMainTypeByIdx depends on this order.
     */
    private static List<SingleMachineTypeInfo> machineTypeList = new ArrayList<>();

    static {
        // Arguments are main type, grouping code and subtype code, then four label strings. For
        // the first three main types the subtype codes restart at 1, 2, 3, while from the drill
        // type on each subtype code appears once in the table.
        machineTypeList.add(new SingleMachineTypeInfo(1, 1, 1, "挖掘机", "小型(工作重量19吨以下)",
                "小型(工作重量19吨以下)", "挖掘机 小型"));
        machineTypeList.add(new SingleMachineTypeInfo(1, 1, 2, "挖掘机", "中型(工作重量20~30吨)",
                "中型(工作重量20~30吨)", "挖掘机 中型"));
        machineTypeList.add(new SingleMachineTypeInfo(1, 1, 3, "挖掘机", "大型(工作重量31吨以上)",
                "大型(工作重量31吨以上)", "挖掘机 大型"));

        machineTypeList.add(new SingleMachineTypeInfo(2, 2, 1, "起重机", "小型(额定起重量16吨以下)",
                "小型(额定起重量16吨以下)", "起重机 小型"));
        machineTypeList.add(new SingleMachineTypeInfo(2, 2, 2, "起重机", "中型(额定起重量20~50吨)",
                "中型(额定起重量20~50吨)", "起重机 中型"));
        machineTypeList.add(new SingleMachineTypeInfo(2, 2, 3, "起重机", "大型(额定起重量55吨以上)",
                "大型(额定起重量55吨以上)", "起重机 大型"));

        machineTypeList.add(new SingleMachineTypeInfo(3, 3, 1, "装载机", "小型(额定载重量2吨以下)",
                "小型(额定载重量2吨以下)", "装载机 小型"));
        machineTypeList.add(new SingleMachineTypeInfo(3, 3, 2, "装载机", "中型(额定载重量3~4吨)",
                "中型(额定载重量3~4吨)", "装载机 中型"));
        machineTypeList.add(new SingleMachineTypeInfo(3, 3, 3, "装载机", "大型(额定载重量5吨以上)",
                "大型(额定载重量5吨以上)", "装载机 大型"));

        // Drill entries share main type 4 but split into grouping codes 4 through 11; subtype 4
        // comes first and matches getDefaultSizeByType.
        machineTypeList.add(new SingleMachineTypeInfo(4, 4, 4, "长螺旋钻机", "小型（CFG-26以下）",
                "长螺旋钻机 小型", "长螺旋钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 4, 5, "长螺旋钻机", "中型（CFG-28~CFG-30）",
                "长螺旋钻机 中型", "长螺旋钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 4, 6, "长螺旋钻机", "大型（CFG-32以上）",
                "长螺旋钻机 大型", "长螺旋钻机"));

        machineTypeList.add(new SingleMachineTypeInfo(4, 5, 7, "旋转钻机", "中小型（R260以下）", "旋转钻机 中小型", "旋转钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 5, 8, "旋转钻机", "中大型（R265~R360）", "旋转钻机 中大型", "旋转钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 5, 9, "旋转钻机", "超大型（R365以上）", "旋转钻机 超大型", "旋转钻机"));

        machineTypeList.add(new SingleMachineTypeInfo(4, 6, 10, "锚杆钻机", "普通螺旋式锚杆钻机", "普通螺旋式锚杆钻机", "锚杆钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 6, 11, "锚杆钻机", "全液压式冲击水钻", "全液压式冲击水钻", "锚杆钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 6, 12, "锚杆钻机", "全液压式锚杆钻机", "全液压式锚杆钻机", "锚杆钻机"));

        machineTypeList.add(new SingleMachineTypeInfo(4, 7, 14, "循环钻机", "反循环钻机", "反循环钻机", "反循环钻机"));

        machineTypeList.add(new SingleMachineTypeInfo(4, 8, 15, "旋喷钻机", "单重管旋喷机", "单重管旋喷机", "旋喷钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 8, 16, "旋喷钻机", "双重管旋喷机", "双重管旋喷机", "旋喷钻机"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 8, 17, "旋喷钻机", "三重管旋喷机", "三重管旋喷机", "旋喷钻机"));

        machineTypeList.add(new SingleMachineTypeInfo(4, 9, 18, "冲击钻", "乌卡斯冲击钻", "乌卡斯冲击钻", "冲击钻"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 9, 19, "冲击钻", "手拉式冲击钻", "手拉式冲击钻", "冲击钻"));

        machineTypeList.add(new SingleMachineTypeInfo(4, 10, 20, "搅拌桩机", "三轴搅拌桩机", "三轴搅拌桩机", "搅拌桩机"));

        machineTypeList.add(new SingleMachineTypeInfo(4, 11, 21, "连续墙抓斗", "小型（300KN以下）", "连续墙抓斗 小型",
                "连续墙抓斗 小型"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 11, 22, "连续墙抓斗", "中型（300KN~500KN）", "连续墙抓斗 中型",
                "连续墙抓斗 中型"));
        machineTypeList.add(new SingleMachineTypeInfo(4, 11, 23, "连续墙抓斗", "大型（500KN以上）", "连续墙抓斗 大型",
                "连续墙抓斗 大型"));

        // Road entries start at subtype 24, the default that getDefaultSizeByType returns for main
        // type 5.
        machineTypeList.add(new SingleMachineTypeInfo(5, 12, 24, "标准型推土机", "轻型（75KW以下）", "标准型推土机 轻型",
                "标准型推土机 轻型"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 12, 25, "标准型推土机", "中型（75KW～225KW）", "标准型推土机 中型",
                "标准型推土机 中型"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 12, 26, "标准型推土机", "大型（225KW以上）", "标准型推土机 大型",
                "标准型推土机 大型"));

        machineTypeList.add(new SingleMachineTypeInfo(5, 13, 27, "湿地型推土机", "轻型（75KW以下）", "湿地型推土机 轻型",
                "湿地型推土机 轻型"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 13, 28, "湿地型推土机", "中型（75KW～225KW）", "湿地型推土机 中型",
                "湿地型推土机 中型"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 13, 29, "湿地型推土机", "大型（225KW以上）", "湿地型推土机 大型",
                "湿地型推土机 大型"));

        machineTypeList.add(new SingleMachineTypeInfo(5, 14, 30, "压路机", "单钢轮压路机", "单钢轮压路机", "单钢轮压路机"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 14, 31, "压路机", "双钢轮压路机", "双钢轮压路机", "双钢轮压路机"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 14, 33, "压路机", "轮胎式压路机", "轮胎式压路机", "轮胎式压路机"));

        machineTypeList.add(new SingleMachineTypeInfo(5, 15, 34, "平地机", "轻型（44-66KW）", "平地机 轻型", "平地机 轻型"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 15, 35, "平地机", "中型（66-110KW）", "平地机 中型", "平地机 中型"));
        machineTypeList.add(new SingleMachineTypeInfo(5, 15, 36, "平地机", "大型（110KW以上）", "平地机 大型", "平地机 大型"));

        // The single main type 6 entry; its subtype 37 is also the default size for that type.
        machineTypeList.add(new SingleMachineTypeInfo(6, 16, 37, "土方车队", "土方车队", "土方车队", "土方车队"));

        // These codes must stay in step with the literal strings in getUnitMapByType, which repeat
        // them as text.
        UnitHash.put(DUnit0, 0);
        UnitHash.put(DUnit1, 1);
        UnitHash.put(DUnit2, 2);
        UnitHash.put(DUnit3, 3);
        UnitHash.put(DUnit4, 4);
        UnitHash.put(DUnit5, 5);
    }

    /**
     * Returns an empty string for any main type other than 4 or for an unknown size. The guard
     * admits only main type 4, and the lookup returns only entries of that main type, so any match
     * takes the first branch. For example, (4, 7) yields DEEP_DESC_1 and (1, 1) yields an empty
     * string.
     */
    public static String getDeepDescBySize(int marinType, int size) {
        if (marinType != MACHINE_TYPE_DRILL)
            return "";
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, size);
        if (info != null) {
            if (info.mainType == MACHINE_TYPE_DRILL || info.mainType == MACHINE_TYPE_COMBINE)
                return DEEP_DESC_1;
            else
                return DEEP_DESC_0;
        } else
            return "";
    }

    /**
     * Uses the same guard and lookup as getDeepDescBySize but returns the diameter label. A found
     * drill entry gives DIAMETER_DESC_1, and a missing one gives an empty string.
     */
    public static String getDiameterDescBySize(int marinType, int size) {
        if (marinType != MACHINE_TYPE_DRILL)
            return "";
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, size);
        if (info != null) {
            if (info.mainType == MACHINE_TYPE_DRILL || info.mainType == MACHINE_TYPE_COMBINE)
                return DIAMETER_DESC_1;
            else if (info.mainType == MACHINE_TYPE_DRILL || info.mainType == MACHINE_TYPE_COMBINE)
                return DEEP_DESC_1;
            else
                return DIAMETER_DESC_0;
        } else
            return "";
    }

    /**
     * Hint text counterpart of getDeepDescBySize, with the same empty results for other main types
     * and unknown sizes.
     */
    public static String getDeepDescHintBySize(int marinType, int size) {
        if (marinType != MACHINE_TYPE_DRILL)
            return "";
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, size);
        if (info != null) {
            if (info.mainType == MACHINE_TYPE_DRILL || info.mainType == MACHINE_TYPE_COMBINE)
                return DEEP_DESC_HINT_1;
            else
                return DEEP_DESC_HINT_0;
        } else
            return "";
    }

    /**
     * Hint text counterpart of getDiameterDescBySize, following the same guard and lookup.
     */
    public static String getDiameterDescHintBySize(int marinType, int size) {
        if (marinType != MACHINE_TYPE_DRILL)
            return "";
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, size);
        if (info != null) {
            if (info.mainType == MACHINE_TYPE_DRILL || info.mainType == MACHINE_TYPE_COMBINE) {
                return DIAMETER_DESC_HINT_1;
            } else
                return DIAMETER_DESC_HINT_0;
        } else
            return "";
    }

    /**
     * Returns the first entry of each run of equal grouping codes within the main type, giving one
     * representative per group. It compares only with the previous grouping code, so groups must
     * be adjacent. Main type 4 yields eight entries: subtypes 4, 7, 10, 14, 15, 18, 20 and 21. An
     * unknown type gives an empty list.
     */
    public static List<SingleMachineTypeInfo> getMainTypeByIdx(int marinType) {
        ArrayList<SingleMachineTypeInfo> arr = new ArrayList<>();
        int lastType = -1;
        for (SingleMachineTypeInfo info : machineTypeList) {
            if (info.mainType == marinType && info.collectType != lastType) {
                arr.add(info);
                lastType = info.collectType;
            }
        }
        return arr;
    }

    /**
     * Maps 0, 1 and 2 to the size label arrays in that order and returns null for every other
     * value, including 3. The returned arrays are the static fields themselves, so a caller
     * writing into one changes it for all later calls.
     */
    public static String[] getStringsByType(int marinType) {
        switch (marinType) {
            case 0:
                return DIGGER_TYPES;
            case 1:
                return ELEVATOR_TYPES;
            case 2:
                return CARREY_TYPES;
            case 3:
                break;
        }
        return null;
    }

    /**
     * Returns an empty string when no entry matches both the main type and the subtype.
     */
    public static String getSubNameBySubTypeSize(int marinType, int size) {
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, size);
        return info != null ? info.shortName : "";
    }

    /**
     * Collects every entry with both the given main type and grouping code, keeping catalogue
     * order; for example, (4, 5) gives subtypes 7, 8 and 9. No match gives an empty list.
     */
    public static List<SingleMachineTypeInfo> getSubTypeList(int marinType, int subType) {
        ArrayList<SingleMachineTypeInfo> arr = new ArrayList<>();
        for (SingleMachineTypeInfo info : machineTypeList) {
            if (info.mainType == marinType && info.collectType == subType) {
                arr.add(info);
            }
        }
        return arr;
    }

    /**
     * Unknown codes, including 0, fall through to a fixed fallback label rather than null.
     */
    public static String getDefaultTypeStringByType(int type) {
        if (type == MACHINE_TYPE_DIGGER)
            return DIGGER_TYPES[0];
        if (type == MACHINE_TYPE_ELEVATOR)
            return ELEVATOR_TYPES[0];
        if (type == MACHINE_TYPE_CARRIER)
            return CARREY_TYPES[0];
        if (type == MACHINE_TYPE_DRILL)
            return DRILL_TYPE_DEFAULT_TYPE_STRING;
        if (type == MACHINE_TYPE_ROAD)
            return ROAD_TYPE_DEFAULT_TYPE_STRING;
        if (type == MACHINE_TYPE_COMBINE)
            return COMBINE_TYPE_DEFAULT_TYPE_STRING;
        return "未知分类";
    }

    /**
     * Scans UnitHash for the code, unboxing each Integer value for the comparison. A code with no
     * label falls back to the code 0 label.
     */
    private static String getUnitStringByUnit(int unit) {
        Iterator<Map.Entry<String, Integer>> it;
        for (it = UnitHash.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            if (entry.getValue() == unit)
                return entry.getKey();
        }
        return DUnit0;
    }

    /**
     * Unknown or null strings return 0, the same code as the first unit label, so callers cannot
     * tell the two apart.
     */
    public static int getUnitByString(String str) {
        if (UnitHash.containsKey(str))
            return UnitHash.get(str);
        return 0;
    }

    /**
     * Gives two unit labels per main type: drill gets codes 2 and 3, type 6 gets 1 and 5, and
     * every other value, including unknown ones, gets 0 and 4.
     */
    public static List<String> getUnitListsByType(int marinType) {
        List<String> arr = new ArrayList<>();
        if (marinType == MACHINE_TYPE_DRILL) {
            arr.add(DUnit2);
            arr.add(DUnit3);
        } else if (marinType == MACHINE_TYPE_COMBINE) {
            arr.add(DUnit1);
            arr.add(DUnit5);
        } else {
            arr.add(DUnit0);
            arr.add(DUnit4);
        }
        return arr;
    }

    /**
     * Uses the same pairs as getUnitListsByType, mapping each label to its code as a string; the
     * linked map keeps the listed order.
     */
    public static Map<String, String> getUnitMapByType(int marinType) {
        Map<String, String> map = new LinkedHashMap<>();
        if (marinType == MACHINE_TYPE_DRILL) {
            map.put(DUnit2, "2");
            map.put(DUnit3, "3");
        } else if (marinType == MACHINE_TYPE_COMBINE) {
            map.put(DUnit1, "1");
            map.put(DUnit5, "5");
        } else {
            map.put(DUnit0, "0");
            map.put(DUnit4, "4");
        }
        return map;
    }

    /**
     * Returns the same displayName as getMachineDescription, or a fixed unknown label when nothing
     * matches.
     */
    public static String getMachineFullDescription(int marinType, int subType) {
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, subType);
        return info != null ? info.displayName : "未知类型";
    }


    /**
     * Like getSubNameBySubTypeSize, but returns a fixed unknown label instead of an empty string
     * on no match.
     */
    public static String getMachineShortName(int marinType, int subType) {
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, subType);
        return info != null ? info.shortName : "未知类型";
    }

    public static String getMachineDescription(int marinType, int subType) {
        SingleMachineTypeInfo info = getTypeInfoByTypeAndSize(marinType, subType);
        return info != null ? info.displayName : "未知类型";
    }

    /**
     * Does a linear scan and returns the first entry matching both codes, or null. The subtype
     * alone is not enough, because subtypes 1 to 3 appear under three main types.
     */
    public static SingleMachineTypeInfo getTypeInfoByTypeAndSize(int marinType, int subType) {
        for (SingleMachineTypeInfo info : machineTypeList) {
            if (info.mainType == marinType && info.subType == subType)
                return info;
        }
        return null;
    }

    /**
     * Valid for 1 to 6 only; any other value indexes outside the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMachineType(int type) {
        return MACHINE_TYPES_EX[type - 1];
    }

    /**
     * Sizes 1 to 3 map to fixed size words without consulting the table. Other codes search all
     * main types for the first entry with that subtype and return its short name; for example, 24
     * finds the first road entry. Size 0 matches nothing and gives an empty string.
     */
    public static String getMachineSize(int size) {
        if (size == 1)
            return "小型";
        if (size == 2)
            return "中型";
        if (size == 3)
            return "大型";
        for (SingleMachineTypeInfo info : machineTypeList) {
            if (info.subType == size)
                return info.shortName;
        }
        return "";
    }

    /**
     * Each result is the subtype of the first catalogue entry for that main type; the fallback 1
     * serves the first three types and any unknown code.
     */
    public static int getDefaultSizeByType(int type) {
        if (type == MACHINE_TYPE_DRILL)
            return 4;
        if (type == MACHINE_TYPE_ROAD)
            return 24;
        if (type == MACHINE_TYPE_COMBINE)
            return 37;
        return 1;
    }

    /**
     * Codes 2 to 5 map to their own labels; 1, 6 and any other value fall through to the final
     * label.
     */
    public static String getMainTypeName(int type) {
        if (type == MACHINE_TYPE_ELEVATOR)
            return "起重机";
        if (type == MACHINE_TYPE_CARRIER)
            return "装载机";
        if (type == MACHINE_TYPE_DRILL)
            return "打桩机";
        if (type == MACHINE_TYPE_ROAD)
            return "路面机械";
        return "挖掘机";
    }
}
