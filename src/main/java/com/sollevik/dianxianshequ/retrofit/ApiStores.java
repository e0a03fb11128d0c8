/*
 * Describes the server's endpoints for Retrofit: each method is one POST to a path relative to
 * AppClient's base URL, returning a cold Observable that sends the request only when subscribed.
 * Methods with arguments are FormUrlEncoded, so each @Field goes into the form body under its
 * given name. The methods without arguments post an empty body, since Retrofit rejects
 * FormUrlEncoded with no fields.
 */
package com.sollevik.dianxianshequ.retrofit;

import com.sollevik.dianxianshequ.mvp.main.MainModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's API. Every reply is a MainModel.
 */
public interface ApiStores {
    @POST("api/aboutme")
    Observable<MainModel> aboutme();

    @POST("api/version")
    Observable<MainModel> version();

    @POST("api/keyword")
    Observable<MainModel> keyword();

    /**
     * A "200" resultcode with resultvalue.user filled is what LoginActivity treats as a successful
     * login.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<MainModel> login(@Field("utelphone") String utelphone, @Field("upwd") String upwd);

    @FormUrlEncoded
    @POST("api/getcode")
    Observable<MainModel> getcode(@Field("utelphone") String utelphone, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/register")
    Observable<MainModel> register(@Field("utelphone") String utelphone, @Field("upwd") String upwd,
                                   @Field("uname") String uname, @Field("usex") String usex, @Field("ucode") String ucode);

    @FormUrlEncoded
    @POST("api/updateuname")
    Observable<MainModel> updateuname(@Field("uid") String uid, @Field("uname") String uname);

    @FormUrlEncoded
    @POST("api/updatepwd")
    Observable<MainModel> updatepwd(@Field("oldpwd") String oldpwd, @Field("uid") String uid, @Field("newpwd") String newpwd);

    @POST("api/headpic")
    Observable<MainModel> headpic();

    @FormUrlEncoded
    @POST("api/updateface")
    Observable<MainModel> updateface(@Field("uid") String uid, @Field("uface") String uface);

    /**
     * page is an int and goes into the form as decimal text, e.g. 2 becomes page=2.
     */
    @FormUrlEncoded
    @POST("api/category")
    Observable<MainModel> category(@Field("gtitle") String gtitle, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/search")
    Observable<MainModel> search(@Field("keyword") String keyword, @Field("page") int page);

    @POST("api/healthvideo")
    Observable<MainModel> healthvideo();

    @FormUrlEncoded
    @POST("api/videoroom")
    Observable<MainModel> videoroom(@Field("aid") String aid);

    @FormUrlEncoded
    @POST("api/related")
    Observable<MainModel> related(@Field("gid") String gid, @Field("sid") String sid);

    @FormUrlEncoded
    @POST("api/comment")
    Observable<MainModel> comment(@Field("aid") String aid, @Field("uid") String uid,
                                  @Field("content") String content, @Field("gstyle") String gstyle);

    @FormUrlEncoded
    @POST("api/commentlist")
    Observable<MainModel> commentlist(@Field("aid") String aid);

    /**
     * Ten string fields, in the order the presenter passes them; swapping two arguments compiles
     * without complaint but sends the values under the wrong names.
     */
    @FormUrlEncoded
    @POST("api/errorsubmit")
    Observable<MainModel> errorsubmit(@Field("emsg") String emsg, @Field("efile") String efile, @Field("emethod") String emethod,
                                      @Field("eline") String eline, @Field("etype") String etype, @Field("emodel") String emodel,
                                      @Field("ebrand") String ebrand, @Field("eversion") String eversion, @Field("etime") String etime,
                                      @Field("efull") String efull);

    @FormUrlEncoded
    @POST("api/luckybagcategory")
    Observable<MainModel> luckybagcategory(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/luckybag")
    Observable<MainModel> luckybag(@Field("gid") String gid);

    /**
     * Retrofit leaves null arguments out of the form rather than sending them as empty values.
     */
    @FormUrlEncoded
    @POST("api/getmail")
    Observable<MainModel> getmail(@Field("mname") String mname, @Field("mtelphone") String mtelphone,
                                  @Field("maddress") String maddress, @Field("lid") String lid);
}
