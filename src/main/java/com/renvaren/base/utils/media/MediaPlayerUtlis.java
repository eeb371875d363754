/*
 * Plays a raw resource once through a single static MediaPlayer. play stops the current player,
 * then creates and starts a new one. The new player releases itself when it completes or fails.
 * Both methods synchronize on the class, so they never overlap.
 */
package com.renvaren.base.utils.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class MediaPlayerUtlis {
	
	private static MediaPlayer mediaPlayer;
	
	public static synchronized boolean play(Context context, int resid) {
		stop();
		try {
			mediaPlayer = MediaPlayer.create(context, resid);
			if (mediaPlayer == null) {
				return false;
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.e("MSDY", "播放停止");
					try {
						mp.release();
					} catch (Exception e) {
						Log.e("MSDY", e.toString());
					}
				}
			});
			// Returning true marks the error as handled, so the completion listener is not called
			// as well.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("MSDY", "播放错误");
					try {
						mp.release();
					} catch (Exception e) {
						Log.e("MSDY", e.toString());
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

	public static synchronized boolean stop() {
		try {
			// Only a playing player is stopped and released; the field is not cleared here, and
			// play overwrites it.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop(); // 立即停止
				mediaPlayer.release();// 释放资源
			}
		} catch (Exception e) {
			Log.e("MSDY", e.toString());
		}
		return true;
	}
}
