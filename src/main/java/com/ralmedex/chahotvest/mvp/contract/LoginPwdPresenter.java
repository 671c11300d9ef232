/*
 * Presenter contract whose void pwdLogin takes LoginPwdModel's request type.
 */
package com.ralmedex.chahotvest.mvp.contract;

import com.ralmedex.chahotvest.request.PwdLoginRequest;
import com.priroria.baselibs.mvp.IPresenter;

public interface LoginPwdPresenter extends IPresenter {
    void pwdLogin(PwdLoginRequest request);
}
