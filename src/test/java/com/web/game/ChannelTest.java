/*
 * Runs the vivo channel actions (login, real-name check, role report, payment, exit) through
 * callAndroid and reads each outcome from the NativeToJS messages the page receives.
 * VivoUnionSDK's answers are static settings that each test chooses, so the @After method restores
 * them for the next test.
 */
package com.web.game;

import android.app.AlertDialog;

import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The vivo channel's jobs through the union SDK stand-in. */
public class ChannelTest extends PageTest {

    /**
     * Defaults: login is not cancelled, there is no real-name info, and payment fails.
     */
    @After
    public void defaultAnswers() {
        VivoUnionSDK.setLoginCancelled(false);
        VivoUnionSDK.setRealNameInfo(false, false, 0);
        VivoUnionSDK.setPayResult(VivoConstants.PAYMENT_RESULT_CODE_FAILED);
    }

    /**
     * Logs in and returns the params of onLoginSuccess. It fails with an exception if that message
     * is absent, since nativeToJs then returns null.
     */
    private JSONObject login() throws Exception {
        return nativeToJs(callAndroid("{\"action\":\"login\"}"), "onLoginSuccess").getJSONObject("params");
    }

    @Test
    public void loginSignsInTheAccountCancelAndLogoutReachThePage() throws Exception {
        JSONObject first = login();
        JSONObject second = login();
        // Two logins keep the same openId but get a new token each time.
        assertEquals(first.getString("openId"), second.getString("openId"));
        assertNotEquals(first.getString("token"), second.getString("token"));
        // A logout started by the SDK itself still reaches the page as onLoginOut.
        VivoUnionSDK.logout();
        assertNotNull(nativeToJs(seen(), "onLoginOut"));
        // With login cancelled, the login action answers onLoginCancel instead of onLoginSuccess.
        VivoUnionSDK.setLoginCancelled(true);
        assertNotNull(nativeToJs(callAndroid("{\"action\":\"login\"}"), "onLoginCancel"));
    }

    @Test
    public void realNameMapsTheAnswerToACode() throws Exception {
        // Each case gives the two real-name flags and the age, then the expected code.
        // False/false/0 gives -1, false/true/18 gives 1, false/true/17 gives 0, and true/false/0
        // gives -2.
        Object[][] cases = {{false, false, 0, -1}, {false, true, 18, 1}, {false, true, 17, 0}, {true, false, 0, -2}};
        for (Object[] c : cases) {
            VivoUnionSDK.setRealNameInfo((Boolean) c[0], (Boolean) c[1], (Integer) c[2]);
            String seen = callAndroid("{\"action\":\"realName\"}");
            assertEquals(c[3], nativeToJs(seen, "onRealName").getJSONObject("params").getInt("code"));
        }
    }

    @Test
    public void reportDataSendsTheRoleAndSkipsParamsThatAreNoGameData() throws Exception {
        // The five role fields go one to one into the info handed to the SDK, and the level is
        // parsed as a number.
        callAndroid("{\"action\":\"reportData\",\"params\":{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":12,\"areaId\":\"s1\",\"areaName\":\"Area 1\"}}");
        Object role = VivoUnionSDK.getLastRoleInfo();
        assertEquals("VivoRoleInfo{roleId=r1, roleLevel=12, roleName=Hero, serviceAreaId=s1, serviceAreaName=Area 1}", role.toString());
        // A roleLevel that is not a number makes parsing fail. This is logged, and the last role
        // the SDK holds stays the first one.
        callAndroid("{\"action\":\"reportData\",\"params\":{\"roleId\":\"r2\",\"roleLevel\":\"twelve\"}}");
        assertSame(role, VivoUnionSDK.getLastRoleInfo());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("解析gameData失败")));
    }

    @Test
    public void payBuildsTheVivoOrderAndMapsEachResult() throws Exception {
        // The login's openId is expected again as extUid in the pay info.
        String openId = login().getString("openId");
        String pay = "{\"action\":\"pay\",\"params\":{\"orderId\":\"o1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
                + "\"price\":\"600\",\"sign\":\"s1g\",\"callbackUrl\":\"https://game.example/notify\",\"extend\":\"x\"}}";
        // Each SDK result code maps to one page message: failed, success, cancel and unknown give
        // onPayFailed, onPaySuccess, onPayCancel and onPayDoing. Each carries the orderId and a
        // message.
        Object[][] cases = {{VivoConstants.PAYMENT_RESULT_CODE_FAILED, "onPayFailed"}, {VivoConstants.PAYMENT_RESULT_CODE_SUCCESS, "onPaySuccess"},
                {VivoConstants.PAYMENT_RESULT_CODE_CANCEL, "onPayCancel"}, {VivoConstants.PAYMENT_RESULT_CODE_UNKNOWN, "onPayDoing"}};
        for (Object[] c : cases) {
            VivoUnionSDK.setPayResult((Integer) c[0]);
            JSONObject params = nativeToJs(callAndroid(pay), (String) c[1]).getJSONObject("params");
            assertEquals("o1", params.getString("orderId"));
            assertTrue(params.has("message"));
        }
        // Pay info comes straight from the params: orderId becomes cpOrderNo, price becomes
        // orderAmount, sign becomes vivoSignature, callbackUrl becomes notifyUrl and extend
        // becomes extInfo.
        assertEquals("VivoPayInfo{appId=YOUR_APP_ID, cpOrderNo=o1, productName=Gems, productDesc=60 gems, orderAmount=600, "
                + "vivoSignature=s1g, notifyUrl=https://game.example/notify, extInfo=x, extUid=" + openId + "}", VivoUnionSDK.getLastPayInfo().toString());
        // pay without params still answers onPayFailed, with empty params.
        assertEquals("{\"params\":{}}", nativeToJs(callAndroid("{\"action\":\"pay\"}"), "onPayFailed").toString());
    }

    @Test
    public void exitShowsTheChannelDialogAndCancelTellsThePage() throws Exception {
        // exit shows the channel's confirm dialog, and pressing its negative button sends
        // onExitCancel.
        assertEquals("dialog: 确定退出游戏吗？", callAndroid("{\"action\":\"exit\"}"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(nativeToJs(seen(), "onExitCancel"));
    }
}
