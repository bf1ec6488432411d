/*
 * Binds MessageBean conversations to rows showing the sender's name, a time and a preview, and
 * starts deletion. A click opens the detail screen through MessageClickListener. A long press goes
 * through MessageLongClickListener to confirmDelete. Its positive button runs
 * DeleteConfirmListener and then DeleteRequestTask, which calls parseResult on the reply and posts
 * what 6 or 7 to the handler given here. context and handler are package-visible so those helpers
 * can reach them.
 */
package com.callalio.xueyiwork.student.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.bean.MessageBean;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageAdapter extends BaseAdapter {
	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private List<MessageBean> messages = new ArrayList<MessageBean>();
	private LayoutInflater inflater;
	Context context;
	Handler handler;
	public MessageAdapter(Context context, List<MessageBean> messages,Handler handler) {
		super();
		this.context = context;
		// The caller's list is kept, not copied, so later changes to it show after
		// notifyDataSetChanged.
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return messages.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageHolder holder;
		if (convertView == null) {
			holder = new MessageHolder(this);
			convertView = inflater.inflate(R.layout.activity_my_message_list_item,null);
			holder.name = (TextView) convertView.findViewById(R.id.name_TV);
			holder.time = (TextView) convertView.findViewById(R.id.time_TV);
			holder.content = (TextView) convertView.findViewById(R.id.my_message_txt_TV);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}
		
		MessageBean message = messages.get(position);
		// createdate is split on a space into a yyyy-MM-dd date part and a time part.
		String times[] = message.getCreatedate().split(" ");
		String time = times[0];
		Date date = new Date();
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = sdf.format(date);
		// A message from today shows only its time; an older one shows only its date.
		if (time.equals(nowTime)) {
			holder.time.setText(times[1]);
		} else {
			holder.time.setText(times[0]);
		}
		holder.name.setText(message.getName());

		// An audio path containing .mp3 marks a voice message, which shows a fixed voice label
		// instead of the comment text.
		if (message.getAudiopath()!=null&&message.getAudiopath().contains(".mp3")) {
			holder.content.setText("【语音】");
		} else {
			
			holder.content.setText(message.getComment());
		}
		// Listeners are rebuilt on every bind, so a recycled row always acts on the message it
		// currently shows.
		convertView.setOnClickListener(new MessageClickListener(this,message));
		convertView.setOnLongClickListener(new MessageLongClickListener(this,message.getUserid(),position));//长按删除
		
		return convertView;
	}
	
	/**
	 * 确认是否删除
	 */
	final void confirmDelete(int position,String userid) {
		// "是" confirms through DeleteConfirmListener; the neutral "否" button only closes the
		// dialog.
		new AlertDialog.Builder(context).setIcon( R.drawable.ic_launcher).setTitle("删除该条消息!").setMessage("确认删除?")
				.setPositiveButton("是", new  DeleteConfirmListener(this,userid,position)).
				setNeutralButton("否",new CancelListener(this)).show();
	}
	

	/**
	 * These equal the what codes DeleteRequestTask posts for success and failure.
	 */
	private final int deleteSuccessWhat = 6;
	private final int deleteFailWhat = 7;
	

	/**
	 * Returns true only if a success element's text is exactly "true". A null stream, a missing
	 * element, any other text, or a parse or I/O error all give false.
	 */
	final boolean parseResult(InputStream inputStream) {
		boolean success = false;
		if (inputStream != null) {
			try {
				String successText = "";
				String tag = null;
				XmlPullParser xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(inputStream, "UTF-8");
				int eventCode = xmlPullParser.getEventType();
				while (eventCode != xmlPullParser.END_DOCUMENT) {
					tag = xmlPullParser.getName();

					switch (eventCode) {

					case XmlPullParser.START_TAG:
						if ("success".equals(tag))
							successText = xmlPullParser.nextText();
						break;

					}
					eventCode = xmlPullParser.next();
				}
				// If several success elements appear, the last one's text decides the result.
				Logger.printOut("s的值-->" + successText);
				if (successText.equals("true"))
					success = true;
				else if (successText.equals("false"))
					success = false;
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	
	
}
