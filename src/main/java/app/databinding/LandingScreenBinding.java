/*
 * Holds the views of a landing screen, a title, a continue button, a container, a tab layout and a
 * pager, plus its LandingScreenViewModel. A concrete subclass implements setViewModel and the
 * binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import de.talvovio.fraenk.features.landingscreen.LandingScreenViewModel;
import de.talvovio.fraenk.shared.widgets.WrapContentViewPager;

public abstract class LandingScreenBinding extends ViewDataBinding {

	public LandingScreenViewModel viewModel;
	public final TextView titleText;
	public final AppCompatButton continueButton;
	public final FrameLayout container;
	public final TabLayout tabLayout;
	public final WrapContentViewPager viewPager;

	public LandingScreenBinding(Object _bindingComponent, View _root, TextView titleText,
			AppCompatButton continueButton, FrameLayout container, TabLayout tabLayout,
			WrapContentViewPager viewPager) {
		// Reserves one observed-field slot for LiveData that the subclass registers.
		super(_bindingComponent, _root, 1);
		this.titleText = titleText;
		this.continueButton = continueButton;
		this.container = container;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	public abstract void setViewModel(LandingScreenViewModel viewModel);
}
