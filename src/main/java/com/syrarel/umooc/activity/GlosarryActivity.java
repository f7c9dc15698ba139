/*
 * Lists the glossary entries held by Session as an accordion, where at most one row is expanded to
 * show its meaning. The click listener and the adapter share mGlossariesListViewExtendedIndex: the
 * listener changes it and calls notifyDataSetChanged, and the adapter reads it to pick the row
 * type and layout. A null or empty list shows the reminder view instead of the list.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.Glossary;
import com.syrarel.umooc.R;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.List;

public class GlosarryActivity extends BaseActivity
{
    private GenericHeaderView mHeaderView;

    private View mRemindView;
    private TextView mRemindText;
    private ImageView mRemindImage;

    private List<Glossary> glossaries;

    /**
     * -1 means no row is expanded. Because a single index is stored, at most one row is expanded
     * at a time.
     */
    private int mGlossariesListViewExtendedIndex = -1;
    private GlossariesListViewAdapter mGlossariesListViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_listview_layout);

        // 标题栏初始化
        mHeaderView = (GenericHeaderView)findViewById(R.id.generic_header_view);
        mHeaderView.setTitle(R.string.course_menu_glossaries_title);
        mHeaderView.showBackButton();

        // 初始化单词列表
        glossaries = Session.session().setGlossaryList();
        mRemindView = findViewById(R.id.mark_remind_layout);
        mRemindImage = (ImageView)mRemindView.findViewById(R.id.remind_imageview);
        mRemindImage.setImageResource(R.drawable.remind_img_myyh);
        mRemindText = (TextView)mRemindView.findViewById(R.id.textView1);
        mRemindText.setText(R.string.hint_glosarry_empty);

        ListView glossariesListView = (ListView)findViewById(R.id.listView1);
        mGlossariesListViewAdapter = new GlossariesListViewAdapter();
        glossariesListView.setAdapter(mGlossariesListViewAdapter);
        glossariesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View parentView, int position, long id)
            {
                // Tapping another row moves the expansion, and tapping the expanded row collapses
                // it. For example, tap 3 and the index becomes 3; tap 5 and it becomes 5,
                // collapsing row 3; tap 5 again and it returns to -1.
                if (mGlossariesListViewExtendedIndex != position)
                {
                    mGlossariesListViewExtendedIndex = position;
                    mGlossariesListViewAdapter.notifyDataSetChanged();
                }
                else
                {
                    mGlossariesListViewExtendedIndex = -1;
                    mGlossariesListViewAdapter.notifyDataSetChanged();
                }
            };
        });

        // The choice between reminder and list is made once, here in onCreate.
        if (glossaries == null || glossaries.size() == 0)
        {
            mRemindView.setVisibility(View.VISIBLE);
            glossariesListView.setVisibility(View.GONE);
        }
        else
        {
            mRemindView.setVisibility(View.GONE);
            glossariesListView.setVisibility(View.VISIBLE);
        }
    }

    private class GlossariesListViewAdapter extends BaseAdapter
    {
        public GlossariesListViewAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // A null list yields zero rows, so getItem and getView are not asked for any row.
            if (glossaries == null)
                return 0;
            return glossaries.size();
        }

        @Override
        public Object getItem(int position)
        {
            return glossaries.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Returns 1 only for the expanded position and 0 for every other row, matching the two
            // types declared by getViewTypeCount.
            if (mGlossariesListViewExtendedIndex == -1 || mGlossariesListViewExtendedIndex != position)
            {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // This branch mirrors getItemViewType. convertView is never reused, so every call
            // builds a fresh row.
            if (mGlossariesListViewExtendedIndex == -1 || mGlossariesListViewExtendedIndex != position)
            {
                GlossariesSimpleListViewItem subView = new GlossariesSimpleListViewItem(GlosarryActivity.this);
                Glossary glossary = glossaries.get(position);
                subView.setTitle(glossary.getName());

                return subView;
            }

            GlossariesDetailListViewItem subView = new GlossariesDetailListViewItem(GlosarryActivity.this);
            Glossary glossary = glossaries.get(position);
            subView.setTitle(glossary.getName());
            subView.setMeaning(glossary.getContent());
            return subView;
        }
    }

    /**
     * Base class for both row kinds. It keeps the context for inflation, and getViewItemType
     * reports 0 for simple rows and 1 for detail rows, the same values as the adapter's view
     * types.
     */
    private abstract class GlossariesListViewItem extends LinearLayout
    {
        protected Context mContext = null;

        public GlossariesListViewItem(Context context)
        {
            super(context);
            mContext = context;
        }

        public GlossariesListViewItem(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            mContext = context;
        }

        public abstract int getViewItemType();
    }

    private class GlossariesSimpleListViewItem extends GlossariesListViewItem
    {
        private TextView mTitleTextView = null;

        public GlossariesSimpleListViewItem(Context context)
        {
            super(context);
            initView();
        }

        public GlossariesSimpleListViewItem(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            initView();
        }

        public void setTitle(String title)
        {
            mTitleTextView.setText(title);
        }

        private void initView()
        {
            LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this as the root attaches the layout inside the row, so the lookup
            // searches the inflated children.
            View view = layoutInflater.inflate(R.layout.coursemenuactivity_glossarieslistview_item_a, this);
            mTitleTextView = (TextView)view.findViewById(R.id.more_card);
        }

        @Override
        public int getViewItemType()
        {
            return 0;
        }
    }

    private class GlossariesDetailListViewItem extends GlossariesListViewItem
    {
        private TextView mTitleTextView = null;
        private TextView mMeaningTextView = null;

        public GlossariesDetailListViewItem(Context context)
        {
            super(context);
            initView();
        }

        public GlossariesDetailListViewItem(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            initView();
        }

        public void setTitle(String title)
        {
            mTitleTextView.setText(title);
        }

        public void setMeaning(String meaning)
        {
            mMeaningTextView.setText(meaning);
        }

        private void initView()
        {
            LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.coursemenuactivity_glossarieslistview_item_b, this);

            // Both row layouts use R.id.more_card for the title view; the detail layout adds the
            // meaning view.
            mTitleTextView = (TextView)view.findViewById(R.id.more_card);
            mMeaningTextView = (TextView)view.findViewById(R.id.listview_meaning_textview);
        }

        @Override
        public int getViewItemType()
        {
            return 1;
        }
    }
}
