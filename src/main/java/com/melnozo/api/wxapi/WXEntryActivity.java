/*
 * Receives WeChat Open SDK callbacks routed to this activity and hands them on within the app.
 * onCreate and onNewIntent both pass the current intent to an IWXAPI built from the app id, and
 * that object calls back onReq for requests coming from WeChat or onResp for results of calls the
 * app made. Requests are forwarded to EntranceActivity, and show-message requests are also
 * reported to UzWx.miniToApp when it is set. Responses become a broadcast limited to this package.
 * After forwarding, the handlers finish the activity, so it only relays.
 */
package com.melnozo.api.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it, which holds because Android runs onCreate
     * before any onNewIntent on the same instance.
     */
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("Kim", "=========onCreate============");
        String appId = Util.getAppId(getApplicationContext());
        // The false argument is the SDK's checkSignature flag, so WeChat's signature is not
        // verified here.
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e("Kim", "=========onNewIntent============");
        // Replacing the stored intent matters because goToGetMsg copies extras from getIntent();
        // without it, a reused activity would forward the launch intent's extras.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("Kim", "=========onReq============");
        try {
            if(req != null){
                // A get-message request hands the original extras on to EntranceActivity; every
                // other type is treated as a show-message request.
                if(req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX){// 微信请求获取消息
                    // The request data comes from getIntent(), not from req, so this relies on
                    // setIntent having run for new intents.
                    goToGetMsg();
                }else{
                    Log.e("Kim", "=========req is not null ============");
                    // A request that is not ShowMessageFromWX.Req, or a media object that is not
                    // WXAppExtendObject, throws here; the catch below drops it and closes the
                    // activity.
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                    if(showReq != null){
                        Log.e("Kim", "=========showReq is not null ============");
                        WXMediaMessage wxMsg = showReq.message;
                        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                        String extInfo = obj.extInfo;
                        // For extInfo "a=1" the extra becomes {"app_params":"a=1"}; org.json drops
                        // a null value, so a null extInfo yields {}.
                        JSONObject result = new JSONObject();
                        result.put("app_params",extInfo);
                        if(UzWx.miniToApp != null){
                            // The callback runs before EntranceActivity is started, so the script
                            // side hears of the request first.
                            UzWx.miniToApp.success(result,false);
                        }
                        startMyActivity(result);
                        finish();
                    }
                }
            }
        }catch (Exception e){
            finish();
        }
    }

    /**
     * Copies every extra of the WeChat intent, which carry the serialized request, so
     * EntranceActivity can rebuild it.
     */
    private void goToGetMsg() {
        Intent intent = new Intent(this, EntranceActivity.class);
        // NEW_TASK is needed to start from here, and SINGLE_TOP lets an EntranceActivity already
        // on top receive the intent through onNewIntent instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    /**
     * Unlike goToGetMsg, this does not finish; onReq calls finish() right after.
     */
    private void startMyActivity(JSONObject result){
        Intent intent = new Intent(this, EntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wx_arguments",result.toString());
        startActivity(intent);
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.e("Kim", "=========onResp============");
        Intent intent = new Intent();
        intent.putExtra("errCode",resp.errCode);
        intent.putExtra("type",resp.getType());
        intent.putExtra("msg", resp.errStr);
        // Login, mini-program and subscribe-message responses add type-specific extras; every
        // response still broadcasts errCode, type and msg.
        if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){// 登录
            // The code is the temporary login code from SendAuth.
            intent.putExtra("code", ((SendAuth.Resp)resp).code);
        }
        else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){ // 小程序
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg;
            intent.putExtra("extMsg",extraData);
        }
        else if(resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE){ // 订阅消息
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            intent.putExtra("templateId",subscribeMsgResp.templateID);
            intent.putExtra("action",subscribeMsgResp.action);
            intent.putExtra("openId",subscribeMsgResp.openId);
            intent.putExtra("reserved",subscribeMsgResp.reserved);
            intent.putExtra("scene",subscribeMsgResp.scene);
        }
        // The action is built from the package name, so for package com.x it is
        // "com.x.weixinshare"; setPackage keeps other apps from receiving it.
        intent.setAction(getPackageName() + ".weixinshare");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // Only logs; the broadcast above has already gone out whatever the error code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }
        // Closes the relay whatever the response type or outcome.
        finish();
    }

}
