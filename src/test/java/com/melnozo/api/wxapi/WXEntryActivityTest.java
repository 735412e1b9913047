/*
 * Robolectric tests for WXEntryActivity, fed with intents built through the WeChat SDK's own
 * message channel so they carry the bundle a real send would. Responses must come back as a
 * broadcast to com.melnozo.api with the error code, type and the fields of that response type.
 * Requests must reach the app through UzWx.miniToApp and a start of EntranceActivity. In every
 * case the activity finishes after handling.
 */
package com.melnozo.api.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent that the WeChat app sends this app's WXEntryActivity with a request or response. */
    private Intent fromWeChat(Bundle bundle) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // Under Robolectric send only records a started activity, so the intent is read back from
        // that list rather than delivered.
        MMessageActV2.send(app, args);
        // The token extra is added by hand on top of what send put in.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    private Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields the same way the SDK does for a real reply.
        resp.toBundle(bundle);
        return fromWeChat(bundle);
    }

    private Intent fromWeChat(BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return fromWeChat(bundle);
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked, so each step reads what its own intent caused.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.melnozo.api.weixinshare", broadcast.getAction());
        assertEquals("com.melnozo.api", broadcast.getPackage());
        // A package-bound broadcast reaches only receivers in that app.
        return broadcast;
    }

    @Test
    public void eachResponseIsBroadcastWithItsTypesExtras() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.errStr = "done";
        login.code = "auth-code";
        // setup runs onCreate, which handles the first intent.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(login)).setup();
        Intent broadcast = lastBroadcast();
        assertEquals(0, broadcast.getIntExtra("errCode", -1));
        // type carries the response's own type number, so a receiver can tell which fields to
        // read.
        assertEquals(1, broadcast.getIntExtra("type", -1));
        assertEquals("done", broadcast.getStringExtra("msg"));
        // code is a field only the login response has.
        assertEquals("auth-code", broadcast.getStringExtra("code"));
        assertTrue(controller.get().isFinishing());

        // A second intent reaches the running activity through onNewIntent.
        WXLaunchMiniProgram.Resp miniProgram = new WXLaunchMiniProgram.Resp();
        miniProgram.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        miniProgram.extMsg = "from the mini program";
        // newIntent drives onNewIntent on the same instance, although it is already finishing.
        controller.newIntent(fromWeChat(miniProgram));
        broadcast = lastBroadcast();
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, broadcast.getIntExtra("errCode", 0));
        assertEquals(19, broadcast.getIntExtra("type", -1));
        // extMsg is the mini-program response's own field.
        assertEquals("from the mini program", broadcast.getStringExtra("extMsg"));
    }

    @Test
    public void requestsAreHandedToTheApp() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // The activity reads this static context; its answers land in the local list.
        UzWx.miniToApp = new UZModuleContext(new JSONObject(), answers::add);
        WXAppExtendObject extend = new WXAppExtendObject();
        // extInfo is handed on as app_params without being parsed.
        extend.extInfo = "{\"page\":\"home\"}";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(extend);
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(show)).setup();

        assertEquals("{\"page\":\"home\"}", answers.get(0).getString("app_params"));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // SINGLE_TOP lets an entrance activity already on top take the intent through onNewIntent
        // instead of a second copy.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        // The extra holds the same JSON the callback received.
        assertEquals(answers.get(0).toString(), started.getStringExtra("wx_arguments"));
        assertTrue(controller.get().isFinishing());

        // A get-message request hands on the WeChat app's own extras.
        Intent getMessage = fromWeChat(new GetMessageFromWX.Req());
        controller = Robolectric.buildActivity(WXEntryActivity.class, getMessage).setup();
        started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // The same extra keys, so every extra of the incoming intent is carried over.
        assertEquals(getMessage.getExtras().keySet(), started.getExtras().keySet());
        // Cleared so the static context does not reach later tests.
        UzWx.miniToApp = null;
    }
}
