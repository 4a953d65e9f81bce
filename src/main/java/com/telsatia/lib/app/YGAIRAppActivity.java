/*
 * An Android activity built on the AIR AppEntry hosts a web contents view and routes events
 * between that view, the application object and subclass hooks. Status events from the contents
 * arrive through onContentStatusChanged and are posted to a Handler, which maps each type code to
 * an overridable on... method. Lifecycle steps and events relayed from the application's event
 * manager are re-raised as platform event codes to the one listener set with
 * setYGPlatformEventListener. Ad requests are parsed from a dotted provider path and sent to
 * lazily created ad sessions. While a JavaScript callback name is set, touch-down positions are
 * mapped into an 800x480 content space and passed to that callback.
 */
package com.telsatia.lib.app;

import air.com.adobe.appentry.AppEntry;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telsatia.lib.R;
import com.telsatia.lib.ads.admob.AdmobSession;
import com.telsatia.lib.ads.chartboost.CBSession;
import com.telsatia.lib.air.YGAIRLibraryBridge;
import com.telsatia.lib.manager.YGLogManager;
import com.telsatia.lib.manager.YGPlatformEventManager;
import com.telsatia.lib.widget.ContentsStatusEvent;
import com.telsatia.lib.widget.ContentsStatusListener;
import com.telsatia.lib.widget.YGErrorDialog;
import com.telsatia.lib.widget.YGPlatformEvent;
import com.telsatia.lib.widget.YGPlatformEventListener;
import com.telsatia.lib.widget.YGWebView;
import com.telsatia.lib.ws.model.MethodParamArray;
import com.telsatia.lib.ws.request.WSRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class YGAIRAppActivity extends AppEntry implements YGPlatformEventListener, ContentsStatusListener 
{
	/**
	 * Logical size of the game content, 800 by 480. resetConversionParameters maps screen touch
	 * coordinates into this space.
	 */
	private final static float GAME_CONTENTS_X = 800.0f;
	private final static float GAME_CONTENTS_Y = 480.0f; 
	/**
	 * Nothing in this class assigns it, so subclasses must. Resume and pause check it for null,
	 * but setInputEventListener and the touch listener use it directly, so it must be set before
	 * either one runs.
	 */
	protected YGWebView mContentsView = null;
	protected String mContentsName = null;

	/**
	 * Created in init before super.onCreate and cleared in onDestroy. processRequest delegates to
	 * it, so it only works between those two points.
	 */
	private YGAIRLibraryBridge mAPIBridgeService = null; 

	/**
	 * Both ad sessions start as null and are built on the first request that shows an ad of their
	 * kind.
	 */
	private AdmobSession mAdmob = null;
	private CBSession mCB = null;
	
	/**
	 * Receives the result of app.launchMarketPlace. An Intent is started directly, and a null obj
	 * shows a "coming soon" error dialog instead. Any exception raised while building or showing
	 * that dialog is swallowed.
	 */
	private Handler mhandlerMarketLauncher = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			Intent intentMarket = (Intent) message.obj;
			if (intentMarket != null) {
		        startActivity(intentMarket);
			}
			else {
            	try {
            		YGErrorDialog dialog = new YGErrorDialog(YGAIRAppActivity.this);
            		dialog.setBackgroundImage(R.drawable.market_coming_soon);
            		dialog.show();
            	}
            	catch(Exception e) {}
			}
		}
	};

	/**
	 * Name of the JavaScript function that receives touch input. It is non-null only while
	 * mlistenerOnTouch is installed on the contents view.
	 */
	private String mcallbackInputEvent = null;
    private View.OnTouchListener mlistenerOnTouch = new View.OnTouchListener() 
    {
    	@Override
    	public boolean onTouch(View view, MotionEvent event) 
		{
            // The raw action is compared without masking. For a second finger the pointer index
            // bits are set, so the value never equals ACTION_DOWN, and only a first touch-down is
            // forwarded.
            int actionMasked = event.getAction();

            switch ( actionMasked ) {
    		case MotionEvent.ACTION_DOWN:
            	{
            		float x = event.getX();
            		float y = event.getY();
            		// Offset first, then scale. On a 1280x720 screen the offset is (40, 0) and the
            		// ratio is 0.6667, so a touch at (640, 360) becomes (400, 240), the centre of
            		// the 800x480 content.
            		x -= mConvOffsetX;
            		x *= mConvRatio;
            		y -= mConvOffsetY;
            		y *= mConvRatio;
            		
            		// For that touch the JavaScript call is callback('0,400.0,240.0'), where the
            		// first field is the ACTION_DOWN code.
            		String strEvent = String.valueOf(actionMasked) + "," + String.valueOf(x) + "," + String.valueOf(y);
            		String url = "javascript:" + mcallbackInputEvent + "('" + strEvent + "')";
            		mContentsView.loadUrl(url);
            	}
            	break;
            }

			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs after forwarding.
			return false;
		}
	};
	
	/**
	 * These stay 0 until resetConversionParameters runs. It runs each time a non-empty input
	 * listener is set.
	 */
	float mConvRatio = 0;
	float mConvOffsetX = 0;
	float mConvOffsetY = 0;
    
	/**
	 * Runs on the looper of the thread that built the activity. It unpacks the event data and
	 * dispatches on the type code.
	 */
	private Handler mhandlerContentStatusChanged = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			ContentsStatusEvent event = (ContentsStatusEvent) message.obj;

			WSRequest.IWSRequestCallback source;
			try {
				source = (WSRequest.IWSRequestCallback) event.getSource();
			}
			catch(ClassCastException e) {
				source = null;
			}

			// params stays null when the event data is not a JSONArray or cannot be wrapped.
			// Branches that read it either check for null or pass it on, so the receiving hooks
			// must accept null.
			MethodParamArray params = null;
			try {
				params = new MethodParamArray((JSONArray)event.getData());
			}
			catch(Exception e) {}

			// Unknown type codes fall through to default and are ignored. Several codes go to
			// onShowPlatformScreen with a screen number, and codes 7 and 8 share screen 1 but
			// differ in the show flag.
			switch (event.getType()) {
			case 1:
				onContentsLoaded(event);
				break;
				
			case 6:
				onContentsFinished(event);
				break;

			case 4:
				onClickBack();
				break;

			case 12:
				onGetAppData(event);
				break;

			case 13:
				onSetAppData(event);
				break;

			// Adds a log entry with the current time. Nothing is logged without params or a tag,
			// and the value may be null.
			case 14:
				if (params != null) {
					String tag = params.get("tag");
					if (tag != null) {
						String value = params.get("value");
						if (tag != null) {
							YGLogManager.getInstance().addLog(tag, value, System.currentTimeMillis());
						}
					}
				}
				break;

			case 19: 
				onLaunchMarket(params);
				break;

			case 16:
				onIsRegisteredPlayer(event);
				break;

			case 9:
				onShowPlatformScreen(2, true, params);
				break;

			case 7:
				onShowPlatformScreen(1, true, params);
				break;

			case 8:
				onShowPlatformScreen(1, false, params);
				break;

			case 17:
				onShowPlatformScreen(3, true, params);
				break;

			case 15:
				onPostOnFacebook(event);
				break;

			case 18:
				onShowPlatformScreen(4, true, params);
				break;

			case 20:
				onShowPlatformScreen(5, true, params);
				break;

			case 21:
				onGameStart(event);
				break;

			// onGameover runs only when a non-empty "scores" value exists. It receives a new event
			// with the same source and type that carries the scores string.
			case 5:
				if (params != null) {
				String scores = params.get("scores");
				if (scores != null && scores.length() > 0) {
					ContentsStatusEvent ev = new ContentsStatusEvent(event.getSource(), event.getType(), "GAME_OVERED", scores);
					onGameover(ev);
				}
				}
				break;

			case 22:
				onShowPlatformScreen(6, true, params);
				break;

			case 23:
				onShowAds(params);
				break;

			case 24:
				onHideAds(params);
				break;

			default:
				break;
			}
		}
	};
    //--------------------------------------------------------------------------------------
    // Activity Life Cycle 
    //--------------------------------------------------------------------------------------
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		// Window flags and the no-title feature are set before super.onCreate, because a window
		// feature must be requested before any content is added to the window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// init runs ahead of super.onCreate, so the layout ids and the API bridge exist before the
		// superclass starts.
		init();

		super.onCreate(savedInstanceState);
    }
    
	@Override
	public void onDestroy()
	{
	  	// The bridge is cleared and dropped, so processRequest must not be called after this
	  	// point.
	  	if ( mAPIBridgeService != null ) {
		   	 mAPIBridgeService.clear();
		   	 mAPIBridgeService = null;
	   	 }
 
		super.onDestroy();
	}
	
	@Override
	public void onStart()
	{		
		super.onStart();
		
		// Platform events are registered in onStart and unregistered in onStop, so only a started
		// activity receives them. Code 11 is raised after registering, and code 12 in onStop is
		// raised before unregistering.
		YGApplication app = (YGApplication) getApplication();
		YGPlatformEventManager manager = app.getPFEventManager();
		if (manager != null) manager.registerListener(this);
		raiseYGPlatformEvent(11);
	}

	@Override
	public void onStop()
	{
		raiseYGPlatformEvent(12);

		YGApplication app = (YGApplication) getApplication();
		YGPlatformEventManager manager = app.getPFEventManager();
		if (manager != null) manager.unregisterListener(this);

		super.onStop();
	}

    private void init()
    {
		//view resources
    	setLayoutResourceIds();

		// start platform function services 
		mAPIBridgeService = new YGAIRLibraryBridge(this);
	
		// start tracking session
		YGApplication app = (YGApplication) getApplication();
		// Submits a play-start tracking request with a null argument, or skips it if the factory
		// returns null.
		WSRequest request = app.getRequestFactory().createRequestSubmitPlayStart(null);
		if ( request != null ) {
			request.submit();
		}
    }

	@Override
	public void onResume()
	{
		super.onResume();

		// Keep-screen-on is set here and cleared in onPause, so the screen is held on only while
		// the activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if ( mContentsView != null ) {
		 	mContentsView.onResumeView();
	 	}

		raiseYGPlatformEvent(14);
	}

	@Override
	public void onPause()
	{
		raiseYGPlatformEvent(13);

		if ( mContentsView != null ) {
		 	mContentsView.onPauseView();
	 	}

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onPause();
	}

	/**
	 * Empty hook that init calls first so subclasses can set their layout resource ids.
	 */
	protected void setLayoutResourceIds()
	{
	}

    //--------------------------------------------------------------------------------------
    // Event Handler 
    //--------------------------------------------------------------------------------------
	//Contents view event handlings
	protected void onContentsLoaded(ContentsStatusEvent event) {}
	/**
	 * Ends the activity and then kills the whole process, not only this screen.
	 */
	protected void onContentsFinished(ContentsStatusEvent event) 
	{
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	protected void onContentsFullscreenModeChanged(boolean fullscreened) {}

	// for data cache services
	protected void onGetAppData(ContentsStatusEvent event) {}

	protected void onSetAppData(ContentsStatusEvent event) {}

	// sample for market launching 
	protected void onLaunchMarket(MethodParamArray params) 
	{
		// Returns quietly when there are no params, when "appId" is missing or not a number
		// (parseInt throws), or when the id is not positive. market and appType may be null.
		if ( params == null ) return;

		int appId;
		String market;
		String appType;

		try {
			market = params.get("market");
			appId = Integer.parseInt(params.get("appId"));
			appType = params.get("appType");
			if ( appId <= 0 ) return;
		}
		catch(Exception e) {
			return;
		}

		launchMarketPlace(appId, market, appType);
	}

	//launching game market place
	public void launchMarketPlace(int appId, String market, String appType)
	{
		// A null or empty market is replaced by the application's target marketplace. The outcome
		// comes back through mhandlerMarketLauncher.
		YGApplication app = (YGApplication) getApplicationContext();
		app.launchMarketPlace(appId, 
							(market==null || market.length() == 0)
											? app.getTargetMarketplace()
											: market,
							appType,
							mhandlerMarketLauncher);
	}

	// for players management 
	protected void onIsRegisteredPlayer(ContentsStatusEvent event) {}
	protected void onGameStart(ContentsStatusEvent event) {}
	protected void onGameover(ContentsStatusEvent event) {}

	// for platform plugins
	protected void onPostOnFacebook(ContentsStatusEvent event) {}

	// for platform ui screen adapter 
	protected void onShowPlatformScreen(int eventType, boolean show, Object params) {}

	// for promotions service
	protected void onShowAds(MethodParamArray params) 
	{
		// With null params both values stay null, and showAds then returns at once.
		String adsProvider=null, adsName=null;
		if ( params != null ) {
			try {
				adsProvider = params.get("provider"); 
				adsName	= params.get("name");
			}
			catch(Exception e) {
				return;
			}
		}
		showAds(adsProvider, adsName);
	}
	protected void showAds(String adsProvider, String adsName)
	{
		// The provider is a dot path. The first segment is matched case-insensitively and picks
		// the network, and later segments pick the ad type and position. Nothing is shown without one.
		if ( adsProvider == null ) return;
		// Splits on a literal dot, so "admob.banner.top" gives three segments: provider, type and
		// position.
		String[] provs = adsProvider.split("\\."); 
		int		numProv = provs.length;

		// "nom" entries are indirections. The whole path and the name are looked up in the
		// application's ads definitions and sent on again.
		if ( "nom".equalsIgnoreCase(provs[0]) ) {
			showNomAds(adsProvider, adsName, true);
		}
		else if ( "cb".equalsIgnoreCase(provs[0]) ) {
			//cb						-> cb.interstitial
			//cb.sub1				-> cb.sub1
			//cb.sub1.sub2		-> cb.sub1
			if ( numProv == 1 )	showCBAds(adsName);
			else						showCBAds(adsName, provs[1]);
		}
		else if ( "admob".equalsIgnoreCase(provs[0]) ) {
			//admob.banner			-> admob.banner
			//admob.sub1				-> admob.sub1
			//admob.banner.top	-> admob.banner.top
			//admob					-> nothing
			if ( numProv == 3 )	showAdMobAds(adsName, provs[1], provs[2]);
			else if ( numProv > 1 )	showAdMobAds(adsName, provs[1], null);
		}
		
	}

	protected void onHideAds(MethodParamArray params) 
	{
		String adsProvider=null, adsName=null;
		if ( params != null ) {
			try {
				adsProvider = params.get("provider"); 
				adsName	= params.get("name");
			}
			catch(Exception e) {
				return;
			}
		}
		hideAds(adsProvider, adsName);
	}

	/**
	 * Only "nom" and "admob" paths are handled, so a "cb" path hides nothing.
	 */
	protected void hideAds(String adsProvider, String adsName)
	{
		if ( adsProvider == null ) return;
		String[] provs = adsProvider.split("\\."); 
		int		numProv = provs.length;

		if ( "nom".equalsIgnoreCase(provs[0]) ) {
			showNomAds(adsProvider, adsName, false);
		}
		else if ( "admob".equalsIgnoreCase(provs[0]) ) {
			//admob.banner			-> admob.banner
			//admob.sub1				-> admob.sub1
			//admob.banner.top	-> admob.banner.top
			if ( numProv == 3 )	hideAdMobAds(adsName, provs[1], provs[2]);
			else						hideAdMobAds(adsName, (numProv > 1) ? provs[1] : null, null);
		}
	}

	/**
	 * Reads ref_type as the real provider path and ref_name as the name, using adsName when
	 * ref_name is empty. It then re-enters showAds or hideAds. optString returns "" for a missing
	 * key, so a definition without ref_type becomes an empty path that matches no provider.
	 */
	protected void showNomAds(String adsProvider, String adsName, boolean show)
	{
		YGApplication app = (YGApplication) getApplication();
		JSONObject adsData = app.getAdsDefinition(adsProvider, adsName);
		if ( adsData != null ) {
			String provider = adsData.optString("ref_type");
			if ( provider != null ) {
				String name = adsData.optString("ref_name");
				if ( name.length() == 0 ) 	name = adsName;
				if ( show )	showAds(provider, name); 
				else			hideAds(provider, name); 
			}
		}
	}

	protected void showCBAds(String adsName)
	{
		showCBAds(adsName, "interstitial");
	}

	/**
	 * The session is built once with the first adType it gets. Later calls reuse it and ignore a
	 * different adType.
	 */
	protected void showCBAds(String adsName, String adType)
	{
		if ( mCB == null )	mCB = new CBSession(this, adType);
		mCB.showAds(adsName);
	}

	protected void showAdMobAds(String adsName, String adType, String adPosition)
	{
		if ( mAdmob == null )	mAdmob = new AdmobSession(this);
		mAdmob.showAds(adsName, adType, adPosition);
	}
	/**
	 * Ignores name, type and position and hides the whole AdMob session. It does nothing if no
	 * AdMob ad was ever shown.
	 */
	protected void hideAdMobAds(String adsName, String adType, String adPosition)
	{
		if ( mAdmob != null )	mAdmob.hideAds();
	}

	protected void onClickBack() { } 

	public void loadContents(String url) {}

	public final String getContentsName()
	{
		return mContentsName;
	}

	//入力ｲﾍﾞﾝﾄをAIR内に伝える
	//listenerがnullまたは空の場合は伝達を止める
	public void setInputEventListener(String listener)
	{
		if (listener != null && listener.length() != 0 ) {
			resetConversionParameters();
			mContentsView.setOnTouchListener(mlistenerOnTouch);
			mcallbackInputEvent = listener;
		}
		else {
			mContentsView.setOnTouchListener(null);
			mcallbackInputEvent = null;
		}
	}
	
	/**
	 * Letterboxes the 800x480 content into the screen. The scale fits the tighter dimension and
	 * the spare space in the other one is split equally into offsets.
	 */
	private void resetConversionParameters()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		Display disp = getWindowManager().getDefaultDisplay();
		disp.getMetrics(metrics);
			  			
		float dispY = metrics.heightPixels;
		float dispX = metrics.widthPixels;
		float dispRat = dispX / dispY;
		float mediaRat = GAME_CONTENTS_X / GAME_CONTENTS_Y;
 		// On a screen wider than 5:3 the content fills the height. At 1280x720 the ratio is
 		// 480/720=0.6667 and the content spans 1200 px, so the side offset is (1280-1200)/2=40.
 		if ( dispRat > mediaRat ) {
			// 変換レシオを求める。コンテンツの高さpx / 画面の高さpx
			mConvRatio = (GAME_CONTENTS_Y / dispY);
			// dotのオフセットを求める。(コンテンツ幅サイズ / コンバージョンレシオ) - 画面のコンテンツ幅サイズ
			mConvOffsetX = ((dispX - (GAME_CONTENTS_X / mConvRatio)) / 2);
			// Otherwise the content fills the width. At 800x600 the ratio is 1 and mConvOffsetY is
			// (600-480)/2=60.
			mConvOffsetY = 0;
		}
		else {
			// 変換レシオを求める。コンテンツの幅px / 画面の幅px
			mConvRatio = (GAME_CONTENTS_X / dispX);
			// dotのオフセットを求める。(コンテンツｙサイズ / コンバージョンレシオ) - スクリーンのｙサイズ
			mConvOffsetX = 0;
			mConvOffsetY = ((dispY - (GAME_CONTENTS_Y / mConvRatio)) / 2);
		}
	}
	

	/**
	 * Builds a path from two app_data values, root and start page. For each one, the newest row
	 * tagged with a ".save" suffix is tried first, then the newest plain row. For contentName
	 * "game" the tags are "game.root.save", then "game.root", then the same pair for
	 * "game.start_page". A value that is never found joins the result as the text "null".
	 */
	protected String getContentPath(String contentName)
	{
		YGApplication app = (YGApplication) getApplication();
		SQLiteDatabase db = app.getReadableDatabase();

		String root = null;

		String tag = contentName + ".root";
		String where = "tag=?";

		Cursor cur = db.query(
									"app_data",
									null,//columns, 
									where, 
									new String[] { tag + ".save" },//param, 
									null,//group, 
									null,//having, 
									"modifieded_time DESC");
		if ( cur != null ) {	
			if ( cur.moveToFirst() ) {
        			root = cur.getString(cur.getColumnIndex("value"));
			}
			cur.close();
		}

		if ( root == null ) {
			cur = db.query(
									"app_data",
									null,//columns, 
									where, 
									new String[] { tag },//param, 
									null,//group, 
									null,//having, 
									"modifieded_time DESC");
			if ( cur != null ) {	
				if ( cur.moveToFirst() ) {
	        			root = cur.getString(cur.getColumnIndex("value"));
				}
				cur.close();
			}
		}

		String startPage = null;
		tag = contentName + ".start_page";
		cur = db.query(
									"app_data",
									null,//columns, 
									where, 
									new String[] { tag + ".save" },//param, 
									null,//group, 
									null,//having, 
									"modifieded_time DESC");
		if ( cur != null ) {	
			if ( cur.moveToFirst() ) {
        			startPage = cur.getString(cur.getColumnIndex("value"));
			}
			cur.close();
		}

		if ( startPage == null ) {
			cur = db.query(
									"app_data",
									null,//columns, 
									where, 
									new String[] { tag },//param, 
									null,//group, 
									null,//having, 
									"modifieded_time DESC");
			if ( cur != null ) {	
				if ( cur.moveToFirst() ) {
		        			startPage = cur.getString(cur.getColumnIndex("value"));
				}
				cur.close();
			}
		}
		return (root + "/" + startPage);
	}

	/**
	 * Relays each event from the application's manager to this activity's own listener, keeping
	 * only the type code.
	 */
	@Override
	public void onReceivedEvent(YGPlatformEvent event)
	{
		int eventType = event.getType();

		raiseYGPlatformEvent(eventType);
	}

	@Override
	public void onContentStatusChanged(ContentsStatusEvent event)
	{
		//pass the event to the main thread
		Message message = new Message();
		// The type is copied to what for reference only, since the handler reads the type back
		// from the event in obj.
		message.what = event.getType();
		message.obj = event;
		mhandlerContentStatusChanged.sendMessage(message);
	}
	
	/**
	 * Non-null only while a review dialog exists. The dismiss and cancel listeners reset it, so a
	 * call made while the dialog is open does nothing, and a later call can build a new one.
	 */
	protected Dialog mdlgAppReview = null;
	public void promptAppReview(Context context)
	{
		// make dialog
		if ( mdlgAppReview == null ) {
			YGApplication app = (YGApplication) getApplication();
			// The dialog is built and shown only when the application says a prompt is due.
			if ( app.shouldPromptAppReview() ) {
				mdlgAppReview = new Dialog(context, R.style.PopupDialog);
				mdlgAppReview.setContentView(R.layout.rating_prompt);

				ImageView iv = (ImageView) mdlgAppReview.findViewById(R.id.iv_bg);
				iv.setImageResource(R.drawable.rating_bg);

				//Yesボタン
				ImageButton btn = (ImageButton) mdlgAppReview.findViewById(R.id.btn_yes);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
			    			YGLogManager.getInstance().addLog("review.prompt.yes", "", System.currentTimeMillis());

						YGApplication app = (YGApplication)getApplication();
						// "Yes" opens the store page for this app's id in the default marketplace
						// and turns off future prompts.
						launchMarketPlace(app.getAppId(), null, null);
						app.neverPromptAppReview();
						if ( mdlgAppReview != null ) {
							mdlgAppReview.dismiss();
						}

					}// onClick
				});// setOnClickListener

				//Noボタン
				ImageButton btn1 = (ImageButton) mdlgAppReview.findViewById(R.id.btn_no);
				btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
			    			YGLogManager.getInstance().addLog("review.prompt.no", "", System.currentTimeMillis());

						YGApplication app = (YGApplication)getApplication();
						// "No" turns off future prompts without opening the store. "Later" and
						// "Close" only dismiss, so the prompt can appear again.
						app.neverPromptAppReview();
						if ( mdlgAppReview != null ) {
							mdlgAppReview.dismiss();
						}

					}// onClick
				});// setOnClickListener

				//Laterボタン
				ImageButton btn2 = (ImageButton) mdlgAppReview.findViewById(R.id.btn_later);
				btn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
			    			YGLogManager.getInstance().addLog("review.prompt.later", "", System.currentTimeMillis());

						if ( mdlgAppReview != null ) {
							mdlgAppReview.dismiss();
						}
					}// onClick
				});// setOnClickListener

				//Closeボタン
				ImageButton btn3 = (ImageButton) mdlgAppReview.findViewById(R.id.btn_close);
				btn3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
			    			YGLogManager.getInstance().addLog("review.prompt.close", "", System.currentTimeMillis());

						if ( mdlgAppReview != null ) {
							mdlgAppReview.dismiss();
						}
					}// onClick
				});// setOnClickListener

				// cancel listener
				mdlgAppReview.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog)
					{
			    			YGLogManager.getInstance().addLog("review.prompt.cancel", "", System.currentTimeMillis());

						// Cancelling a Dialog also dismisses it, so onDismiss runs after this as
						// well. The field is cleared in both listeners.
						mdlgAppReview = null;
					}
				});
		
				// dismiss listener
				mdlgAppReview.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						mdlgAppReview = null;
					}
				});
		
				mdlgAppReview.show();

		    		YGLogManager.getInstance().addLog("review.prompt", "", System.currentTimeMillis());
			}
		}
	}

	//-------------------------------------------------------------------------
	// for service i/o
	//-------------------------------------------------------------------------
	public String processRequest(Object  source, JSONObject jsonReq)
	{
		// Hands the request straight to the bridge and returns its string result. The bridge is
		// null after onDestroy.
		return mAPIBridgeService.processRequest(source, jsonReq);
	}

	//------------------------------------------------------------------------
	// for Platform Event Listener
	//------------------------------------------------------------------------
	YGPlatformEventListener mlistenerPFEvents = null;

	/**
	 * Holds a single listener. A new call replaces the old one, and null stops delivery.
	 */
	public void setYGPlatformEventListener(YGPlatformEventListener listener)
	{
		mlistenerPFEvents = listener;
	}

	/**
	 * Codes raised from this class are 11 on start, 12 on stop, 13 on pause and 14 on resume, plus
	 * any code relayed by onReceivedEvent. Without a listener the event is dropped.
	 */
	public void raiseYGPlatformEvent(int eventType)
	{
		if ( mlistenerPFEvents != null ) {
			YGPlatformEvent event = new YGPlatformEvent(this, eventType, null);
			mlistenerPFEvents.onReceivedEvent(event);
		}
	}
}
