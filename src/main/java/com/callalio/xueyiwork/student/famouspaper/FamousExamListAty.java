/*
 * Shows paged results of famous-school papers, filtered by the bank, grade, year, type and
 * province saved in preferences. onCreate binds the list, footer and listeners, then startLoading
 * launches one PaperLoadThread, guarded by the inherited running flag. parseResponse reads an XML
 * response stream into a PaperItem array and reports each outcome as a Message whose "index" value
 * names the case: 0 for a parsed page, 2 for a server error, 4 for no results and 5 for everything
 * loaded. dispatchMessage routes these to ExamListHandler, dropping those from a registered thread
 * while examHelper.currentFlag() is false. Clicks open the filter screen, go back, or open a paper
 * through openPaper.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class FamousExamListAty extends ExamListAty implements View.OnClickListener
{

    /**
     * openPaper indexes this list by the clicked position.
     */
    List<PaperItem> paperList;//试卷信息
    /**
     * Latest parsed page, replaced in parseResponse only while holding the examHelper lock.
     */
    PaperItem[] papers;
    PaperDownloadAdapter adapter;    // 结果ListAdapter
    View footerView;                   // 结果ListFooter
    private Button footerButton;         //	重试按钮
    private ProgressBar footerProgress;  //进度条
    private ImageView footerImage;       //重试图标
    private TextView footerText;         //刷新显示文字
    TextView tipsView;                 //没有结果提示文字
    /**
     * 1-based page number; parseResponse assumes 10 papers per page when deciding whether all
     * papers are loaded.
     */
    int page = 1;                      //当前页面
    int allCount = 0;               //试卷总个数
    boolean canLoadMore = true;       //是否还会加载数据
    /**
     * Set in parseResponse once the last page is seen.
     */
    boolean allLoaded = false;        //是否全部加载完成
    boolean canRefresh = true;        //是否刷新
    /**
     * Cleared in parseResponse when the server reports zero papers.
     */
    boolean hasResults = true;         //是否有结果

    //筛选条件
    int bankId = 1;
    /**
     * These filter values are overwritten from preferences by loadSettings in onCreate; the
     * initial values hold only until then.
     */
    int gradeId = 1;
    int paperYear = 0;
    int province = 1;
    int paperType = -1;

    /**
     * Created at field initialisation with a reference to this activity; every outcome message
     * reaches it through dispatchMessage.
     */
    private Handler messageHandler = new ExamListHandler(FamousExamListAty.this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate creates examHelper, which dispatchMessage needs, so it must come first.
        super.onCreate(savedInstanceState);
        // The layout must be set before initTopBar and initViews look up views.
        setContentView(R.layout.exam_list);
        initTopBar();
        currentInstance = FamousExamListAty.this;
        // Binds the static examListView, which the listener setup below uses.
        initViews();
        loadSettings();

        paperList = new ArrayList<>();
        tipsView = (TextView) findViewById(R.id.textExamListTips);
        examListView.setOnScrollListener(new ExamListScrollListener(this));
        // Item clicks go to ExamItemClickListener and scrolling goes to ExamListScrollListener,
        // both given this activity.
        examListView.setOnItemClickListener(new ExamItemClickListener(FamousExamListAty.this));

        // Footer views are built before loading starts, so showLoading and showLoadFailed have
        // views to update once results are dispatched.
        initFooter();
        startLoading();
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar()
    {
        Button btnTool = (Button) findViewById(R.id.tool_BTN);
        Button next_BTN = (Button) findViewById(R.id.next_BTN);
        TextView title_TV = (TextView) findViewById(R.id.title_TV);
        LinearLayout filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        LinearLayout back_LL = (LinearLayout) findViewById(R.id.back_LL);

        // Only the filter entry and the back area stay active, and both route to onClick.
        btnTool.setVisibility(View.GONE);
        next_BTN.setVisibility(View.GONE);
        title_TV.setText(getString(R.string.my_famous_paper));
        filterLayout.setVisibility(View.VISIBLE);

        filterLayout.setOnClickListener(this);
        back_LL.setOnClickListener(this);
    }

    /**
     * Opens the paper at position in paperList, so position must be a valid index. bankID is sent
     * as a String, while title is sent as the int resource id, not the text.
     */
    public void openPaper(int position)
    {
        Intent intent = new Intent(FamousExamListAty.this, PaperExaminationAty.class);

        // 数据
        intent.putExtra("isXYOrDB", 1);
        intent.putExtra("bankID", "" + bankId);
        intent.putExtra("index", 1);
        intent.putExtra("title", R.string.FamouExamSetupTitle);
        intent.putExtra("id", paperList.get(position).getPaperId());
        intent.putExtra("paperTitle", paperList.get(position).getTitle());
        intent.putExtra("paperYear", paperList.get(position).getYear());
        intent.putExtra("province", paperList.get(position).getArea());

        startActivity(intent);
    }

    /**
     * Reads the bank and grade keys that FamousChooseSubjectAty writes, plus year, type and
     * province. It is called only from onCreate in this class, so later preference changes apply
     * only to a new instance.
     */
    private void loadSettings()
    {
        bankId = PrefsUtil.getInt("xueyistudent_famousBankId");
        gradeId = PrefsUtil.getInt("xueyistudent_famousGradeId");
        paperYear = PrefsUtil.getInt("xueyistudent_famouspaperyear");
        paperType = PrefsUtil.getInt("xueyistudent_famouspaperType");
        province = PrefsUtil.getInt("xueyistudent_famousprovince");
    }

    /**
     * 启动处理线程
     */
    final void startLoading()
    {
        Logger.printOut("isRun-->" + running);
        // The running flag stops a second thread from starting while one is in flight;
        // parseResponse clears it when the server reports zero papers.
        if (!running)
        {
            running = true;
            PaperLoadThread paperLoadThread = new PaperLoadThread(FamousExamListAty.this);
            paperLoadThread.start();
        }
    }

    /**
     * 解析xml文件
     */
    public boolean parseResponse(InputStream inputStream)
    {
        // 创建一个XML的解析工厂
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try
        {
            // 禁止DOCTYPE声明, 防止外部实体注入
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e)
        {
            // Fallback when the parser does not support the feature: entity references are left
            // unexpanded instead.
            dbf.setExpandEntityReferences(false);
        }
        // Any failure in creating the builder, parsing the stream or reading the root is logged
        // and returns false without sending a message.
        DocumentBuilder db = null;
        try
        {
            db = dbf.newDocumentBuilder();// 创建一个解析器
        } catch (ParserConfigurationException e)
        {
            Logger.printOut("文件解析:解析配置出错！");
            e.printStackTrace();
            return false;
        } catch (Exception e)
        {
            Logger.printOut("文件解析:解析配置出错----------");
            e.printStackTrace();
            return false;
        }
        Document document = null;
        try
        {
            document = db.parse(inputStream);
        } catch (SAXException e)
        {
            Logger.printOut("文件解析:SAX出错！");
            e.printStackTrace();
            return false;
        } catch (IOException e)
        {
            Logger.printOut("文件解析:读写出错！");
            e.printStackTrace();
            return false;
        } catch (Exception e)
        {
            Logger.printOut("文件解析:SAX出错----------");
            e.printStackTrace();
            return false;
        }

        Element root;
        String s;
        try
        {
            root = document.getDocumentElement();
            Logger.printOut("root的名字-->" + root.getNodeName());
            // The root's response attribute selects the branch: success, error, or anything else,
            // which returns false silently.
            s = root.getAttribute("response");
            Logger.printOut("s的值-->" + s);
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        if (s.equals("success"))
        {
            // Starts from the allCount field, which is used only when the allCount element has no
            // text.
            int allCount_local = allCount;//总共的试卷的个数

            if (root.getElementsByTagName("allCount").item(0).getFirstChild() != null)
            {
                allCount_local = Integer.parseInt(root.getElementsByTagName("allCount").item(0).getFirstChild()
                        .getNodeValue());
            }

            Logger.printOut("总个数---->" + allCount_local);
            // Zero papers ends loading: running is cleared so startLoading can run again, and
            // index 4 carries the count. The method returns true because the response itself was
            // valid.
            if (allCount_local == 0)
            {
                running = false;
                hasResults = false;
                Message message = new Message();
                message.getData().putInt("index", 4);
                message.getData().putInt("allCount", allCount_local);
                dispatchMessage(message);
                return true;
            }

            // curPage只做格式校验, 分页按本地页码计算
            if (root.getElementsByTagName("curPage").item(0).getFirstChild() != null)
            {
                // A non-numeric value throws NumberFormatException out of this method, because the
                // try blocks above do not cover this call.
                Integer.parseInt(root.getElementsByTagName("curPage").item(0).getFirstChild()
                        .getNodeValue());
            }
            Logger.printOut("当前页---->" + page);
            // Defaults to 0 when curCount has no text, which leaves tempPapers null and skips the
            // loop.
            int curCount = 0;
            if (root.getElementsByTagName("curCount").item(0).getFirstChild() != null)
            {
                curCount = Integer.parseInt(root.getElementsByTagName("curCount").item(0).getFirstChild()
                        .getNodeValue());
            }
            Logger.printOut("当前个数---->" + curCount);

            PaperItem[] tempPapers = null;
            if (curCount > 0)
            {
                tempPapers = new PaperItem[curCount];
            }
            // getElementsByTagName searches the whole tree in document order, so item(i) of each
            // tag is the i-th paper's field only if every paper carries every tag; a field with no
            // text becomes an empty string.
            for (int i = 0; i < curCount; i++)
            {
                PaperItem paper = new PaperItem();
                if (root.getElementsByTagName("id").item(i).getFirstChild() != null)
                {
                    String id = root.getElementsByTagName("id").item(i).getFirstChild().getNodeValue();
                    if (id != null)
                    {
                        paper.setPaperId(id);
                    } else
                    {
                        paper.setPaperId("");
                    }
                } else
                {
                    paper.setPaperId("");
                }

                if (root.getElementsByTagName("title").item(i).getFirstChild() != null)
                {
                    String paperTitle = root.getElementsByTagName("title").item(i).getFirstChild().getNodeValue();
                    if (paperTitle != null)
                    {
                        paper.setTitle(paperTitle);
                    } else
                    {
                        paper.setTitle("");
                    }
                } else
                {
                    paper.setTitle("");
                }

                if (root.getElementsByTagName("note").item(i).getFirstChild() != null)
                {
                    String paperContent = root.getElementsByTagName("note").item(i).getFirstChild().getNodeValue();
                    if (paperContent != null)
                    {
                        paper.setNote(paperContent);
                    } else
                    {
                        paper.setNote("");
                    }
                } else
                {
                    paper.setNote("");
                }

                if (root.getElementsByTagName("learnGrade").item(i).getFirstChild() != null)
                {
                    String learnGrade = root.getElementsByTagName("learnGrade").item(i).getFirstChild()
                            .getNodeValue();
                    if (learnGrade != null)
                    {
                        paper.setLearnGrade(learnGrade);
                    } else
                    {
                        paper.setLearnGrade("");
                    }
                } else
                {
                    paper.setLearnGrade("");
                }
                if (root.getElementsByTagName("paperType").item(i).getFirstChild() != null)
                {
                    // The locals paperType, province and paperYear in this loop shadow the filter
                    // fields of the same names, so the filters are not changed here.
                    String paperType = root.getElementsByTagName("paperType").item(i).getFirstChild().getNodeValue();
                    if (paperType != null)
                    {
                        paper.setPaperType(paperType);
                    } else
                    {
                        paper.setPaperType("");
                    }
                } else
                {
                    paper.setPaperType("");
                }

                if (root.getElementsByTagName("province").item(i).getFirstChild() != null)
                {
                    String province = root.getElementsByTagName("province").item(i).getFirstChild().getNodeValue();
                    if (province != null)
                    {
                        paper.setArea(province);
                    } else
                    {
                        paper.setArea("");
                    }
                } else
                {
                    paper.setArea("");
                }

                if (root.getElementsByTagName("paperYear").item(i).getFirstChild() != null)
                {
                    String paperYear = root.getElementsByTagName("paperYear").item(i).getFirstChild().getNodeValue();
                    if (paperYear != null)
                    {
                        paper.setYear(paperYear);
                    } else
                    {
                        paper.setYear("");
                    }
                } else
                {
                    paper.setYear("");
                }

                if (root.getElementsByTagName("paperLevel").item(i).getFirstChild() != null)
                {
                    String paperLevel = root.getElementsByTagName("paperLevel").item(i).getFirstChild()
                            .getNodeValue();
                    if (paperLevel != null)
                    {
                        paper.setPaperLevel(paperLevel);
                    } else
                    {
                        paper.setPaperLevel("");
                    }
                } else
                {
                    paper.setPaperLevel("");
                }

                if (root.getElementsByTagName("time").item(i).getFirstChild() != null)
                {
                    String time = root.getElementsByTagName("time").item(i).getFirstChild().getNodeValue();
                    if (time != null)
                    {
                        paper.setFullDate(time);
                    } else
                    {
                        paper.setFullDate("");
                    }
                } else
                {
                    paper.setFullDate("");
                }

                if (tempPapers == null)
                {
                    break;
                }
                tempPapers[i] = paper;

                Logger.logVerbose("FamousExamListAty", "==-->unifiedExamBeanList.size:=0:=" + paper);
            }
            // Under the examHelper lock, papers is replaced only when currentFlag() is true and at
            // least one paper was read; otherwise it keeps its previous value.
            synchronized (examHelper)
            {
                if (examHelper.currentFlag() && tempPapers != null)
                {
                    papers = tempPapers;
                }
            }

            //加载全部结束
            if ((curCount + (page - 1) * 10 >= allCount_local))
            {
                // This branch is reached when earlier pages at 10 each plus this page cover the
                // total. For example, page 3 with curCount 4 and allCount 24 gives 4 + 20 = 24.
                // Index 5 is dispatched before the index 0 message below.
                allLoaded = true;
                Message message = new Message();
                message.getData().putInt("index", 5);
                dispatchMessage(message);
            }

            // Index 0 is sent for every successful page, including the last, together with the
            // total count.
            Message message = new Message();
            message.getData().putInt("index", 0);
            message.getData().putInt("allCount", allCount_local);
            dispatchMessage(message);
            return true;
        } else if (s.equals("error"))
        {
            // Reads the text of the code and msg elements of the error response; after index 2 is
            // sent, the method falls through to return false.
            Logger.printOut("错误代码---->" + root.getElementsByTagName("code").item(0).getFirstChild().getNodeValue());
            Logger.printOut("错误信息---->" + root.getElementsByTagName("msg").item(0).getFirstChild().getNodeValue());

            Message message = new Message();
            message.getData().putInt("index", 2);
            dispatchMessage(message);
        }
        return false;
    }

    /**
     * 发送带index和msg的handler消息
     */
    final void sendIndexMessage(int msgIndex, String msg)
    {
        // Goes through dispatchMessage, so the same current-thread check applies as for parse
        // results.
        Message message = new Message();
        message.getData().putInt("index", msgIndex);
        message.getData().putString("msg", msg);
        dispatchMessage(message);
    }

    /**
     * Messages from a thread registered in examHelper are sent only while examHelper.currentFlag()
     * is true; messages from any other thread, such as the UI thread, are always sent.
     */
    protected void dispatchMessage(Message message)
    {
        if (examHelper.hasThread(Thread.currentThread().getId()))
        {
            if (examHelper.currentFlag())
            {
                messageHandler.sendMessage(message);
            }
        } else
        {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * 初始化ListFooter信息
     */
    public void initFooter()
    {
        //初始化ListFooter
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the root layout parameters from the XML are not applied
        // until the view is attached.
        footerView = inflater.inflate(R.layout.listfoot_mingxiao, null);
        footerView.setEnabled(false);

        footerButton = (Button) footerView.findViewById(R.id.listfoot_btn);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listfoot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.listfoot_text);
        footerImage = (ImageView) footerView.findViewById(R.id.listfoot_img);

        //重试按钮
        footerButton.setOnClickListener(new RetryClickListener(this));
    }

    //正在加载提示
    public void showLoading()
    {
        // Changes views, so it must run on the main thread; it replaces the retry button and icon
        // with the progress bar.
        footerView.setVisibility(View.VISIBLE);
        footerButton.setVisibility(View.GONE);
        footerImage.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载");
    }

    //加载失败提示
    public void showLoadFailed()
    {
        // Reverse of showLoading: the progress bar is hidden and the retry button and icon are
        // shown, with the button handled by RetryClickListener.
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerButton.setVisibility(View.VISIBLE);
        footerImage.setVisibility(View.VISIBLE);
        footerText.setText("加载失败!");
    }

    @Override
    public void onClick(View v)
    {
        // Switches on id, so only the back area and the filter layout registered in initTopBar are
        // handled; other views are ignored.
        switch (v.getId())
        {
            case R.id.back_LL:
                finish();
                break;
            case R.id.filterLayout:
                Intent intent = new Intent(FamousExamListAty.this, FamousExamSetupAty.class);
                startActivity(intent);
                // Must follow startActivity to apply the slide-in animation to that transition.
                overridePendingTransition(R.anim.in_from_below, R.anim.out_no_anim);
                break;
        }
    }

    @Override
    protected void onResume()
    {
        // Page statistics started here are ended in onPause.
        super.onResume();
        StatisticsHelper.onPageStart(this.getClass().getName());
        StatisticsHelper.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatisticsHelper.onPageEnd(this.getClass().getName());
        StatisticsHelper.onPause(this);
    }

}
