package com.sollevik.dianxianshequ.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The collected articles, kept in the object cache "collect".
 */
public class MycollectList implements Serializable {
    private List<MyCollect> myCollect = new ArrayList<>();

    /**
     * The live list, not a copy: changes show in the next saveObject.
     */
    public List<MyCollect> getMyCollect() {
        return myCollect;
    }
}
