/*
 * Shows a titled grid of app entries and reports taps on them. A data-bound layout is inflated
 * into this LinearLayout once, during construction. Its grid is backed by an inner adapter that
 * reads the view's own list, so setData refills that list and asks the adapter to redraw. Tapping
 * a cell looks up the entry at the same index and passes it to the listener, if one is set.
 */
package com.mivatro.uilib;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivatro.uilib.common.TitleIconView;
import com.mivatro.uilib.databinding.AppsLayoutBinding;
import com.mivatro.uilib.vo.AppsVO;

import java.util.ArrayList;

public class AppsView extends LinearLayout {

    /**
     * Both the adapter and the click handler index this list. setData replaces its contents rather
     * than the list itself, so the adapter keeps reading the same object.
     */
    private ArrayList<AppsVO> appsModel = new ArrayList<>();
    private OnAppClickListener onAppClickListener;
    private AppsLayoutBinding appsLayoutBinding;

    public AppsView(Context context) {
        this(context, null);
    }

    public AppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AppsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Attaches the inflated layout to this view. setTitle, setIcon and setData all go through
        // this binding, which every constructor creates before returning.
        appsLayoutBinding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.apps_layout,
                this, true);

        appsLayoutBinding.appsGridview.setAdapter(new GridViewAdapter());
        appsLayoutBinding.appsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Taps made before a listener is set are dropped. The position is a valid index
                // into appsModel because getCount reports that list's size.
                if (onAppClickListener != null) {
                    onAppClickListener.onItemClick(appsModel.get(position));
                }
            }
        });
    }


    public void setTitle(String title) {
        appsLayoutBinding.setTitle(title);
    }

    public void setIcon(int resourceID) {
        appsLayoutBinding.icon.setImageResource(resourceID);
    }

    public void setData(ArrayList<AppsVO> models) {
        // A null argument just empties the grid.
        appsModel.clear();
        if (models != null) {
            appsModel.addAll(models);
        }
        ((GridViewAdapter) appsLayoutBinding.appsGridview.getAdapter()).notifyDataSetChanged();
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        onAppClickListener = listener;
    }

    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appsModel.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the entry; code that needs the entry reads appsModel by that
            // index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TitleIconView titleIconView;
            // Reuses a recycled cell when the grid offers one. The cast holds because this method
            // creates every cell the grid shows.
            if (convertView == null) {
                titleIconView = new TitleIconView(getContext());
            } else {
                titleIconView = (TitleIconView) convertView;
            }

            titleIconView.setTitleIconVO(appsModel.get(position));
            // Icons are chosen in this order: a non-empty icon string, then a non-zero resource
            // id, then the bundled default. For example, icon "" with iconResId 0 shows the
            // default.
            if (!TextUtils.isEmpty(appsModel.get(position).icon)) {
                titleIconView.setIcon(appsModel.get(position).icon);
            } else if (appsModel.get(position).iconResId != 0) {
                titleIconView.setIcon(appsModel.get(position).iconResId);
            } else {
                titleIconView.setIcon(R.drawable.default_app_icon);
            }
            return titleIconView;
        }
    }

    public interface OnAppClickListener {
        void onItemClick(AppsVO model);
    }
}
