/*
 * A non-scrolling list that shows one row per portal module. setPortalModuleVOList stores the
 * caller's list and notifies the inner adapter, which reads that list for both the row count and
 * each row's content. A type-1 module becomes a four-column category grid filled with five fixed
 * entries. Every other type becomes a plain empty View.
 */
package com.mivatro.uilib.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivatro.uilib.R;
import com.mivatro.uilib.common.NoScrollListView;
import com.mivatro.uilib.portal.modules.CategoryView;
import com.mivatro.uilib.vo.CategoryVO;
import com.mivatro.uilib.vo.PortalModuleVO;

import java.util.ArrayList;
import java.util.List;

public class PortalView extends NoScrollListView {

    /**
     * Created as a field initialiser so it already exists when the constructor calls setAdapter.
     */
    private PortalViewAdapter portalViewAdapter = new PortalViewAdapter();
    /**
     * Null until the first set call; getCount treats null as zero rows, so the list can be
     * attached before data arrives.
     */
    private List<PortalModuleVO> portalModuleVOList;

    public PortalView(Context context) {
        // Every constructor chains down to the three-argument one, so setAdapter runs exactly
        // once.
        this(context, null);
    }

    public PortalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(portalViewAdapter);
    }

    public void setPortalModuleVOList(List<PortalModuleVO> portalModuleVOList) {
        // The caller's list is kept, not copied, so later changes to it show up after the next
        // notify.
        this.portalModuleVOList = portalModuleVOList;
        portalViewAdapter.notifyDataSetChanged();
    }

    private class PortalViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return portalModuleVOList == null ? 0 : portalModuleVOList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the module at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Safe to index because the adapter asks only for positions below getCount.
            PortalModuleVO portalModuleVO = portalModuleVOList.get(position);
            int type = portalModuleVO.type;

            // Only type 1 yields a content view; other types get an empty view. It is built fresh
            // on every call and convertView is never
            // reused.
            if(type == 1){
                // A new grid is built on every call, so scrolling or notifying rebuilds it.
                CategoryView categoryView = new CategoryView(getContext());
                // Uses a colour resource as the selector.
                categoryView.setSelector(R.color.blank);
                // Four columns make the five entries below lay out as one full row of four and a
                // second row of one.
                categoryView.setNumColumns(4);

                List<CategoryVO> categoryVOList = new ArrayList<>();
                CategoryVO categoryVO1 = new CategoryVO();
                categoryVO1.title = "会议须知";
                categoryVO1.iconResId = R.drawable.act_work_group;
                categoryVOList.add(categoryVO1);
                CategoryVO categoryVO2 = new CategoryVO();
                categoryVO2.title = "会议日程";
                categoryVO2.iconResId = R.drawable.act_work_speaking;
                categoryVOList.add(categoryVO2);
                CategoryVO categoryVO3 = new CategoryVO();
                categoryVO3.title = "嘉宾讲座";
                categoryVO3.iconResId = R.drawable.act_work_upload;
                categoryVOList.add(categoryVO3);
                CategoryVO categoryVO4 = new CategoryVO();
                categoryVO4.title = "微信墙";
                categoryVO4.iconResId = R.drawable.act_work_write;
                categoryVOList.add(categoryVO4);
                CategoryVO categoryVO5 = new CategoryVO();
                categoryVO5.title = "会议PPT";
                categoryVO5.iconResId = R.drawable.default_app_icon;
                categoryVOList.add(categoryVO5);

                categoryView.setCategoryVOList(categoryVOList);

                return categoryView;
            }

            // An empty View keeps the row count equal to the list size for types without content.
            return new View(getContext());
        }
    }

}
