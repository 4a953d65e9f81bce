package com.telsatia.lib.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telsatia.lib.R;
import com.telsatia.lib.auth.facebook.FBSession;
import com.telsatia.lib.database.ImageCache;
import com.telsatia.lib.database.LeaderboardCacheUpdateService;
import com.telsatia.lib.database.YGDatabaseHelper;
import com.telsatia.lib.manager.YGLogManager;
import com.telsatia.lib.manager.YGPlatformEventManager;
import com.telsatia.lib.model.Player;
import com.telsatia.lib.model.Score;
import com.telsatia.lib.service.YGLocalTokenBroadcaster;
import com.telsatia.lib.utils.FileUtils;
import com.telsatia.lib.utils.JSONCacheUtil;
import com.telsatia.lib.widget.YGErrorDialog;
import com.telsatia.lib.ws.model.ActionObject;
import com.telsatia.lib.ws.model.AppActionObject;
import com.telsatia.lib.ws.model.AppProfileObject;
import com.telsatia.lib.ws.model.LeaderboardActionObject;
import com.telsatia.lib.ws.model.MarketActionObject;
import com.telsatia.lib.ws.model.MarketObject;
import com.telsatia.lib.ws.model.UrlActionObject;
import com.telsatia.lib.ws.model.UserActionObject;
import com.telsatia.lib.ws.request.WSRequest;
import com.telsatia.lib.ws.request.WSRequestFactory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Application for a game. Subclasses must supply the game activity class and usually override
 * the leaderboard count and metadata used during onCreate.
 */
public abstract class YGApplication extends Application {
    
	/**
     * Declare the intent to be sent to request for player's information. Data required: appId (int).
     */
    public static final String ACTION_REQUEST_PLAYER_INFO = "com.telsatia.lib.intent.action.REQUEST_PLAYER_INFO";
    
    /**
     * Dispatch an intent with 'this' action to notify other applications to update their player info.
     */
    public static final String ACTION_UPDATE_PLAYER_INFO = "com.telsatia.lib.intent.action.UPDATE_PLAYER_INFO";
    
    /**
     * Declare the intent for each app to update the token in its local database.
     */
    public static final String ACTION_UPDATE_LOCAL_TOKEN = "com.telsatia.lib.intent.action.UPDATE_LOCAL_TOKEN";
    
    public static final String INFO_YOINK_TOKEN = "YoinkToken";
    public static final String INFO_YOINK_ID = "YoinkId";
    public static final String INFO_APP_ID = "AppId";
	public static final String INFO_NICKNAME = "Nickname";
	
    /** Key of the cached Ads Definitions */
    public static final String ADS_IDS_CACHE = "ads_ids_cache";
    
    /** Manifest meta-data key holding the target marketplace */
    public static final String META_MARKET_PLACE = "com.telsatia.pkginfo.market.type";

    /**
     * Column indexes into each row of getLeaderboardTypeMetaData(); the comment names the kind of
     * value each column holds.
     */
    public static final int LB_TYPE = 0; //int
    public static final int LB_TYPE_STRING = 1; //string
    public static final int LB_BUTTON = 2; //text
    public static final int LB_FEED_MY_RANK = 3; //text
    public static final int LB_FEED_G1 = 4; //text
    public static final int LB_BUTTON_IMG_DEFAULT = 5; //string: image res name
    public static final int LB_BUTTON_IMG_SELECTED = 6; //string: image res name
    public static final int LB_NAME = 7; //string: name of the leaderboard
    
    /**
     * Set the hard-coded constant to filter out current available authentication methods.
     * This will hide the login buttons which are not supported by current implementation.
     */
    public static final int REG_NONE = 0x00000000;
    public static final int REG_EMAIL = 0x00000001;
    public static final int REG_FB = 0x00000002;
    public static final int REG_GG = 0x00000004;
    /**
     * This is the sign bit (Integer.MIN_VALUE), so a guest result is negative. A test like "<= 0"
     * counts guests as unregistered, and "== 0" leaves them out.
     */
    public static final int REG_GUEST = 0x80000000; //-2147483648
    
    
    /// TAGS indicating registered state
    private final static String TOKEN_NOT_REGISTERED = "|guest|";
    private final static String TOKEN_FB_REGISTERED = "|fb|";
    private final static String TOKEN_GG_REGISTERED = "|goog|";
    private final static String TOKEN_EMAIL_REGISTERED = "|email|";
    
    /**
     * With 4, the prompt is allowed on every fourth counted game.
     */
    private static final int DEFAULT_REVIEW_PROMPT_INTERVAL = 4;
    
    
    /** An instance variable representing current player. It is set in the initPlayers method */
    protected Player mPlayer = null;
    
    /** An instance variable to store G1 information of each leaderboard type */
    protected HashMap<Integer, Player> mG1Players = new HashMap<Integer, Player>(); //type & player
    
    /** An manager interface to communicate with YoinkIt! WebService via S2S HTTP communication */
    private WSRequestFactory mRequestFactory;
    
    /** An interface for communication with YoinkIt! Cafe. */
    private YGPlatformEventManager mmgrPFEvents = null;
    
    /** Upgraded Preference  */
    protected Preferences mPrefs;
    
    /** An instance of the native_base_activity */
    private YGBaseActivity mBaseActivity = null;
    
    /** An instance of the Database Helper. */
    private YGDatabaseHelper mDatabaseHelper = null;
    
    /** An image cache class hosting cropped images. */
    private ImageCache mImageCache;
    
    /** Image Cache initial size. */
    private int mImageCacheMaxSize = 2000000; // = 2MB
    
    /** A boolean on whether the app already launched. Set to true by markLaunched(). */
    private boolean mLaunched = false;
    
    /** An instance of the AIR Activity */
    private YGAIRAppActivity mAIRActivity = null;
    
    /** The number of played games between two app-review prompts. */
    private int mAppReviewPromptInterval = DEFAULT_REVIEW_PROMPT_INTERVAL;
    
    /** YoinkIt! version where the app is built for. */
    public static final String PF_VER = "0.4.3.2";
    
    /** A flag that indicates whether the player bought the app or not */
    private boolean mPaid = false;
    
    /** The holder of versionName of the app */
    String mAppVersion = null;
    
    
    /**
     * Called when the application is starting, before any other application objects have been created.
     */
    @Override
    public void onCreate() {
        // Order matters. The request factory must exist before loadAdsDefinitionFromServer, whose
        // thread uses it. initPlayers calls overridable leaderboard methods during onCreate, so
        // overrides must not rely on subclass state set after super.onCreate().
        super.onCreate();
        
        /// Constructor for WSRequestFactory
        mRequestFactory = new WSRequestFactory(this);
        mRequestFactory.init();
        
        /// Initialize YGImageCache
        mImageCache = new ImageCache(this, "external_images", mImageCacheMaxSize);
        mImageCache.open();
        
        
        FBSession.createInstance(this); /// Facebook interface
        YGLogManager.createInstance(this); /// Local/Remote Logging
        mmgrPFEvents = new YGPlatformEventManager();
        
        initPlayers();
        
        loadAdsDefinitionFromServer();
    }
    
    
    /**
     * Releases the database helper and the platform-event manager.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        
        // Android calls onTerminate only in emulated process environments, so this cleanup does
        // not run on devices.
        if(mDatabaseHelper != null) //Avoid leaks
        {
            mDatabaseHelper.close();
        }
        
        if(mmgrPFEvents != null) {
            mmgrPFEvents = null;
        }
    }
    
    
    /**
     * An interface to clip the flag of "the app has been launched successfully."
     */
    public void markLaunched() {
        mLaunched = true;
    }
    
    
    /**
     * An interface to check the "Launch State".
     */
    public boolean isLaunched() {
        return mLaunched;
    }
    
    
    /**
     * Called when the overall system is running low on memory,
     * and actively running processes should trim their memory usage.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    
    
    /**
     * Initialize players before launching them.
     * 
     * @see getGlobalRank1Player, Player, Score
     */
    private void initPlayers() {
        mPlayer = getPlayer(); // Pull the stored player data into our current Player
        
        // Check if the player is registered(logged-in) or not
        if (isRegisteredPlayer() <= 0) {
            Intent intent = new Intent(YGApplication.ACTION_REQUEST_PLAYER_INFO);
            intent.putExtra(YGApplication.INFO_APP_ID, getAppId());
            sendBroadcast(intent);
        }

        
        // Prepare the initial Player objects for each leaderboard types
        int numLb = getNumLeaderboardType();
        // Row i, column LB_TYPE, is the leaderboard type id used as the map key.
        // getNumLeaderboardType() must not exceed the number of rows returned. With the defaults
        // the count is 0 and the loop does nothing.
        int[][] lbTypeData = getLeaderboardTypeMetaData();
        
        for (int i=0; i<numLb; i++) {
            // These are placeholder G1 entries (id 0, score 0) so getGlobalRank1Player returns a
            // Player for every listed type. A repeated type id keeps the last row's placeholder.
            Player player = new Player();
            player.setYoinkId(0);
            player.setNickname("Nobody");
            player.setFirstName("Unknown");
            player.setLastName("Name");
            
            Score score = new Score();
            score.setYoinkId(0);
            score.setScoreType(1);
            score.setScore(0L);
            
            player.setScore(score);
            
            mG1Players.put(lbTypeData[i][LB_TYPE], player);
        }
        
        // Not registered: broadcast the locally stored token
        if (isRegisteredPlayer() == 0) {
        	String token = getPreferences().getYoinkToken();
        	
        	YGLocalTokenBroadcaster task = new YGLocalTokenBroadcaster(this, token);
        	task.start();
        }
    }
    
    
    /**
     * Retrieve the player available in the persistent data.
     * 
     * @return A Player object.
     */
    public Player getPlayer() {
        
        Preferences prefs = getPreferences();
        
        // Each call reloads from preferences and replaces mPlayer, so this never returns null.
        mPlayer = prefs.loadPlayer();
        
        if (mPlayer == null) 
            mPlayer = new Player();
        
        return mPlayer;
    }
    
    
    /**
     * Return the online-status of the player. This check his Yoink Token.
     * 
     * @return
     * 		0: not registered && not logged-in
     * 		1: registered && logged-in with email
     * 		2: registered && logged-in with facebook
     * 		4: registered && logged-in with google
     * 		-2^31: logged-in with guest mode
     */
    public int isRegisteredPlayer() {
        // A null token gives 0, and so does a token that parses as a UUID, before any tag is
        // checked. Otherwise tags are matched anywhere in the token and OR'ed together, so a token
        // holding both "|fb|" and "|goog|" yields 2 | 4 = 6. A "|guest|" tag wins over every other
        // tag and yields REG_GUEST.
        int flagReg = REG_NONE;
        String token = getPreferences().getYoinkToken();
        
        if (token != null) {
            // A plain UUID token means the player is not registered
            try {
                UUID uuid = UUID.fromString(token);
                if (uuid != null) return flagReg;
            } catch(IllegalArgumentException e){/* Do nothing */}

            if (token.contains(TOKEN_NOT_REGISTERED)) {
                // Guest login
                flagReg = REG_GUEST;
                
            } else {
                if (token.contains(TOKEN_FB_REGISTERED)) {
                    flagReg |= REG_FB;
                }
                if (token.contains(TOKEN_GG_REGISTERED)) {
                    flagReg |= REG_GG;
                }
                if (token.contains(TOKEN_EMAIL_REGISTERED))
                    flagReg |= REG_EMAIL;
            }
        }
        
        return flagReg;
    }
    
    
    /**
     * Get a Score which shows the global top score of specified leaderboard type
     * 
     * @return A Player object which has Score data
     */
    public Player getGlobalRank1Player(int type) {
        return mG1Players.get(type);
    }
    
    
    /**
     * Provide a better way to get Preference and its extended functionalities such as for 
     * storing favorite game, comments, high-score etc on keys
     * 
     * @return a preference associated with the application package and the process id
     */
    public final Preferences getPreferences() {
        // Each call builds a new Preferences and replaces mPrefs. Code that reads mPrefs directly
        // sees whatever the last call left there. onCreate sets it through initPlayers and
        // getPlayer.
        mPrefs = new Preferences(this);
        return mPrefs;
    }
    
    
    /**
     * Get the singleton instance of the Database helper, who manages/wraps the application database.
     * 
     * @return The application's database helper.
     */
    protected final YGDatabaseHelper getDatabaseHelper() {
        // Lazy creation without locking; the two database accessors below use the same pattern and
        // share this helper.
        if (mDatabaseHelper == null) 
            mDatabaseHelper = new YGDatabaseHelper(getApplicationContext());
        return mDatabaseHelper;
    }
    
    /**
     * Create and/or open a database that will be used for reading and writing.
     * The first time this is called, the database will be opened and onCreate(SQLiteDatabase), 
     * onUpgrade(SQLiteDatabase, int, int) and/or onOpen(SQLiteDatabase) will be called.
     * 
     * @return a read/write database object valid until getDatabaseHelper().close() is called
     */
    public final SQLiteDatabase getWritableDatabase() {
        if (mDatabaseHelper == null) 
            mDatabaseHelper = new YGDatabaseHelper(getApplicationContext());
        return mDatabaseHelper.getWritableDatabase();
    }
    
    /**
     * Create and/or open a database that will be used for reading.
     * 
     * @return a database object valid until getDatabaseHelper().close() is called
     */
    public final SQLiteDatabase getReadableDatabase() {
        if (mDatabaseHelper == null) 
            mDatabaseHelper = new YGDatabaseHelper(getApplicationContext());
        return mDatabaseHelper.getReadableDatabase();
    }
    
    
    /**
     * @return WSRequestFactory, which is a S2S communication manager for WebService implementation.
     */
    public WSRequestFactory getRequestFactory() {
        return mRequestFactory;
    }
    
    
    /**
     * Get the Image Cache instance. It is a cache that stores set of images for local uses.
     * 
     * @return Local image cache.
     */
    public final ImageCache getImageCache() {
        return mImageCache;
    }


    /**
     * Returns an instance of Platform-Event Manager (YGPlatformEventManager) to interface between
     * Game Activity and YoinkIt! Activities directly without hassle.
     * 
     * @return An instance of YGPlatformEventManager.
     */
    public final YGPlatformEventManager getPFEventManager() {
        return mmgrPFEvents;
    }
    
    
    /**
     * Get Facebook Session instance for general purpose.
     * 
     * @return An instance of Facebook Session
     */
    public FBSession getFBSession() {
        return FBSession.getInstance();
    }
    
    
    /**
     * Defines the first activity class to be launched when the game app is ready to play,
     * a user gets authentication (register/login) and finishes NUF.
     */
    public Class<?> getLauncherActitityClass() {
        return YGBaseActivity.class;
    }
    
    
    /**
     * Assigns native_base_activity to base_activity which is an integral part of the overall navigation
     * and flow among exclusive application components such as Leaderboards, User Flows, and Sharing.
     * 
     * @param activity An activity object to assign
     */
    public void setBaseActivity(YGBaseActivity activity) {
        if (activity == null)
            throw new IllegalArgumentException("The argument 'activity' cannot be null");
        mBaseActivity = activity;
    }
    
    
    /**
     * Returns an instance of native-base-activity of current application
     * 
     * @return An instance of native-base-activity
     */
    public final YGBaseActivity getBaseActivity() {
        if (mBaseActivity == null) {}
        
        return mBaseActivity;
    }


    /** Set YGAIRGameActivity */
    public void setAIRGameActivity(YGAIRAppActivity activity) {
        mAIRActivity = activity;
    }
    
    /** Return YGAIRGameActivity */
    public YGAIRAppActivity getAIRGameActivity() {
        return mAIRActivity;
    }
    
    /**
     * Obtains the existing native_base_activity class
     * 
     * @return The registered initial started Activity Class, i.e. "YGBaseActivity"
     */
    protected Class<?> getBaseActitityClass() { 
        return YGBaseActivity.class; // this the default native-base-activity
    }
    

    /**
     * Obtains the existing native_user_flow_activity class
     * 
     * @return The registered user flow activity class, i.e. "NativeUserFlowActivity". 
     */
    public Class<?> getUserFlowActitityClass() { 
        return YGNativeUserFlowActivity.class; // this the default native-user-flow-activity
    }
    
    
    /**
     * Starts the native-base-activity in a new task.
     */
    public void resetBaseActivity() {
        Intent i = new Intent(this, getBaseActitityClass());
        // The application context is not an Activity, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    
    /**
     * Reads the "app_name" string resource.
     * 
     * @return A string of application name, or null if not found
     */
    public String getAppName() {
        String name;
        // getIdentifier returns 0 when no such resource exists, and getString(0) throws
        // NotFoundException, so a missing name yields null.
        int resId = getResources().getIdentifier("app_name" , "string", getPackageName());
        try {
            name = getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            //NAME not found exception
            name = null;
        }
        return name;
    }
    

    /**
     * Reads the "app_tag" string resource (identity name of the game app).
     *  
     * @return A string of application tag, or null if not found
     */
    public String getAppTag() {
        String tag;
        int resId = getResources().getIdentifier("app_tag" , "string", getPackageName());
        try {
            tag = getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            //Resource not found exception
            tag = null;
        }
        return tag;
    }
    
    
    /**
     * Provides app_id associated with the application, assigned to it by YoinkIt!
     * i.e. <string name="app_id" >10</string> in App.xml files
     * 
     * @return An int value of app_id of this application
     */
    public int getAppId() {
        String strId;
        int resId = getResources().getIdentifier("app_id" , "string", getPackageName());
        try {
            strId = getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            //Resource name Not found exception
            strId = "0";
        }
        // A missing resource gives 0. A resource whose text is not an integer throws
        // NumberFormatException.
        return Integer.parseInt(strId);
    }


    /**
     * Get target marketplace from the manifest meta data
     * 
     * @return A string specifying the target marketplace of this application, e.g. "goog" (default), "amzn"
     */
    public String getTargetMarketplace() {
        String target = null;

        PackageManager pm = getPackageManager();
        try
        {
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            
            if (info != null && info.metaData != null)
            {
            	// Bundle.getString returns null when the meta-data value is not a string, and that
            	// case also falls back to "goog".
            	target = info.metaData.getString(YGApplication.META_MARKET_PLACE);
            }
        }
        catch (PackageManager.NameNotFoundException e){}

        
        // Set default
        if (target == null) {
            target = "goog"; //default
        }
        
        return target;        
    }
    
    
    /**
     * Obtains the ID of source AdMob application as stored app.xml
     * 
     * @return A String containing AdMob ID
     */
    public String getAdMobId() {
        String id;
        
        int resId = getResources().getIdentifier("admob_id" , "string", getPackageName());
        try {
            id = getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            // A missing AdMob id yields "" rather than null.
            id = "";
        }
        return id;
    }
    
    
    /**
     * Obtains the Device-ID of the device of running game app
     * 
     * @return A String containing Device-ID
     */
	public String getDeviceId_2() {
		String devId = "";
		
        //Getting DeviceId using TelephonyManager
        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // This throws rather than returning null when the telephony service is unavailable.
        if (manager == null) 
            throw new IllegalArgumentException("The given context cannot find the Telephony Manager");
        devId = manager.getDeviceId();
		
		return devId;
	}
	
	/**
	 * Get the android ID
	 * 
	 * @return the android ID
	 */
	public String getAndroidId() {
	    return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	/**
     * Get the Phone Number of the device of running game app
     * 
     * @return A String containing also called "Line1Number"
     */
    public final String getPhoneNumber() {
        //Getting Phone Number using TelephonyManager
        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) 
            throw new IllegalArgumentException("The given context cannot find the Telephony Manager");
        
        String phoneNumber = manager.getLine1Number();
        
        return phoneNumber;
    }
	
	
	/**
	 * Obtains the constant reference to the resource of default feeds of the game
	 * 
	 * @return ResourceId of the raw resource named "default_feed"
	 */
	public int getDefaultFeedsResId() {
		int feedId;
		
		feedId = getResources().getIdentifier("default_feed", "raw", getPackageName());
		
		return feedId;
	}
	
	
	/**
	 * Obtains the constant reference to the resource of default leaderboard scores of the game
	 * 
	 * @return ResourceId of the raw resource named "default_leaderboard_score"
	 */
	public int getDefaultLeaderboardResId() {
		int resId;
		
		resId = getResources().getIdentifier("default_leaderboard_score", "raw", getPackageName());
		
		return resId;
	}
	
	
	/**
	 * Obtains the constant reference to the resource of default App Config of the game
	 * 
	 * @return ResourceId of the raw resource named "default_app_config"
	 */
	public int getDefaultAppConfigResId() {
		int resId;
		
		resId = getResources().getIdentifier("default_app_config", "raw", getPackageName());
		
		return resId;
	}
    
        
	/**
	 * Get a specific JSONObject of the corresponding AdProvider from JSONCacheUtil
	 * 
	 * @param provider
	 * 			Name of AdProvider, e.g. "chartboost", "adsense"
	 * 
	 * @param name
	 * 			(Optional, can be null)
	 * 			Name of the specific Ad to be shown to the game. It's the field "name" in the data array of ads_ids_cache
	 * 			Use this when different Ad names (one for banner and another for interstitial) are used for the same provider
	 * 
	 * @return  JSONObject containing data for the given AdProvider
	 */
    public JSONObject getAdsDefinition(String provider, String name) {
    	JSONObject obj = getAdsDefinitionFromCache(provider, name);
    	return obj;
    }


    /**** Begin Ads Related Helper Functions ****/

    public void loadAdsDefinitionFromServer() {
	    LoadAdsDefinitionTask task = new LoadAdsDefinitionTask(this);
	    task.start();
    }

    /**
     * The callbacks below call Looper.myLooper().quit(), which only works if they run on this
     * thread. So the thread prepares a Looper, and loop() keeps it alive until one of the
     * callbacks ends it.
     */
    private class LoadAdsDefinitionTask extends Thread implements WSRequest.IWSRequestCallback
    {
        /** Http request for AdsDefinitions */
        private WSRequest mrequestAdsDef = null;

        YGApplication mApp;

        public LoadAdsDefinitionTask(YGApplication context)
        {
            mApp = context;
        }

        public void run()
        {
            Looper.prepare();

            /* Prepare Request for the Ads Definitions */
            mrequestAdsDef = mRequestFactory.createRequestGetAdsDefinition(this, mApp.getAppId(), mApp.getTargetMarketplace());
            
            /* Submit the request */
            if (mrequestAdsDef != null) 
                mrequestAdsDef.submit();
                
            Looper.loop();
        }

        public void receivedResponse(WSRequest request) {
            /* Cache the result and quit the thread */
            Object result = request.getResult();

            if (result != null) {
                // The ads-definitions result is expected to be a JSONArray; any other type throws
                // ClassCastException here.
                JSONArray arrAds = (JSONArray)result;
                JSONCacheUtil utilJSONCache = new JSONCacheUtil(mApp);
                utilJSONCache.cacheJSON(ADS_IDS_CACHE, arrAds);
            }
            
            Looper.myLooper().quit();
        }

        /**
         * The bundled file only fills the cache when no entry exists, so a failed refresh keeps
         * older server data.
         */
        public void receivedError(WSRequest request) {
            // Load the bundled JSON into cache DB (if not already in cache DB)
            loadAdsDefinitionsFromBundledRes();

            /* Quit the thread */
            Looper.myLooper().quit();
        }
    }

	private JSONObject getAdsDefinitionFromCache(String provider, String name) {
        try {
            // Get the JSON cache
			JSONCacheUtil utilJSONCache = new JSONCacheUtil(this);
			utilJSONCache.setExpirationInterval(1440L);
			JSONCacheUtil.JSONCacheObject cachedAdsIds = utilJSONCache.fetchJSON(ADS_IDS_CACHE);

			if (cachedAdsIds != null) {
                // Get the Ads Definition array
			    JSONArray arrAds = (JSONArray)cachedAdsIds.getData();

				// Expired data is still used for this call; expiry only starts a background
				// refresh. Every lookup on an expired cache starts another refresh thread.
				if (cachedAdsIds.isExpired()) {
					// Load Ads Definitions from server if the cache content is expired
					loadAdsDefinitionFromServer();
				}

				// Get a specific JSON object containing the Ads Definition for this provider
				int numAds = arrAds.length();
				for (int i = 0; i < numAds; i++) {
					JSONObject adObj = arrAds.getJSONObject(i);
					
					String adType = adObj.optString("type");
					
					// Matching ignores case. With a null name, the first object of that provider
					// in the array wins, so array order decides.
					if (provider.equalsIgnoreCase(adType)){
					    // The cache may hold several objects of the same provider
					    if (name == null || name.equalsIgnoreCase(adObj.optString("name")))
						    return adObj;
					}
				}
				
				return null;
			} else {
				// Load Ads Definitions from server
				loadAdsDefinitionFromServer();
			}
		} catch(Exception e) {
		}

        return null;
	}

	
	/**
	 * Load the Ads Definitions from the JSON file bundled in res/raw folder to ads_ids_cache table ONLY if the cache table is empty
	 */
	public void loadAdsDefinitionsFromBundledRes() {
		JSONCacheUtil utilJSONCache = new JSONCacheUtil(this);
		JSONCacheUtil.JSONCacheObject cachedAdsIds = utilJSONCache.fetchJSON(ADS_IDS_CACHE);

        if (cachedAdsIds == null) {
	        try {
			    // The bundled file is an object keyed by marketplace. Only the array for
			    // getTargetMarketplace() is cached. If that key is missing, optJSONArray gives
			    // null and null is passed to cacheJSON.
			    int resId = getResources().getIdentifier("default_ads_ids", "raw", getPackageName());
				String jsonString = FileUtils.raw2String(getResources(), resId);
	        	JSONObject adsObj = new JSONObject(jsonString);
	        	
	        	// Extract the Ads Definitions for this marketplace
	        	JSONArray arrAds = adsObj.optJSONArray(getTargetMarketplace());
	        	
	        	utilJSONCache.cacheJSON(ADS_IDS_CACHE, arrAds);
	        } catch(Exception e) {
	        }
        }
	}
	
	/**** End Ads Related Helper Functions ****/
    
    
    /**
     * Detects the screen mode.
     * 
     * @param context A Context instance used for getting the configuration.
     * @return a boolean on whether the screen is extra large
     */
    public static boolean isExtraLargeScreen(Context context) {
    	// Only the XLARGE size bucket counts; LARGE screens give false.
    	return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}
   
    
    /**
     * Provides Chartboost App Id
     * 
     * @return The Chartboost app id registered with the current game app
     */
    public String getCBAppId() {
        // The resource name is "cb_app_id" plus "_<market>" for any market other than "goog"
        // (ignoring case). For example, "amzn" looks up "cb_app_id_amzn", then falls back to
        // "cb_app_id". If neither exists, the result is "".
        final String market = getTargetMarketplace();
        
        StringBuilder strIdentifier = new StringBuilder();
        strIdentifier.append("cb_app_id");
        
        if (!market.equalsIgnoreCase("goog")){
        	strIdentifier.append("_");
        	strIdentifier.append(market);
        }
        
        int resId = getResources().getIdentifier(strIdentifier.toString() , "string", getPackageName());
        
    	if (resId == 0) //tag market not found
    		resId = getResources().getIdentifier("cb_app_id" , "string", getPackageName());
    	
        String appId;
        try {
            appId = getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            //Resource name Not found exception
            appId = "";
        }
        return appId;
    }
    
    
    /**
     * Provides Chartboost App Signature
     * 
     * @return The Chartboost app signature registered with the current game app.
     */
    public String getCBAppSignature() {
    	final String market = getTargetMarketplace();
    	
    	StringBuilder strIdentifier = new StringBuilder();
    	strIdentifier.append("cb_app_sig");
    	
        // The name is built the same way as in getCBAppId: "cb_app_sig_<market>", with the plain
        // name as fallback.
        if (!market.equalsIgnoreCase("goog")){
        	strIdentifier.append("_");
        	strIdentifier.append(market);
        }

        int resId = getResources().getIdentifier(strIdentifier.toString() , "string", getPackageName());
        
        if (resId == 0) //tag market not found
        	resId = getResources().getIdentifier("cb_app_sig" , "string", getPackageName());
        
        String appSignature;
        try {
        	appSignature = getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            //Resource name Not found exception
        	appSignature = "";
        }
        return appSignature;
    }
    
    
    //------------------------------------------//
    //          App review prompting **         ||
    //------------------------------------------//
    
    public boolean shouldPromptAppReview() {
    	// The stored count is -1 when the user is banned, otherwise 0..interval-1. Every call
    	// advances it, so call this once per counted game. With interval 4 the stored value goes
    	// 0→1→2→3→0, and it prompts only on the step to 0. On "amzn" it never prompts and the
    	// counter does not move.
    	boolean allowReview = false;
    	
    	String targetMarket = getTargetMarketplace();
    	
    	if (!"amzn".equalsIgnoreCase(targetMarket)) {
			Preferences pf = getPreferences();
			
			int count = pf.getReviewPromptStatus();
			
			if (count >= 0) {
				// mAppReviewPromptInterval is only set from DEFAULT_REVIEW_PROMPT_INTERVAL here,
				// so the modulus is never zero.
				count = (count + 1) % mAppReviewPromptInterval;
				pf.setReviewPromptStatus(count);
				
				allowReview = (count == 0);
			}
    	}
    	
    	return allowReview;
    }
    
    /**
     * This forever bans a user to be prompted to review the app
     */
    public void neverPromptAppReview() {
    	getPreferences().setReviewPromptStatus(-1);
    }
    
    
    /**
     * This resets the Review prompt interval so that the prompt can be presented again starting immediately
     */
    public void resetPromptAppReview() {
    	// This reads mPrefs directly, so getPreferences() must have run first; onCreate does that.
    	// Resetting to 0 also lifts the -1 ban. With an interval of 4, the next prompt comes on
    	// the fourth later call to shouldPromptAppReview.
    	mPrefs.setReviewPromptStatus(0);
    }
    
    
    //-----------------------------------//
    //      InApp Purchase Check        ||
    //-----------------------------------//
    /**
     * Returns whether the app has been paid.
     * 
     * @return A boolean on whether the app has been paid
     */
    public boolean isPaid() {
        return mPaid;
    }
    
    
    /**
     * Set paid-flag on enabling InApp purchase plugin. It informs whether app has been paid.
     * 
     * @param paid
     */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }
    
    
    /**
     * Checks whether the market and the app allow showing commercial ads
     * 
     * @return A boolean on whether the app can show commercial ads
     */
    public boolean canShowAds() {
        // Either condition alone turns ads off. mPaid lives only in memory and starts false in
        // every process.
        boolean result = true;
        
        // No ads on the Moto-e market
        if ("motoe".equalsIgnoreCase(getTargetMarketplace()))
            result = false;
        
        // No ads once the app has been paid
        if (isPaid())
            result = false;
            
        return result;
    }
    
    //---------------------------------------//
    //      APP-SPECIFIC STORE - DATABASE   ||
    //---------------------------------------//
    
    /**
     * Store the given value with given type indicator, optionally with a given tag or key (mostly as unique-id).
     * 
     * @param tag a unique string value
     * @param value a value for storing, can be null
     * @param type a type indicator, e.g. "text"
     */
    public void setAppState(String tag, String value, String type) {
        // The column name "modifieded_time" must match the table as spelled. A
        // null tag is queried as the text "null" because String.valueOf(Object) is used.
        String prevVal = null;
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        
        String condition = "tag=?";
        String[] conditionArgs = { String.valueOf(tag) };
        // Newest first, so moveToFirst gives the value that getAppState would also return.
        Cursor c = db.query("app_data", null, condition, conditionArgs, null, null, "modifieded_time DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                prevVal = c.getString(c.getColumnIndex("value"));
            }
            
            c.close();
        }
        
        long timeStamp = System.currentTimeMillis();
        
        ContentValues values = new ContentValues();
        
        // A row whose stored value is NULL also lands here, so a new row is inserted next to it.
        // Reads pick the newest row by modifieded_time.
        if (prevVal == null) { // new value are assigned
            
            if (value != null) { // not supposed to add null value
                values.put("tag", tag);
                values.put("value", value);
                values.put("type", type);
                values.put("created_time", timeStamp);
                values.put("modifieded_time", timeStamp);
                
                if (db.insert("app_data", null, values) <= 0) {
                }
            }
            
        } else if (value != null) { // has previous value, but the value is not deleting
            
            values.put("value", value);
            values.put("modifieded_time", timeStamp);
            // The update and the delete below hit every row with this tag, not just the newest.
            db.update("app_data", values, condition, conditionArgs);
            
        } else { // value should be removed
            
            values.put("value", value);
            values.put("modifieded_time", timeStamp);
            db.delete("app_data", condition, conditionArgs);
            
        }
    }
    
    
    /**
     * The same functionality as setAppState(String, String, String); but with type "text".
     * 
     * @param tag
     * @param value
     */
    public void setAppState(String tag, String value) {
        setAppState(tag, value, "text");
    }
    
    
    /**
     * Obtain the latest value stored under the given tag/key.
     * 
     * @param tag a unique string value
     * 
     * @return the stored value, or null if none.
     */
    public String getAppState(String tag) {
        String val = null;
        SQLiteDatabase db = getDatabaseHelper().getReadableDatabase();
        String condition = "tag=?";
        String[] conditionArgs = { String.valueOf(tag) };
        Cursor c = db.query("app_data", null, condition, conditionArgs, null, null, "modifieded_time DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                val = c.getString(c.getColumnIndex("value"));
            }
            
            c.close();
        }
        
        return val;
    }
    
    //---------------------------------------//
    //      LEADERBOARD DATA                ||
    //---------------------------------------//
    
    /**
     * Returns the total number of leaderboard types inside the app.
     * This must be overriden by the child app.
     * 
     * @return a int
     */
    public int getNumLeaderboardType() {
        return 0; /* The Default value for this is 0 (zero) leaderboard types */
    }
    
    
    /**
     * Returns the standard default leaderboard type
     * 
     * @return a integer
     */
    public int getDefaultLeaderboardType() {
        return 0; // the default value of any leaderboard_type
    }
    
    /**
     * Returns the last leaderboard type the user played before
     * @return
     */
    public int getLastPlayedLeaderboardType() {
        int type = 0;
        // getPreferences() only runs when mPrefs is null, and it assigns mPrefs before the else
        // branch reads it. A stored type of 0 or below falls back to getDefaultLeaderboardType().
        if (mPrefs == null && getPreferences() == null) {
            // not initialized yet, so just get the default of this app
            type = getDefaultLeaderboardType();
        } else {
            
            type = mPrefs.getGameTypePlayedLast();
            if (type <= 0) 
                type = getDefaultLeaderboardType();
        }
        
        return type;
    }
    
    /**
     * Return an array to represent the list of leaderboardType
     * 
     * @return one row per leaderboard type, whose columns are indexed by the LB_* constants
     */
    public int[][] getLeaderboardTypeMetaData() {
        int[] lType = { 1, 8 };
        
        // Array.newInstance with dimensions {1, 8} gives int[1][8] filled with zeros: one row of
        // eight columns indexed by the LB_* constants, with type 0.
        return (int[][]) Array.newInstance(int.class, lType);
    }
    
    /**
     * This can be overriden to format the score of a leaderboard.
     * 
     * @param score
     * @return
     */
    public String getForamattedScoreString(long score) {
        return String.valueOf(score);
    }
    
    
    /**
     * Obtain a coefficient to divide the original score value in order to get the real value.
     * 
     * @return a coefficient used to compute the real score value.
     */
    public int getScoreCoefficient() {
        return 1; //1-score
    }
    
    
    /**
     * Retrieve the versionName of the application to be used for local caching purpose
     * 
     * @see getPackageInfo().versionName
     *
     * @return a string of version name
     */
    public final String getAppVersion() {
        
        if (mAppVersion == null) {
            PackageManager pm = getPackageManager();
            PackageInfo pInfo;
            String versionName = null;
            try
            {
                pInfo = pm.getPackageInfo(getPackageName(), 0);
                versionName = pInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e1){}
            
            if (versionName != null) {
                // Keep only the part before the third dot as the local version
                int si = versionName.indexOf(".");

                if (si > 0) {
                    si = versionName.indexOf(".", si+1);
                    if (si > 0) {
                        si = versionName.indexOf(".", si+1);
                        if (si > 0)
                            mAppVersion = versionName.substring(0, si);
                    }
                }

                // If the format of version is not what we expect, return as it is
                if (mAppVersion == null) mAppVersion = versionName;
            }
        }
            
        return mAppVersion;
    }

    
    /**
     * Stops any running Notification's service and resets the Notification alarm.
     */
    public void startNotificationService() {
        // Both service variants are stopped before the alarm reset is broadcast.
        killRunningService("com.telsatia.lib.service.YGNotificationService");
        killRunningService("com.telsatia.lib.service.YGNotificationServiceV2");

        // Send intent to Notification Alarm to reset it
        Intent intent = new Intent("com.telsatia.lib.intent.action.RESET_NOTIFICATION_ALARM");
        sendBroadcast(intent);
    }
    

    
    /**
     * Looks for any running service by the given service name to stop it.
     * 
     * @param serviceName
     */
    public void killRunningService(String serviceName) {
        
        ArrayList<String> runningServicesName = new ArrayList<String>();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the first 100 running services are checked, and only the first match is stopped.
        // getShortClassName keeps the full class name only when the service is outside the app's
        // package, and the names passed in are full names.
        List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(100);
        if (runningService != null) {
            for (ActivityManager.RunningServiceInfo srvInfo : runningService) {
                String name = srvInfo.service.getShortClassName();
                runningServicesName.add(name);
                
                if (name.equalsIgnoreCase(serviceName)) {
                    stopService(new Intent().setComponent(srvInfo.service));
                    
                    return;
                }
            }
        }
        
    }


    /**
     * Display infos of this app
     * 
     */
    public void showAbout(Context context) {

        // Get the app version
        String version = "";
        PackageManager pm = getPackageManager();
        try
        {
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e){}
        
        String versionName = "Ver."+version;
        
        // Get the app copyright
        String copyright = getResources().getString(R.string.app_copyright);
        
        // Create Dialog box
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(getAppName() + " " +versionName);
        dialog.setMessage(copyright);
        // The context must be an Activity, because a dialog needs a window token. An empty version
        // shows "Ver.", and a null versionName shows "Ver.null".
        dialog.create();
        
        dialog.show();
    }

    
    /**
     * Invokes the leaderboard cache update on a background thread, which stores the
     * fetched data in the local database.
     * 
     * @param type A integer indicating the leaderboard type
     */
    public void updateLocalLeaderboardCache(int type) {
        LeaderboardCacheUpdateService task = new LeaderboardCacheUpdateService(this, type, null);
        task.start();
    }

    
    /**
     * Invokes the leaderboard cache update for every leaderboard type.
     * 
     */
    public void updateLocalLeaderboardCache() {
        int numLb = getNumLeaderboardType();
        int[][] lbTypeData = getLeaderboardTypeMetaData();
        
        for (int i=0; i<numLb; i++) {
            updateLocalLeaderboardCache(lbTypeData[i][LB_TYPE]);
        }
    }
    
    /**
     * Calls native user flow
     * 
     * @param callerActivity The game activity where it is called
     */
    public void openUserFlow(Activity callerActivity) {
        if (callerActivity == null)
            throw new IllegalArgumentException("The argument 'callerActivity' cannot be null");
        
        Intent i = new Intent(callerActivity, YGNativeUserFlowActivity.class);
        // Request codes 102 (user flow), 103 (leaderboard) and 105 (invite) let the caller's
        // onActivityResult tell these results apart.
        callerActivity.startActivityForResult(i, 102);
    }
    
    
    /**
     * Calls specific user flow/dialog by name. This must be called with a proper name.
     * 
     * @param callerActivity The context of game activity where it is called
     * @param contentsName An user-flow name. This can be:
     * 		- nuf_fb: Native user flow which the first page is showing Facebook Login buttons. 
     */
    public void openUserFlow(Activity callerActivity, String contentsName) {
        if (callerActivity == null)
            throw new IllegalArgumentException("The argument 'callerActivity' cannot be null");
        
        Intent i = new Intent(callerActivity, YGNativeUserFlowActivity.class);
        if (contentsName != null) {
            i.putExtra("UserflowName", contentsName);
            // "nuf_fb" (any case) also passes AuthType REG_FB (2).
            if (contentsName.equalsIgnoreCase("nuf_fb"))
                i.putExtra("AuthType", REG_FB);
        }
        callerActivity.startActivityForResult(i, 102);
    }
    
    
    /**
     * Invokes native activity to show leaderboard for a specific type
     * 
     * @param callerActivity An activity who fires the event to open LB, normally it is your game activity
     * @param type The Leaderboard Type ID where it is invoked
     * @param noBackground Set true to open the leaderboard without background
     */
    public void openLeaderboard(Activity callerActivity, int type, boolean noBackground) {
        if (callerActivity == null)
            throw new IllegalArgumentException("The argument 'callerActivity' cannot be null");
        
        Intent i = new Intent(callerActivity, LeaderboardActivity.class);
        
        // A type of 0 or below is not sent, so the leaderboard activity uses its own default.
        if (type > 0) i.putExtra("LeaderboardType", type);
        if (noBackground) i.putExtra("NoBackground", true);
        
        callerActivity.startActivityForResult(i, 103);
    }
    
    /**
     * Invokes native activity to give user invite feature on a particular leaderboard
     * 
     * @param callerActivity An activity who fires the event to open LB, normally it is your game activity
     * @param type The Leaderboard Type ID where it is invoked
     */
    public void openInvite(Activity callerActivity, int type) {
        if (callerActivity == null)
            throw new IllegalArgumentException("The argument 'callerActivity' cannot be null");
        
        Intent i = new Intent(callerActivity, YGInviteActivity.class);
        
        if (type > 0) i.putExtra("TASK", type);
        
        callerActivity.startActivityForResult(i, 105);
    }
    
    
    /**
     * Executes action defined in ActionObject
     * 
     * @param callerActivity A caller activity whose context is needed as START of the new intent.
     */
    public void doAction(Activity callerActivity, ActionObject action) {
        if (callerActivity == null)
            throw new IllegalArgumentException("The argument 'callerActivity' cannot be null");
        
        if (action != null) {
            int type = action.getType();
            
            // Action types: 1 opens an app and falls back to its AppProfileActivity; 21 user; 22
            // leaderboard; 23 app with no fallback; 12 URL; 11 market. Any other type does
            // nothing. For 21, 22 and 23 an ActivityNotFoundException reaches the caller.
            switch (type) {
                case 1:
                    // Opening Intent to the specified (installed) App
                    AppActionObject actionApp = (AppActionObject)action.toTypedActionObject();
                    Intent i = actionApp.generateIntent(callerActivity);
                
                    try {
                        callerActivity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // The AppId referred by the action-intent could not be found on the current device
                        
                        // Go to App Profile
                        Intent j = new Intent(callerActivity, AppProfileActivity.class);
                        // The app profile is opened by id when the app's own intent has no handler
                        // on this device.
                        int appId = actionApp.getAppId();
                        j.putExtra(YGApplication.INFO_APP_ID, appId);
                        callerActivity.startActivity(j);
                        
                    } 
                    
                    break;
                    
                case 21:
                    // Opening Intent to User Profile
                    UserActionObject actionUser = (UserActionObject)action.toTypedActionObject();
                    
                    Intent k = actionUser.generateIntent(callerActivity);
                    
                    callerActivity.startActivity(k);
                    
                    break;
                    
                case 22:
                    // Opening Intent to the Leaderboard
                    LeaderboardActionObject actionLB = (LeaderboardActionObject)action.toTypedActionObject();
                    
                    Intent l = actionLB.generateIntent(callerActivity);
                    callerActivity.startActivity(l);
                    
                    break;
                    
                case 23:
                    // Opening Intent of the App action without fallback
                    AppActionObject actionAppDirect = (AppActionObject)action.toTypedActionObject();
                    
                    Intent appIntent = actionAppDirect.generateIntent(callerActivity);
                    callerActivity.startActivity(appIntent);
                    
                    break;
                    
                case 12:
                    // Opening Intent to the specified URL
                    UrlActionObject actionUrl = (UrlActionObject)action.toTypedActionObject();
                    
                    Intent m = actionUrl.generateIntent(callerActivity);
                    // A URL with no handling app is dropped silently.
                    try {
                        callerActivity.startActivity(m);
                    } catch (ActivityNotFoundException e) 
                    {
                    } 
                    
                    break;
                
                case 11:
                	MarketActionObject action_market = (MarketActionObject) action.toTypedActionObject();
                    
                	Intent action_intent = action_market.generateIntent(callerActivity);
                	
                	try {
                		// A null intent means the action has no usable market target, so the
                		// "coming soon" image is shown instead.
                		if (action_intent != null) {
                			callerActivity.startActivity(action_intent);
                		} else {
	                		try {
	                			YGErrorDialog errorDlg;
	                			errorDlg = new YGErrorDialog(callerActivity);
	                			errorDlg.setBackgroundImage(R.drawable.market_coming_soon);
	    	                    errorDlg.show();
	                		} catch (Exception e){
	                			//The action does not point to a valid place
	                		}
                		}
                	} catch (ActivityNotFoundException e) {
                		
                	} catch (Exception e) {
                		
                	}
                	
                    break;
                    
                default:
            }
        } //if (action != null)
        
    }
    
    
    //-------------------------------------------------//
    //      Launch the Market-Place Specific App      ||
    //-------------------------------------------------//
    
    /** 
     * Offload the webservice and launch the target market-place specific app 
     * 
     */
    public void launchMarketPlace(int appId, String market, String appType, Handler uiHandler) {
    	LaunchMarketTask task = new LaunchMarketTask(appId, market, appType, uiHandler);
    	task.start();
    }
    
    /** The background task for launching the market place specific app */
    private class LaunchMarketTask extends Thread implements WSRequest.IWSRequestCallback
    {
        /** Http request object for application profile */
    	private WSRequest mrequestAppProfile = null;
    	private Handler mhandlerMarketLauncher = null;
    	
    	private String mMarket;
    	private int mAppId;
    	private String mAppType;
    	
    	/**
    	 * The handler receives one Message whose obj is an Intent, or null on error or when no
    	 * market matches, so its owner must handle null. The message is sent from this background
    	 * thread.
    	 */
    	public LaunchMarketTask(int appId, String market, String appType, Handler uiHandler) {
    		mMarket = market;
    		mAppId = appId;
    		mAppType = appType;
    		
    		mhandlerMarketLauncher = uiHandler;
    	}
    	
    	public void run()
        {
            Looper.prepare();
            
            /* Prepare Request for getting the app profile */
            mrequestAppProfile = mRequestFactory.createRequestGetAppProfile(this, mAppId);
            
            /* Submit the request */
            if (mrequestAppProfile != null) mrequestAppProfile.submit();
            
            Looper.loop();
        }
        
        public void receivedResponse(WSRequest request) {
            /* Parse JSON */
            Object result = request.getResult();
            
            Intent i = null;
            
            if (result != null) {
                AppProfileObject appData = new AppProfileObject((JSONObject)result);
                
                if (appData != null) {
                	ActionObject viewAction = appData.getActionData();
                	MarketActionObject marketAction = null;
                    try {
                    	// The action is parsed again from its JSON text as a MarketActionObject.
                    	// On a parse error the intent stays null.
                    	marketAction = new MarketActionObject(viewAction.toString());
                    } catch (JSONException e) {
	                    e.printStackTrace();
                    }
                    
                    if (marketAction != null) {
	                    // With neither market nor app type, the action's own intent is used.
	                    // Otherwise the URL comes from the named market and app type.
	                    if (mMarket == null && mAppType == null) {
		                    i = marketAction.generateIntent(YGApplication.this);
	                    } else {
	                    	MarketObject targetMkt = marketAction.getMarket(mMarket);
	                    	
	                    	if (targetMkt != null) {
	                    		String targetMktUrl = targetMkt.getUrl(mAppType);
	                    		
	                    		i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetMktUrl));
	                    		// NEW_TASK lets the intent be started from a non-Activity context
	                    		// such as this Application.
	                    		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    	}
	                    }
                    }
                }
            }
            
            Message msg = new Message();
            msg.obj = i;
            mhandlerMarketLauncher.sendMessage(msg);
            
            /* Quit the thread */
            Looper.myLooper().quit();
        }

        public void receivedError(WSRequest request) {
        	Message msg = new Message();
            msg.obj = null;
            mhandlerMarketLauncher.sendMessage(msg);
            
            /* Quit the thread */
            Looper.myLooper().quit();
        }
    }
	
    //---------------------------------------//
    //      Abstract methods                ||
    //---------------------------------------//

    
    /**
     * This is the abstract method to be implemented inside the game app to return the
     * class of game activity to help handle application flow
     * @return A Class object for the game activity
     */
    public abstract Class<?> getGameActitityClass();
    
}
