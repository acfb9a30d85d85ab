/*
 * Backs an expandable list where each group shows a question's text and its single child shows the
 * answer's name from a ProblemMessage. UpdateTreeNode swaps the whole node list and refreshes the
 * view. GetTreeNode hands back the list currently shown. Rows are inflated only when no recycled
 * view is passed in.
 */
package com.valdador.collectedleak.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.ProblemMessage;

/**
 * Questions (groups) with one answer each (child).
 */
public class CommonProblemExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * One question: parent is the group text and childs its answer; pid is not read here.
	 */
	public static class TreeNode {
		public int pid;
		public String parent;
		public ProblemMessage childs;
	}

	private Context context;
	/**
	 * Starts empty, so every count is 0 before the first update.
	 */
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public CommonProblemExpandableAdapter(Context context) {
		this.context = context;
	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		// Keeps the caller's list, not a copy, so later edits to it show at the next refresh.
		treeNodes = nodes;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A node with no answer is a group that expands to nothing; otherwise it has exactly one
		// child.
		return treeNodes.get(groupPosition).childs == null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, so they change when the list is replaced; hasStableIds returns
		// false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.problem_expandable_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.expandable_item_name)).setText(treeNodes.get(groupPosition).parent);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.problem_expandable_content, parent, false);
		}
		((TextView) convertView).setText(treeNodes.get(groupPosition).childs.getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answers are plain text, so child rows do not take clicks.
		return false;
	}
}
