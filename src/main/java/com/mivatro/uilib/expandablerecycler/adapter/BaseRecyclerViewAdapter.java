/*
 * Flattens a list of RecyclerViewData into rows and keeps two parallel lists in step: the row
 * objects, and for each row its view type with its group and child indexes. buildShowingDatas
 * rebuilds both lists from the expand flags. Every toggle changes a flag, rebuilds everything and
 * then calls notifyDataSetChanged. Subclasses supply the views, the holder and the binding for
 * each row kind, and say whether groups can open and whether several may be open at once.
 */
package com.mivatro.uilib.expandablerecycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.uilib.expandablerecycler.bean.GroupItem;
import com.mivatro.uilib.expandablerecycler.bean.RecyclerViewData;
import com.mivatro.uilib.expandablerecycler.holder.BaseViewHolder;
import com.mivatro.uilib.expandablerecycler.listener.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list over RecyclerView. Each RecyclerViewData gives a head row, or a group row
 * followed by its children while the group is expanded. The showing rows hold the head object,
 * the GroupItem, or the child object. A click on a group toggles it when canExpand() is true;
 * when canExpandAll() is false, opening a group closes the others.
 *
 * @param <T>  group data
 * @param <S>  child data
 * @param <VH> holder for all row kinds
 */
public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_GROUP = 1;
    private static final int VIEW_TYPE_CHILD = 2;
    private static final int VIEW_TYPE_HEAD = 3;

    protected Context ctx;
    private List<RecyclerViewData> allDatas;
    /**
     * Row objects in display order. getShowingDatas hands out this same list, and each rebuild
     * clears and refills it in place.
     */
    private final List<Object> showingDatas = new ArrayList<>();
    /**
     * One entry per showing row: view type, group index (groups only), child index.
     */
    private final List<int[]> rowInfos = new ArrayList<>();
    private OnRecyclerViewListener.OnItemClickListener itemClickListener;

    public BaseRecyclerViewAdapter(Context ctx, List<RecyclerViewData> allDatas) {
        this.ctx = ctx;
        this.allDatas = allDatas;
        // The rows must exist before the RecyclerView first asks for getItemCount.
        buildShowingDatas();
    }

    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, T groupData);

    public abstract void onBindHeadHolder(VH holder, int groupPos, int position, Object headData);

    public abstract void onBindChildpHolder(VH holder, int groupPos, int childPos, int position, S childData);

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract View getHeadView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context ctx, View view, int viewType);

    public abstract boolean canExpand();

    public abstract boolean canExpandAll();

    public void setAllDatas(List<RecyclerViewData> allDatas) {
        this.allDatas = allDatas;
        notifyRecyclerViewData();
    }

    public List<Object> getShowingDatas() {
        return showingDatas;
    }

    public void setOnItemClickListener(OnRecyclerViewListener.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void notifyRecyclerViewData() {
        buildShowingDatas();
        notifyDataSetChanged();
    }

    /**
     * Example: head H, then group A expanded with two children, then group B collapsed, gives five
     * rows. They are H (head, group index 0), A (group 0), A's children (child 0/0 and 0/1) and B
     * (group 1). Heads don't advance the group index, so a head carries the index of the group
     * after it.
     */
    private void buildShowingDatas() {
        showingDatas.clear();
        rowInfos.clear();
        int groupIndex = 0;
        for (RecyclerViewData data : allDatas) {
            GroupItem group = data.getGroupItem();
            if (group == null) {
                addRow(data.getHeadData(), VIEW_TYPE_HEAD, groupIndex, -1);
                continue;
            }
            addRow(group, VIEW_TYPE_GROUP, groupIndex, -1);
            // An expanded group with a null child list adds no child rows.
            if (group.isExpand() && group.getChildDatas() != null) {
                for (int i = 0; i < group.getChildDatas().size(); i++) {
                    addRow(group.getChildDatas().get(i), VIEW_TYPE_CHILD, groupIndex, i);
                }
            }
            groupIndex++;
        }
    }

    private void addRow(Object data, int viewType, int groupIndex, int childIndex) {
        showingDatas.add(data);
        rowInfos.add(new int[]{viewType, groupIndex, childIndex});
    }

    @Override
    public int getItemCount() {
        return showingDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rowInfos.get(position)[0];
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_GROUP) {
            view = getGroupView(parent);
        } else if (viewType == VIEW_TYPE_CHILD) {
            view = getChildView(parent);
        } else {
            view = getHeadView(parent);
        }
        return createRealViewHolder(ctx, view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The info array and showingDatas share an index, because addRow always appends to both.
        int[] info = rowInfos.get(position);
        Object data = showingDatas.get(position);
        if (info[0] == VIEW_TYPE_GROUP) {
            onBindGroupHolder(holder, info[1], position, (T) ((GroupItem) data).getGroupData());
            // The listener is set anew on every bind, so a recycled holder's old listener is
            // replaced, not stacked.
            clickView(holder, holder.getGroupViewResId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupClick(holder, v);
                }
            });
        } else if (info[0] == VIEW_TYPE_CHILD) {
            onBindChildpHolder(holder, info[1], info[2], position, (S) data);
            clickView(holder, holder.getChildViewResId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row at the holder's current position, not the position it was
                    // bound at, so a click after rows shifted still reports the right indexes.
                    // NO_POSITION, a row being removed, is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && itemClickListener != null) {
                        int[] row = rowInfos.get(pos);
                        itemClickListener.onChildItemClick(pos, row[1], row[2], v);
                    }
                }
            });
        } else {
            // Head rows get no click listener.
            onBindHeadHolder(holder, info[1], position, data);
        }
    }

    private View clickView(VH holder, int resId) {
        View view = holder.itemView.findViewById(resId);
        return view != null ? view : holder.itemView;
    }

    private void onGroupClick(VH holder, View v) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // Read before the rebuild, because a group's group index does not change when rows are
        // added or removed.
        int groupIndex = rowInfos.get(pos)[1];
        if (canExpand()) {
            GroupItem group = (GroupItem) showingDatas.get(pos);
            boolean expand = !group.isExpand();
            // Collapsing every group first and then opening this one leaves it the only open
            // group; collapsing a group never touches the others.
            if (expand && !canExpandAll()) {
                for (RecyclerViewData data : allDatas) {
                    if (data.getGroupItem() != null) {
                        data.getGroupItem().setExpand(false);
                    }
                }
            }
            group.setExpand(expand);
            if (expand) {
                holder.expandGroup();
            } else {
                holder.collapseGroup();
            }
            notifyRecyclerViewData();
            // Rows under earlier groups may have vanished, so the group's row is looked up again.
            // With A (two children) open above B, opening B closes A and moves B from row 3 to row
            // 1.
            pos = showingDatas.indexOf(group);
        }
        // When canExpand is false the flags stay as they are, and only the listener hears of the
        // click.
        if (itemClickListener != null) {
            itemClickListener.onGroupItemClick(pos, groupIndex, v);
        }
    }
}
