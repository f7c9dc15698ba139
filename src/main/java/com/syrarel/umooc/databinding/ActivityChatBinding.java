/*
 * Gives a chat screen typed access to its title bar, message list, input panel and voice-recording
 * overlay inside a root RelativeLayout. A view reaches the constructor either through
 * DataBindingUtil.inflate or through bind after a tag check. The constructor collects the views
 * into a five-slot array and casts each slot to its field. mDirtyFlags, guarded by the instance
 * lock, is the only state: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reports it. With no variables, nothing is pushed into the views.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syrarel.chat.view.ChatMessageListView;
import com.syrarel.chat.widget.ChatInput;
import com.syrarel.chat.widget.TemplateTitle;
import com.syrarel.chat.widget.VoiceSendingView;
import com.syrarel.umooc.R;

/**
 * Binding for activity_chat: the chat title, the message list, the input panel and the voice
 * recording overlay. There are no variables.
 */
public class ActivityChatBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table that mapBindings reads. For example, R.id.list goes to slot 3, which the
     * constructor casts to ChatMessageListView.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TemplateTitle chatTitle;
    @NonNull
    public final ChatInput inputPanel;
    @NonNull
    public final ChatMessageListView list;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final VoiceSendingView voiceSending;
    /**
     * Starts at -1, becomes 0x1 in invalidateAll and returns to 0 in executeBindings.
     */
    private long mDirtyFlags;

    public ActivityChatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Five slots: slot 0 is the root RelativeLayout, and slots 1 to 4 are the four ids
        // registered in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.chatTitle = (TemplateTitle) bindings[1];
        this.inputPanel = (ChatInput) bindings[2];
        this.list = (ChatMessageListView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the layout marker tag once the root is mapped, so a repeat bind on this view
        // throws.
        this.mboundView0.setTag(null);
        this.voiceSending = (VoiceSendingView) bindings[4];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind before the constructor returns.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout declares no variables, so any id is accepted and ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, because the constructor declares zero local fields and nothing is
        // observed.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_title, 1);
        sViewsWithIds.put(R.id.input_panel, 2);
        sViewsWithIds.put(R.id.list, 3);
        sViewsWithIds.put(R.id.voice_sending, 4);
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and reset happen under one lock. A concurrent invalidateAll either lands before
            // and is consumed, or lands after and stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because the library's mapper returns this class for
        // R.layout.activity_chat.
        return (ActivityChatBinding) DataBindingUtil.inflate(inflater, R.layout.activity_chat, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Parentless inflation; the new root still carries its marker tag, so the tag check in
        // bind passes.
        return bind(inflater.inflate(R.layout.activity_chat, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_chat passes. Any other view throws before the casts.
        if (!"layout/activity_chat_0".equals(view.getTag())) {
            // Thrown for any other tag, including null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChatBinding(bindingComponent, view);
    }
}
