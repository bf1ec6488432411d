/*
 * Adapter for a list of text and voice messages. getView fills a recycled row with either a text
 * bubble or a voice bubble sized by audio length, and routes long presses on either bubble to a
 * delete dialog. Confirming the dialog runs DeleteMessageTask, which checks the reply with
 * parseSuccess and posts index 6 or 7 through the handler passed in. Playback state lives in each
 * MessageBean, which lets the play listener and stopAllPlayback act on the list directly.
 */
package com.callalio.xueyiwork.student.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.ScreenUtil;
import com.callalio.xueyiwork.student.bean.MessageBean;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageListAdapter extends BaseAdapter{
	
	private static final String TAG = MessageListAdapter.class.getSimpleName();
	Context context;
	List<MessageBean> messages;
	/**
	 * Supplied by the caller; DeleteMessageTask posts delete results to it, so it has to handle
	 * index 6 with a row position as well as index 7.
	 */
	Handler handler;
	
	private LayoutInflater inflater;
	
	/**
	 * Read once in the constructor; bubbleWidth scales voice bubbles from it.
	 */
	private int screenWidth = 0;
	
	private final int successIndex = 6;
	private final int failIndex = 7;
	
	public MessageListAdapter(Context context, List<MessageBean> messages, Handler handler){
		this.context = context;
		this.messages = messages;
		this.handler = handler;
		this.screenWidth = ScreenUtil.getScreenWidth(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageBean message = messages.get(position);
		MessageViewHolder viewHolder = null;
		
		// Unlike the other adapters here, rows are recycled through convertView, so each view's
		// visibility and listeners are set in both branches below.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
			viewHolder = new MessageViewHolder();
			viewHolder.time = (TextView)convertView.findViewById(R.id.tv_sendtime);
			viewHolder.content = (TextView)convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.textLayout = (RelativeLayout)convertView.findViewById(R.id.txtLayout);
			viewHolder.voiceLayout = (RelativeLayout)convertView.findViewById(R.id.voiceLayout);
			viewHolder.playImage = (ImageView)convertView.findViewById(R.id.imgPlayUrl);
			viewHolder.voiceFrame = (RelativeLayout)convertView.findViewById(R.id.voiceFramelayout);
			viewHolder.audioLength = (TextView)convertView.findViewById(R.id.tv_audioLength);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MessageViewHolder)convertView.getTag();
		}
		
		// createdate is split on a space into date and time; a date-only value equal to today
		// would make time[1] throw.
		String[] time = message.getCreatedate().split(" ");
		String date = time[0];
		Calendar cal = Calendar.getInstance();
		Date date1 = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String today = df.format(date1);
		// Messages from today show only the time part, and older ones show only the date.
		if(date.equals(today)){
			viewHolder.time.setText(time[1]);
		}else{
			viewHolder.time.setText(time[0]);
		}
		// A non-empty comment makes a text message; anything else, including null, is drawn as a
		// voice message.
		if(message.getComment() != null && !message.getComment().equals("")){
			viewHolder.textLayout.setVisibility(View.VISIBLE);
			viewHolder.voiceLayout.setVisibility(View.GONE);
			viewHolder.content.setText(message.getComment());
			viewHolder.content.setOnLongClickListener(new MessageLongClickListener2(this, message.getMessageId(), position));
		}else{
			viewHolder.textLayout.setVisibility(View.GONE);
			viewHolder.voiceLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams)viewHolder.voiceFrame.getLayoutParams();
			l.width = bubbleWidth(message.getAudioLength());
			viewHolder.voiceFrame.setLayoutParams(l);
			viewHolder.audioLength.setText(message.getAudioLength() + "\"");
			// The play icon's background must be an AnimationDrawable or this cast throws; the
			// bean keeps it for animating playback.
			message.setAnimationDrawable((AnimationDrawable)viewHolder.playImage.getBackground());
			viewHolder.voiceFrame.setOnClickListener(new MessagePlayClickListener(this, message));
			viewHolder.voiceFrame.setOnLongClickListener(new MessageLongClickListener2(this, message.getMessageId(), position));
		}
		
		// Clears any long press on the row itself, so only the text or voice bubble opens the
		// delete dialog.
		convertView.setOnLongClickListener(null);
		return convertView;
	}
	
	// Voice bubble width grows with the audio length (capped at 60 seconds)
	private int bubbleWidth(int audioLength){
		if(audioLength >= 60){
			audioLength = 60;
		}
		// size is one fourteenth of the width left after 300 px, so a 720 px screen gives 30.
		int size = (screenWidth - 300) / 14;
		// With size 30, 2 s gives 100, 5 s gives 100 + 3*30 = 190 and 10 s gives 340. Above 10 s
		// the width grows per whole ten seconds: 11 s gives 370, 25 s gives 400, and 60 s or more
		// gives 520.
		if(audioLength < 3){
			return 100;
		}else if(audioLength > 10){
			return (100 + size * 8 + (audioLength / 10) * size);
		}else{
			return (100 + (audioLength - 2) * size);
		}
	}
	
	/**
	 * Called from MessageLongClickListener2; position and messageId go to the positive button's
	 * listener, which runs the delete on confirm.
	 */
	final void showDeleteDialog(final int position, final String messageId){
		new AlertDialog.Builder(context)
		.setIcon(R.drawable.ic_launcher)
		.setTitle("删除该条消息!")
		.setMessage("确认删除?")
		.setPositiveButton("是", new DeleteConfirmListener3(this, messageId, position))
		.setNeutralButton("否", new CancelClickListener2(this))
		.show();
	}
	
	/**
	 * Reads the whole XML reply and keeps the text of the last success element, and only the exact
	 * text true returns true. A null stream, a parse or I/O error, a missing element or any other
	 * text all return false.
	 */
	boolean parseSuccess(InputStream inputStream){
		String s = "";
		if(inputStream != null){
			XmlPullParser parser = Xml.newPullParser();
			try{
				parser.setInput(inputStream, "UTF-8");
				int eventType = parser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT){
					String tagName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if("success".equals(tagName)){
							// nextText leaves the parser on the element's end tag, and parser.next
							// then continues from there.
							s = parser.nextText();
						}
						break;
					}
					eventType = parser.next();
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
				return false;
			}catch (XmlPullParserException e) {
				e.printStackTrace();
				return false;
			}catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			Logger.printOut("s的值-->" + s);
			if(s.equals("true")){
				return true;
			}else if(s.equals("false")){
				return false;
			}else{
				return false;
			}
		}
		return false;
	}

	/**
	 * Calls stop on every message, whether it is playing or not.
	 */
	public void stopAllPlayback(){
		for(int i = 0; i < messages.size(); i++){
			MessageBean messageInfo = messages.get(i);
			messageInfo.stop();
		}
	}
}
