// Stands in for androidx.compose.ui.platform.ComposeView and ViewCompositionStrategy (Android Compose ui): a
// FrameLayout that composes its content in a desktop Compose scene driven on the main looper while it is attached,
// sized by Android layout, with the view tree's LifecycleOwner, ViewModelStoreOwner and SavedStateRegistryOwner;
// tests reach the composed semantics nodes and tap them.
@file:OptIn(InternalComposeUiApi::class)

package androidx.compose.ui.platform

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.graphics.asComposeCanvas
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.scene.CanvasLayersComposeScene
import androidx.compose.ui.scene.ComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigationevent.NavigationEventDispatcher
import androidx.navigationevent.NavigationEventDispatcherOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import kotlinx.coroutines.android.asCoroutineDispatcher
import org.jetbrains.skia.Surface

/**
 * Only a marker with no installFor, unlike Compose's ViewCompositionStrategy. ComposeView reads it
 * itself on detach, and with either value it still disposes when the view tree's lifecycle is
 * destroyed.
 */
interface ViewCompositionStrategy {
    object DisposeOnDetachedFromWindow : ViewCompositionStrategy
    object DisposeOnViewTreeLifecycleDestroyed : ViewCompositionStrategy
}

class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var content: (@Composable () -> Unit)? = null
    /**
     * Defaults to disposing on every detach. Compose's default,
     * DisposeOnDetachedFromWindowOrReleasedFromPool, keeps a view inside a pooling container
     * composed until the pool releases it.
     */
    private var strategy: ViewCompositionStrategy = ViewCompositionStrategy.DisposeOnDetachedFromWindow
    private val mainHandler = Handler(Looper.getMainLooper())
    private var recomposer: FrameRecomposer? = null
    private var scene: ComposeScene? = null
    private var surface: Surface? = null
    private val semanticsOwners = mutableStateSetOf<SemanticsOwner>()
    private var framePosted = false
    private var inFrame = false
    private var frameTime = 0L
    private val frame = Runnable { framePosted = false; renderFrame() }
    private var observedLifecycle: Lifecycle? = null
    // Composes once the view tree's lifecycle is created (its saved state is restored then), disposes when it is destroyed
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_CREATE && isAttachedToWindow) compose()
        if (event == Lifecycle.Event.ON_DESTROY) dispose()
    }

    // The scene's platform: the host view's owners, its semantics owners collected for tests
    private val platformContext = object : PlatformContext by PlatformContext.Empty(), PlatformContext.SemanticsOwnerListener,
        PlatformArchitectureComponentsOwner, NavigationEventDispatcherOwner {
        override val semanticsOwnerListener get() = this
        override fun onSemanticsOwnerAppended(semanticsOwner: SemanticsOwner) { semanticsOwners += semanticsOwner }
        override fun onSemanticsOwnerRemoved(semanticsOwner: SemanticsOwner) { semanticsOwners -= semanticsOwner }
        override fun onSemanticsChange(semanticsOwner: SemanticsOwner) = Unit
        override fun onLayoutChange(semanticsOwner: SemanticsOwner, semanticsNodeId: Int) = Unit
        override val architectureComponentsOwner get() = this
        override val lifecycleOwner get() = findViewTreeLifecycleOwner() ?: error("ViewTreeLifecycleOwner not found from ${this@ComposeView}")
        override val viewModelStoreOwner get() = findViewTreeViewModelStoreOwner()
        override val savedStateRegistryOwner get() = findViewTreeSavedStateRegistryOwner() ?: error("ViewTreeSavedStateRegistryOwner not found from ${this@ComposeView}")
        override val navigationEventDispatcher = NavigationEventDispatcher()
        override val navigationEventDispatcherOwner get() = this
    }

    /**
     * Only stores the strategy. Compose's version also undoes the previously installed strategy
     * and installs the new one.
     */
    fun setViewCompositionStrategy(strategy: ViewCompositionStrategy) {
        this.strategy = strategy
    }

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        val scene = scene
        if (scene != null) scene.setContent { Provide(content) } else if (isAttachedToWindow && lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) compose()
    }

    fun disposeComposition() = dispose()

    private val lifecycle get() = platformContext.lifecycleOwner.lifecycle

    private fun compose() {
        val content = content ?: return
        if (scene != null) return
        val metrics = resources.displayMetrics
        val size = IntSize(maxOf(width, metrics.widthPixels), maxOf(height, metrics.heightPixels))
        val recomposer = FrameRecomposer(mainHandler.asCoroutineDispatcher(), ::requestFrame).also { recomposer = it }
        surface = Surface.makeRasterN32Premul(size.width, size.height)
        // Layout direction is fixed at Ltr here, where Android's ComposeView takes it from the
        // view's resolved layout direction.
        scene = CanvasLayersComposeScene(
            recomposer, Density(metrics.density, resources.configuration.fontScale), layoutDirection = androidx.compose.ui.unit.LayoutDirection.Ltr,
            size = size, platformContext = platformContext, invalidateLayout = ::requestFrame, invalidateDraw = ::requestFrame
        ).apply { setContent { Provide(content) } }
        requestFrame()
    }

    @Composable
    private fun Provide(content: @Composable () -> Unit) = CompositionLocalProvider(
        LocalContext provides context,
        LocalView provides this,
        LocalConfiguration provides resources.configuration,
        content = content
    )

    private fun dispose() {
        observedLifecycle?.removeObserver(lifecycleObserver)
        observedLifecycle = null
        if (scene == null) return
        mainHandler.removeCallbacks(frame)
        framePosted = false
        scene?.close()
        recomposer?.close()
        surface?.close()
        scene = null
        recomposer = null
        surface = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observedLifecycle = lifecycle.also { it.addObserver(lifecycleObserver) }
        requestFrame()
    }

    override fun onDetachedFromWindow() {
        mainHandler.removeCallbacks(frame)
        framePosted = false
        if (strategy == ViewCompositionStrategy.DisposeOnDetachedFromWindow) dispose()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val scene = scene ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        fun max(spec: Int) = if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) Constraints.Infinity else MeasureSpec.getSize(spec)
        val size = scene.measureContent(Constraints(maxWidth = max(widthMeasureSpec), maxHeight = max(heightMeasureSpec)))
        setMeasuredDimension(View.resolveSize(size.width, widthMeasureSpec), View.resolveSize(size.height, heightMeasureSpec))
        scene.size = IntSize(measuredWidth, measuredHeight)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    // A frame asked for during a frame (animations) comes one frame period later, like Choreographer's
    private fun requestFrame() {
        if (framePosted || scene == null) return
        framePosted = true
        mainHandler.postDelayed(frame, if (inFrame) 16 else 0)
    }

    private fun renderFrame() {
        val scene = scene ?: return
        inFrame = true
        try {
            // each frame one frame period after the last at least: the test's clock stands still, animations must end
            frameTime = maxOf(SystemClock.uptimeMillis() * 1_000_000, frameTime + 16_000_000)
            recomposer?.performFrame(frameTime)
            scene.measureAndLayout()
            // Content is drawn only into this offscreen Skia surface and never onto the view's
            // canvas, so none of it appears on screen, unlike Android's ComposeView.
            surface?.let { scene.draw(it.canvas.clear(0).asComposeCanvas()) }
        } finally {
            inFrame = false
        }
    }

    /** Runs the pending frames at once (a test calls this after a change; the main looper does it by itself). */
    fun settle() {
        repeat(50) {
            Snapshot.sendApplyNotifications()
            if (!framePosted && recomposer?.hasPendingWork() != true) return
            mainHandler.removeCallbacks(frame)
            framePosted = false
            renderFrame()
        }
    }

    /** For tests: the composed semantics nodes, unmerged, after the pending frames. */
    val semanticsNodes: List<SemanticsNode>
        get() {
            settle()
            return semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        }

    /** For tests: the first node that shows [text] (as text, field content or content description). */
    fun findByText(text: String): SemanticsNode? = semanticsNodes.firstOrNull { node ->
        val config = node.config
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).contains(text)
    }

    /** For tests: taps the middle of [node] with a finger, then runs the frames that follow. */
    fun tap(node: SemanticsNode) {
        val scene = scene ?: return
        val center = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        scene.sendPointerEvent(PointerEventType.Press, center, timeMillis = time, type = PointerType.Touch)
        scene.sendPointerEvent(PointerEventType.Release, center, timeMillis = time + 50, type = PointerType.Touch)
        settle()
    }
}
