/*
 * Callback activity for the IWXAPI SDK: onCreate passes its launch intent to handleIntent, which
 * calls back onReq or onResp. onResp finishes the activity for every result. For a successful auth
 * it exchanges the code through SdkApi.thirdPartyLogin behind a progress dialog; for errors it
 * maps the error to a SoldaVioWXLoginErrorCode ordinal. Results reach the caller only through
 * WxLoginManager's singleton callback, and only while its requesting flag is set, which each path
 * clears first so a request is answered at most once.
 */
package com.soldavio.okjoysdk.login.third.wx;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.response.AccountLoginResponse;
import soldavio.wechat.WxLoginManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoldaVioLogUtil.d("WXEntryActivity onCreate");

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
    	// The app id comes from WxLoginManager, so this handler and the login request share one
    	// configuration.
    	IWXAPI api = WXAPIFactory.createWXAPI(this, WxLoginManager.getInstance().getAppId(), false);
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		SoldaVioLogUtil.d("WXEntryActivity onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
        SoldaVioLogUtil.d(String.format("WXEntryActivity onResp errCode = %s", resp.errCode));
        
		String result = "";
		switch (resp.errCode) {
    	case BaseResp.ErrCode.ERR_OK:
    		int type = resp.getType();
    		// 授权
    		if(type == ConstantsAPI.COMMAND_SENDAUTH){
        		// The cast is reached only when getType is COMMAND_SENDAUTH, so resp is a
        		// SendAuth.Resp here; its code is the temporary ticket that thirdPartyLogin trades
        		// for an account.
        		SendAuth.Resp sendResp = (SendAuth.Resp)resp;
        		String code = sendResp.code;
        		
    			SoldaVioLogUtil.d("授权临时票据已获取");

    			// 显示loading框
    	    	final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(this);
    	        // The dialog is cancelled in both callbacks before finish, so it is not left open
    	        // on this activity once the login call returns.
    	        progressDialog.show();
    	        
    	        // 用code执行登录
    	        SdkApi.thirdPartyLogin(this, "wx", "", code, new ValueCallback<AccountLoginResponse>() {
    	        	
    				@Override
    				public void onSuccess(final AccountLoginResponse response) {
    					if(progressDialog.isShowing()) {
    						progressDialog.cancel();
    					}
    					
    					// finish runs before the requesting check, so the activity closes even
    					// when nothing is waiting for the result.
    					finish();
    					
    			    	// requesting acts as a one-shot guard: a response that arrives when no
    			    	// request is pending, or a second response for the same request, is
    			    	// dropped. The flag is reset before the callback runs, so a callback that
    			    	// starts a new login can set it again.
    			    	if(!WxLoginManager.getInstance().requesting) {
    			        	return;
    			        }
    			    	WxLoginManager.getInstance().requesting = false;
    			    	
    			    	if(WxLoginManager.getInstance().callback == null) {
    			    		return;
    			    	}
    			    	
    			    	WxLoginManager.getInstance().callback.onSuccess(response);
    				}

    				@Override
    				public void onFail(final int errorCode, final String errorMsg) {
    					if(progressDialog.isShowing()) {
    						progressDialog.cancel();
    					}
    					
    					finish();
    					
    			    	if(!WxLoginManager.getInstance().requesting) {
    			        	return;
    			        }
    			    	WxLoginManager.getInstance().requesting = false;
    			    	
    			    	if(WxLoginManager.getInstance().callback == null) {
    			    		return;
    			    	}
    			    	
    			    	WxLoginManager.getInstance().callback.onFailure(errorCode, errorMsg);
    				}
    	        });
    		}
    		// 分享
    		else if(type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
    			// Share responses and any other response type only close the activity and never
    			// touch WxLoginManager, so a pending login request is not answered here.
    			SoldaVioLogUtil.d("微信分享成功");
				finish();
    		} else {
				finish();
			}

    		break;
    	case BaseResp.ErrCode.ERR_USER_CANCEL:
    		// A cancel on anything other than an auth request only closes the activity and
    		// returns, leaving the pending login state untouched.
    		if(resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
				finish();
    			return;
    		}
    		
    		// Each error case follows the same order: load a localized message by resource name,
    		// log it, finish, then pass the matching SoldaVioWXLoginErrorCode ordinal and the
    		// message to the callback if a request is pending.
    		result = SoldaVioResourcesUtil.getString(this, "joy_string_tips_login_cancel");
    		SoldaVioLogUtil.e(result);

    		finish();

        	if(!WxLoginManager.getInstance().requesting) {
            	return;
            }
        	WxLoginManager.getInstance().requesting = false;
        	
        	if(WxLoginManager.getInstance().callback == null) {
        		return;
        	}

    		// Error codes are passed as enum ordinals, so reordering SoldaVioWXLoginErrorCode changes
    		// the numbers callers receive.
    		WxLoginManager.getInstance().callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_CANCEL.ordinal(), result);
        	
    		break;
    	// Unlike the cancel case, denial, send failure, unsupported and common errors are reported
    	// whatever the response type is.
    	case BaseResp.ErrCode.ERR_AUTH_DENIED:
    		result = SoldaVioResourcesUtil.getString(this, "joy_string_tips_user_refuse");
    		SoldaVioLogUtil.e(result);
    		
    		finish();

        	if(!WxLoginManager.getInstance().requesting) {
            	return;
            }
        	WxLoginManager.getInstance().requesting = false;
        	
        	if(WxLoginManager.getInstance().callback == null) {
        		return;
        	}

    		WxLoginManager.getInstance().callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_REFUSE.ordinal(), result);
    		
    		break;
    	case BaseResp.ErrCode.ERR_SENT_FAILED:
    		result = SoldaVioResourcesUtil.getString(this, "joy_string_tips_send_failed");
    		SoldaVioLogUtil.e(result);
    		
    		finish();

        	if(!WxLoginManager.getInstance().requesting) {
            	return;
            }
        	WxLoginManager.getInstance().requesting = false;
        	
        	if(WxLoginManager.getInstance().callback == null) {
        		return;
        	}

    		WxLoginManager.getInstance().callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_SEND_FAILURE.ordinal(), result);
    		break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
        	result = SoldaVioResourcesUtil.getString(this, "joy_string_tips_no_support");
        	SoldaVioLogUtil.e(result);
        	
        	finish();

        	if(!WxLoginManager.getInstance().requesting) {
            	return;
            }
        	WxLoginManager.getInstance().requesting = false;
        	
        	if(WxLoginManager.getInstance().callback == null) {
        		return;
        	}

    		WxLoginManager.getInstance().callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_UNSUPPORT.ordinal(), result);
        	
        	break;
        case BaseResp.ErrCode.ERR_COMM:
        	result = SoldaVioResourcesUtil.getString(this, "joy_string_tips_system_busy");
        	SoldaVioLogUtil.e(result);
        	
			finish();

        	if(!WxLoginManager.getInstance().requesting) {
            	return;
            }
        	WxLoginManager.getInstance().requesting = false;
        	
        	if(WxLoginManager.getInstance().callback == null) {
        		return;
        	}

    		WxLoginManager.getInstance().callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_SYS_BUSY.ordinal(), result);
        	
        	break;
        // Any other errCode is reported as ERROR_UNKNOWN with the generic unknown-error message.
        default:
        	result = SoldaVioResourcesUtil.getString(this, "joy_string_tips_unknown_error");
        	SoldaVioLogUtil.e(result);
			
			finish();

        	if(!WxLoginManager.getInstance().requesting) {
            	return;
            }
        	WxLoginManager.getInstance().requesting = false;
        	
        	if(WxLoginManager.getInstance().callback == null) {
        		return;
        	}

    		WxLoginManager.getInstance().callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_UNKNOWN.ordinal(), result);
        	
        	break;
		}
	}
}
