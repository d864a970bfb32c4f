/*
 * Binds the description flow layout, whose LinearLayoutCompat root holds a ViewPager2 and a
 * TabLayout. Inflation goes through bind, which resolves the pager first and the tab layout
 * second, so when both are absent the exception names the pager. The resulting holder keeps the
 * two views in final fields that are set on every successful bind.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import zennetro.mytarotcardsdeck.R;

public final class ActivityDescFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ViewPager2 flowPager;

  @NonNull
  public final TabLayout flowTabLayout;

  private ActivityDescFlowBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ViewPager2 flowPager, @NonNull TabLayout flowTabLayout) {
    this.rootView = rootView;
    this.flowPager = flowPager;
    this.flowTabLayout = flowTabLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDescFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDescFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater does not add the view. The addView below does that
    // instead, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_desc_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDescFlowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.flowPager;
      ViewPager2 flowPager = rootView.findViewById(id);
      if (flowPager == null) {
        break missingId;
      }

      id = R.id.flowTabLayout;
      TabLayout flowTabLayout = rootView.findViewById(id);
      if (flowTabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so it must be of that type or a ClassCastException
      // ends bind.
      return new ActivityDescFlowBinding((LinearLayoutCompat) rootView, flowPager, flowTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
