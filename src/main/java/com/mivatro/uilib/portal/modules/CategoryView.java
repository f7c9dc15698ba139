/*
 * Shows a list of CategoryVO as a grid of TitleIconView cells through an inner BaseAdapter that
 * reads the current list on every call. Replacing the list and notifying the adapter redraws the
 * grid.
 */
package com.mivatro.uilib.portal.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivatro.uilib.NoScrollGridView;
import com.mivatro.uilib.common.TitleIconView;
import com.mivatro.uilib.vo.CategoryVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal's category module: a grid of icon-and-title entries.
 */
public class CategoryView extends NoScrollGridView {

    private List<CategoryVO> categoryVOList = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return categoryVOList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryVOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and rebound, so every cell must get both its VO and its
            // icon here.
            TitleIconView view = convertView == null ? new TitleIconView(getContext()) : (TitleIconView) convertView;
            CategoryVO vo = categoryVOList.get(position);
            view.setTitleIconVO(vo);
            view.setIcon(vo.iconResId);
            return view;
        }
    };

    public CategoryView(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void setCategoryVOList(List<CategoryVO> categoryVOList) {
        // The caller's list itself is held, not a copy, so the grid shows whatever that list holds
        // at its next redraw.
        this.categoryVOList = categoryVOList;
        adapter.notifyDataSetChanged();
    }
}
