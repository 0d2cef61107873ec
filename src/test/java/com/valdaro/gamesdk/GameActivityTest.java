/*
 * Drives GameActivity under Robolectric and checks what it does only through side effects: window
 * flags, log lines under the "GameSDK" tag, toasts, started intents, dialogs, and the scripts that
 * Cocos2dxJavascriptJavaBridge.evalString logs under its own class name. The ad classes here call
 * back at once on the calling thread. They load only when the context's ConnectivityManager
 * reports a connected network, so each test calls setOnline before or after start() to decide
 * which ads exist. The static GameActivity methods are called only after start(), and their
 * effects show up on that activity. ShadowLog.clear() empties the log before any step whose output
 * is compared exactly.
 */
package com.valdaro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Each test starts its own GameActivity, as the host does, and destroys it at the end. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Tag under which evalString logs each script, so logs(BRIDGE) lists what the game was told,
     * in call order.
     */
    private static final String BRIDGE = "Cocos2dxJavascriptJavaBridge";
    /**
     * Set by start() and destroyed in tearDown; a test that destroys it itself sets it to null so
     * tearDown skips it.
     */
    private ActivityController<GameActivity> controller;

    /**
     * setup() runs create, start, post-create, resume and visible, and the ad loads answer
     * synchronously, so the banner, interstitial and reward video have already loaded or failed
     * when this returns.
     */
    private GameActivity start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Sets the active network read by both b.a(Context) and TTAdNative: online gives a connected
     * Wi-Fi NetworkInfo, offline gives null, which both treat as no network. The change affects
     * only later checks, so calling it after start() leaves ads that have already loaded in place.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /**
     * Takes the decor view's last child as the banner container, which relies on the container
     * being the last view added to the decor view; the first test checks that its parent is the
     * decor view.
     */
    private static FrameLayout bannerContainer(GameActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
    }

    /**
     * Collects only the message text, in logged order, so results can be compared with List.of or
     * indexOf.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startShowsFullScreenGameWithHiddenRenderedBanner() {
        GameActivity activity = start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        List<String> log = logs("GameSDK");
        assertTrue(log.indexOf("onStart") < log.indexOf("onResume"));
        assertTrue(log.contains("Banner广告 onRenderSuccess"));
        assertTrue(log.contains("onNativeExpressAdLoad"));
        assertTrue(log.contains("onRewardVideoCached"));
        // The container holds the one rendered banner view but stays invisible until showBannerAd
        // is called.
        FrameLayout container = bannerContainer(activity);
        assertEquals(activity.getWindow().getDecorView(), container.getParent());
        assertEquals(1, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void backKeyAsksToQuitAndCancelKeepsTheGame() {
        GameActivity activity = start();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
        // The quit prompt confirms with its neutral button and cancels with its negative one, so
        // the buttons are looked up by those slots.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the dismissal posted by the button click runs before isShowing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void navigateToGameOpensStorePageOrToastsTheError() {
        GameActivity activity = start();
        GameActivity.navigateToGame("com.example.game");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());

        // An empty package name gives a toast and starts no intent.
        GameActivity.navigateToGame("");
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which drives the second error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameActivity.navigateToGame("com.example.game");
        assertEquals("内部错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreGameLogs() {
        start();
        GameActivity.moreGame();
        assertTrue(logs("GameSDK").contains("更多游戏"));
    }

    @Test
    public void webPagesOpenInWebActivityWithTheirTitle() {
        GameActivity activity = start();
        // Each page call starts WebActivity with a "title" and a "url" extra; 0 is the only
        // argument these tests pass.
        GameActivity.privacyAgreement(0);
        assertEquals("隐私协议", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        GameActivity.feedback(0);
        assertEquals("https://console.gamehub.example/Public/gameFeed?game_id=15",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        GameActivity.userAgreement(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Starting WebActivity with that same intent checks the receiving side: the title comes
        // from "title", and the only content child is the WebView that loaded "url".
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals("用户协议", web.get().getActionBar().getTitle().toString());
        WebView page = (WebView) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://console.gamehub.example/Public/agreement.html", shadowOf(page).getLastLoadedUrl());
        web.destroy();
    }

    @Test
    public void webPageOfflineToastsAndOpensNothing() {
        GameActivity activity = start();
        // Going offline after start() leaves the decision to the network check made at call time,
        // which toasts and starts nothing.
        setOnline(false);
        GameActivity.userAgreement(0);
        assertEquals("未检测到网络，请检查", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void localConfigNamesThePlatform() {
        start();
        assertEquals("{\"platformid\":5}", GameActivity.getLocalConfig());
    }

    @Test
    public void bannerShowsAndCloses() {
        FrameLayout container = bannerContainer(start());
        GameActivity.showBannerAd("");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        GameActivity.closeBannerAd();
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void bannerThatFailedToLoadIsLoadedWhenShown() {
        // Offline during start, the banner load gets onError and the container stays empty; once
        // online, showBannerAd loads and renders one banner, as the count of 1 shows.
        setOnline(false);
        FrameLayout container = bannerContainer(start());
        assertEquals(0, container.getChildCount());
        setOnline(true);
        GameActivity.showBannerAd("");
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        GameActivity.closeBannerAd();
    }

    @Test
    public void interstitialShowsInADialog() {
        start();
        GameActivity.showInterstitialAd(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoEarnsRewardAndLoadsTheNext() {
        start();
        // Drops the lines logged by start() so the bridge list holds only this show's script.
        ShadowLog.clear();
        GameActivity.showRewardVideoAd(0);
        // Showing the video calls onAdShow, onVideoComplete, onRewardVerify(true, ...) and
        // onAdClose in that order, so one show gives exactly one EarnedRewarded(true), and the
        // next load is then logged.
        assertEquals(List.of("AdInterface.EarnedRewarded(true)"), logs(BRIDGE));
        assertTrue(logs("GameSDK").contains("onRewardVideoAdLoad"));

        // The next video fails the SDK's reward verification: no reward, though the last one paid.
        ShadowLog.clear();
        // Drives the reloaded ad's listener by hand to feed it a failed verification, which
        // showRewardVideoAd never sends.
        TTRewardVideoAd.RewardAdInteractionListener listener = rewardListener();
        listener.onRewardVerify(false, 0, "", 1, "verify failed");
        listener.onAdClose();
        assertEquals(List.of("AdInterface.EarnedRewarded(false)"), logs(BRIDGE));
    }

    private static TTRewardVideoAd.RewardAdInteractionListener rewardListener() {
        // Reads the private static ad field and the ad's private listener field by name, so
        // renaming either breaks this helper.
        TTRewardVideoAd ad = ReflectionHelpers.getStaticField(GameActivity.class, "mRewardVideoAd");
        return ReflectionHelpers.getField(ad, "listener");
    }

    @Test
    public void rewardVideoOfflineToastsAndTellsTheGameNothing() {
        start();
        // The video is still cached from start(), but the network check at show time stops the
        // show first, so the bridge gets no script.
        setOnline(false);
        GameActivity.showRewardVideoAd(0);
        assertEquals("请连接网络，获取视频激励", ShadowToast.getTextOfLatestToast());
        assertTrue(logs(BRIDGE).isEmpty());
    }

    @Test
    public void noRewardVideoReadyToastsNoRewardAndLoadsOne() {
        // Offline during start, the video load fails, so no video is ready when the network
        // returns; the show then tells the game false and starts a new load, which now succeeds.
        setOnline(false);
        start();
        setOnline(true);
        ShadowLog.clear();
        GameActivity.showRewardVideoAd(0);
        assertEquals("暂无激励广告", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("AdInterface.EarnedRewarded(false)"), logs(BRIDGE));
        assertTrue(logs("GameSDK").contains("onRewardVideoAdLoad"));
    }

    @Test
    public void uiToastShowsTheText() {
        // showUIToast is an instance method, unlike the static calls above.
        start().showUIToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyReleasesTheAds() {
        FrameLayout container = bannerContainer(start());
        GameActivity.showInterstitialAd(0);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        // Destroying here and clearing controller keeps tearDown from destroying the activity a
        // second time; the checks then show the banner removed from its container and the
        // interstitial dialog dismissed.
        controller.destroy();
        controller = null;
        assertEquals(0, container.getChildCount());
        assertFalse(interstitial.isShowing());
    }
}
