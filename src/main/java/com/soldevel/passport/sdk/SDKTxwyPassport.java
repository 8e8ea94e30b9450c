/*
 * Exposes the SDK to the game as static calls that mostly forward to CometPassport,
 * FacebookHelper, PassportHelper's per-context model and the Amazon purchasing service. Many calls
 * first store arguments or a delegate in PassportHelper.model(ctx) and then start a flow, so those
 * values are in place before the flow begins; a later call overwrites them. The payment entry
 * points wrap the caller's PayDelegete or OtherPayDelegete in a PassportPayDelegete adapter.
 * payWithProductIDv2 throttles repeated calls through the shared static lastClick, then picks a
 * payment channel from the app id and third-pay settings.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.soldevel.passport.model.AmazonIapHelper;
import com.soldevel.passport.model.AmazonPurchasingListener;
import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.FBFeedActivity;
import com.soldevel.passport.model.FacebookHelper;
import com.soldevel.passport.model.GameInfo;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.wxapi.WXEntryActivity;

import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class SDKTxwyPassport extends Application
{
	/**
	 * Time of the last accepted payWithProductIDv2 call, in whole seconds since the epoch, shared
	 * by every caller in the process. Because it starts at 0, the first call always passes the
	 * throttle.
	 */
	public static long lastClick=0;
	/**
	 * Prefixed to the log tags in this class, usually with the method name appended.
	 */
	public static final String TAG = "SDK TxwyPassport ";

	/**
	 * Sign-in callback the caller passes to signIn; it is handed on unchanged to
	 * CometPassport.showSignIn.
	 */
	public interface SignInDelegete
    {
        public void txwyDidPassport();
    }
    
    /**
     * 获取登陆信息
     * @return 登陆信息
     */
    public static final SDKTxwyPassportInfo getPassportInfo(Activity ctx)
    {
        return CometPassport.model().getPassportInfo(ctx);
    }
    /**
     * 设置平台和游戏信息
     * @param ctx
     * @param appId
     * @param AppKey
     * @param fuid
     */
    public static final void setAppInfo(Activity ctx, String appId,String AppKey,String fuid){

    	// Only appId and fuid are logged; AppKey is passed on without being logged.
    	Log.e(TAG + "setAppInfo", "sdk:appId:" + appId);
    	Log.e(TAG + "setAppInfo", "sdk:fuid:" + fuid);
        CometPassport.model().setAppInfo(ctx, appId,AppKey,fuid);
        
        
    }    
    /**
     * 显示登陆视图窗口
     * @param ctx
     * @param delegete
     */
    public static final void signIn(Activity ctx,SignInDelegete delegete)
    {
        CometPassport.model().showSignIn(ctx, delegete);
    }
    /**
     * 通行证登出
     * @param ctx
     */
    public static final void signOut(Activity ctx)
    {
        CometPassport.model().signOut(ctx);
    }  
    
    /**
     * 上报错误信息
     * @param ctx
     * @param svrId
     * @param nickname
     * @param version
     */
    public static final void bugReport(Activity ctx, String svrId,String nickname,String version){
    	Log.e(TAG+"bugReport", "sdk:svrId:"+svrId);
    	Log.e(TAG+"bugReport", "sdk:nickname:"+nickname);
    	Log.e(TAG+"bugReport", "sdk:version:"+version);
    	CometPassport.model().bugReport(ctx, svrId, nickname, version);
    }
    
    /**
     * 显示邀请
     * @param ctx
     * @param title
     * @param message
     */
    public static final void snsInviteWithTitle(Activity ctx, String title,String message){
    	Log.e(TAG+"snsInviteWithTitle", "sdk:title:"+title);
    	Log.e(TAG+"snsInviteWithTitle", "sdk:message:"+message);
    	FacebookHelper.showinvite(ctx, title, message);
    }

    /**
     * 获取朋友列表
     * @param ctx
     * @param delegete
     */
    public static final void snsGetFriend(Activity ctx, snsGetDelegete delegete){
    	// The delegate is stored in PassportHelper before snsGet starts. A second call before the
    	// result arrives replaces it.
    	PassportHelper.model(ctx).m_snsget_delegete=delegete;
    	CometPassport.model().snsGet(ctx);
    }
    
    

    /**
     * 赠送好友物品
     * @param ctx
     * @param svrID
     * @param delegete
     */
    public static final void snsRewardWithSvrID(Activity ctx, String svrID,snsRewardsDelegete delegete){
    	Log.e(TAG+"snsRewardWithSvrID", "sdk:svrID:"+svrID);
    	FacebookHelper.showgift(ctx, svrID, delegete); 	
    }
    
    /**
     * 设置服务器ID
     * @param svrId
     */
    public static final void setServerID(Activity ctx, String svrId){
    	// Stored only in PassportHelper; WebViewActivity reads it back as the svrId extra when it
    	// opens the purchase screen.
    	PassportHelper.model(ctx).m_serverId=svrId;
    }
    
    /**
     * 赠送好友物品回调
     */
    public interface snsRewardsDelegete
    {
        public void txwyDidRewards(JSONArray rewards);
    }
    
    /**
     * 获取朋友列表回调
     *
     */
    public interface snsGetDelegete
    {
        public void txwyDidGet(JSONArray friends);
    }
    
    /**
     * 升级回调
     *
     */
    public interface guestUpgradeDelegete
    {
    	 public void txwyDidUpgrade();
    }
    /**
     * 游客升级为正式用户
     * @param ctx
     * @param delegete
     */
    public static final void guestUpgrade(Activity ctx, guestUpgradeDelegete delegete){
    	CometPassport.model().guestUpgrade(ctx, delegete);
    }
    
    public interface feedDelegete
    {
        public void txwyDidFeed(String result);
    }
    
    /**
     * Web连接投稿
     * @param ctx
     * @param link
     * @param message
     * @param delegete
     */
    public static final void feed(Activity ctx, URL link, String message,feedDelegete delegete){
    	Log.e(TAG+"feed", "sdk:message:"+message);
    	// Link and delegate are stored in PassportHelper before the share dialog starts; the last
    	// argument selects the feed kind, here feed.
    	PassportHelper.model(ctx).m_url=link;
    	PassportHelper.model(ctx).m_feed_delegete=delegete;
    	FacebookHelper.showfeed(ctx, link, message, "feed");
    }
    
    /**
     * 图片投稿
     * @param ctx
     * @param link
     * @param message
     * @param image
     * @param delegete
     */
    public static final void feedWithImage(Activity ctx, URL link, String message, Bitmap image,feedDelegete delegete){
    	Log.e(TAG+"feedWithImage", "sdk:message:"+message);
    	// Unlike feed, the image is also stored and the kind passed on is image. Values left by an
    	// earlier call, such as tags, stay in place.
    	PassportHelper.model(ctx).m_image=image;
    	PassportHelper.model(ctx).m_url=link;
    	PassportHelper.model(ctx).m_feed_delegete=delegete;
    	FacebookHelper.showfeed(ctx, link, message, "image");
    }
    
    /**
     * 图片、标签投稿
     * @param ctx
     * @param link
     * @param message
     * @param image
     * @param tags
     * @param delegete
     */
    public static final void feedWithImageAndTags(Activity ctx, URL link, String message, Bitmap image, JSONArray tags,feedDelegete delegete){
    	Log.e(TAG+"feedWithImageAndTags", "sdk:message:"+message);
    	// Tags, image and link are all stored before showfeed is called with the kind tags.
    	PassportHelper.model(ctx).m_tags=tags;
    	PassportHelper.model(ctx).m_image=image;
    	PassportHelper.model(ctx).m_url=link;
    	PassportHelper.model(ctx).m_feed_delegete=delegete;
    	FacebookHelper.showfeed(ctx, link, message, "tags");
    }
 
    public interface BindFBDelegete
    {
       public void txwyDidBindFB(String fbid);
    }
    
    /**
     * BindFB
     * @param ctx
     * @param fbid
     * @param email
     * @param delegete
     */
    public static final void bindFB(Activity ctx,String fbid,String email,BindFBDelegete delegete)
    {
    	Log.e(TAG+"bindFB", "sdk:fbid:"+fbid);
    	Log.e(TAG+"bindFB", "sdk:email:"+email);
        CometPassport.model().bindfb(ctx, fbid, email, delegete);
    }
    
    /**
     * ping
     * @param ctx
     * @param ip
     */
    public static final void ping(Activity ctx,String ip)
    {
        // ctx is not used; the ping goes through the static CometPassport.ping.
        CometPassport.ping(ip);        
    }
    
    /**
     * Game-facing payment callbacks. Unlike PassportPayDelegete, txwyDidPay and txwyPayCancelled
     * carry no mark.
     */
    public interface PayDelegete
    {
        public void txwyWillPay(String productID,Number price,String Currency,Number num);
        public void txwyDidPay(String productID,Number price,String Currency,Number num);
        public void txwyDidBindAdExchange(String productID,Number price,String Currency,Number num);
        public void txwyPayCancelled();
    }

    /**
     * Internal payment callbacks that carry a mark on success and on cancellation. The public pay
     * methods adapt these to PayDelegete or OtherPayDelegete.
     */
    public interface PassportPayDelegete
    {
        public void txwyWillPay(String productID,Number price,String Currency,Number num);
        public void txwyDidPay(String productID,Number price,String Currency,Number num,String mark);
        public void txwyDidBindAdExchange(String productID,Number price,String Currency,Number num);
        public void txwyPayCancelled(String mark);
    }
    
    public static final void pay(Activity ctx,String svrId,Integer golds,Double totalfee,String mark,Integer level,final PayDelegete delegete)
    {
    	Log.e(TAG+"pay", "sdk:svrId:"+svrId);
    	Log.e(TAG+"pay", "sdk:golds:"+golds);
    	Log.e(TAG+"pay", "sdk:totalfee:"+totalfee);
    	Log.e(TAG+"pay", "sdk:mark:"+mark);
    	Log.e(TAG+"pay", "sdk:level:"+level);
        // The adapter forwards every event to delegete and drops the mark, which the PayDelegete
        // signatures cannot carry.
        CometPassport.model().pay(ctx, svrId, golds, totalfee, mark, level, new PassportPayDelegete () {
        	
            @Override
            public void txwyWillPay(String productID, Number price, String Currency, Number num) {
                delegete.txwyWillPay(productID, price, Currency, num);
            }
            
            @Override
            public void txwyDidPay(String productID, Number price, String Currency, Number num,String mark) {
                delegete.txwyDidPay(productID, price, Currency, num);
            }
            
            @Override
            public void txwyDidBindAdExchange(String productID, Number price, String Currency, Number num) {
                delegete.txwyDidBindAdExchange(productID, price, Currency, num);
            }
        	@Override
        	public void txwyPayCancelled(String mark) {
        		delegete.txwyPayCancelled();
        	}

        });
    }
    
    /**
     * @param ctx
     * @param svrId
     * @param mark
     * @param level
     * @param delegete
     */
    public static final void buy(Activity ctx,String svrId,String mark,Integer level,final PayDelegete delegete)
    {
    	Log.e(TAG+"buy", "sdk:svrId:"+svrId);
    	Log.e(TAG+"buy", "sdk:mark:"+mark);
    	Log.e(TAG+"buy", "sdk:level:"+level);
    	
        // Same path as pay, but golds and total fee are fixed at 0 and 0.0. The adapter forwards
        // events the same way.
        CometPassport.model().pay(ctx, svrId, 0, 0.0, mark, level, new PassportPayDelegete () {
            @Override
            public void txwyWillPay(String productID, Number price, String Currency, Number num) {
                delegete.txwyWillPay(productID, price, Currency, num);
            }
            
            @Override
            public void txwyDidPay(String productID, Number price, String Currency, Number num,String mark) {
                delegete.txwyDidPay(productID, price, Currency, num);
            }
            
            @Override
            public void txwyDidBindAdExchange(String productID, Number price, String Currency, Number num) {
                delegete.txwyDidBindAdExchange(productID, price, Currency, num);
            }
        	@Override
        	public void txwyPayCancelled(String mark) {
        		delegete.txwyPayCancelled();
        	}
        });
    }
    
    /**
     * @param ctx
     * @param products
     * @param svrId
     * @param mark
     * @param level
     * @param delegete
     */
    public static final void payWithProducts(Activity ctx,String products,String svrId,String mark,Integer level,final PayDelegete delegete)
    {
    	Log.e(TAG+"payWithProducts", "products:"+products);
    	Log.e(TAG+"payWithProducts", "svrId:"+svrId);
    	Log.e(TAG+"payWithProducts", "mark:"+mark);
    	Log.e(TAG+"payWithProducts", "level:"+level);

        // The argument order differs from this method's: svrId, mark and level come before
        // products in the call to CometPassport.
        CometPassport.model().payWithProducts(ctx, svrId,mark,level,products,new PassportPayDelegete () {
            @Override
            public void txwyWillPay(String productID, Number price, String Currency, Number num) {
                delegete.txwyWillPay(productID, price, Currency, num);
            }
            
            @Override
            public void txwyDidPay(String productID, Number price, String Currency, Number num,String mark) {
                delegete.txwyDidPay(productID, price, Currency, num);
            }
            
            @Override
            public void txwyDidBindAdExchange(String productID, Number price, String Currency, Number num) {
                delegete.txwyDidBindAdExchange(productID, price, Currency, num);
            }
        	@Override
        	public void txwyPayCancelled(String mark) {
        		delegete.txwyPayCancelled();
        	}

        });
    }
    
    /**
     * @param ctx
     * @param productID
     * @param svrID
     * @param mark
     * @param level
     * @param delegete
     */
    public static final void payWithProductID(final Activity ctx,String productID,String svrID,String mark,Integer level,final PayDelegete delegete)
    {
    	Log.e(TAG+"payWithProductID", "sdk:products:"+productID);
    	Log.e(TAG+"payWithProductID", "sdk:svrId:"+svrID);
    	Log.e(TAG+"payWithProductID", "sdk:mark:"+mark);
    	Log.e(TAG+"payWithProductID", "sdk:level:"+level);
    	Log.e(TAG+"payWithProductID", "sdk:m_third_pay:"+PassportHelper.model(ctx).m_third_pay);

		// The app id is compared against one fixed value marked as Amazon, so m_appid must be
		// non-null here.
		if(PassportHelper.model(ctx).m_appid.equals("251016")){//AMAZON
			// On this path the caller becomes CometOptions.appActivity, and the delegate is stored
			// in PassportHelper rather than wrapped. The level argument is not used.
			CometOptions.appActivity=ctx;
            PassportHelper.model(ctx).m_pay_delegete=delegete;
            CometPassport.model().amazonPay(ctx, productID, svrID, mark);
		}else{
			// payWithProductIDv2 clears this flag again only on its non-Korean branch; here it is
			// cleared for every non-Amazon call.
			PassportHelper.model(ctx).m_isclose_m_ctx=false;
			
			payWithProductIDv2(ctx, productID, svrID, mark, level, new PassportPayDelegete() {
				
				@Override
				public void txwyPayCancelled(String mark) {
					delegete.txwyPayCancelled();
				}
				
				@Override
				public void txwyDidPay(String productID, Number price, String Currency, Number num,
						String mark) {
					delegete.txwyDidPay(productID, price, Currency, num);
				}
				
				// Bind-ad-exchange events are not forwarded on this path.
				@Override
				public void txwyDidBindAdExchange(String productID, Number price, String Currency, Number num) {
				}
				
				@Override
				public void txwyWillPay(String productID, Number price, String Currency, Number num) {
					delegete.txwyWillPay(productID, price, Currency, num);
				}
			});
		}
    }
    
    /**
     * OTHER 方式购买回调
     */
    public interface OtherPayDelegete
    {
       public void txwyDidPay(String productID,Number price,String Currency,Number num,String mark);
       public void txwyPayCancelled(String mark);
    }
    
    public static final void OtherPayWithProductID(final Activity ctx,String productID,String mark,final OtherPayDelegete delegete){
    	Log.e(TAG, String.format("OtherPayWithProductID(%s, %s)", productID, mark));
    	// Goes through payWithProductIDv2 with an empty server id and level 0, so the same
    	// 8-second throttle applies. With level 0, the pay-options branch is taken only when
    	// m_third_pay_level is below 0.
    	payWithProductIDv2(ctx, productID, "", mark, 0, new PassportPayDelegete() {

			// Will-pay and bind-ad-exchange events are dropped. Only the result and the
			// cancellation reach the OtherPayDelegete, with the mark kept.
			@Override
			public void txwyWillPay(String productID, Number price,
					String Currency, Number num) {
				
			}

			@Override
			public void txwyDidPay(String productID, Number price,
					String Currency, Number num, String mark) {
				delegete.txwyDidPay(productID, price, Currency, num, mark);
				
			}

			@Override
			public void txwyDidBindAdExchange(String productID,
					Number price, String Currency, Number num) {
				
			}

			@Override
			public void txwyPayCancelled(String mark) {
				delegete.txwyPayCancelled(mark);
			}
		});
    }
    
    /**
     * 判断obb版本的
     * 
     * @return
     */
    public static String getObb(Activity ctx) {
    	return CometPassport.getObb(ctx);
	}
	
    /**
      * @param ctx
      * @param svrid    服务id   
      * @param mark     请求id
      * @param productSkus 允许查询的itemsku
      * @param delegete
      */
	public static final void amazonInventory(Activity ctx,
			String svrid,
			String mark,
			Set<String> productSkus,
			AmazonInventoryDelegete delegete) {
		
		// The steps run in order: the caller becomes CometOptions.appActivity, the helper is
		// activated, and a listener is registered with the application context. The delegate is
		// stored before getProductData is requested, so it is in place before any product response
		// can arrive.
		CometOptions.appActivity=ctx;
		AmazonIapHelper helper = new AmazonIapHelper();
		// svrid and mark are only logged; neither is stored or sent with the product request.
		Log.e("inventory", svrid);
		Log.e("inventory", mark);
		AmazonIapHelper.model().activate(ctx);
		Context con = ctx.getApplicationContext();
		// The listener gets the new local helper instance, while activate was called on
		// AmazonIapHelper.model().
		AmazonPurchasingListener listener = new AmazonPurchasingListener(helper);
		PurchasingService.registerListener(con,listener);

		PassportHelper.model(ctx).m_amazon_inventory_delegete = delegete;

		PurchasingService.getProductData(productSkus);
	}
    
	/**
	 * Two overloads: one with no data and one with a map of Product values.
	 */
	public interface AmazonInventoryDelegete {
		public void amazonDidInventory();

		public void amazonDidInventory(Map<String, Product> map);
	}
	
	/**
	 * WeChat 分享接口
	 * @param ctx
	 * @param string
	 * @param url
	 */
	public static void shareToLine(Activity ctx, String string,URL url) {
		// Text and link are stored in PassportHelper before WXEntryActivity starts with request
		// code 1. Its result comes back to ctx's onActivityResult.
		PassportHelper.model(ctx).line_content=string;
		PassportHelper.model(ctx).m_url=url;
		Intent intent_share_line = new Intent(ctx,WXEntryActivity.class);
		ctx.startActivityForResult(intent_share_line, 1);
	}
	
	/**
	 * 游客身份切换
	 * @param ctx
	 */
	public static void guestBind(Activity ctx) {
		Log.e(TAG+"guestBind", "sdk:guestBind begin");
		CometPassport.model().guestBind(ctx);
		Log.e(TAG+"guestBind", "sdk:guestBind end");
	}
	
	public static final void payWithProductIDv2(final Activity ctx,String productID,String svrID,String mark,Integer level,final PassportPayDelegete delegete){
    	Log.e(TAG+"payWithProductIDv2", "sdk:products:"+productID);
    	Log.e(TAG+"payWithProductIDv2", "sdk:svrId:"+svrID);
    	Log.e(TAG+"payWithProductIDv2", "sdk:mark:"+mark);
    	Log.e(TAG+"payWithProductIDv2", "sdk:level:"+level);
    	Log.e(TAG+"payWithProductIDv2", "sdk:m_third_pay:"+PassportHelper.model(ctx).m_third_pay);
    	
    	// The throttle works in whole seconds. With lastClick at 100, a call at 105 returns (5 <
    	// 8) without any delegate callback, while one at 108 passes and sets lastClick to 108.
    	// lastClick is set before routing, so an attempt that later fails still blocks retries for
    	// 8 seconds.
    	long now=System.currentTimeMillis()/1000;
    	if(now-lastClick<8){
    		return;
    	}
    	lastClick=now;
    	// Stored in PassportHelper because most channels below are not passed the level.
    	PassportHelper.model(ctx).m_incoming_pay_level=level;
    	
    	// Channel order: a non-empty Korea SK app id wins, then a non-null Korea NHN one, then the
    	// third-pay setting. A value of 2 uses third-party pay; 1 shows options only when level
    	// exceeds m_third_pay_level; anything else goes to Google Play. For example, m_third_pay
    	// 1, threshold 10 and level 10 go to Google Play.
    	if (GameInfo.getKoreaSKAppid(PassportHelper.model(ctx).m_appid).length()>0 ){
    		Log.e(TAG, "passportSKPay");
			CometPassport.model().passportKoreaSKPay(ctx, svrID, productID, mark, delegete);
	    }else if(GameInfo.getKoreaNHNAppid(PassportHelper.model(ctx).m_appid)!=null){
	    	Log.e(TAG, "passportNHNPay");
	    	CometPassport.model().passportKoreaNHNPay(ctx, svrID, productID, mark, delegete);
	    }else{
	    	PassportHelper.model(ctx).m_isclose_m_ctx=false;
	    	//Other支付模式
	    	if(PassportHelper.model(ctx).m_third_pay==2){ 
	    		// Fixed values 0 and 0.0 are passed for golds and fee, as in buy.
	    		CometPassport.model().passportThirdPay(ctx, svrID, 0, 0.0, mark, level, delegete);
	    	}						//等级高于m_third_pay_level时显示支付选项
			else if(PassportHelper.model(ctx).m_third_pay==1 && level>PassportHelper.model(ctx).m_third_pay_level){
				CometPassport.model().passportShowPayOptions(ctx, productID, svrID, mark, level, delegete);
			}else{
				SDKTxwyPassportEx.passportGooglePay(ctx, svrID, productID, mark, delegete);// googleplay支付
			}
	    }
	 }

	public static void facebookLogin(Activity ctx){
		// FBFeedActivity opens in login mode with request code 1; its result arrives in ctx's
		// onActivityResult.
		Intent intent=new Intent(ctx, FBFeedActivity.class);
		intent.putExtra("type", "login");
		ctx.startActivityForResult(intent, 1);	
	}
	public interface ILikeDelegete{
		public void islogin(boolean res);
	}
	
	public static void iLikeWithSvrID(Activity ctx,String svrId,String nickname,ILikeDelegete delegete){
    	Log.e(TAG+"iLikeWithSvrID", "sdk:svrId:"+svrId);
    	Log.e(TAG+"iLikeWithSvrID", "nickname:"+nickname);
		CometPassport.model().iLikeWithSvrID(ctx, svrId, nickname, delegete);
	}
}
