/*
 * Carries one teacher message, either text or voice, and for a voice message it also owns the
 * playback state. start() decides where the audio comes from: the remote path, a cached copy, or a
 * download into the cache first. It then hands the source to play(). stop() is the single place
 * that clears the download flag, releases the MediaPlayer and rewinds the animation. Both play()
 * and the completion listener route through stop(), so every exit path resets the same shared
 * state.
 */
package com.callalio.xueyiwork.student.bean;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.callalio.xueyiwork.student.api.DownloadListener;
import com.callalio.xueyiwork.student.api.FileDownloader;
import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;

/**
 * 老师的留言(文字或语音). A voice message plays itself: start() plays its audio (the copy in
 * StoragePaths.msgAudioDir, downloaded there first when missing) and runs the speaking animation of
 * the row it was last bound to; stop() ends both.
 */
public class MessageBean {
	private String messageId;
	private String name;
	private String comment;
	private String audiopath;
	private String audioName;
	private int audioLength; // 语音时长(秒)
	private String createdate;
	private String userid;

	private MediaPlayer player;
	private AnimationDrawable animationDrawable;
	/**
	 * Set while a download started by start() is running. stop() clears it, and the download
	 * callback checks it to decide whether to play once the file arrives.
	 */
	private boolean downloading; // 语音文件下载中

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAudiopath() {
		return audiopath;
	}

	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public int getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setAnimationDrawable(AnimationDrawable animationDrawable) {
		this.animationDrawable = animationDrawable;
	}

	/**
	 * A message counts as playing while audio plays and also while its file is still downloading.
	 * The row therefore shows the active state from the moment start() is called.
	 */
	public boolean isPlaying() {
		return player != null || downloading;
	}

	/**
	 * Calls stop() first so a second start() never leaves an earlier MediaPlayer running or an
	 * earlier download set to play.
	 */
	public void start() {
		stop();
		// Neither a null nor an empty audio path can be played, so this returns with nothing
		// started.
		if (audiopath == null || audiopath.equals("")) {
			return;
		}
		// With no audioName there is no cache file name to use, so the path is played directly
		// without caching.
		if (audioName == null) {
			play(audiopath);
			return;
		}
		// Built by plain concatenation, so msgAudioDir must end with a path separator for this to
		// name a file inside that directory.
		final File local = new File(StoragePaths.msgAudioDir + audioName);
		if (local.exists()) {
			play(local.getAbsolutePath());
			return;
		}
		// 先下载到 msgAudioDir (删除留言时一并删除), 下载完成后播放; 其间 stop() 取消播放
		downloading = true;
		// The file is downloaded under audioName plus ".temp" and renamed only on success. A
		// partly written file therefore never sits under the final name, which the exists() check
		// above would take as a finished copy.
		new FileDownloader(0, audiopath, StoragePaths.msgAudioDir, audioName + ".temp").setListener(new DownloadListener() {
			public void onSuccess(int taskId, String fileName) {
				// The rename happens even if stop() was called during the download, so the
				// finished file is still cached for the next start().
				new File(StoragePaths.msgAudioDir, fileName).renameTo(local);
				// If stop() or another start() cleared the flag while downloading, the file is
				// kept but not played.
				if (downloading) {
					downloading = false;
					play(local.getAbsolutePath());
				}
			}

			public void onError(int taskId) {
				downloading = false;
			}

			public void onStart(int taskId, long completeSize) {
			}

			public void onPublish(int taskId, long completeSize) {
			}

			public void onPause(int taskId) {
			}

			public void onCancel(int taskId) {
			}

			public void onGoon(int taskId, long completeSize) {
			}
		}).start(false);
		// The animation starts at once, so the row shows activity during the download as well as
		// during playback.
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	/**
	 * Creates a new MediaPlayer for the source and plays it synchronously through prepare(). When
	 * playback ends, the completion listener calls stop(), which releases the player and resets
	 * the animation.
	 */
	private void play(String source) {
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		try {
			player.setDataSource(source);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// If setDataSource, prepare or start throws, stop() releases the half-built player and
			// clears player. isPlaying() then goes back to false.
			stop();
			return;
		}
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	/**
	 * Safe to call in any state: it clears the download flag, releases and forgets the player if
	 * there is one, and rewinds the bound animation.
	 */
	public void stop() {
		downloading = false;
		if (player != null) {
			player.release();
			player = null;
		}
		if (animationDrawable != null) {
			animationDrawable.stop();
			// selectDrawable(0) puts the animation back on its first frame, so a stopped row shows
			// its idle image rather than the frame it stopped on.
			animationDrawable.selectDrawable(0);
		}
	}
}
