/*
 * Shows a user's favorite articles as rows with a title, a time and a plain-text intro, and wires
 * each row for opening and deleting. Each bind attaches an ArticleClickListener for taps and a
 * FavoriteLongClickListener for long presses. The delete path later runs DeleteFavoriteRunnable,
 * which uses this adapter's context, handler and parseSuccessResponse. On a successful delete, the
 * shown code only sends the handler a message with the row position; the list itself is not
 * changed here.
 */
package com.callalio.xueyiwork.student.adapter;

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
import com.callalio.xueyiwork.student.bean.ArticleInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FavoriteArticleAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List<ArticleInfo> items;
    /**
     * Receives the delete-result messages that DeleteFavoriteRunnable sends from its worker
     * thread.
     */
    Handler handler;

    public FavoriteArticleAdapter(Context _context, List<ArticleInfo> _items, Handler _handler) {
        items = _items;
        context = _context;
        handler = _handler;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        if (convertView == null) {
            // Views are looked up once per inflated row; recycled rows reuse the ArticleViewHolder
            // from their tag.
            holder = new ArticleViewHolder();
            convertView = inflater.inflate(R.layout.favorite_articlelist_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.lblAListTitle);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.lblAListTime);
            holder.introView = (TextView) convertView
                    .findViewById(R.id.lblAListIntro);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        // A null article still gets a row, but its views keep whatever the recycled row last
        // showed.
        final ArticleInfo article = items.get(position);
        if (article != null) {
            holder.titleView.setText(article.getTitle());
            holder.timeView.setText(article.getAddtime());
            String intro = article.getIntro();
            if ((intro != null) && (!intro.equals(""))) {
                // The non-greedy match with DOTALL removes each tag, even one spanning lines; e.g.
                // "<p>Hi</p>&nbsp;x" becomes "Hix".
                Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);// 匹配html标签的正则表达式
                Matcher matcher = pattern.matcher(intro);// 获取matcher对象
                intro = matcher.replaceAll("");// 过滤html标签
                pattern = Pattern.compile("&nbsp;", Pattern.DOTALL);// 匹配&nbsp;的正则表达式
                matcher = pattern.matcher(intro);// 获取matcher对象
                intro = matcher.replaceAll("");// 过滤空格
            } else {
                intro = "暂无简介";
            }
            // Stripping can leave nothing, e.g. an intro of only "<br/>", and that case also falls
            // back to the placeholder.
            if (intro == null || intro.equals("")) {
                intro = "暂无简介";
            }
            holder.introView.setText(intro);
        }
        // Listeners are replaced on every bind, so a recycled row acts on its current article and
        // position.
        convertView.setOnClickListener(new ArticleClickListener(this, article));
        convertView.setOnLongClickListener(new FavoriteLongClickListener(this, article, position));
        return convertView;
    }

    /**
     * Scans the XML reply for a success element and returns true only when its text is exactly
     * "true". A null stream, a parse or read error, a missing element or any other text gives
     * false. With several success elements, the last one wins, since each overwrites s.
     */
    final boolean parseSuccessResponse(InputStream inputStream) {
        boolean result = false;
        if (inputStream != null) {
            String s = "";
            try {
                XmlPullParser parser;
                parser = Xml.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for text and document events, which the switch ignores.
                    String nodeName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("success".equals(nodeName)) {
                                s = parser.nextText();
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
                return result;
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                return result;
            } catch (IOException e1) {
                e1.printStackTrace();
                return result;
            }
            Logger.printOut("s的值-->" + s);
            if (s.equals("true")) {
                result = true;
            } else if (s.equals("false")) {
                result = false;
            }
        }
        return result;
    }

}
