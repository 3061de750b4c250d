/*
 * Implements the WeChat open SDK event handler interface on top of BaseActivity, with Object as
 * the view type and a plain BasePresenter as the presenter.
 */
package com.galbevel.newconcept.wxapi;

import presenter.BasePresenter;

import com.galbevel.newconcept.ui.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Requests and responses are received but ignored; no layout is set.
 */
public final class WXEntryActivity extends BaseActivity<Object, BasePresenter<Object>> implements IWXAPIEventHandler {

    @Override
    public BasePresenter<Object> createPresenter() {
        // Each call builds a new presenter, typed on Object to match the activity's view type
        // argument.
        return new BasePresenter<Object>();
    }

    @Override
    public void setContentLayout() {

    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }

    public WXEntryActivity() {
        super();
    }
}
