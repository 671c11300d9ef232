/*
 * Model contract with two RxJava calls: loginSms yields a BaseBean, while smsLogin yields an
 * HttpResult that wraps a LoginBean.
 */
package com.ralmedex.chahotvest.mvp.contract;

import com.ralmedex.chahotvest.bean.HttpResult;
import com.ralmedex.chahotvest.bean.LoginBean;
import com.ralmedex.chahotvest.request.LoginSmsRequest;
import com.ralmedex.chahotvest.request.SmsLoginRequest;
import com.priroria.baselibs.bean.BaseBean;
import com.priroria.baselibs.mvp.IModel;

import io.reactivex.Observable;

public interface LoginCodeModel extends IModel {

    Observable<BaseBean> loginSms(LoginSmsRequest request);

    Observable<HttpResult<LoginBean>> smsLogin(SmsLoginRequest request);

}
