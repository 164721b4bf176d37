package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 这是一个活动事件回调接口，实现该接口后通过U8SDK.setActivityCallback注册，
 * SDK会在合适的时机调用相应的操作
 */
public interface IActivityCallback {
	
	/**
	 * 活动onCreate事件
	 */
	public void onCreate();
	
	/**
	 * 活动onStart事件
	 */
	public void onStart();
	
	/**
	 * 活动onResume事件
	 */
	public void onResume();
	
	/**
	 * 活动onPause事件
	 */
	public void onPause();
	
	/**
	 * 活动onStop事件
	 */
	public void onStop();
	
	/**
	 * 活动onRestart事件
	 */
	public void onRestart();
	
	/**
	 * 活动onDestroy事件
	 */
	public void onDestroy();
	
	/**
	 * Activity的onNewIntent回调
	 * @param intent
	 */
	public void onNewIntent(Intent intent);
	
	/**
	 * Activity的onActivityResult回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * activity.onBackPressed()回调
	 */
	public void onBackPressed();
	
	/**
	 * Activity onKeyDown回调
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);
	
	/**
	 * Activity onConfigurationChanged回调
	 */
	public void onConfigurationChanged(Configuration newConfig);
	
	
}
