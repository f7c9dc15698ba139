/*
 * Lets the user pick one growth value from 0 to 5 in a single-choice list and return it. The
 * "growth" extra, 3 by default, sets the first checked row, and tapping a row moves the check and
 * redraws the list. Confirm returns the checked value under "growth" with RESULT_OK, while the
 * left button finishes without setting a result. onCreate runs initViews first because
 * initVariables and loadData both use the binding, and loadData needs the adapter that initViews
 * installs.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.core.ItemClickListener;
import com.syrarel.core.interfaces.IActivityInit;
import com.syrarel.core.interfaces.OnItemClickListener;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivitySelectGrowthBinding;
import com.syrarel.umooc.databinding.SelectGrowthListItemBinding;
import com.syrarel.umooc.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectGrowthActivity extends BaseActivity implements IActivityInit {
    /**
     * Value asked for by the caller. -1 leaves growthIndex at its default row.
     */
    private int growth;
    /**
     * Index of the checked row in growthList. It starts at 3 and loadData replaces it unless
     * growth is -1.
     */
    private int growthIndex = 3;
    private List<Integer> growthList;

    private ActivitySelectGrowthBinding baseBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        initVariables(savedInstanceState);
        loadData();
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        growth = getIntent().getIntExtra("growth", 3);
        baseBinding.titleView.setRightButtonText(R.string.comfirm, R.color.main_color, -1, -1);
        baseBinding.titleView.setTitle(R.string.growth);
        baseBinding.titleView.setLeftButtonImage(R.drawable.title_back_selector);
        baseBinding.titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onRightButtonClick(View view) {
                // Returns the value at the checked index. The list holds 0 to 5 in order, so this
                // equals the index: checking row 2 returns 2.
                setResult(RESULT_OK, new Intent().putExtra("growth", growthList.get(growthIndex)));
                finish();
            }

            @Override
            public void onMiddleButtonClick(View view) {

            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        baseBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_growth);
        baseBinding.recyclerView.setHasFixedSize(true);
        baseBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        baseBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        baseBinding.recyclerView.addOnItemTouchListener(new ItemClickListener(baseBinding.recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Stores the tapped position as the new checked index.
                growthIndex = position;
                // Rebinds every row, so the previously checked row is redrawn unchecked and the
                // tapped one checked.
                baseBinding.recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));
        baseBinding.recyclerView.setAdapter(new RecyclerAdapter());
    }

    @Override
    public void loadData() {
        growthList = new ArrayList<>();
        // Fills the list with 0, 1, 2, 3, 4 and 5.
        for (int i = 0; i < 6; i++)
            growthList.add(i);
        if (growth != -1) {
            // A growth of 4 gives index 4. A value not in the list, such as 7, gives -1, and then
            // no row is checked.
            growthIndex = growthList.indexOf(growth);
        }
        ((RecyclerAdapter) baseBinding.recyclerView.getAdapter()).updateData(growthList);
    }

    @Override
    public void cancelLoad() {

    }

    /**
     * Draws each growth value as a row and takes its checked state from the activity's
     * growthIndex.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.BindingHolder> {
        private List<Integer> mRecyclerItemList;

        public RecyclerAdapter() {
        }

        /**
         * Keeps the given list itself as the row source and redraws all rows.
         */
        public void updateData(List<Integer> recyclerItemList) {
            this.mRecyclerItemList = recyclerItemList;
            notifyDataSetChanged();
        }

        @Override
        public BindingHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            SelectGrowthListItemBinding listItemBinding =
                    DataBindingUtil.inflate(layoutInflater, R.layout.select_growth_list_item, viewGroup, false);
            BindingHolder bindingHolder = new BindingHolder(listItemBinding.getRoot());
            bindingHolder.setBinding(listItemBinding);
            return bindingHolder;
        }

        @Override
        public void onBindViewHolder(BindingHolder bindingHolder, int position) {
            bindingHolder.getBinding().setChecked(growthIndex == position);
            bindingHolder.getBinding().setGrowth(mRecyclerItemList.get(position));
            // The last row gets the last-border background and every other row the first-border
            // one. With six values, only position 5 differs.
            bindingHolder.getBinding().root.setBackgroundResource(position == mRecyclerItemList.size() - 1 ? R.drawable.list_item_last_border_background : R.drawable.list_item_first_border_background);
            // Applies the bindings at once, so the row shows its new values before it is drawn.
            bindingHolder.getBinding().executePendingBindings();
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until updateData supplies a list, since the list starts null.
            return mRecyclerItemList == null ? 0 : mRecyclerItemList.size();
        }

        public class BindingHolder extends RecyclerView.ViewHolder {
            private SelectGrowthListItemBinding binding;

            public BindingHolder(View itemView) {
                super(itemView);
            }

            public SelectGrowthListItemBinding getBinding() {
                return binding;
            }

            public void setBinding(SelectGrowthListItemBinding binding) {
                this.binding = binding;
            }
        }
    }
}
