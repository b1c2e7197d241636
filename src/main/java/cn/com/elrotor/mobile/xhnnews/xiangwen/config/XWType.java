/*
 * Holds the fixed set of post type categories as id–name pairs and turns them into lists of
 * XW_area objects, reusing the area entity's DID and name fields as the id and label. Ids are kept
 * as strings so they can be set on XW_area directly, while most getters parse them to int.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.config;

import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_area;

import java.util.ArrayList;
import java.util.List;

public class XWType {
    /**
     * Id of the leading all-types entry that buildAllTypeList adds; it is not one of the numeric
     * ids, so it has no int getter.
     */
    private static String allTypeId = "";
    private static String allTypeName = "全部类型";

    /**
     * Ids are not in list order: complaint is 1 while consult is 2, yet buildTypeList puts consult
     * first.
     */
    private static String consultId = "2";
    private static String consultName = "咨询";
    private static String suggestId = "3";
    private static String suggestName = "建议";
    private static String complaintId = "1";
    private static String complaintName = "投诉";
    private static String replyId = "100";
    private static String replyName = "单位回复";
    private static String reporterId = "103";
    private static String reporterName = "记者行动";
    private static String weeklyId = "113";
    private static String weeklyName = "每周简报";

    /**
     * Integer.parseInt runs on every call; these id strings are numeric literals that nothing here
     * reassigns, so parsing succeeds.
     */
    public static int getConsultId() {
        return Integer.parseInt(consultId);
    }

    public static String getConsultName() {
        return consultName;
    }

    public static int getSuggestId() {
        return Integer.parseInt(suggestId);
    }

    public static String getSuggestName() {
        return suggestName;
    }

    public static int getComplaintId() {
        return Integer.parseInt(complaintId);
    }

    public static String getComplaintName() {
        return complaintName;
    }

    public static int getReplyId() {
        return Integer.parseInt(replyId);
    }

    public static String getReplyName() {
        return replyName;
    }

    public static int getReporterId() {
        return Integer.parseInt(reporterId);
    }

    public static String getReporterName() {
        return reporterName;
    }

    /**
     * Unlike the other id getters, this returns the raw string "113" rather than an int.
     */
    public static String getWeeklyId() {
        return weeklyId;
    }

    public static String getWeeklyName() {
        return weeklyName;
    }

    /**
     * Builds a new list on each call with six entries in this order: consult, suggest, complaint,
     * reply, reporter, weekly. Callers may modify the list and its items without affecting later
     * calls.
     */
    public static List<XW_area> buildTypeList() {
        List<XW_area> list = new ArrayList<>();
        XW_area typeItem = new XW_area();
        typeItem.setDID(consultId);
        typeItem.setName(consultName);
        list.add(typeItem);

        typeItem = new XW_area();
        typeItem.setDID(suggestId);
        typeItem.setName(suggestName);
        list.add(typeItem);

        typeItem = new XW_area();
        typeItem.setDID(complaintId);
        typeItem.setName(complaintName);
        list.add(typeItem);

        typeItem = new XW_area();
        typeItem.setDID(replyId);
        typeItem.setName(replyName);
        list.add(typeItem);

        typeItem = new XW_area();
        typeItem.setDID(reporterId);
        typeItem.setName(reporterName);
        list.add(typeItem);

        typeItem = new XW_area();
        typeItem.setDID(weeklyId);
        typeItem.setName(weeklyName);
        list.add(typeItem);
        return list;
    }


    /**
     * Returns seven entries: the all-types entry at index 0 followed by the six from
     * buildTypeList, so index i here matches index i-1 there.
     */
    public static List<XW_area> buildAllTypeList() {
        List<XW_area> list = new ArrayList<>();
        XW_area allType = new XW_area();
        allType.setDID(allTypeId);
        allType.setName(allTypeName);
        list.add(allType);

        list.addAll(buildTypeList());
        return list;
    }

}
