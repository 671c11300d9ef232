/*
 * Model contract for one RxJava call: pwdLogin turns a PwdLoginRequest into an Observable of
 * HttpResult wrapping a LoginBean.
 */
package com.ralmedex.chahotvest.mvp.contract;

import com.ralmedex.chahotvest.bean.HttpResult;
import com.ralmedex.chahotvest.bean.LoginBean;
import com.ralmedex.chahotvest.request.PwdLoginRequest;
import com.priroria.baselibs.mvp.IModel;

import io.reactivex.Observable;

public interface LoginPwdModel extends IModel {

    Observable<HttpResult<LoginBean>> pwdLogin(PwdLoginRequest request);
}
