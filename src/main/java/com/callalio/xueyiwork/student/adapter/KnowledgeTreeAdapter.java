/*
 * Shows a tree of knowledge categories as a flat ListView. Every node is kept in pre-order in
 * allNodes, and visibleNodes is the slice currently shown, rebuilt whenever a node is toggled.
 * getView binds one row per visible node, picks icons by depth, derives a parent's checked flag
 * from below, and attaches listeners that call back into toggleExpanded, confirmDelete and
 * showConsolidationDialog. Deletion and the consolidation flow run on worker threads, and their
 * result codes come back through the shared handler field.
 */
package com.callalio.xueyiwork.student.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.bean.TreeNode;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTreeAdapter extends BaseAdapter {
    private int state = 0;
    private int selectedIndex = -1;
    /**
     * The caller's list of top-level nodes, kept by reference; getView compares row ids against it
     * to decide whether the root divider icon shows.
     */
    private List<TreeNode> rootNodes;
    /**
     * These two fields hold the children of the most recently bound expanded root and the children
     * of that root's last child; only getView sets them.
     */
    private List<TreeNode> rootChildNodes;
    private List<TreeNode> lastChildNodes;
    private LayoutInflater inflater;
    /**
     * The listener, handler and thread classes of this package read this context to show toasts,
     * run API calls and start activities.
     */
    Context context;
    boolean selectable;
    boolean busy = false;
    private ListView listView;

    /**
     * The constructor fills these from preferences, and SyncThread passes them to syncUser.
     */
    String userId;
    String username;
    String userType;

    private final int typeLevel0 = 0;
    private final int typeLevel1 = 1;
    private final int typeSecond = 2;
    private final int typeLevel2 = 2;
    private final int typeLevel3 = 3;
    private final int typeLevel4 = 4;
    private int selectedSubIndex = -1;
    private int displayMode;
    /**
     * The rows currently shown, in allNodes order. Listener positions index into this list, so
     * they are valid only until it is rebuilt.
     */
    List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
    /**
     * Every node in pre-order, each parent before its children; the constructor builds it once
     * through addNode.
     */
    private List<TreeNode> allNodes = new ArrayList<TreeNode>();
    /**
     * The holder of the row being bound, kept as a field that every getView call overwrites.
     */
    private TreeNodeViewHolder holder = null;

    public KnowledgeTreeAdapter(Context context, List<TreeNode> treeNodes, int displayMode,ListView listView) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // addNode walks each root depth-first, so at first visibleNodes holds every node, whatever
        // its expanded flag, until a toggle rebuilds it.
        for (int i = 0; i < treeNodes.size(); i++) {
            addNode(treeNodes.get(i));
        }
        this.rootNodes = treeNodes;
        this.displayMode = displayMode;
        this.listView = listView;
        // User id and name come from preferences; the user type is fixed to S for the sync call.
        userId = PrefsUtil.getString("xueyistudent_UserID");
        username = PrefsUtil.getString("xueyistudent_Username");
        userType = "S";
    }

    /**
     * Appends the node and then, unless it is a leaf, its children recursively, giving pre-order:
     * root A with children B (which has child D) and C yields A, B, D, C. Both lists grow with no
     * duplicate check.
     */
    public void addNode(TreeNode node) {
        visibleNodes.add(node);
        allNodes.add(node);
        if (node.isLeaf())return;
        for (int i = 0; i < node.getChildrens().size(); i++) {
            addNode(node.getChildrens().get(i));
        }
    }


    public void setSelectedPosition(int position, int selectedChildPosition) {
        selectedSubIndex = selectedChildPosition;
        selectedIndex = position;
    }

    /**
     * Scans allNodes, so checked nodes under collapsed parents are counted too. A parent's flag is
     * recomputed only when getView binds its row, so a parent that has not been shown may still
     * hold its old flag.
     */
    public List<TreeNode> getCheckedNodes() {
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode node = allNodes.get(i);
            ;
            if (node.isChecked())nodes.add(node);
        }
        return nodes;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Flips the node's expanded flag, rebuilds visibleNodes around it through expandRelated, and
     * refreshes the list. The position must index visibleNodes, and the node must be found in
     * allNodes, because expandRelated reads allNodes at that index.
     */
    public void toggleExpanded(int position) {

        TreeNode node = visibleNodes.get(position);
        int allNodeIndex = allNodes.indexOf(node);
        // A leaf has nothing to show, so toggling one changes no state and does not refresh.
        if (node == null || node.isLeaf())return;

        node.setExpanded(!node.isExpanded());
         expandRelated(allNodeIndex);

        notifyDataSetChanged();
    }

    /**
     * Rebuilds visibleNodes with every node whose level is at most the given one, expanding those
     * above it and collapsing those at it. With level 1, level-0 nodes are expanded, level-1 nodes
     * are shown collapsed and deeper nodes are hidden. It does not call notifyDataSetChanged, so
     * the caller must.
     */
    public void expandToLevel(int level) {
        visibleNodes.clear();
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode node = allNodes.get(i);
            if (node.getLevel() <= level) {
                if (node.getLevel() < level) {
                    node.setExpanded(true);
                } else {
                    node.setExpanded(false);
                }
                visibleNodes.add(node);
            }
        }
    }

    /**
     * Rebuilds visibleNodes from allNodes, keeping every root and each node whose
     * isParentCollapsed() is false. Roots other than the toggled node are expanded only when they
     * are its parent or grandparent or share its curId, and are collapsed otherwise. So toggling
     * child B of root A keeps A open and closes root E, while the toggled root itself keeps the
     * flag toggleExpanded gave it.
     */
    public void expandRelated(int exceptIndex) {
        visibleNodes.clear();
        TreeNode exceptNode=allNodes.get(exceptIndex);
        String exceptRootId=allNodes.get(exceptIndex).getCurId();
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode node = allNodes.get(i);
            // Roots come before their descendants in allNodes, so a root's flag is already updated
            // when its descendants are tested here.
            if (!node.isParentCollapsed() || node.isRoot()) {
                if (i!=exceptIndex&&node.isRoot()){
                    if (exceptRootId.equals(node.getCurId())){
                        node.setExpanded(true);
                    }else if(exceptNode.getParent()!=null&&exceptNode.getParent().getCurId().equals(node.getCurId())){
                        node.setExpanded(true);
                    }else if(exceptNode.getParent()!=null&&exceptNode.getParent().getParent()!=null&&exceptNode.getParent().getParent().getCurId().equals(node.getCurId())){
                        node.setExpanded(true);
                    }else {
                        node.setExpanded(false);
                    }
                }
                visibleNodes.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever the visible list is rebuilt.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row inflates tree_list_item and caches its views in a holder stored as the tag; a
        // recycled row gets that tag back.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.tree_list_item, null);
            holder = new TreeNodeViewHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.itemvalue);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.node_content_layout);
            holder.dividerLine = (ImageView)convertView.findViewById(R.id.devider_line);
            holder.secondSpreadIcon=(ImageView)convertView.findViewById(R.id.img_secondspread);
            holder.upLayout=(RelativeLayout)convertView.findViewById(R.id.up_layout);
            holder.deleteIcon=(ImageView)convertView.findViewById(R.id.iv_delete_weak);
            holder.deleteIcon.setClickable(true);
            convertView.setTag(holder);

        } else {
            holder = (TreeNodeViewHolder) convertView.getTag();
            if (holder == null) Logger.printOut("");
        }

        // Listeners are set again on every call because a recycled row may now show a different
        // position; for deeper rows the divider listener is replaced further down.
        holder.dividerLine.setOnClickListener(new NodeClickListener2(this, position));
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
        holder.contentLayout.setOnClickListener(new ExpandClickListener(this, position));
        
        TreeNode node = visibleNodes.get(position);
        // A row whose curId matches any root shows the divider icon; the later parent check hides
        // it for non-root rows, which also resets recycled rows.
        for(int i=0;i<rootNodes.size();i++){
            if(rootNodes.get(i).getCurId().equals(node.getCurId())){
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        if (node != null) {
            // Root rows are centred and show neither the second-level spread icon nor the delete
            // icon.
            if (node.getParent() == null) {           //一级标题
                holder.upLayout.setGravity(Gravity.CENTER);
                holder.secondSpreadIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
                if (node.isExpanded()){
                    holder.dividerLine.setBackgroundResource(R.drawable.img_fold_bg);
                    // Binding an expanded root caches its children and its last child's children.
                    // The last child is read at size minus one, so an expanded root is expected to
                    // have at least one child here.
                    rootChildNodes=node.getChildrens();
                    lastChildNodes=rootChildNodes.get(rootChildNodes.size()-1).getChildrens();
                }else {
                    holder.dividerLine.setBackgroundResource(R.drawable.img_unfold_bg);
                }
            }
            if(node.getParent()!=null){
                // A second-level row shows a fold or unfold icon when it has children; a childless
                // collapsed one shows the delete icon instead.
                if (node.getParent().getParent() == null ) {   //二级标题
                    holder.upLayout.setGravity(Gravity.LEFT);
                    if (node.isExpanded()){
                        if(node.getChildrens().size()>0){
                            holder.secondSpreadIcon.setBackgroundResource(R.drawable.second_fold);
                            holder.secondSpreadIcon.setVisibility(View.VISIBLE);
                            holder.deleteIcon.setVisibility(View.GONE);
                        }else{
                            holder.secondSpreadIcon.setVisibility(View.GONE);
                        }
                    }else {
                        if(node.getChildrens().size()>0){
                            holder.secondSpreadIcon.setBackgroundResource(R.drawable.second_unfold);
                            holder.secondSpreadIcon.setVisibility(View.VISIBLE);
                            holder.deleteIcon.setVisibility(View.GONE);
                        }else{
                            holder.secondSpreadIcon.setVisibility(View.GONE);
                            holder.deleteIcon.setVisibility(View.VISIBLE);
                        }
                        if(rootChildNodes!=null&&rootChildNodes.size()>0&&node.getCurId().equals(rootChildNodes.get(rootChildNodes.size()-1).getCurId())){
                        }
                    }
                }else{
                    //三级及以下标题
                    holder.upLayout.setGravity(Gravity.LEFT);
                    // Third-level and deeper rows always show the delete icon, and taps on their
                    // divider go to the listener that does nothing.
                    holder.secondSpreadIcon.setVisibility(View.GONE);
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.dividerLine.setOnClickListener(new EmptyClickListener(this));
                    if(node.isExpanded()){
                    }
                    Logger.logError("nodesLev3OfLastLev2", "lastnode:" + lastChildNodes);
                    Logger.logError("nodesLev3OfLastLev2", "lastnode:" + lastChildNodes.size());
                    if(lastChildNodes!=null&&lastChildNodes.size()>0&&node.getCurId().equals(lastChildNodes.get(lastChildNodes.size()-1).getCurId())){
                    }
                    if(node.getChildrens()!=null&&node.getChildrens().size()<=0){

                    }

                }
            }

            if (null == holder)
                Logger.printOut("");
            // Only roots keep the divider visible; this also hides it on a recycled row that last
            // showed a root.
            if (node.getParent()!=null){
                holder.dividerLine.setVisibility(View.GONE);
            }
            if (node.isLeaf()){

            }
            if (node.getChildrens()!=null&&node.getChildrens().size()<=0){
            }
            // A parent's checked flag is cleared and then set if any childless child is checked or
            // any grandchild is checked. A child that has children counts only through its own
            // children, and levels below grandchildren are not read. Example: root R with child
            // C1, whose grandchildren are G1 unchecked and G2 checked, ends checked.
            List<TreeNode> childrenNodes=node.getChildrens();
            //如果有子节点，先把该节点置为不可选
            if(childrenNodes != null && childrenNodes.size() > 0) {
                node.setChecked(false);
                //遍历孙子节点，如果有一个被选中，则将node置为可选
                for(int i = 0; i < childrenNodes.size(); i++) {
                    List<TreeNode> grandChildren = childrenNodes.get(i).getChildrens();
                    //有孙子节点
                    if(grandChildren != null && grandChildren.size() > 0) {
                        for(int j = 0; j < grandChildren.size(); j++) {
                            if(grandChildren.get(j).isChecked()) {
                                node.setChecked(true);
                                // This break leaves only the grandchild loop; the outer loop goes
                                // on but can only set true again.
                                break;
                            }
                        }
                        //没有孙子节点，就只有子节点
                    } else {
                        boolean checked = childrenNodes.get(i).isChecked();
                        if(checked) {
                            node.setChecked(true);
                            break;
                        }
                    }
                }
            }
            if(node.isChecked()) {
            }
            if(node.getParent() == null && node.isChecked()) {
            }

            String  title = node.getTitle();
            // The title text is set only in display mode 5.
            if(displayMode==5) {
                holder.titleView.setText(title);
            }
        }
        String  title = node.getTitle();
        // The touch listener gives the content area both its pressed highlight and its tap action.
        // A title of "0" selects the disabled colours, here and in that listener.
        holder.contentLayout.setOnTouchListener(new NodeTouchListener(this,title,node,position));
        holder.contentLayout.setBackgroundColor(context.getResources().getColor(title.equals("0")?R.color.knowledge_list_item_bg_disable:R.color.knowledge_list_item_bg));
        return convertView;
    }



    /**
     * Asks for confirmation in a dialog that cannot be cancelled, so back or an outside tap does
     * not close it. Confirm goes to DeleteConfirmListener2, which dismisses the dialog and calls
     * deleteWeakSpot with the same id; cancel only dismisses.
     */
    void confirmDelete(String id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage("是否删除弱项知识点？");
        DialogInterface.OnClickListener okListener = new DeleteConfirmListener2(this,id);
        builder.setPositiveButton("确定", okListener);
        builder.setNegativeButton("取消",new CancelClickListener(this));
        builder.create().show();
    }

    /**
     * Sends the delete request on a DeleteWeakSpotThread with the current session id, and the
     * result arrives at handler as code 1 or 2. When offline it only shows a toast and starts no
     * thread.
     */
    void deleteWeakSpot(String categoryId){
        String sessionId =  UserSession.getSessionId();
        if(!NetworkUtil.isConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
        }
        else {
            new DeleteWeakSpotThread(this,sessionId,categoryId).start();
        }
    }

    /**
     * Created while the adapter is constructed, so it binds to that thread's looper.
     * DeleteWeakSpotThread posts codes 1 and 2 here, and OpenExerciseBookThread posts code 0.
     */
    Handler handler = new DeleteResultHandler(this);
    /**
     * Opens the weak-spot dialog for one leaf category. The listener on its consolidation area
     * carries the dialog, progress bar, layout and curId through the sync thread and the
     * question-fetch thread.
     */
    protected void showConsolidationDialog(String curId) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.weak_spot_dialog, null, false);
        UpgradeDialog upgradeDialog = new UpgradeDialog(context, layout,
                R.style.dialog);
        final Button button = (Button) layout
                .findViewById(R.id.btn_show_consolidation);
        final LinearLayout consolidationLayout = (LinearLayout)layout
                .findViewById(R.id.ll_show_consolidation);
        final ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progress_bar);
        // Making the layout clickable lets it receive the tap that starts the sync.
        consolidationLayout.setClickable(true);
        consolidationLayout.setOnClickListener(new ConsolidationClickListener(this,upgradeDialog,progressBar,curId,consolidationLayout));
        upgradeDialog.show();
    }
    /**
     * 获得当前显示的被选中的分类
     */
    public List<TreeNode> getVisibleCheckedNodes() {
        // Only rows in visibleNodes are scanned, in display order, so checked nodes under
        // collapsed parents are left out.
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        for(int i = 0; i < visibleNodes.size(); i++) {
            if(visibleNodes.get(i).isChecked()) {
                nodes.add(visibleNodes.get(i));
            }
        }
        return nodes;
    }

    /**
     * Shown when SyncThread reports an expired account: the upgrade button opens
     * ChoosePackageTypeActivity and the give-up button only dismisses, and both close the dialog.
     */
    final void showUpgradeDialog() {
        String str_service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(str_service);
        View layout = inflater.inflate(R.layout.upgrade_dialog, null, false);
        UpgradeDialog upgradeDialog = new UpgradeDialog(context, layout,
                R.style.dialog);
        Button give_up_upgrade_BTN = (Button) layout
                .findViewById(R.id.give_up_upgrade_BTN);
        Button btn_upgrade_BTN = (Button) layout
                .findViewById(R.id.upgrade_BTN);
        btn_upgrade_BTN.setOnClickListener(new UpgradeClickListener(this,upgradeDialog));
        give_up_upgrade_BTN.setOnClickListener(new DismissClickListener(this,upgradeDialog));
        upgradeDialog.show();
    }

}
