/*
 * Holds one server reply as Gson fills it from JSON: the top level carries the status code and
 * message, and ResultvalueBean is a single bag for the payload of every endpoint. A reply fills
 * only the fields its JSON names, and the rest stay null, or 0 for vcode. Screens that send more
 * than one kind of request therefore tell replies apart by which field is non-null, as the avatar
 * screen does with headpic. The classes expose getters only, and nothing here builds or changes a
 * reply.
 */
package com.sollevik.dianxianshequ.mvp.main;

import com.sollevik.dianxianshequ.bean.GlobalArticleItem;
import com.sollevik.dianxianshequ.bean.Luckybag;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.bean.UserComment;

import java.util.ArrayList;
import java.util.List;

/**
 * A server reply: resultcode ("200" on success), resultmsg, and resultvalue holding whichever
 * part the request asked for.
 */
public class MainModel {
    /**
     * Compared as a string, e.g. "200".equals(getResultcode()), so a missing code (null) counts as
     * failure rather than throwing.
     */
    private String resultcode;
    private String resultmsg;
    private ResultvalueBean resultvalue;

    public String getResultcode() {
        return resultcode;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public ResultvalueBean getResultvalue() {
        return resultvalue;
    }

    /**
     * Union of every endpoint's payload: for example, a headpic reply fills only headpic and a
     * login reply fills user, while the other fields remain null.
     */
    public static class ResultvalueBean {
        private DownBean down;
        /**
         * Declared as ArrayList rather than List, so Gson builds an ArrayList directly and callers
         * get that concrete type.
         */
        private ArrayList<String> selkeyword;
        private String username;
        private String userpwd;
        private String registers;
        private String recomment;
        private AboutmeBean aboutme;
        private List<GlobalArticleItem> category;
        private User user;
        private GlobalArticleItem healthvideo;
        private List<UserComment> usercommentlist;
        private List<String> headpic;
        private List<Luckybag> luckybag;

        public DownBean getDown() {
            return down;
        }

        public ArrayList<String> getSelkeyword() {
            return selkeyword;
        }

        public String getUsername() {
            return username;
        }

        public String getUserpwd() {
            return userpwd;
        }

        public String getRegisters() {
            return registers;
        }

        public String getRecomment() {
            return recomment;
        }

        public AboutmeBean getAboutme() {
            return aboutme;
        }

        public List<GlobalArticleItem> getCategory() {
            return category;
        }

        public User getUser() {
            return user;
        }

        public GlobalArticleItem getHealthvideo() {
            return healthvideo;
        }

        public List<UserComment> getUsercommentlist() {
            return usercommentlist;
        }

        public List<String> getHeadpic() {
            return headpic;
        }

        public List<Luckybag> getLuckybag() {
            return luckybag;
        }
    }

    /**
     * Strings of the aboutme reply, each left null when the JSON omits it.
     */
    public static class AboutmeBean {
        private String phone;
        private String web;
        private String companyaddress;
        private String agreement;
        private String policy;
        private String treatypolicy;
        private String download;

        public String getPhone() {
            return phone;
        }

        public String getWeb() {
            return web;
        }

        public String getCompanyaddress() {
            return companyaddress;
        }

        public String getAgreement() {
            return agreement;
        }

        public String getPolicy() {
            return policy;
        }

        public String getTreatypolicy() {
            return treatypolicy;
        }

        public String getDownload() {
            return download;
        }
    }

    /**
     * The newest version on the server: its code, name, download link and notes.
     */
    public static class DownBean {
        /**
         * An int, so a reply without vcode leaves it at 0.
         */
        private int vcode;
        private String vname;
        private String vurl;
        private String vdesc;

        public int getVcode() {
            return vcode;
        }

        public String getVname() {
            return vname;
        }

        public String getVurl() {
            return vurl;
        }

        public String getVdesc() {
            return vdesc;
        }
    }
}
