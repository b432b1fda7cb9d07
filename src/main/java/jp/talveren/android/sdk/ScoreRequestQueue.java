/*
 * Keeps score submissions that must reach the server, saves them in the private preferences store,
 * and retries them on a timer until the server accepts each one. init reloads any saved queue
 * through restore, and restore starts polling if it found entries. setObject adds a request keyed
 * by its nonce, writes the whole queue back through sync and starts polling. A Timer runs
 * PollingTask at once and then every 30 seconds; each run posts every queued request, drops the
 * ones that are done, and stops the timer once the queue is empty. Caller threads and the timer
 * thread share the queue map and the timer.
 */
package jp.talveren.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScoreRequestQueue {

	// Make this class singleton
	public static ScoreRequestQueue mInstance = null;

	/**
	 * Creates the single instance lazily on the first call; init must still run before setObject,
	 * because the queue map is only created in restore.
	 */
	public static ScoreRequestQueue getInstance() {
		if (mInstance == null) {
			mInstance = new ScoreRequestQueue();
		}
		return mInstance;
	}

	// Instance variables
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mSharedPrefEditor;
	/**
	 * Maps each nonce string to that request's parameter map; it stays null until init runs.
	 */
	private ConcurrentHashMap mScoreQueueMap;
	private Timer mPollingTimer;
	/**
	 * Period between polling runs; the first run starts with no delay.
	 */
	private final static long GREE_SCOREREQUEST_POLLING_INTERVAL_IN_MILLISEC = 30000; // 30 secs
	
	private ScoreRequestQueue() {
	}

	/**
	 * Opens the private preferences store and reloads the saved queue; calling it again drops the
	 * in-memory queue and rebuilds it from what was last saved.
	 */
	public void init(Context appContext) {
		mSharedPreferences = appContext.getSharedPreferences("Gree", Context.MODE_PRIVATE);
		mSharedPrefEditor = mSharedPreferences.edit();
		restore();
	}
	
	/**
	 * Empties each request map as well as the outer map, so any other reference to a queued map
	 * also sees it emptied.
	 */
	private void clearScoreQueue() {
		if (mScoreQueueMap == null) return;

		Iterator anIterator = mScoreQueueMap.keySet().iterator();
		while(anIterator.hasNext()){
			HashMap aHash = (HashMap) mScoreQueueMap.get(anIterator.next());
			aHash.clear();
		}
		mScoreQueueMap.clear();
	}
	
	/**
	 * Rebuilds the queue from the JSON array saved under "score", one request object per element;
	 * a missing key reads as "[]" and gives an empty queue. Every value is read as a string, and
	 * objects without a nonce are dropped. On a JSONException it returns false, keeps the entries
	 * read so far and does not start the timer.
	 */
	private boolean restore() {
		clearScoreQueue();
		mScoreQueueMap = new ConcurrentHashMap();

		try {
			String json = mSharedPreferences.getString("score", "[]");
			JSONArray rawScoreJsonArray = new JSONArray(json);
			for (int i = 0; i < rawScoreJsonArray.length(); i++) {
				JSONObject rawScoreJson = rawScoreJsonArray.getJSONObject(i);
				HashMap<String,String> aRequestMap = new HashMap<String, String>();
				Iterator<String> scoreKeyIterator = rawScoreJson.keys();
				while(scoreKeyIterator.hasNext()) {
					String aScoreKey = scoreKeyIterator.next();
					String aScoreValue = rawScoreJson.getString(aScoreKey);
					if (aScoreValue != null) {
						aRequestMap.put(aScoreKey, aScoreValue);
					}
				}
				// Only keep valid score request objects. If nonce or whole request object is null, skip registration.
				if (aRequestMap.get("nonce") != null) {
					if (aRequestMap != null) {
						// A repeated nonce keeps only the last object read with it.
						mScoreQueueMap.put(aRequestMap.get("nonce"), aRequestMap);
					}
				}
			}
			if (!mScoreQueueMap.isEmpty()) {
				startPolling();
			}
		} catch (JSONException e) {
			Log.d("ScoreRequestQueue_restore", e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Writes the whole queue back as one JSON array, replacing the saved string each time; an
	 * empty or missing queue removes the key instead, so restore then falls back to the "[]"
	 * default. It returns false only when a JSONException occurs.
	 */
	private synchronized boolean sync() {
		try {
			if (mScoreQueueMap == null || mScoreQueueMap.size() == 0) {
				// reset the shared pref key
				mSharedPrefEditor.remove("score");
				mSharedPrefEditor.commit();
				return true;
			}
			
			JSONArray scoreQueueJsonArray = new JSONArray();
			Iterator anIterator = mScoreQueueMap.keySet().iterator();
			while(anIterator.hasNext()) {
				JSONObject aRequestJson = new JSONObject();
				HashMap aRequestMap = (HashMap)mScoreQueueMap.get(anIterator.next());
				Iterator scoreKeyIterator = aRequestMap.keySet().iterator();
				while(scoreKeyIterator.hasNext()) {
					String aKey = (String)scoreKeyIterator.next();
					aRequestJson.put(aKey, aRequestMap.get(aKey));
				}
				scoreQueueJsonArray.put(aRequestJson);
				
			}
			mSharedPrefEditor.putString("score", scoreQueueJsonArray.toString());
			mSharedPrefEditor.commit();
		} catch(JSONException e){
			Log.d("ScoreRequestQueue_sync", e.toString());
			return false;
		}
		return true;
	}
	
	/**
	 * Accepts a request only when nonce, score and hash are all non-null, and stores the given map
	 * itself keyed by its nonce, so a second request with the same nonce replaces the first. The
	 * queue is saved before polling starts, and the result reports the save, not the post.
	 */
	public synchronized boolean setObject(Map aPostParams) {
		if(aPostParams == null) {
			Log.d("ScoreRequestQueue", "setObject was canceled because params is null");
			return false;
		}
		
		if(aPostParams.get("nonce") == null) {
			Log.d("ScoreRequestQueue", "setObject was canceled because nonce is null.");
			return false;			
		}
		
		if(aPostParams.get("score") == null) {
			Log.d("ScoreRequestQueue", "setObject was canceled because score is null.");
			return false;			
		}
		
		if(aPostParams.get("hash") == null) {
			Log.d("ScoreRequestQueue", "setObject was canceled because hash is null.");
			return false;			
		}
		
		mScoreQueueMap.put(aPostParams.get("nonce"), aPostParams);
		boolean isSuccess = sync();
		startPolling();
		return isSuccess;
	}
	
	/**
	 * Drops one request and saves the shortened queue.
	 */
	private boolean removeFromQueue(String aRequestNonce) {
		mScoreQueueMap.remove(aRequestNonce);
		return sync();
	}
	
	/**
	 * Does nothing while a timer exists, so at most one polling timer runs; it also does nothing
	 * before init has created the queue map.
	 */
	private void startPolling() {
		if(mPollingTimer != null || mScoreQueueMap == null) return;
		
		mPollingTimer = new Timer();
		mPollingTimer.schedule((new PollingTask()), 0, GREE_SCOREREQUEST_POLLING_INTERVAL_IN_MILLISEC);
	}
	
	/**
	 * The field is nulled after cancel because a cancelled Timer cannot be scheduled again, so the
	 * next startPolling builds a new one.
	 */
	private void stopPolling() {
		if (mPollingTimer != null) {
			mPollingTimer.cancel();
			mPollingTimer = null;
		}
	}
	
	/**
	 * One polling pass on the timer thread; a failed post leaves its request queued for the next
	 * pass 30 seconds later.
	 */
	private class PollingTask extends TimerTask {
		public void run() {
			Iterator anIterator = mScoreQueueMap.keySet().iterator();
			while (anIterator.hasNext()) {
				String aNonce = (String) anIterator.next();
				if(aNonce == null) {
					removeFromQueue(aNonce);
					continue;
				}
				// A nonce saved as the text "null", in any letter case, is dropped without being
				// posted.
				if(aNonce.toLowerCase().equals("null")) {
					removeFromQueue(aNonce);
					continue;
				}
				Map aScoreMap = (Map) mScoreQueueMap.get(aNonce);

				// True covers both a 201 response and an empty request map, since
				// postSignedScoreSync returns true when there is nothing to send; in both cases
				// the entry leaves the queue.
				if (postSignedScoreSync(aScoreMap)) {
					removeFromQueue(aNonce);
				}
                else {
                    Log.d("ScoreRequestQueue_onPollingFire","Failed to post.");
                }
			}
			// Checked under the queue's lock, so a score that setObject() adds meanwhile keeps the
			// timer running.
			synchronized (ScoreRequestQueue.this) {
				if (mScoreQueueMap.isEmpty()) {
					stopPolling();
				}
			}
		}
	}

    /**
     * Posts one request as a JSON body to the score endpoint, signed before sending, and returns
     * true only on a 201 status or when the map builds no JSON. On 201 the request map is emptied
     * under the queue's lock; any other status, a signing failure or an I/O error returns false.
     */
    private boolean postSignedScoreSync(Map aPostParams) {
		boolean rv = true;

		try {
			
			String aQueryStr = generateQueryJson(aPostParams);

			if (aQueryStr == null) {
				Log.d("ScoreRequestQueue_postSignedScoreSync","Posted params was null. Post Cancelled.");
				return rv;
			}

			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), Gree.getTimeoutForInternalHTTPConnection());
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Gree.getHTTPUAString());
			HttpPost httppost = new HttpPost(Domain.getApiEndpoint()
					+ "/gamescore/@me/@self/@app");
			httppost.setHeader("Content-Type", "application/json");
			httppost.setEntity(new StringEntity(aQueryStr));

			Gree.getInstance().signHttpPost(httppost);

			HttpResponse response = httpclient.execute(httppost);

			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));


			String responseString = "";
			String responseLine = "";
			// The body is read fully, with line breaks dropped, so it can be logged together with
			// the status.
			while ((responseLine = br.readLine()) != null) {
				responseString += responseLine;
			}
			br.close();
			httpclient.getConnectionManager().shutdown();
			// Only 201 counts as success; a 200 or any other status is treated as a failure and
			// retried.
			if (response.getStatusLine().getStatusCode() != 201) {
				Log.d("ScoreRequestQueue_postSignedScoreSync","request gets non 201 response: ["+ response.getStatusLine().getStatusCode() + "]"+ responseString);
				rv = false;
				return rv;
			}
			else {
				synchronized (this) {
					aPostParams.clear();
				}
			}


		} catch (OAuthMessageSignerException e) {
			Log.d("ScoreRequestQueue_postSignedScoreSync", e.toString());
			rv = false;
		} catch (OAuthExpectationFailedException e) {
			Log.d("ScoreRequestQueue_postSignedScoreSync", e.toString());
			rv = false;
		} catch (OAuthCommunicationException e) {
			Log.d("ScoreRequestQueue_postSignedScoreSync", e.toString());
			rv = false;
		} catch (ClientProtocolException e) {
			// This handler has to stay above the IOException one, because ClientProtocolException
			// extends IOException and Java rejects an unreachable catch.
			Log.d("ScoreRequestQueue_postSignedScoreSync", e.toString());
			rv = false;
		} catch (IOException e) {
			Log.d("ScoreRequestQueue_postSignedScoreSync", e.toString());
			rv = false;
		}
		return rv;
	}	

	/**
	 * Turns the map into one flat JSON object; for example nonce "a1", score "100" and hash "h"
	 * become an object with those three string members. A null or empty map gives null, and if a
	 * put throws, the members added so far are still returned.
	 */
	private String generateQueryJson(Map aQueryParams) {
		String rv = null;
		JSONObject json = new JSONObject();

		if (aQueryParams != null && aQueryParams.size() > 0) {

			try {
				String aParamName;

				Set aKeySet = aQueryParams.keySet();
				Iterator aKeyIterator = aKeySet.iterator();

				while (aKeyIterator.hasNext()) {
					aParamName = (String) aKeyIterator.next();
					json.put(aParamName, (String) aQueryParams.get(aParamName));
				}

			} catch (JSONException e) {
				Log.d("ScoreRequestQueue_generateQueryJson()","Couldn't generate JSONObject for query.");
				Log.d("ScoreRequestQueue_generateQueryJson()", e.toString());
			}
			rv = json.toString();
		}
		return rv;
	}

}
