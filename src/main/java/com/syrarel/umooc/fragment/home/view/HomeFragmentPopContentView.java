/*
 * Builds the chooser's content in code: a half-transparent dark layer from an inflated layout,
 * with a white ListView of portals added below its contents. Nothing is called back directly.
 * Clicks on the layer and on rows are posted to the default EventBus as
 * HomeFragmentPopContentViewEvent, told apart by their tag, and a subscriber decides what to do.
 * notifyData replaces the list and the current portal id, and the adapter reads both each time it
 * draws a row.
 */
package com.syrarel.umooc.fragment.home.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatro.services.portal.model.PortalDto;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewHomeFragmentPopContentBinding;
import com.syrarel.umooc.databinding.ViewHomePopListItemBinding;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Content of the portal chooser: the list of portals with the current one marked, over a dimmed
 * background. A choice or a tap on the background is posted as a HomeFragmentPopContentViewEvent.
 */
public class HomeFragmentPopContentView extends LinearLayout {

    /**
     * Tags of the two event kinds. A dismiss event carries a null portal; an item event carries
     * the chosen one.
     */
    public static final String HOME_FRAGMENT_POP_DISMISS = "HOME_FRAGMENT_POP_DISMISS";
    public static final String HOME_FRAGMENT_ITEM_CLICK = "HOME_FRAGMENT_ITEM_CLICK";

    public static class HomeFragmentPopContentViewEvent {
        private String tag;
        private PortalDto portalDto;

        public HomeFragmentPopContentViewEvent(String tag, PortalDto portalDto) {
            this.tag = tag;
            this.portalDto = portalDto;
        }

        public String getTag() {
            return tag;
        }

        public PortalDto getPortalDto() {
            return portalDto;
        }
    }

    /**
     * Starts empty so the adapter can count rows before notifyData is called. notifyData then
     * swaps in the caller's list itself, not a copy.
     */
    private ArrayList<PortalDto> mPortals = new ArrayList<>();
    private int mDefaultCode;
    private PortalAdapter mAdapter;

    public HomeFragmentPopContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ViewHomeFragmentPopContentBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(context),
                R.layout.view_home_fragment_pop_content, this, true);
        LinearLayout root = (LinearLayout) binding.getRoot();
        // 0x80000000 is black at half alpha, which dims whatever is behind the content.
        root.setBackgroundColor(0x80000000);
        // A tap on the dim area around the list posts a dismiss event.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HomeFragmentPopContentViewEvent(HOME_FRAGMENT_POP_DISMISS, null));
            }
        });
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.color.white);
        mAdapter = new PortalAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPortals directly. This holds because getItemId returns the
                // position and no headers are added to the list.
                EventBus.getDefault().post(new HomeFragmentPopContentViewEvent(HOME_FRAGMENT_ITEM_CLICK, mPortals.get(position)));
            }
        });
        // Added after the inflated contents, with a height that follows its rows.
        root.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * defaultCode is the id of the portal shown now; its row is marked.
     */
    public void notifyData(ArrayList<PortalDto> portals, int defaultCode) {
        mPortals = portals;
        mDefaultCode = defaultCode;
        // Redraws every row, so the new current-portal colour is applied as well.
        mAdapter.notifyDataSetChanged();
    }

    private class PortalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPortals.size();
        }

        @Override
        public Object getItem(int position) {
            return mPortals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text;
            // A new row inflates the item layout and adds a centred 16sp TextView, 48dp high, to
            // it in code. The TextView is stored as the row's tag, so a recycled row reuses it
            // without a lookup.
            if (convertView == null) {
                ViewHomePopListItemBinding item = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()),
                        R.layout.view_home_pop_list_item, parent, false);
                text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setHeight(DipPxUtils.dip2px(getContext(), 48));
                ((LinearLayout) item.getRoot()).addView(text);
                convertView = item.getRoot();
                convertView.setTag(text);
            } else {
                text = (TextView) convertView.getTag();
            }
            PortalDto portal = mPortals.get(position);
            text.setText(portal.getTitle());
            // Rows are matched by id: the row whose portal id equals defaultCode gets main_color
            // and all others get text_main. For example, with defaultCode 3 only the portal with
            // id 3 is coloured.
            text.setTextColor(getResources().getColor(portal.getId() == mDefaultCode ? R.color.main_color : R.color.text_main));
            return convertView;
        }
    }
}
