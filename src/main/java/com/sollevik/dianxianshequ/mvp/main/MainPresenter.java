/*
 * Turns each screen action into one ApiStores call and routes its reply back to the attached
 * MainView through one shared private request method. That method shows the loading dialog and
 * subscribes through BasePresenter, so the network work runs off the main thread. It relies on
 * ApiCallback to call either success or failure, followed by hideLoading. All requests share the
 * same view callbacks, so a screen that issues several kinds must tell replies apart by their
 * content.
 */
package com.sollevik.dianxianshequ.mvp.main;

import com.sollevik.dianxianshequ.mvp.other.BasePresenter;
import com.sollevik.dianxianshequ.retrofit.ApiCallback;

import io.reactivex.Observable;

/**
 * Sends the screens' requests to the server; a reply goes to getDataSuccess, a failure to
 * getDataFail.
 */
public class MainPresenter extends BasePresenter<MainView> {

    /**
     * attachView also creates apiStores, so it must run before any request method is called.
     */
    public MainPresenter(MainView view) {
        attachView(view);
    }

    /**
     * When failMsg is non-null, it replaces the error text given to the view; null keeps the text
     * from ApiCallback, which is the exception's toString, its class name and message.
     */
    private void request(Observable<MainModel> observable, final String failMsg) {
        // Shown before subscribing; onFinish hides it on both the success and the error path, so
        // the dialog does not stay up after a failure.
        mvpView.showLoading();
        addSubscription(observable, new ApiCallback<MainModel>() {
            @Override
            public void onSuccess(MainModel model) {
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(failMsg == null ? msg : failMsg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Convenience form for requests whose failure should carry the raw exception text.
     */
    private void request(Observable<MainModel> observable) {
        request(observable, null);
    }

    public void aboutmeRetrofitRxjava() {
        request(apiStores.aboutme());
    }

    /**
     * A failed version request reports "", which the screens read as "no answer about updates".
     */
    public void loadDataByRetrofitRxjavaGetVersion() {
        request(apiStores.version(), "");
    }

    public void loadkeywordRetrofitRxjava() {
        request(apiStores.keyword());
    }

    public void loginRetrofitRxjava(String utelphone, String upwd) {
        request(apiStores.login(utelphone, upwd));
    }

    public void getcodeRetrofitRxjava(String utelphone, String type) {
        request(apiStores.getcode(utelphone, type));
    }

    public void userregisterRetrofitRxjava(String utelphone, String upwd, String uname, String usex, String ucode) {
        request(apiStores.register(utelphone, upwd, uname, usex, ucode));
    }

    public void updateunameRetrofitRxjava(String uid, String uname) {
        request(apiStores.updateuname(uid, uname));
    }

    public void personalCenterCpwdRetrofitRxjava(String oldpwd, String uid, String newpwd) {
        request(apiStores.updatepwd(oldpwd, uid, newpwd));
    }

    public void headpicRetrofitRxjava() {
        request(apiStores.headpic());
    }

    public void updatefaceRetrofitRxjava(String uid, String uface) {
        request(apiStores.updateface(uid, uface));
    }

    /**
     * page is sent exactly as given; which number the first page has is up to the server.
     */
    public void loadDataByRetrofitRxjava(String gtitle, int page) {
        request(apiStores.category(gtitle, page));
    }

    public void searchRetrofitRxjava(String keyword, int page) {
        request(apiStores.search(keyword, page));
    }

    public void healthvideoRetrofitRxjava() {
        request(apiStores.healthvideo());
    }

    public void videoRoomRetrofitRxjava(String aid) {
        request(apiStores.videoroom(aid));
    }

    public void relatedRetrofitRxjava(String gid, String sid) {
        request(apiStores.related(gid, sid));
    }

    public void commentRetrofitRxjava(String aid, String uid, String content, String gstyle) {
        request(apiStores.comment(aid, uid, content, gstyle));
    }

    public void loaddatacommentvideosRetrofitRxjava(String aid) {
        request(apiStores.commentlist(aid));
    }

    /**
     * Every field is sent as a string, including the line and the time, exactly as the caller
     * formatted them.
     */
    public void errorsubmitRetrofitRxjava(String emsg, String efile, String emethod, String eline, String etype,
                                          String emodel, String ebrand, String eversion, String etime, String efull) {
        request(apiStores.errorsubmit(emsg, efile, emethod, eline, etype, emodel, ebrand, eversion, etime, efull));
    }

    public void getLuckybagcategoryRetrofitRxjava(String uid) {
        request(apiStores.luckybagcategory(uid));
    }

    public void getLuckybagRetrofitRxjava(String gid) {
        request(apiStores.luckybag(gid));
    }

    public void getmailRetrofitRxjava(String mname, String mtelphone, String maddress, String lid) {
        request(apiStores.getmail(mname, mtelphone, maddress, lid));
    }
}
