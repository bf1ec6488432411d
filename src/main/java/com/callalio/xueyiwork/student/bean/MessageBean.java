package com.callalio.xueyiwork.student.bean;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;

/**
 * 老师的留言(文字或语音). A voice message plays itself: start() plays its audio (the copy in
 * StoragePaths.msgAudioDir when there is one, else audiopath) and runs the speaking animation of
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

	public boolean isPlaying() {
		return player != null;
	}

	public void start() {
		stop();
		String source = audiopath;
		if (audioName != null) {
			File local = new File(StoragePaths.msgAudioDir + audioName);
			if (local.exists()) {
				source = local.getAbsolutePath();
			}
		}
		if (source == null || source.equals("")) {
			return;
		}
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
			stop();
			return;
		}
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
		}
	}
}
