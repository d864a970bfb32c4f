/*
 * Binds the main screen layout, whose ConstraintLayout root holds an ad container, a fragment
 * container, an included top bar, a floating action button and a bottom navigation view. bind
 * looks each of these up by id in a fixed order. The included top bar goes through its own
 * TopBarBinding, so its views are reached through the include field. A failed lookup ends bind
 * with a NullPointerException naming that id.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import zennetro.mytarotcardsdeck.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Not found by id: bind stores the root itself here, so container and getRoot() are the same
   * view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A nested binding rather than a view, produced by TopBarBinding.bind from the view with id
   * include.
   */
  @NonNull
  public final TopBarBinding include;

  @NonNull
  public final ExtendedFloatingActionButton mainNew;

  @NonNull
  public final BottomNavigationView navView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ConstraintLayout container, @NonNull FrameLayout fragmentContainer,
      @NonNull TopBarBinding include, @NonNull ExtendedFloatingActionButton mainNew,
      @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.include = include;
    this.mainNew = mainNew;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // Taken from the root by cast, so this step leaves id unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs only after the include view is known to exist. Anything it throws is
      // not caught here, so it leaves this bind as is.
      TopBarBinding binding_include = TopBarBinding.bind(include);

      id = R.id.mainNew;
      ExtendedFloatingActionButton mainNew = rootView.findViewById(id);
      if (mainNew == null) {
        break missingId;
      }

      // The resource is nav_view; the field takes its camel-case name, navView.
      id = R.id.nav_view;
      BottomNavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, adContainer, container,
          fragmentContainer, binding_include, mainNew, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
