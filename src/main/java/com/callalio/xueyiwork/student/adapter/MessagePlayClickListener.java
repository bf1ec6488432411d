/*
 * Toggles playback of one voice message. If it is not playing, it starts it and stops every other
 * playing message in the adapter's list, so only this one keeps playing; otherwise it stops it.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;

import com.callalio.xueyiwork.student.bean.MessageBean;

class MessagePlayClickListener implements View.OnClickListener {

	private MessageBean mVoice;
	
	final MessageListAdapter adapter;
	
	public MessagePlayClickListener(MessageListAdapter father, MessageBean voice) {
		this.adapter = father;
		mVoice = voice;
	}
	
	@Override
	public void onClick(View v) {
		if(!mVoice.isPlaying()){
			mVoice.start();
			for(MessageBean voice : adapter.messages){
				if(voice != mVoice && voice.isPlaying()){
					voice.stop();
				}
			}
		}else{
			mVoice.stop();
		}
	}
}
