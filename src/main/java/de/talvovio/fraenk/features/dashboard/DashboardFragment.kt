/*
 * Shows the account dashboard: it inflates a data-bound layout, observes LiveData from a view
 * model scoped to the host activity, and links a two-tab layout with a scrolling list. The binding
 * exists only between onCreateView and onDestroyView. Each onResume refreshes the view model.
 * onScreenReady requests a review, fires an in-app messaging event and runs the notification
 * permission check.
 */
package de.talvovio.fraenk.features.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import app.databinding.DashboardBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import system.NotificationPermissionHandler
import datastore.SystemDataStore
import java.time.Clock
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import tabs.LayoutChangeListener
import tabs.RecyclerScrollListener
import tabs.TabSelectedListener

class DashboardFragment : BaseFragment() {
    override val screenName = "account_dashboard"

    @Inject
    lateinit var systemDataStore: SystemDataStore

    @Inject
    lateinit var clock: Clock

    private var binding: DashboardBinding? = null

    /**
     * Handles the notification permissions.
     */
    private lateinit var notificationPermissionHandler: NotificationPermissionHandler

    /**
     * The owner is the activity, so this view model outlives the fragment's view and is shared
     * with any fragment of the same activity that asks for it this way.
     */
    private val viewModel: DashboardViewModel by viewModels(ownerProducer = { requireActivity() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it already exists when onScreenReady calls handle.
        notificationPermissionHandler = NotificationPermissionHandler(this, globalTracking)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)

        // Using the view lifecycle stops bound LiveData from updating views after onDestroyView.
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.viewModel = viewModel
        val view = binding!!.root

        viewModel.errorMessageResId.observe(viewLifecycleOwner) { showRetryDialog(view, this, it) }

        viewModel.remainingVolumePercent.observe(viewLifecycleOwner) { percentage ->
            val params: ConstraintLayout.LayoutParams =
                binding!!.progressBar.layoutParams as ConstraintLayout.LayoutParams
            // Percent maps to a width fraction of the constraints, so 40 gives 0.4 and null gives
            // 0. Reassigning layoutParams at the next step applies the change.
            params.matchConstraintPercentWidth = (percentage ?: 0) / 100f

            binding!!.progressBar.layoutParams = params
        }

        val itemsList = binding!!.itemsList
        val tabLayout = binding!!.tabLayout
        // Exactly two tabs are created here, with no text set in this code.
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        val linearLayoutManager: LinearLayoutManager = itemsList.layoutManager as LinearLayoutManager

        // The same two flag instances go to both the scroll listener and the tab listener, so both
        // read and write one shared state.
        val lock = AtomicBoolean()
        val tabsLock = AtomicBoolean()

        itemsList.addOnScrollListener(
            RecyclerScrollListener(
                lock,
                tabsLock,
                tabLayout
            )
        )
        tabLayout.addOnTabSelectedListener(
            TabSelectedListener(
                lock,
                tabsLock,
                linearLayoutManager,
                itemsList
            )
        )
        itemsList.addOnLayoutChangeListener(
            LayoutChangeListener(
                itemsList,
                tabLayout
            )
        )

        // Any emitted value triggers navigation, and the value itself is ignored.
        viewModel.nextViewAction.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.esimActivationFragment)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding!! calls would throw, so observers tied to viewLifecycleOwner must stop
        // first.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        hideToolbar()
        // Runs on every resume, not only on first display.
        viewModel.update()
    }

    override fun onScreenReady() {
        viewModel.reviewHelper.requestReview(requireActivity())
        FirebaseInAppMessaging.getInstance().triggerEvent("dashboard_in_app_message")
        notificationPermissionHandler.handle(requireContext(), systemDataStore, clock)
    }

    companion object {
        /** Shows the error [message] with a retry of the update. */
        @JvmStatic
        fun showRetryDialog(view: View, fragment: DashboardFragment, message: Int?) {
            // A null resource id shows nothing.
            message ?: return
            view.showMessageWithDefaults(
                content = fragment.getString(message),
                actionLabel = fragment.getString(R.string.dialog_retry),
                action = {
                    fragment.viewModel.update()
                }
            )
        }
    }

}
