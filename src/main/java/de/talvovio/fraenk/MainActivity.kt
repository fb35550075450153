package de.talvovio.fraenk

import app.InjectionSetup
import app.NavigationClickListener
import app.UserMessageModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.google.firebase.analytics.FirebaseAnalytics
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.dataconsumption.DataConsumptionModel
import de.talvovio.fraenk.features.dataconsumption.widget.DataConsumptionWidgetsManager
import de.talvovio.fraenk.features.update.AppUpdateHelper
import de.talvovio.fraenk.shared.deeplinks.DeepLinkHandler
import de.talvovio.injection.InjectedViewModelFactory
import de.talvovio.injection.Injector
import forcedupdate.ForcedUpdateInterceptor
import datastore.SystemDataStore
import tracking.GlobalTracking
import analytics.AnalyticsHolder
import de.talvovio.fraenk.R.id as ViewIds
import ui.DelegateViewFactory
import javax.inject.Inject
import dataconsumption.DataConsumptionState

/**
 * Main activity hosting the navigation graph.
 * It also resolves incoming deep links.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /**
         * Forwards a data consumption state to the widgets manager.
         */
        @JvmStatic
        fun updateDataConsumption(activity: MainActivity, state: DataConsumptionState?) {
            // The state is passed on unchanged, null included. The activity must already be
            // injected.
            activity.dataConsumptionWidgetsManager.update(state)
        }
    }

    @Inject
    lateinit var systemDataStore: SystemDataStore

    @Inject
    private lateinit var forcedUpdateInterceptor: ForcedUpdateInterceptor

    @Inject
    private lateinit var appUpdateHelper: AppUpdateHelper

    @Inject
    lateinit var userMessageModel: UserMessageModel

    @Inject
    private lateinit var dataConsumptionWidgetsManager: DataConsumptionWidgetsManager

    @Inject
    private lateinit var dataConsumptionModel: DataConsumptionModel

    @Inject
    private lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    private lateinit var globalTracking: GlobalTracking

    @Inject
    private lateinit var authModel: AuthModel

    /**
     * Must not be read before setContentView, since the lookup result is cached on first access.
     */
    private val toolbarLazy: Toolbar by lazy {
        findViewById<Toolbar>(ViewIds.toolbar)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        appUpdateHelper.handleActivityResult(requestCode, resultCode, findViewById<View>(ViewIds.root))
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection happens before super.onCreate because fragments restored there may already
        // need injected fields or the view model factory. A listener added now fires during
        // super.onCreate.
        val injectorActivity = Injector.get().createChild(MainActivity::class.java)
        addOnContextAvailableListener(InjectionSetup(this, injectorActivity))
        injectorActivity.inject(this)

        AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Must be set before super.onCreate. A LayoutInflater takes a factory only once, and
        // AppCompat installs its own during onCreate if none is set yet.
        layoutInflater.factory2 = DelegateViewFactory(delegate)

        //Let the activity create
        super.onCreate(savedInstanceState)

        //This activity will have the content view with the navigation host fragment
        setContentView(R.layout.activity_main)

        //Resolve the appropriate deeplink. If no deeplink could be resolved, null will be returned here
        var navigate: ((NavController) -> (kotlin.Unit))? = deepLinkHandler.handleResolvedDeepLink(intent, this)

        //Let's set the initial graph here
        getNavController().setGraph(R.navigation.nav_graph, null)

        //Only the start destination of the graph is treated as top-level destination
        val appBarConfiguration = AppBarConfiguration.Builder(getNavController().graph).setFallbackOnNavigateUpListener {
            // Returning false leaves an up action at a top-level destination unhandled.
            false
        }.build()

        getToolbar().setupWithNavController(getNavController(), appBarConfiguration)
        // Must follow setupWithNavController, which installs its own click listener that this one
        // replaces.
        getToolbar().setNavigationOnClickListener(NavigationClickListener(this, 0))

        //We only want to execute the intent now, when we know everything is set up
        navigate?.invoke(getNavController())

        //Observe user messages and forced updates
        userMessageModel.userMessage.observe(this, MainActivityObserver(this, 0))
        forcedUpdateInterceptor.forcedUpdate.observe(this, MainActivityObserver(this, 1))
        authModel.reauthenticationRequired.observe(this) {
            // Single top keeps repeated signals from stacking a second reauthentication screen on
            // top of the first.
            getNavController().navigate(R.id.reauthenticationFragment, null, NavOptions.Builder().setLaunchSingleTop(true).build())
        }

        // Read once per creation, so a settings change is picked up only when the activity is
        // created again.
        globalTracking.updateNotificationsEnabled(
            NotificationManagerCompat.from(
                this
            ).areNotificationsEnabled()
        )

        //Get the data consumption model in here and register a listener in here
        dataConsumptionWidgetsManager.widgetUpdater.schedule(dataConsumptionWidgetsManager.createUpdate())
        dataConsumptionModel.dataConsumption.observe(
            this,
            MainActivityObserver(this, 2)
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, later getIntent calls would still return the intent that first started the
        // activity.
        setIntent(intent)

        //even when new intents are being passed, we expect them to be deep links
        //hence we resolve a new deeplink
        var newDeeplink = deepLinkHandler.handleResolvedDeepLink(intent, this)

        //In order for it to work, we have to let the nav graph handle the deep link
        getNavController().handleDeepLink(intent)

        //We only want to execute the intent now, when we know everything is set up
        newDeeplink?.invoke(getNavController())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so monitoring restarts whenever the activity comes back to the
        // foreground.
        appUpdateHelper.startMonitoringWithReceiver(this, findViewById<View>(ViewIds.root))
    }

    /**
     * Returns the NavController of the navigation host fragment.
     */
    fun getNavController(): NavController {
        // Valid only after setContentView. Before that, findFragmentById returns null and the cast
        // throws.
        val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        return navHostFragment.navController
    }

    /**
     * Each access builds a factory with a new empty Bundle as default arguments.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = InjectedViewModelFactory(this, this, Bundle())

    //The toolbar will be lazily initialized
    fun getToolbar() = toolbarLazy
}
