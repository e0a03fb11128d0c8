package com.sollevik.dianxianshequ.mvp.main;

/**
 * What a screen does with the server's replies.
 */
public interface MainView {
    /**
     * Called on the main thread for every reply, whatever its resultcode; the screen checks the
     * code itself.
     */
    void getDataSuccess(MainModel model);

    void getDataFail(String msg);

    void showLoading();

    void hideLoading();
}
