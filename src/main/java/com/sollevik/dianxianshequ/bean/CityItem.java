package com.sollevik.dianxianshequ.bean;

import com.sollevik.dianxianshequ.ui.widget.ContactItemInterface;

/**
 * A city of the city list: its full name and its nick name (pinyin initials in upper case).
 */
public class CityItem implements ContactItemInterface {
    private String nickName;
    private String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The nick name is the index key, for example "HLJ", and the full name "黑龙江" is what is shown.
     */
    @Override
    public String getItemForIndex() {
        return nickName;
    }

    @Override
    public String getDisplayInfo() {
        return fullName;
    }
}
