/*
 * Looping playback of raw audio resources, with one player holder per string key, created lazily
 * by getInstance. Each holder queues play and stop on its own single-thread executor, so requests
 * run off the caller's thread in the order they were made. playResId and stopResId share one lock.
 * The taskId generation counter lets the completion callback of a replaced player release that
 * player instead of restarting it. Every play first stops whatever the holder was playing.
 */
package com.renvaren.base.utils.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地音频循环播放，按key区分实例
 */
public class MediaPlayerLoopUtlis {
	/**
	 * getReqHashMap returns this map directly, so callers see and can change the same entries that
	 * getInstance uses.
	 */
	private static final HashMap<String, MediaPlayerLoopUtlis> reqHashMap = new HashMap<>();

	//单例模式
	private MediaPlayerLoopUtlis() {
	}
	public static HashMap<String, MediaPlayerLoopUtlis> getReqHashMap() {
		return reqHashMap;
	}
	/**
	 * The same key always yields the same holder; a null key is accepted by HashMap and acts as
	 * one more key.
	 */
	public static synchronized MediaPlayerLoopUtlis getInstance(String key) {
		MediaPlayerLoopUtlis mediaPlayerLoopUtlis = reqHashMap.get(key);
		if (mediaPlayerLoopUtlis == null) {
			mediaPlayerLoopUtlis = new MediaPlayerLoopUtlis();
			reqHashMap.put(key, mediaPlayerLoopUtlis);
		}
		return mediaPlayerLoopUtlis;
	}
	public static synchronized MediaPlayerLoopUtlis getInstance_1() {
		MediaPlayerLoopUtlis mediaPlayerLoopUtlis = MediaPlayerLoopUtlis.getInstance("key1");
		return mediaPlayerLoopUtlis;
	}
	public static synchronized MediaPlayerLoopUtlis getInstance_2() {
		MediaPlayerLoopUtlis mediaPlayerLoopUtlis = MediaPlayerLoopUtlis.getInstance("key2");
		return mediaPlayerLoopUtlis;
	}
	public static synchronized MediaPlayerLoopUtlis getInstance_3() {
		MediaPlayerLoopUtlis mediaPlayerLoopUtlis = MediaPlayerLoopUtlis.getInstance("key3");
		return mediaPlayerLoopUtlis;
	}
	private Object lock = new Object();
	private MediaPlayer mediaPlayer;
	/**
	 * Tasks run one at a time in submission order, so play(A), stop(), play(B) ends with B
	 * playing.
	 */
	private ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
	/**
	 * Generation number, bumped on every stop and play; a callback compares its captured value
	 * with this one to tell whether its player is still current.
	 */
	private int taskId;
	
	public void play(final Context context, final int resid) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				playResId(context, resid);
			}
		};
		// 开启播放任务
		fixedThreadPool.execute(runnable);
	}
	
	public void stop() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				stopResId();
			}
		};
		// 开启停止播放任务
		fixedThreadPool.execute(runnable);
	}

	private boolean playResId(Context context, final int resid) {
		synchronized (lock) {
			// 停止播放任务
			stopResId();
			try {
				// This is the second bump after the one in stopResId; for example 4 becomes 5 in
				// stop, then 6 here, and the listener captures 6.
				taskId++;
				mediaPlayer = MediaPlayer.create(context, resid);
				if (mediaPlayer == null) {
					return false;
				}
				mediaPlayer.setLooping(true);
				final int taskIdTemp = taskId;
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.e("MSDY", "播放完成");
						synchronized (lock) {
								// A match means no stop or play has happened since this player
								// started, so it restarts; otherwise the player is stale and is
								// released.
								if (taskIdTemp == taskId) {
									// 仍是当前任务，重新播放
									try {
										mp.start();
									} catch (Exception e) {
										Log.e("MSDY", e.toString());
									}
								} else {
									try {
										// 释放播放资源
										mp.release();
									} catch (Exception e) {
										Log.e("MSDY", e.toString());
									}
								}
						}
					}
				});
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.e("MSDY", "播放错误");
						synchronized (lock) {
							try {
								// 异常释放播放资源
								mp.release();
							} catch (Exception e) {
								Log.e("MSDY", e.toString());
							}
						}
						return true;
					}
				});
				mediaPlayer.start();
				return true;
			} catch (Exception e) {
				Log.e("MSDY", e.toString());
				mediaPlayer = null;
				return false;
			}
		}
		
	}

	private boolean stopResId() {
		synchronized (lock) {
			// Bumping first makes any pending completion callback of the old player see a mismatch
			// and release it.
			taskId++;
			try {
				// A player that is not playing is neither stopped nor released here, but the field
				// is cleared in finally either way.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop(); // 立即停止
					mediaPlayer.release();// 释放资源
				}
			} catch (Exception e) {
				Log.e("MSDY", e.toString());
			} finally {
				mediaPlayer = null;
			}
			return true;
		}
	}
}
