/*
 * Binds class members into RecyclerView rows through data binding. updateData swaps in the list
 * and refreshes. onCreateViewHolder inflates a row and shows its action button only for accounts
 * that are not students. onBindViewHolder fills the avatar, item data and last-row flag, and wires
 * two click handlers. Avatar taps open CourseLearnImageActivity with the avatar value, and
 * action-button taps go to the optional SubClickListener.
 */
package com.syrarel.umooc.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnImageActivity;
import com.syrarel.umooc.databinding.ClassMemberItemViewLayoutBinding;
import com.syrarel.umooc.dto.ClassMemberDTO;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.model.ClassMemberPO;

import java.util.List;

/**
 * @description 班级成员页面适配器
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.BindingHolder> {
    private List<ClassMemberDTO> mRecyclerItemList;
    private SubClickListener subClickListener;
    private int sort;
    private Account account;


    public class BindingHolder extends RecyclerView.ViewHolder {
        /**
         * Set right after construction in onCreateViewHolder, so it is non-null by the time
         * onBindViewHolder runs.
         */
        private ClassMemberItemViewLayoutBinding binding;

        public BindingHolder(View itemView) {
            super(itemView);
        }

        public ClassMemberItemViewLayoutBinding getBinding() {
            return binding;
        }

        public void setBinding(ClassMemberItemViewLayoutBinding binding) {
            this.binding = binding;
        }

    }

    public void setsubClickListener(SubClickListener listener) {
        this.subClickListener = listener;
    }

    public void updateData(List<ClassMemberDTO> recyclerItemList, int sort, Account account) {
        this.mRecyclerItemList = recyclerItemList;
        this.sort = sort;
        this.account = account;
        notifyDataSetChanged();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClassMemberItemViewLayoutBinding itemViewBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.class_member_item_view_layout, parent, false);
        BindingHolder holder = new BindingHolder(itemViewBinding.getRoot());
        holder.setBinding(itemViewBinding);

        // Read from the session when a row is created, not when it is bound, so rows already
        // created keep the visibility set at that time.
        if (Session.session().getAccount().isStu()) {
            holder.binding.handleBtn.setVisibility(View.GONE);
        } else {
            holder.binding.handleBtn.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BindingHolder holder, int position) {
        final Context context = holder.binding.headView.getContext();
        // Every element must be a ClassMemberPO, or this cast throws.
        final ClassMemberPO classMemberDTO = (ClassMemberPO) mRecyclerItemList.get(position);
        // The sex field must hold integer text, with surrounding spaces allowed; anything else
        // makes Integer.valueOf throw.
        UserUtils.setUserAvatar(context, classMemberDTO.getRole(), Integer.valueOf(classMemberDTO.getSex().trim()), holder.binding.headView, classMemberDTO.getAvatar());
        holder.getBinding().setItemData(mRecyclerItemList.get(position));

        holder.binding.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseLearnImageActivity.class);
                intent.putExtra("CourseLearnImageActivityImageString", classMemberDTO.getAvatar());
                context.startActivity(intent);
            }
        });
        final int position_final = position;
        holder.binding.handleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, a tap on the button does nothing.
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, position_final, classMemberDTO);
                }
            }
        });
        // Every row is bound with the self flag off.
        holder.getBinding().setSelf(false);
        // Only the final row gets the last flag: with 5 members, position 4 is set true and
        // positions 0 to 3 false.
        if (position == mRecyclerItemList.size() - 1) {
            holder.getBinding().setLast(true);
        } else {
            holder.getBinding().setLast(false);
        }
        // Applies the bindings now rather than on the next frame, so a recycled row shows the new
        // member before it is drawn.
        holder.getBinding().executePendingBindings();
    }


    @Override
    public int getItemCount() {
        // 0 until updateData supplies a list.
        return mRecyclerItemList == null ? 0 : mRecyclerItemList.size();
    }

    public interface SubClickListener {
        void OntopicClickListener(View view, int position, ClassMemberPO classMember);
    }

}
