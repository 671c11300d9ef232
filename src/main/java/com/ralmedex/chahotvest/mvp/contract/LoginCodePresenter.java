/*
 * Presenter contract with the same two calls as LoginCodeModel, but returning void.
 */
package com.ralmedex.chahotvest.mvp.contract;

import com.ralmedex.chahotvest.request.LoginSmsRequest;
import com.ralmedex.chahotvest.request.SmsLoginRequest;
import com.priroria.baselibs.mvp.IPresenter;

public interface LoginCodePresenter extends IPresenter {
    void loginSms(LoginSmsRequest request);
    void smsLogin(SmsLoginRequest request);
}
