/*
 * Receives WeChat payment results. The WeChat API is created once from the stored pay app id and
 * handed each incoming intent. onResp records a successful payment as VIP status, reports it and
 * closes the screen.
 */
package com.belsaro.dinyan.wxapi;

import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected int setLayout() {
		return R.layout.activity_wxpay_entry;
	}

	@Override
	protected void setView() {

	}

	@Override
	protected void setData() {
		if(api==null) {
			// The app id is read from SPUtils under wx_pay_id, and the null check keeps a single
			// API object across setData calls.
			api = WXAPIFactory.createWXAPI(this, SPUtils.getParam("wx_pay_id","").toString());
		}
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void setClick() {

	}

	@Override
	protected String getPlacementName() {
		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// Responses of any other command type are ignored, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Only errCode 0 counts as paid; a cancel and every error code go to the failure
			// branch and clear isWXPaySuccess.
			if (resp.errCode == 0) {
				//支付成功
				ToastUtil.showShortToast("支付成功");
				SPUtils.setParam("isVip", true);
				CApplication.getInstance().isWXPaySuccess=true;
				AppLog.onEventV3("growth_zhuce");
				// Reports the payment with the application's vipMoney amount after logging the
				// growth_zhuce event.
				UploadAdPriceUtil.uploadPrice(mContext, CApplication.getInstance().vipMoney);
				onBackPressed();

			} else {
				ToastUtil.showShortToast("支付失败");
				CApplication.getInstance().isWXPaySuccess=false;
				onBackPressed();

			}
		}

	}
}
