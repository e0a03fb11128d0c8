/*
 * Static list of places for the city list, turned into CityItem objects whose nick name is the
 * index key. Entries keep the array's order, so the four "#" entries come first. Different names
 * can share a nick name, e.g. "HB" for two entries, so the nick name is not a unique key.
 */
package com.sollevik.dianxianshequ.constans;

import com.sollevik.dianxianshequ.bean.CityItem;
import com.sollevik.dianxianshequ.ui.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

public class CityData {
    /**
     * Nick name and full name, in letter order; the hot cities come first under "#".
     */
    private static final String[][] CITIES = {
            {"#BJ", "#北京"}, {"#SH", "#上海"}, {"#GZ", "#广州"}, {"#SZ", "#深圳"},
            {"AH", "安徽"}, {"BJ", "北京"}, {"CQ", "重庆"}, {"FJ", "福建"}, {"GD", "广东"},
            {"GS", "甘肃"}, {"GX", "广西"}, {"GZ", "贵州"}, {"HB", "河北"}, {"HB", "湖北"},
            {"HLJ", "黑龙江"}, {"HN", "河南"}, {"HN", "湖南"}, {"HN", "海南"}, {"JL", "吉林"},
            {"JS", "江苏"}, {"JX", "江西"}, {"LN", "辽宁"}, {"NMG", "内蒙古"}, {"NX", "宁夏"},
            {"QH", "青海"}, {"SC", "四川"}, {"SD", "山东"}, {"SH", "上海"}, {"SX", "山西"},
            {"SX", "陕西"}, {"TJ", "天津"}, {"XJ", "新疆"}, {"XZ", "西藏"}, {"YN", "云南"},
            {"ZJ", "浙江"}};

    public static List<ContactItemInterface> getSampleContactList() {
        List<ContactItemInterface> list = new ArrayList<>();
        // A new list with new items is built on every call, so callers may change it freely.
        for (String[] city : CITIES) {
            list.add(new CityItem(city[0], city[1]));
        }
        return list;
    }
}
