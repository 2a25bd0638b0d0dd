/*
 * Connects layout resource ids and root-view tags to the generated binding classes for seven
 * layouts. A static SparseIntArray turns each resource id into a local constant from 1 to 7.
 * getDataBinder switches on that constant, checks the view's tag and builds the matching binding.
 * getLayoutId goes the other way, from a tag string to a resource id, and convertBrIdToString
 * turns binding-variable ids into names. collectDependencies returns the library mappers, which
 * handle layouts this one does not know.
 */
package com.belsaro.dinyan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.databinding.ActivityPasswardInputBindingImpl;
import com.belsaro.dinyan.databinding.ActivityPromptBindingImpl;
import com.belsaro.dinyan.databinding.DialogAddBindingImpl;
import com.belsaro.dinyan.databinding.DialogPlayBindingImpl;
import com.belsaro.dinyan.databinding.FragmentHandselBindingImpl;
import com.belsaro.dinyan.databinding.ItemKeyboardBindingImpl;
import com.belsaro.dinyan.databinding.ItemKeyboardImgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYPASSWARDINPUT = 1;

  private static final int LAYOUT_ACTIVITYPROMPT = 2;

  private static final int LAYOUT_DIALOGADD = 3;

  private static final int LAYOUT_DIALOGPLAY = 4;

  private static final int LAYOUT_FRAGMENTHANDSEL = 5;

  private static final int LAYOUT_ITEMKEYBOARD = 6;

  private static final int LAYOUT_ITEMKEYBOARDIMG = 7;

  /**
   * Sized for exactly the seven layouts registered in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsaro.dinyan.R.layout.activity_passward_input, LAYOUT_ACTIVITYPASSWARDINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsaro.dinyan.R.layout.activity_prompt, LAYOUT_ACTIVITYPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsaro.dinyan.R.layout.dialog_add, LAYOUT_DIALOGADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsaro.dinyan.R.layout.dialog_play, LAYOUT_DIALOGPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsaro.dinyan.R.layout.fragment_handsel, LAYOUT_FRAGMENTHANDSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsaro.dinyan.R.layout.item_keyboard, LAYOUT_ITEMKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsaro.dinyan.R.layout.item_keyboard_img, LAYOUT_ITEMKEYBOARDIMG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unregistered layout id, get yields 0, the test below fails and the method returns
    // null, so no tag check happens.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout's root view must carry its tag; a view without one throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPASSWARDINPUT: {
          // Only the "_0" tag is accepted for each layout; any other tag on a known layout throws
          // IllegalArgumentException. The same rule applies to every case below.
          if ("layout/activity_passward_input_0".equals(tag)) {
            return new ActivityPasswardInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_passward_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROMPT: {
          if ("layout/activity_prompt_0".equals(tag)) {
            return new ActivityPromptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADD: {
          if ("layout/dialog_add_0".equals(tag)) {
            return new DialogAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPLAY: {
          if ("layout/dialog_play_0".equals(tag)) {
            return new DialogPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANDSEL: {
          if ("layout/fragment_handsel_0".equals(tag)) {
            return new FragmentHandselBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_handsel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKEYBOARD: {
          if ("layout/item_keyboard_0".equals(tag)) {
            return new ItemKeyboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKEYBOARDIMG: {
          if ("layout/item_keyboard_img_0".equals(tag)) {
            return new ItemKeyboardImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_keyboard_img is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view still falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not registered.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_keyboard_0" gives R.layout.item_keyboard. An unknown tag gets null
    // from the map and is returned as 0, so the unboxing never sees null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0, 1 and 2 give "_all", "item" and "page"; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds two entries: the base-adapters mapper first, then the adapter library's
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so the tag map is filled only when getLayoutId first reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      // Keys use the same "_0" tag strings that getDataBinder accepts, so both lookups agree on
      // every layout.
      sKeys.put("layout/activity_passward_input_0", com.belsaro.dinyan.R.layout.activity_passward_input);
      sKeys.put("layout/activity_prompt_0", com.belsaro.dinyan.R.layout.activity_prompt);
      sKeys.put("layout/dialog_add_0", com.belsaro.dinyan.R.layout.dialog_add);
      sKeys.put("layout/dialog_play_0", com.belsaro.dinyan.R.layout.dialog_play);
      sKeys.put("layout/fragment_handsel_0", com.belsaro.dinyan.R.layout.fragment_handsel);
      sKeys.put("layout/item_keyboard_0", com.belsaro.dinyan.R.layout.item_keyboard);
      sKeys.put("layout/item_keyboard_img_0", com.belsaro.dinyan.R.layout.item_keyboard_img);
    }
  }

  /**
   * Maps binding-variable ids to the variable names used in the layouts.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "page");
    }
  }
}
