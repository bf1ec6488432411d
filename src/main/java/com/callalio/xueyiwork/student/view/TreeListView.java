/*
 * A ListView that turns flat TreeNodeResource records into a forest of TreeNode objects and shows
 * it through a KnowledgeTreeAdapter. The constructor styles the list, calls buildTree, then
 * setupAdapter with default drawables and level 0. Both getters read checked nodes back from the
 * adapter that setupAdapter built, which the constructor guarantees exists.
 */
package com.callalio.xueyiwork.student.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.KnowledgeTreeAdapter;
import com.callalio.xueyiwork.student.bean.TreeNode;
import com.callalio.xueyiwork.student.bean.TreeNodeResource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 树形控件
 *
 */
public class TreeListView extends ListView {
    /**
     * Points at this view itself; the constructor sets it and it is handed to the adapter.
     */
    ListView listView =null;
    KnowledgeTreeAdapter adapter=null;

    /**
     *
     * @param context
     * @param data
     * @param displayMode
     */

    public TreeListView(Context context, List<TreeNodeResource> data,int displayMode) {
        super(context);
        listView = this;
		listView.setFocusable(false);
		listView.setBackgroundColor(0x00FF00FF);
		listView.setFadingEdgeLength(0);
		listView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		listView.setDrawSelectorOnTop(false);
		listView.setCacheColorHint(0x00FF0000);
		listView.setFastScrollEnabled(false);
		listView.setSelector(R.color.listview_selector);
		listView.setVerticalScrollBarEnabled(false);



        List<TreeNode> nodes= buildTree(data);
        // -1 for both drawable arguments selects the tree_ex default in setupAdapter, and level 0
        // is passed to expandToLevel.
        setupAdapter(context, nodes, true, -1, -1, 0, displayMode);
    }


    /**
     * Returns only the roots; children are reachable through the links made below. Example: A with
     * parent "0", B with parent "A" and C with parent "B" give roots [A], with B under A and C
     * under B.
     */
    public static List<TreeNode> buildTree(List<TreeNodeResource> nodeArray){
        List<TreeNode> allNode=new ArrayList<TreeNode>();
        List<TreeNode> rootNodes=new ArrayList<TreeNode>();

        LinkedHashMap<String, TreeNode> map=new LinkedHashMap<String, TreeNode>();
        for (int i = 0 ,m = nodeArray.size(); i < m; i++) {
            TreeNodeResource node=nodeArray.get(i);
            //所有节点
            TreeNode temp=new TreeNode(node.title, node.value, node.parentId, node.curId, node.iconId, node.accuracy, node.speed, node.paper,node.levelType);
            // A repeated curId replaces the earlier node but keeps its first insertion position in
            // the LinkedHashMap.
            map.put(temp.getCurId(), temp);
        }
        Set<String> keys=map.keySet();
        for (TreeNode node : map.values()) {
            //父节点id不在集合中的就是根节点
            if (!keys.contains(node.getParentId())) {
                rootNodes.add(node);
            }
            allNode.add(node);
        }
        //两两比较，建立父子节点关系
        for (int i = 0; i < allNode.size(); i++) {
            TreeNode node1 = allNode.get(i);
            for (int j = i + 1; j < allNode.size(); j++) {
                TreeNode node2 = allNode.get(j);
                if (node2.getParentId().trim().equals(node1.getCurId().trim())) {
                    node1.addNode(node2);
                    node2.setParent(node1);
                }else if(node2.getCurId().trim().equals(node1.getParentId().trim())){
                    node2.addNode(node1);
                    node1.setParent(node2);
                }
            }
        }
        return rootNodes;
    }


    public void setupAdapter(Context context,List<TreeNode> treeNodes,boolean selected,int selectedPosition,int unselectPosition,int treeLevel,int displayMode){
        adapter=new KnowledgeTreeAdapter(context, treeNodes,displayMode,listView);
        adapter.setSelectable(true);
        // Either argument given as -1 is replaced by the tree_ex drawable id before reaching the
        // adapter.
        if(selectedPosition==-1)selectedPosition=R.drawable.tree_ex;
        if(unselectPosition==-1)unselectPosition=R.drawable.tree_ex;
        adapter.setSelectedPosition(selectedPosition, unselectPosition);
        adapter.expandToLevel(treeLevel);
        setAdapter(adapter);

    }

    /**
     * Both getters delegate to the adapter built by the latest setupAdapter call.
     */
    public List<TreeNode> get(){
        return  adapter.getCheckedNodes();
    }

    public List<TreeNode> getCheckedNode(){
        return adapter.getVisibleCheckedNodes();
    }
}
