package com.sollevik.dianxianshequ.bean;

import java.util.ArrayList;

/**
 * A reply of the old API: resultcode ("200" on success), resultmsg, and resultvalue holding
 * whichever part the request asked for.
 */
public class ResponseData {
    private String resultcode;
    private String resultmsg;
    private Resultvalue resultvalue;

    /**
     * A string, so compare it with "200", not with a number.
     */
    public String getResultcode() {
        return resultcode;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public Resultvalue getResultvalue() {
        return resultvalue;
    }

    /**
     * Only the list the request named is filled; the other two getters return null.
     */
    public static class Resultvalue {
        private ArrayList<Categorya> categorya;
        private ArrayList<Categoryd> categoryd;
        private ArrayList<Articlec> articlec;

        public ArrayList<Categorya> getCategorya() {
            return categorya;
        }

        public ArrayList<Categoryd> getCategoryd() {
            return categoryd;
        }

        public ArrayList<Articlec> getArticlec() {
            return articlec;
        }
    }
}
