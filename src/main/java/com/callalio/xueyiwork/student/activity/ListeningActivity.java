/*
 * Plays the audio items of a listening homework passed in the starting intent, one at a time, with
 * play/pause, stop, previous/next and a seek bar. Before playing an item it looks for a file of
 * the same name in the audio folder. If there is none, it either asks about using a non-Wi-Fi
 * connection or starts a FileDownloader into a .temp file while streaming from the remote path.
 * playState and stopRequested carry the player's state between startPlayback, pausePlayback,
 * stopPlayback and the progress task. A screen wake lock is held from onResume to onPause, and
 * leaving the screen stops playback.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.DownloadListener;
import com.callalio.xueyiwork.student.api.FileDownloader;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.HomeworkListeningBean;
import com.callalio.xueyiwork.student.bean.ListeningBean;
import com.callalio.xueyiwork.student.constant.StoragePaths;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The activity for playing the listening homework.
 */
public class ListeningActivity extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	PowerManager powerManager;
	Context context;
	private TextView homeworkNameText;// The title of the listening homework
	Button playPauseButton;// Start or pause the playing of audio
	private Button stopButton;// Stop the playing of audio
	TextView audioNameText;// The name of the audio file
	TextView currentTimeText;// The current already played time in format like
								// "00:00"
	TextView totalTimeText;// The total time of the audio in format like "00:00"
	SeekBar progressSeekBar;// The bar to show the progress
	private ProgressBar loadingBar;// Shown while the audio is loading
	TextView audioInfoText;// The text below, e.g. The current playing audio is
							// the 3rd one of 5
	private Button prevButton;// Previous audio file
	private Button nextButton;// Next audio file
	MediaPlayer mediaPlayer;// The player
	FileDownloader downloader;// The downloader
	/**
	 * Zero-based position in listeningList; the previous and next buttons keep it within 0 to
	 * size-1.
	 */
	int currentIndex = 0;// The index of the playing audio file
	List<ListeningBean> listeningList = null;// All the audio in this homework
	/**
	 * Holds either a local file path or the remote listening path, whichever was chosen before
	 * preparePlayer reads it.
	 */
	String playPath = "";// The audioFile path to play
	String audioName = "";// The name of the audio file
	String audioDir = StoragePaths.audioDir;// The directory for audio to locate
	/**
	 * Checked together with the Wi-Fi state before any download; the prompt appears only while
	 * this is false and Wi-Fi is not connected.
	 */
	boolean allowCellular = false;// Whether to allow cellular network download
									// when WIFI network is not in use
	private final int STATE_IDLE = 0, STATE_PLAYING = 1, STATE_PAUSED = 2,
			STATE_STOPPED = 3;
	int playState = STATE_IDLE;
	boolean stopRequested = false;// For stop the progress thread when pausing
									// or not playing
	boolean seeking = false;

	DownloadListener downloadListener = new ListeningDownloadCallback(this);// The callback for downloading

	PowerManager.WakeLock wakeLock = null;// Keeps the screen on while listening

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.listening_layout);
		context = this;
		initViews();
		loadHomework();
	}

	private void initViews() {
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		backBtn.setOnClickListener(this);

		TextView titleTxt = (TextView) findViewById(R.id.basic_text_title);
		titleTxt.setText(getString(R.string.listening));

		homeworkNameText = (TextView) findViewById(R.id.homework_name_TV);
		audioInfoText = (TextView) findViewById(R.id.audio_info_TV);

		prevButton = (Button) findViewById(R.id.prev_audio_BTN);
		prevButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.next_audio_BTN);
		nextButton.setOnClickListener(this);
		playPauseButton = (Button) findViewById(R.id.start_pause_BTN);
		playPauseButton.setOnClickListener(this);
		stopButton = (Button) findViewById(R.id.stop_BTN);
		stopButton.setOnClickListener(this);

		progressSeekBar = (SeekBar) findViewById(R.id.progress_SB);
		progressSeekBar.setOnSeekBarChangeListener(this);
		currentTimeText = (TextView) findViewById(R.id.current_time_TV);
		totalTimeText = (TextView) findViewById(R.id.total_time_TV);

		audioNameText = (TextView) findViewById(R.id.audio_name_TV);

		loadingBar = (ProgressBar) findViewById(R.id.loading_PB);
	}

	private void loadHomework() {
		Intent intent = getIntent();
		HomeworkListeningBean homework = (HomeworkListeningBean) intent
				.getSerializableExtra("HOMEWORK_LISTENING");
		// The intent must carry a HomeworkListeningBean under HOMEWORK_LISTENING, and its list
		// must be non-empty for the play button to work.
		String homeworkName = homework.getHomeworkName();
		homeworkNameText.setText(homeworkName);
		listeningList = homework.getListeningBeanList();
		// Passes the list size and position 1, because no item has been chosen yet.
		audioInfoText.setText(getString(R.string.current_playing_video,
				listeningList.size(), 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		case R.id.start_pause_BTN:
			// The first press always starts item 0, whatever currentIndex holds; later presses
			// only pause or resume the existing player.
			if (mediaPlayer == null) {
				showLoading();
				ListeningBean listening = listeningList.get(0);
				audioName = listening.getListeningName();
				// The folder is created before listing so that listAudioFiles has a directory to
				// read.
				if (!new File(audioDir).exists()) {
					new File(audioDir).mkdirs();
				}
				List<String> audioList = listAudioFiles();
				// A cached file counts only under the exact listening name. A download still in
				// progress carries a .temp suffix, so it is not taken as finished.
				if (audioList.contains(audioName)) {
					playPath = audioDir + audioName;
					playPauseButton
							.setBackgroundResource(R.drawable.btn_pause_bg);
					currentIndex = 0;
					startPlayback();
				} else {
					if (!allowCellular && !NetworkUtil.isWifiConnected(context)) {
						// Neither playback nor a download starts here; the dialog's two listeners
						// receive this activity, and the negative one also receives the chosen
						// item.
						new AlertDialog.Builder(context)
								.setTitle(getString(R.string.warm_prompt))
								.setMessage(
										getString(R.string.not_wifi_network))
								.setPositiveButton(
										getString(R.string.set_network),
										new ListeningSettingsDialogListener(this))
								.setNegativeButton(
										getString(R.string.continue_without_wifi),
										new ListeningDownloadDialogListener(
												this, listening)).show();
					} else {
						downloader = new FileDownloader(
								1,
								listening.getListeningPath(), audioDir,
								audioName + ".temp");
						downloader.setListener(downloadListener);
						downloader.start(false);
						// Plays straight from the remote path while the same file downloads in the
						// background, rather than waiting for the download to finish.
						playPath = listening.getListeningPath();
						playPauseButton
								.setBackgroundResource(R.drawable.btn_pause_bg);
						currentIndex = 0;
						startPlayback();
					}
				}
			} else {
				// The button background follows the action: the pause icon while playing, the play
				// icon while paused.
				if (mediaPlayer.isPlaying()) {
					pausePlayback();
					playPauseButton
							.setBackgroundResource(R.drawable.btn_play_voice_bg);
				} else {
					startPlayback();
					playPauseButton
							.setBackgroundResource(R.drawable.btn_pause_bg);
				}
			}
			break;
		case R.id.prev_audio_BTN:
			// Steps first, then undoes an overflow: at index 0 it becomes -1, the toast shows, and
			// the index returns to 0 without touching the player.
			currentIndex--;
			if (currentIndex < 0) {
				ToastUtil.showToast(context,
						getString(R.string.current_is_first_video),
						Toast.LENGTH_SHORT);
				currentIndex++;
			} else {
				playCurrentAudio();
			}
			break;
		case R.id.next_audio_BTN:
			currentIndex++;
			// The same applies at the end: with 5 items, index 4 becomes 5, the toast shows, and
			// the index goes back to 4.
			if (currentIndex >= listeningList.size()) {
				ToastUtil.showToast(context,
						getString(R.string.current_is_last_video),
						Toast.LENGTH_SHORT);
				currentIndex--;
			} else {
				playCurrentAudio();
			}
			break;
		case R.id.stop_BTN:
			playPauseButton.setBackgroundResource(R.drawable.btn_play_voice_bg);
			stopPlayback();
			break;
		default:
			break;
		}
	}

	/**
	 * Play the selected audio
	 */
	private void playCurrentAudio() {
		showLoading();
		// Clears the playing flag on every item so that only the chosen one is marked.
		for (int i = 0; i < listeningList.size(); i++) {
			listeningList.get(i).setPlaying(false);
		}
		ListeningBean listening = listeningList.get(currentIndex);
		listening.setPlaying(true);
		// A paused player is marked STOPPED without calling stop(), so startPlayback below
		// releases it instead of resuming the old item.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				stopPlayback();
			} else {
				progressSeekBar.setProgress(0);
				stopRequested = true;
				playState = STATE_STOPPED;
			}
		}
		audioName = listening.getListeningName();
		if (!new File(audioDir).exists()) {
			new File(audioDir).mkdirs();
		}
		List<String> audioList = listAudioFiles();
		if (audioList.contains(audioName)) {
			playPath = audioDir + audioName;
			playPauseButton.setBackgroundResource(R.drawable.btn_pause_bg);
			// The position shown comes from the item's row number, not from currentIndex.
			audioInfoText.setText(getString(R.string.current_playing_video,
					listeningList.size(), listening.getRowNum()));
			startPlayback();
		} else {
			if (!allowCellular && !NetworkUtil.isWifiConnected(context)) {
				new AlertDialog.Builder(context)
						.setTitle(getString(R.string.warm_prompt))
						.setMessage(getString(R.string.not_wifi_network))
						.setPositiveButton(
								getString(R.string.set_network),
								new ListeningSettingsNoWifiListener(this))
						.setNegativeButton(
								getString(R.string.continue_without_wifi),
								new ListeningPlayDialogListener(this, listening))
						.show();
			} else {
				downloader = new FileDownloader(
						1,
						listening.getListeningPath(), audioDir, audioName
								+ ".temp");
				downloader.setListener(downloadListener);
				downloader.start(false);
				playPath = listening.getListeningPath();
				playPauseButton.setBackgroundResource(R.drawable.btn_pause_bg);
				audioInfoText.setText(getString(R.string.current_playing_video,
						listeningList.size(), listening.getRowNum()));
				startPlayback();
			}
		}
	}

	/**
	 * Start the playing when prepared
	 */
	public void startPlayback() {
		// Example: after a pause, playState is PAUSED, so this resumes the same player and starts
		// a new progress task. After a stop, it resets and releases the old player before
		// preparing a new one from playPath.
		if (mediaPlayer != null) {
			if (playState == STATE_PAUSED) {
				mediaPlayer.start();
				stopRequested = false;
				new Thread(new ListeningProgressTask(this)).start();
				playState = STATE_PLAYING;
				return;
			} else if (playState == STATE_STOPPED) {
				mediaPlayer.reset();
				mediaPlayer.release();
			}
		}
		// Also reached in STATE_IDLE and STATE_PLAYING; the new player replaces the mediaPlayer
		// reference.
		preparePlayer(true);
	}

	/**
	 * Make loading progress appear
	 */
	final void showLoading() {
		// Disables every control that could start another load until hideLoading runs.
		loadingBar.setVisibility(View.VISIBLE);
		playPauseButton.setClickable(false);
		prevButton.setClickable(false);
		nextButton.setClickable(false);
		progressSeekBar.setEnabled(false);
		progressSeekBar.setFocusable(false);
	}

	/**
	 * Make loading progress disappear
	 */
	final void hideLoading() {
		loadingBar.setVisibility(View.GONE);
		playPauseButton.setClickable(true);
		prevButton.setClickable(true);
		nextButton.setClickable(true);
		progressSeekBar.setEnabled(true);
		progressSeekBar.setFocusable(true);
	}

	/**
	 * Prepare the audio player
	 * 
	 * @param autoPlay
	 *            Whether to play when preparation is finished
	 */
	private void preparePlayer(boolean autoPlay) {
		// The listeners receive this activity, and the prepared listener also gets autoPlay. On
		// any exception the user sees a toast and playState is left unchanged.
		try {
			audioNameText.setText(audioName);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(playPath);
			// prepareAsync returns at once, and this method itself never calls start().
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnCompletionListener(new ListeningCompletionListener(
					this));
			mediaPlayer.setOnPreparedListener(new ListeningPreparedListener(
					this, autoPlay));
		} catch (Exception e) {
			ToastUtil.showToast(context,
					getString(R.string.video_file_error), Toast.LENGTH_SHORT);
			e.printStackTrace();
		}
	}

	/**
	 * Pause the playing
	 */
	public void pausePlayback() {
		// Does nothing unless the player is actually playing, so a second pause, or a pause before
		// any start, changes no state.
		if (mediaPlayer != null && playState == STATE_PLAYING) {
			mediaPlayer.pause();
			stopRequested = true;
			playState = STATE_PAUSED;
		}
	}

	/**
	 * Stop the playing
	 */
	public void stopPlayback() {
		// The player is stopped but kept; the next startPlayback sees STATE_STOPPED and releases
		// it.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			progressSeekBar.setProgress(0);
			stopRequested = true;
			playState = STATE_STOPPED;
			playPauseButton.setBackgroundResource(R.drawable.btn_play_voice_bg);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (mediaPlayer != null) {
			// Progress is in milliseconds: 125000 gives 125 seconds, which is 2 minutes 5 seconds
			// and shows as 02:05. Values are zero-padded to two digits, and 100 minutes or more
			// prints three digits.
			int progress_sec = progress / 1000;
			int min = progress_sec / 60;
			int sec = progress_sec % 60;
			String minStr = "", secStr = "";
			if (min < 10) {
				minStr = "0" + min;
			} else {
				minStr = min + "";
			}
			if (sec < 10) {
				secStr = "0" + sec;
			} else {
				secStr = sec + "";
			}
			currentTimeText.setText(minStr + ":" + secStr);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (mediaPlayer != null) {
			seeking = true;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Without a player, the thumb snaps back to 0.
		if (mediaPlayer == null) {
			seekBar.setProgress(0);
		} else {
			seeking = false;
			int progress = seekBar.getProgress();
			// The seek bar value is in milliseconds, the same unit seekTo takes.
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ToastUtil.showToast(context, getString(R.string.play_finish),
				Toast.LENGTH_SHORT);
		// Calling start() after completion plays the item again from the beginning, so playback
		// loops after the toast.
		mediaPlayer.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A new lock is made on each resume and released in onPause. The bright-screen flag keeps
		// the display on while listening, and ON_AFTER_RELEASE lets it stay on a little after
		// release.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getName());
		wakeLock.acquire();
		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Leaving the screen stops playback, but the player is released only in onDestroy.
		stopPlayback();
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}

	/** The names of the files in audioDir; none when the folder can't be listed. */
	List<String> listAudioFiles() {
		String[] fileNames = new File(audioDir).list();
		// The list is a fixed-size view of the array; the callers here only call contains on it.
		return Arrays.asList(fileNames != null ? fileNames : new String[0]);
	}

	@Override
	protected void onDestroy() {
		// Frees the native player, then clears the field.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		super.onDestroy();
	}
}
