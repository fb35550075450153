/*
 * Shows the tutorial pages that the view model supplies in a swipeable pager with a tab indicator,
 * and moves to the login when the view model raises its flag. The binding is built by hand over
 * the inflated layout and bound to the view lifecycle. Each new page list replaces the pager
 * adapter, and the toolbar is hidden on every resume.
 */
package de.talvovio.fraenk.features.landingscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.PagerAdapter
import animation.AnimationContent
import app.databinding.AnimatedInfoBindingImpl
import app.databinding.LandingScreenBinding2
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment

/**
 * The first screen: a tutorial of three pages, then the sign-up ("let's go") or the login.
 */
class LandingScreenFragment : BaseFragment() {

    override val isTrackingEnabled = false

    private val viewModel: LandingScreenViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding class is constructed directly from the default component and the inflated
        // view, not inflated through DataBindingUtil.
        val binding = LandingScreenBinding2(
            DataBindingUtil.getDefaultComponent(),
            inflater.inflate(R.layout.fragment_landingscreen, container, false)
        )
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        viewModel.tutorialPages.observe(viewLifecycleOwner) { pages ->
            binding.viewPager.adapter = TutorialPagesAdapter(pages)
            // Linking after the adapter is set makes the tabs mirror this adapter's pages.
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        }
        viewModel.navigateToLogin.observe(viewLifecycleOwner) { navigate ->
            if (navigate == true) {
                // Reset before navigating, because the observer gets the latest value again when
                // the view is recreated; a stale true would otherwise navigate a second time.
                viewModel.navigateToLogin.value = false
                findNavController().navigate(R.id.loginFragment)
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        hideToolbar()
    }

    private class TutorialPagesAdapter(private val pages: List<AnimationContent>) : PagerAdapter() {
        override fun getCount() = pages.size

        /**
         * The key object of each page is its view, since instantiateItem returns the view itself.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without attaching; the view is added to the container explicitly below.
            val view = LayoutInflater.from(container.context).inflate(R.layout.landing_screen_tutorial_item, container, false)
            AnimatedInfoBindingImpl(DataBindingUtil.getDefaultComponent(), view).apply {
                setViewModel(pages[position])
                // Binds at once, so the page shows its content on its first frame.
                executePendingBindings()
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }
}
