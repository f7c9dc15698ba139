/*
 * Maps data-binding layouts to their generated binding classes and resolves names for binding ids.
 * getDataBinder switches on a layout id and calls that layout's static bind with the view and
 * component, or returns null. getLayoutId turns a root view tag of the form "layout/<name>_0" into
 * a layout id, or 0 when nothing matches, and that id is the kind getDataBinder takes.
 * convertBrIdToString maps a numeric property id to its name by indexing a fixed array. None of
 * the methods keeps mutable state, so the order of calls does not matter.
 */
package android.databinding;

import android.view.View;

import com.mivatro.uilib.databinding.AppsItemViewBinding;
import com.mivatro.uilib.databinding.AppsLayoutBinding;
import com.mivatro.uilib.databinding.AudioTextLayoutBinding;
import com.mivatro.uilib.databinding.DialogAppUpdateBinding;
import com.mivatro.uilib.databinding.DialogNewVersionBinding;
import com.mivatro.uilib.databinding.LinearlayoutItemLayoutBinding;
import com.mivatro.uilib.databinding.PermissionStoreHintLayoutBinding;
import com.mivatro.uilib.databinding.TabViewLayoutBinding;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityClassmemeberBinding;
import com.syrarel.umooc.databinding.ActivityCreateclassBinding;
import com.syrarel.umooc.databinding.ActivitySelectGrowthBinding;
import com.syrarel.umooc.databinding.AudioPlayerLayoutBinding;
import com.syrarel.umooc.databinding.ClassItemLayoutBinding;
import com.syrarel.umooc.databinding.ClassMemberItemViewLayoutBinding;
import com.syrarel.umooc.databinding.CoursePracticeQuestionTitleViewBinding;
import com.syrarel.umooc.databinding.FragmentMineBinding;
import com.syrarel.umooc.databinding.SelectGrowthListItemBinding;
import com.syrarel.umooc.databinding.VideoPlayerControlsBinding;
import com.syrarel.umooc.databinding.VideoPlayerLayoutBinding;

/**
 * Resolves layout ids and tags to binding classes from both the com.mivatro.uilib and
 * com.syrarel.umooc packages. A layout added to either one needs a case in both getDataBinder
 * and getLayoutId, or it binds to null or resolves to 0.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  /**
   * Takes no arguments and sets no fields, so every instance behaves the same.
   */
  public DataBinderMapper() {
  }

  /**
   * Binds an inflated root view to the binding class generated for layoutId. The switch can use
   * R.layout ids as case labels only because they are compile-time constants. Each case hands the
   * same view and component to a different class's static bind.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  R.layout.activity_classmemeber:
        return ActivityClassmemeberBinding.bind(view, bindingComponent);
      case  R.layout.activity_createclass:
        return ActivityCreateclassBinding.bind(view, bindingComponent);
      case  R.layout.activity_select_growth:
        return ActivitySelectGrowthBinding.bind(view, bindingComponent);
      case  R.layout.apps_item_view:
        return AppsItemViewBinding.bind(view, bindingComponent);
      case  R.layout.apps_layout:
        return AppsLayoutBinding.bind(view, bindingComponent);
      case  R.layout.audio_player_layout:
        return AudioPlayerLayoutBinding.bind(view, bindingComponent);
      case  R.layout.audio_text_layout:
        return AudioTextLayoutBinding.bind(view, bindingComponent);
      case  R.layout.class_item_layout:
        return ClassItemLayoutBinding.bind(view, bindingComponent);
      case  R.layout.class_member_item_view_layout:
        return ClassMemberItemViewLayoutBinding.bind(view, bindingComponent);
      case  R.layout.course_practice_question_title_view:
        return CoursePracticeQuestionTitleViewBinding.bind(view, bindingComponent);
      case  R.layout.dialog_app_update:
        return DialogAppUpdateBinding.bind(view, bindingComponent);
      case  R.layout.dialog_new_version:
        return DialogNewVersionBinding.bind(view, bindingComponent);
      case  R.layout.fragment_mine:
        return FragmentMineBinding.bind(view, bindingComponent);
      case  R.layout.linearlayout_item_layout:
        return LinearlayoutItemLayoutBinding.bind(view, bindingComponent);
      case  R.layout.permission_store_hint_layout:
        return PermissionStoreHintLayoutBinding.bind(view, bindingComponent);
      case  R.layout.select_growth_list_item:
        return SelectGrowthListItemBinding.bind(view, bindingComponent);
      case  R.layout.tab_view_layout:
        return TabViewLayoutBinding.bind(view, bindingComponent);
      case  R.layout.video_player_controls:
        return VideoPlayerControlsBinding.bind(view, bindingComponent);
      case  R.layout.video_player_layout:
        return VideoPlayerLayoutBinding.bind(view, bindingComponent);
    }
    // Reached for any id without a case here, for example a layout that does not use data binding.
    // Callers must expect null rather than an exception.
    return null;
  }

  /**
   * Returns null for every input, so none of the listed layouts can be bound from an array of
   * several root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Resolves a root view's tag string to a layout id so that getDataBinder can then be called with
   * it.
   */
  int getLayoutId(String tag) {
    // A null tag returns before hashCode is called, which would otherwise throw a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // The int switch on the hash picks at most one candidate case cheaply. The equals check inside
    // each case is still needed because different strings can share a hash, and a tag that matches
    // a case's hash but not its text breaks out and ends at 0.
    final int code = tag.hashCode();
    switch(code) {
      case -1671487908: {
        // The match is exact, including the "layout/" prefix and the "_0" suffix. For example,
        // "layout/video_player_controls" without the suffix falls through to 0.
        if(tag.equals("layout/video_player_controls_0")) {
          return R.layout.video_player_controls;
        }
        break;
      }
      case -1047039969: {
        if(tag.equals("layout/audio_text_layout_0")) {
          return R.layout.audio_text_layout;
        }
        break;
      }
      case -978359506: {
        if(tag.equals("layout/fragment_mine_0")) {
          return R.layout.fragment_mine;
        }
        break;
      }
      case -760478390: {
        if(tag.equals("layout/permission_store_hint_layout_0")) {
          return R.layout.permission_store_hint_layout;
        }
        break;
      }
      case -142150170: {
        if(tag.equals("layout/tab_view_layout_0")) {
          return R.layout.tab_view_layout;
        }
        break;
      }
      case -44501576: {
        if(tag.equals("layout/dialog_new_version_0")) {
          return R.layout.dialog_new_version;
        }
        break;
      }
      case 142258123: {
        if(tag.equals("layout/select_growth_list_item_0")) {
          return R.layout.select_growth_list_item;
        }
        break;
      }
      case 268760506: {
        if(tag.equals("layout/apps_item_view_0")) {
          return R.layout.apps_item_view;
        }
        break;
      }
      case 316275217: {
        if(tag.equals("layout/course_practice_question_title_view_0")) {
          return R.layout.course_practice_question_title_view;
        }
        break;
      }
      case 569299051: {
        if(tag.equals("layout/audio_player_layout_0")) {
          return R.layout.audio_player_layout;
        }
        break;
      }
      case 639048035: {
        if(tag.equals("layout/apps_layout_0")) {
          return R.layout.apps_layout;
        }
        break;
      }
      case 694231498: {
        if(tag.equals("layout/dialog_app_update_0")) {
          return R.layout.dialog_app_update;
        }
        break;
      }
      case 834275099: {
        if(tag.equals("layout/class_item_layout_0")) {
          return R.layout.class_item_layout;
        }
        break;
      }
      case 845079984: {
        if(tag.equals("layout/activity_select_growth_0")) {
          return R.layout.activity_select_growth;
        }
        break;
      }
      case 1016946448: {
        if(tag.equals("layout/video_player_layout_0")) {
          return R.layout.video_player_layout;
        }
        break;
      }
      case 1020202850: {
        if(tag.equals("layout/class_member_item_view_layout_0")) {
          return R.layout.class_member_item_view_layout;
        }
        break;
      }
      case 1065138723: {
        if(tag.equals("layout/activity_classmemeber_0")) {
          return R.layout.activity_classmemeber;
        }
        break;
      }
      case 2043761756: {
        if(tag.equals("layout/linearlayout_item_layout_0")) {
          return R.layout.linearlayout_item_layout;
        }
        break;
      }
      case 2046212610: {
        if(tag.equals("layout/activity_createclass_0")) {
          return R.layout.activity_createclass;
        }
        break;
      }
    }
    // 0 means "no layout" here because Android resource ids are never 0. A caller can therefore
    // test for 0 without confusing it with a real layout.
    return 0;
  }

  /**
   * Returns the property name for a numeric id, where the id is used directly as the array index.
   * For example, 0 gives "_all", 3 gives "classInfo" and 16 gives "unReadMessageNumber", while -1
   * or 17 give null.
   */
  String convertBrIdToString(int localId) {
    // The bounds check turns an out-of-range id into null instead of an
    // ArrayIndexOutOfBoundsException.
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

  /**
   * A nested holder class, so the array is built only when the class is first used, which happens
   * on the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * The position of each name is its id, so the 17 entries must keep this order. Inserting a
     * name anywhere but the end shifts the ids of every name after it.
     */
    static String[] sKeys = new String[]{
        "_all",
        "account",
        "checked",
        "classInfo",
        "classSize",
        "createClassVO",
        "growth",
        "isVip",
        "itemData",
        "last",
        "progress",
        "self",
        "sort",
        "text",
        "title",
        "titleIconVO",
        "unReadMessageNumber"};
  }
}
