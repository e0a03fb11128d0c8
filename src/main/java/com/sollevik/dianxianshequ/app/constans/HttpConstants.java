/*
 * Builds the old API's endpoint addresses from AppClient's base address and packs each call's form
 * fields into loopj RequestParams. The address constants are fixed when the class first loads, so
 * they keep whatever base AppClient returned at that moment. The static builders only copy their
 * string arguments into named fields.
 */
package com.sollevik.dianxianshequ.app.constans;

import com.loopj.android.http.RequestParams;
import com.sollevik.dianxianshequ.retrofit.AppClient;

/**
 * The old API: its addresses on the app's server (the one AppClient names) and each request's
 * parameters.
 */
public class HttpConstants {
    /**
     * Each address is the base followed by a path, e.g. a base ending in "/" gives base +
     * "api/categorya"; a base without the trailing slash would join the two with no separator.
     */
    public static final String categorya = AppClient.baseUrl() + "api/categorya";
    public static final String categoryd = AppClient.baseUrl() + "api/categoryd";
    public static final String articlec = AppClient.baseUrl() + "api/articlec";
    public static final String RegisterCode = AppClient.baseUrl() + "api/registercode";
    public static final String RegisterUser = AppClient.baseUrl() + "api/registeruser";

    /** Page "page" (from 1) of "pagesize" rows of the list named "type". */
    public static RequestParams sortsel(String type, String page, String pagesize) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("page", page);
        params.put("pagesize", pagesize);
        return params;
    }

    /** The sub-categories of "typename". */
    public static RequestParams indexpic(String typename) {
        RequestParams params = new RequestParams();
        params.put("typename", typename);
        return params;
    }

    public static RequestParams getcode(String mobile) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        return params;
    }

    /**
     * The five fields go out exactly as passed, with no checks, so empty or null values reach the
     * server unchanged.
     */
    public static RequestParams register(String mobile, String password, String nickname, String code, String sex) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("nickname", nickname);
        params.put("code", code);
        params.put("sex", sex);
        return params;
    }
}
