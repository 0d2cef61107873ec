/*
 * Hosts a Cocos2d-x game and gives the game's scripts static entry points to quit, open store or
 * web pages, and load and show banner, interstitial and rewarded video ads. onCreate stores the
 * instance in a static field and calls initAd, which creates the ad loader, attaches a banner
 * container to the window and starts loading all three ad types. Most static methods dereference
 * mActivity, so they assume onCreate has already run. Ad work is posted to the UI thread, while
 * reward results go back to the game script on the GL thread through the JavaScript bridge. Loaded
 * ads and the two flags live in static fields shared by every method and cleared in onDestroy.
 */
package com.valdaro.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity{
    /**
     * 广告
     */
    private static TTAdNative mTTAdNative;//广告加载对象
    private static TTNativeExpressAd mBannerAd;//Banner加载后广告对象
    private static TTNativeExpressAd mInterstitialAd;//插屏加载后广告对象
    private static TTRewardVideoAd mRewardVideoAd;//激励视频加载后广告对象
    /**
     * Set true by showBannerAd and false by closeBannerAd; createBannerAd reads it to choose the
     * container's visibility, so a banner loaded before the game asks for one stays invisible.
     */
    private static boolean isBanner = false;//banner广告展示开关
    /**
     * Written by onRewardVerify and onSkippedVideo, then read in onAdClose to decide whether the
     * script is told true or false.
     */
    private static boolean isRewarded = false;//视频激励是否获取
    private static FrameLayout mBannerBottomContainer ;//Banner广告底部容器
    /**
     * Assigned in onCreate before initAd; the static methods reach the activity only through this
     * field.
     */
    private static GameActivity mActivity; //activity 对象
    private static Handler mHandler = new Handler();
    //游戏方法
    //游戏退出方法，自定义退出提示界面
    public static void quitGame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("是否退出游戏？")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The activity is finished before the static reference is cleared, and
                        // System.exit then stops the whole process, engine included, so nothing
                        // runs after this handler.
                        mActivity.finish();
                        mActivity = null;
                        System.exit(0);
                    }
                });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // On API 28 and later the decor view is laid out full screen with the status bar hidden,
        // and content may extend into the short-edge display cutout, so the game fills the whole
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Must precede initAd, because initAd and every create method use mActivity.
        mActivity = this;
        initAd();
    }
    @Override
    protected void onResume() {
        b.a().a("onResume");
        super.onResume();

    }

    @Override
    protected void onStart() {
        b.a().a("onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        b.a().a("onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        b.a().a("onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        b.a().a("onDestory()");
        // Ads are released before the superclass tears the activity down.
        releaseAD();
        super.onDestroy();
    }

    /**
     * Empties the banner container and destroys the two express ads, then nulls all three ad
     * fields so the show methods find no ad; the reward ad is only dereferenced, with no destroy
     * call.
     */
    private void releaseAD(){
        if (mBannerBottomContainer != null) {
            mBannerBottomContainer.removeAllViews();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the quit confirmation instead of leaving straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitGame();
        }
        return false;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Posts the work to the UI thread whatever the calling thread, and passes the static activity
     * rather than this instance.
     */
    public  void showUIToast(final String value) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                b.a().a(mActivity, value);
            }
        });

    }

    /**
     * 导航到游戏
     */
    public static void navigateToGame(String appInfo)
    {
        try {
            if (!TextUtils.isEmpty(appInfo)) {
                String url = "market://details?id=" + appInfo;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        b.a().a(mActivity, "服务器错误");
                    }
                });
            }
        }catch (Exception exception){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    b.a().a(mActivity, "内部错误");
                }
            });
        }
    }

    /**
     * 更多游戏
     */
    public static void moreGame() {
        b.a().a("更多游戏");
    }
    /**
     * 获取用户反馈及意见
     */
    public static void feedback(int rick) {
        showWeb(2);
    }

    /*==========================一些协议相关的方法(下）=======================*/
    /**
     * 用户协议
     */

    public static void userAgreement(int rick) {
        showWeb(0);
    }

    /**
     * 隐私协议
     */
    public static void privacyAgreement(int rick) {
        showWeb(1);
    }

    /**
     * userAgreement passes 0, privacyAgreement 1 and feedback 2; each picks the url and title
     * extras read by WebActivity. The b.a().a(mActivity) check runs first and, when it fails,
     * shows a message and returns without opening anything. Any other type still starts
     * WebActivity, but with no extras.
     */
    public static void showWeb(int type){
        if (!b.a().a(mActivity)) {
            b.a().a(mActivity,"未检测到网络，请检查");
            return;
        }
        Intent intent = new Intent(mActivity, WebActivity.class);
        switch (type){
            case 0:
                intent.putExtra("url", "https://console.gamehub.example/Public/agreement.html");
                intent.putExtra("title", "用户协议");
                break;
            case 1:
                intent.putExtra("url", "https://console.gamehub.example/Public/guidance.html");
                intent.putExtra("title", "隐私协议");
                break;
            case 2:
                intent.putExtra("url", "https://console.gamehub.example/Public/gameFeed?game_id=15");
                intent.putExtra("title", "意见反馈");
                break;
        }

        mActivity.startActivity(intent);
    }

    /**
     * Returns {"platformid":5} as a JSON string, or an empty string if building the object throws.
     */
    public static String getLocalConfig() {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platformid", 5);
            str = jsonObject.toString();
        } catch (Exception ex) {
        }
        return str;
    }
    //广告业务

    /**
     * 创建BannerAd，插屏广告，视频激励广告
     */
    public void initAd() {
        // Order matters: the loader must exist before the create methods call it, and the
        // container's addView runnable is queued before the banner load runnable, so the UI thread
        // adds the container first.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        addBannerViewToContentView(mActivity,Gravity.BOTTOM);
        createBannerAd();
        createInterstitialAd();
        createRewardedAd();
    }
    /**
     * The container is created at once, so later code can reference it, but it is attached to the
     * decor root view on the UI thread; the gravity ORs the given edge with CENTER_HORIZONTAL, so
     * BOTTOM gives a bottom-centred, wrap-content strip over the game.
     */
    protected void addBannerViewToContentView(Context context,int gravity) {
        mBannerBottomContainer = new FrameLayout(context);
        final ViewGroup rootViewContainer = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        final FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = gravity| Gravity.CENTER_HORIZONTAL;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                rootViewContainer.addView(mBannerBottomContainer, fl);
            }
        });
    }
    /**
     * 创建Banner广告
     */
    public static void createBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("945753363") //广告位id
                        .setAdCount(3) //请求广告数量
                        .setExpressViewAcceptedSize(600,90) //期望模板广告view的size
                        .setImageAcceptedSize(640,320)
                        .build();
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        mBannerBottomContainer.removeAllViews();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0){
                            return;
                        }
                        // Only the first ad of the list is used.
                        mBannerAd = ads.get(0);
                        // 30 * 1000 = 30000 ms, so the banner carousel advances every 30 seconds.
                        mBannerAd.setSlideIntervalTime(30*1000);
                        mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                b.a().a("Banner广告 onAdClicked");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                b.a().a("Banner广告 onAdShow");
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                b.a().a("Banner广告 onRenderFail:"+msg+code);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                b.a().a("Banner广告 onRenderSuccess");
                                // Clearing first means a re-render replaces the old view rather
                                // than stacking a second one.
                                mBannerBottomContainer.removeAllViews();
                                mBannerBottomContainer.addView(view);
                            }
                        });
                        mBannerAd.render();
                    }
                });
                // 将广告视图添加到容器中
                if (mBannerAd != null) {
                    View bannerView = mBannerAd.getExpressAdView();
                    // indexOfChild returns -1 only when the view is not yet a child, which avoids
                    // adding the same view twice.
                    if (bannerView != null && mBannerBottomContainer.indexOfChild(bannerView) == -1) {
                        mBannerBottomContainer.addView(bannerView);
                    }
                }
                // INVISIBLE hides the banner but keeps the container attached, so showBannerAd can
                // reveal it without a reload.
                mBannerBottomContainer.setVisibility(isBanner?View.VISIBLE:View.INVISIBLE);
            }
        });
    }

    /**
     * 创建插屏广告
     */
    public static  void createInterstitialAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("945753366") //广告位id
                        .setAdCount(1) //请求广告数量
                        .setExpressViewAcceptedSize(500,500) //期望模板广告view的size
                        .setImageAcceptedSize(640,320)
                        .build();
                mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        b.a().b("onError:"+code + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        b.a().b("onNativeExpressAdLoad");
                        if (ads == null || ads.size() == 0){
                            return;
                        }
                        mInterstitialAd = ads.get(0);
                        mInterstitialAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                            }
                        });
                        mInterstitialAd.render();
                    }
                });
            }
        });

    }

    /**
     * 创建视频激励广告
     */
    public static void createRewardedAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("945753370") //广告位id
                        .setAdCount(1) //请求广告数量
                        .setExpressViewAcceptedSize(500,500) //期望模板广告view的size
                        .setImageAcceptedSize(1080,1920)
                        .build();
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        b.a().a("onError"+code + message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        b.a().a("onRewardVideoAdLoad");
                        mRewardVideoAd = ad;
                        mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdVideoBarClick() {
                            }

                            @Override
                            public void onAdClose() {
                                if (isRewarded) {
                                    b.a().a("激励获取");
                                    // evalString runs on the GL thread, where the Cocos2d-x script
                                    // engine executes, not on the UI thread the ad callback uses.
                                    mActivity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("AdInterface.EarnedRewarded(true)");
                                        }
                                    });
                                }else {
                                    b.a().a("激励未获取");
                                    mActivity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("AdInterface.EarnedRewarded(false)");
                                        }
                                    });
                                }
                                // Starts the next load as soon as the ad closes, so the next
                                // request has a fresh ad; mRewardVideoAd is replaced when that
                                // load arrives.
                                createRewardedAd();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onVideoError() {
                                // The UI-thread hop then the GL-thread hop deliver a false result
                                // to the script when playback fails.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.runOnGLThread(new Runnable() {
                                            public void run() {
                                                Cocos2dxJavascriptJavaBridge.evalString("AdInterface.EarnedRewarded(false)");
                                            }
                                        });

                                    }
                                });
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                // Rewarded only when the SDK verified the reward without an error.
                                isRewarded = rewardVerify && errorCode == 0;
                            }

                            @Override
                            public void onSkippedVideo() {
                                // A skipped video counts as no reward, so a later onAdClose
                                // reports false.
                                isRewarded = false;
                            }

                        });
                    }

                    @Override
                    public void onRewardVideoCached() {
                        b.a().a("onRewardVideoCached");
                    }
                });
            }
        });
    }


    /**
     * 显示插屏
     */
    public static void showInterstitialAd(int rick) {
        b.a().a("展示插屏广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.showInteractionExpressAd(mActivity);
                }
            }
        });
    }

    /**
     * 展示banner广告
     */
    public static void showBannerAd(String rick) {
        b.a().a("展示Banner广告");
        isBanner = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    mBannerBottomContainer.setVisibility(View.VISIBLE);
                }else {
                    createBannerAd();
                }
            }
        });
    }

    /**
     * 展示视频激励
     */
    public static void showRewardVideoAd(int flag) {
        if (!b.a().a(mActivity)){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    b.a().a(mActivity,"请连接网络，获取视频激励");
                }
            });
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a loaded ad it is shown and the result arrives later through onAdClose or
                // onVideoError; without one the script is told false right away and a new load
                // starts, so a second attempt can succeed.
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.showRewardVideoAd(mActivity);
                }else {
                    b.a().a(mActivity, "暂无激励广告");
                    mActivity.runOnGLThread(new Runnable() {public void run() {Cocos2dxJavascriptJavaBridge.evalString("AdInterface.EarnedRewarded(false)");
                    }});
                    createRewardedAd();
                }
            }
        });
    }
    /**
     * 关闭Banner广告
     *
     */
    public static void closeBannerAd() {
        b.a().a("关闭Banner广告");
        isBanner = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerBottomContainer.setVisibility(View.INVISIBLE);
            }
        });
    }
}
