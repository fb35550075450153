/*
 * Binds an eSIM activation screen's views to an ActivateEsimViewModel and routes taps on those
 * views back into it. Each LiveData or ObservableValue the view model exposes has a local field id
 * and a bit in mDirtyFlags. A change sets that bit through onFieldChange, and executeBindings
 * later reads only the dirty values and pushes them into the views. Taps arrive through six
 * ClickCallback instances whose ids select a branch in onClick. That branch reads the current eSIM
 * status and either opens web content, starts activation, copies the phone number, tracks an event
 * or logs out. The view model must be supplied through setActivateEsimViewModel, because
 * setVariable accepts nothing.
 */
package app.databinding;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import callback.ClickCallback;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.contracts.mars.Contract;
import de.talvovio.fraenk.features.esim.ActivateEsimViewModel;
import de.talvovio.fraenk.features.esim.TrackedScreen;
import de.talvovio.fraenk.features.esim.mars.ESimStatus;
import de.talvovio.fraenk.shared.mars.Customer;
import de.talvovio.fraenk.shared.tracking.AdjustTracker;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.TalvovioTextView;
import de.talvovio.fraenk.shared.widgets.IconButton;

import java.util.Objects;

import kotlin.text.StringsKt;

import links.LinkBuilder;

import observable.ObservableValue;

import timber.log.Timber;

import adapters.ViewBindingAdapters;

import visibility.VisibilityConverter;

/**
 * Serves as both the binding for the layout and the click handler for its own callbacks, so every
 * tap ends up in onClick below.
 */
public final class ActivateEsimBindingImpl extends ActivateEsimBinding implements ClickCallback.ClickHandler {

	/**
	 * Each callback is built with a numeric id that onClick switches on: 1 devices, 2 activate, 3
	 * info, 4 copy number, 5 FAQ, 6 logout.
	 */
	public final ClickCallback mCopyMsisdnCallback;
	public final ClickCallback mFaqCallback;
	public final ClickCallback mActivateCallback;
	public final ClickCallback mSubmitCallback;
	public final ClickCallback mDevicesCallback;
	public final ClickCallback mInfoCallback;

	/**
	 * Bits 0x1 to 0x1000 mark the thirteen observed fields by local id (for example id 3 is
	 * msisdn, so 0x8). 0x2000 marks a new view model and 0x4000 marks a full rebind. Starting at
	 * -1 means every bit is set until the constructor's invalidateAll replaces it.
	 */
	public long mDirtyFlags = -1L;

	/**
	 * Maps the three id-only views to their slots in the bindings array; mapBindings fills those
	 * slots, but no binding field receives them.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.activate_esim_divider, 15);
		sViewsWithIds.put(R.id.activate_esim_msisdn_label, 16);
		sViewsWithIds.put(R.id.activate_esim_customer_number_label, 17);
	}

	public ActivateEsimBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Asks for 18 slots, indices 0 to 17, covering the fourteen bound views, the root scroll
		// view at index 0 and the three id-only views.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
	}

	private ActivateEsimBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The casts must match the field order of the parent constructor; slot 0 (the root
		// NestedScrollView) and slots 15 to 17 are handled outside this call.
		super(bindingComponent, root, (ConstraintLayout) bindings[1], (IconButton) bindings[6],
				(TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[9], (TextView) bindings[10],
				(TalvovioTextView) bindings[5], (TextView) bindings[7], (ImageView) bindings[2],
				(TextView) bindings[14], (TextView) bindings[8], (TalvovioTextView) bindings[13],
				(TextView) bindings[4], (TextView) bindings[3]);

		// Clears the tags on each mapped view once it has been stored in a field; the root then
		// gets the binding's own tag through setRootTag.
		this.rootLayout.setTag(null);
		this.closeButton.setTag(null);
		this.titleView.setTag(null);
		this.subtitleView.setTag(null);
		this.bodyView.setTag(null);
		this.stepView.setTag(null);
		this.qrCodeDescriptionView.setTag(null);
		this.hintView.setTag(null);
		this.qrCodeImageView.setTag(null);
		this.activationCodeView.setTag(null);
		this.instructionView.setTag(null);
		this.footnoteView.setTag(null);
		this.statusView.setTag(null);
		this.helpView.setTag(null);
		NestedScrollView view2 = (NestedScrollView) bindings[0];
		view2.setTag(null);
		this.setRootTag(root);


		// listeners
		mCopyMsisdnCallback = new ClickCallback(this, 4);
		mFaqCallback = new ClickCallback(this, 5);
		mActivateCallback = new ClickCallback(this, 2);
		mSubmitCallback = new ClickCallback(this, 6);
		mDevicesCallback = new ClickCallback(this, 1);
		mInfoCallback = new ClickCallback(this, 3);
		// Sets the full-rebind bit and schedules the first pass, which is what attaches the click
		// listeners in executeBindings.
		invalidateAll();
	}

	@Override
	public final boolean hasPendingBindings() {
		// Reads under the same lock that the change handlers and executeBindings use, so a
		// half-updated flag word is never seen.
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Replaces rather than ORs, because every update mask in executeBindings includes
			// 0x4000, so this one bit redraws everything.
			mDirtyFlags = 0x4000L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The local field id here is the index that executeBindings passed to
		// updateLiveDataRegistration for the same source, so each case must stay paired with that
		// index.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModelButtonText((LiveData) object, fieldId);
			case 1 :
				return onChangeViewModelSubTitle((LiveData) object, fieldId);
			case 2 :
				return onChangeViewModelButtonEnabled((LiveData) object, fieldId);
			case 3 :
				return onChangeViewModelMsisdn((LiveData) object, fieldId);
			case 4 :
				return onChangeViewModelContractNumber((LiveData) object, fieldId);
			case 5 :
				return onChangeViewModelTitle((LiveData) object, fieldId);
			case 6 :
				return onChangeViewModelDescription((LiveData) object, fieldId);
			case 7 :
				return onChangeViewModelHelpTextHorizontalBias((LiveData) object, fieldId);
			case 8 :
				return onChangeViewModelESimSupported((LiveData) object, fieldId);
			case 9 :
				return onChangeViewModelShowCopyMsisdnToClipboard((LiveData) object, fieldId);
			case 10 :
				return onChangeViewModelHelpText((LiveData) object, fieldId);
			case 11 :
				return onChangeViewModelIcon((LiveData) object, fieldId);
			case 12 :
				return onChangeViewModelCustomer((ObservableValue) object, fieldId);
		}
		return false;
	}

	/**
	 * Each onChange handler reacts only to fieldId 0, a whole-value change. It sets its own dirty
	 * bit and returns true so that a rebind is requested. Any other fieldId returns false and
	 * leaves the flags untouched.
	 */
	private boolean onChangeViewModelButtonText(LiveData ViewModelButtonText, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelSubTitle(LiveData ViewModelSubTitle, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelButtonEnabled(LiveData ViewModelButtonEnabled, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelMsisdn(LiveData ViewModelMsisdn, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelContractNumber(LiveData ViewModelContractNumber, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelTitle(LiveData ViewModelTitle, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelDescription(LiveData ViewModelDescription, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelHelpTextHorizontalBias(LiveData ViewModelHelpTextHorizontalBias,
			int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelESimSupported(LiveData ViewModelESimSupported, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelShowCopyMsisdnToClipboard(LiveData ViewModelShowCopyMsisdnToClipboard,
			int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x200L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelHelpText(LiveData ViewModelHelpText, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x400L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelIcon(LiveData ViewModelIcon, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x800L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Customer is observed as an ObservableValue rather than LiveData but follows the same
	 * pattern, using bit 0x1000.
	 */
	private boolean onChangeViewModelCustomer(ObservableValue ViewModelCustomer, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1000L;
			}
			return true;
		}
		return false;
	}

	// callback impls
	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		// localize variables for thread safety
		// viewModel
		ActivateEsimViewModel viewModel = this.viewModel;
		// viewModel != null
		boolean viewModelJavaLangObjectNull = false;



		// sourceId is the id given to the ClickCallback that fired. An id outside 1 to 6 falls to
		// the empty default and does nothing.
		switch (sourceId) {

			case 1 : {

				// A tap that arrives before the view model is set is ignored in every case.
				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					android.content.Context viewRootGetContext = this.getRoot().getContext();

					// The list of devices opens only when eSimSupported is exactly FALSE; a null
					// value fails Objects.equals and blocks it just as TRUE does.
					ESimStatus status = (ESimStatus) viewModel.getESimStatus().getValue();
					// the list of compatible devices is only offered while no legitimation is pending
					// and the device is known not to support eSIM
					if (!viewModel.isLegiRequired(status) && status != ESimStatus.LEGI_FAILED
							&& status != ESimStatus.LEGI_IN_REVIEW
							&& Objects.equals(viewModel.getESimSupported().getValue(), Boolean.FALSE)) {
						// The URL comes from a string resource and gets tracking parameters for
						// the current screen; a null screen passes null as the screen name.
						String devicesUrl = viewModel.getResources().getString(R.string.esim_compatible_devices);
						TrackedScreen screen = (TrackedScreen) viewModel.getTrackedScreen().getValue();
						Uri uri = Uri.parse(LinkBuilder.withTracking(devicesUrl,
								screen != null ? screen.getTrackingName() : null, "eSIM"));
						// The tap event is tracked only after the URI has been handed to openUri,
						// and only on this branch.
						viewModel.getExternalUrls().openUri(viewRootGetContext, uri, true);
						viewModel.getEsimTracking().getTracker().trackEvent("tap_esim_device_list");
					}
				}
				break;
			}

			case 2 : {

				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {
					ESimStatus status = (ESimStatus) viewModel.getESimStatus().getValue();
					if (viewModel.isLegiRequired(status)) {
						// A required legitimation takes priority. The view model is told to show
						// the terms step and activation is not attempted.
						viewModel.getNextViewActions().setValue(ActivateEsimViewModel.NextViewAction.CHECK_LEGI_TERMS);
						break;
					}
					// Only READY_FOR_ACTIVATION starts the system eUICC activation flow; any other
					// status makes the button do nothing.
					if (status == ESimStatus.READY_FOR_ACTIVATION) {
						try {
							viewModel.getActivityResultLauncher()
									.launch(new Intent("android.telephony.euicc.action.START_EUICC_ACTIVATION"));
						} catch (ActivityNotFoundException e) {
							// Devices with no handler for the activation intent throw
							// ActivityNotFoundException, which is logged rather than allowed to
							// crash the tap.
							Timber.Forest.e(e, "Failed to start eSim activation");
						}
					}
				}
				break;
			}

			case 3 : {

				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					android.content.Context viewRootGetContext1 = this.getRoot().getContext();

					ESimStatus status = (ESimStatus) viewModel.getESimStatus().getValue();
					// The checks run in order: pending, required or in-review legitimation opens
					// the identity-check help topic; LEGI_FAILED opens support chat; anything else
					// falls through to the general eSIM help topic.
					if (viewModel.isLegiRequired(status) || status == ESimStatus.LEGI_PENDING
							|| status == ESimStatus.LEGI_IN_REVIEW) {
						TrackedScreen screen = (TrackedScreen) viewModel.getTrackedScreen().getValue();
						viewModel.getExternalUrls().openHelpTopic(viewRootGetContext1,
								screen != null ? screen.getTrackingName() : null, "info_identitaetscheck");
						break;
					}
					// Reads the status again instead of reusing the local copy; the branch is
					// reached only when the first condition was false.
					if (viewModel.getESimStatus().getValue() == ESimStatus.LEGI_FAILED) {
						TrackedScreen screen = (TrackedScreen) viewModel.getTrackedScreen().getValue();
						viewModel.getExternalUrls().openSupport(viewRootGetContext1,
								screen != null ? screen.getTrackingName() : null, "Chat", true);
						break;
					}
					TrackedScreen screen = (TrackedScreen) viewModel.getTrackedScreen().getValue();
					viewModel.getExternalUrls().openHelpTopic(viewRootGetContext1,
							screen != null ? screen.getTrackingName() : null, "eSIM");
				}
				break;
			}

			case 4 : {

				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					android.content.Context viewContext = callbackArg_0.getContext();

					String msisdn = (String) viewModel.getMsisdn().getValue();
					// A null or whitespace-only number (isBlank is true for "  ") is never copied,
					// and nothing is shown.
					if (msisdn != null && !StringsKt.isBlank(msisdn)) {
						// The clipboard service is looked up from the tapped view's context; if it
						// is unavailable, both the copy and the confirmation message are skipped.
						ClipboardManager manager = ContextCompat.getSystemService(viewContext, ClipboardManager.class);
						if (manager != null) {
							// The number label string becomes the clip's description, and the
							// confirmation fades in over the tapped view.
							manager.setPrimaryClip(ClipData.newPlainText(
									viewContext.getString(R.string.activate_esim_msisdn_label), msisdn));
							ViewUtilityKt.showFadingMessage(callbackArg_0,
									viewContext.getString(R.string.activate_esim_msisdn_copied_to_clipboard), R.drawable.ic_info);
						}
					}
				}
				break;
			}

			case 5 : {

				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					android.content.Context viewRootGetContext2 = this.getRoot().getContext();

					AdjustTracker tracker = viewModel.getAdjustTracker();
					Contract contract = viewModel.getContract().getValue();
					// The tracker always receives a Contract; when none is loaded yet, a freshly
					// constructed empty one stands in so that the FAQ tap is still tracked.
					tracker.trackTapFAQs(contract == null ? new Contract() : contract);
					TrackedScreen screen = (TrackedScreen) viewModel.getTrackedScreen().getValue();
					viewModel.getExternalUrls().openFaq(viewRootGetContext2, screen != null ? screen.getTrackingName() : null,
							"FAQs");
				}
				break;
			}

			case 6 : {

				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {
					// Logout receives the tapped view, unlike the other branches, which pass a
					// context.
					viewModel.doLogout(callbackArg_0);
				}
				break;
			}

			default : {
			}
		}
	}

	@Override
	public final void executeBindings() {
		// Takes a snapshot of the flags and clears them under the lock, so a change that arrives
		// during this pass sets a fresh bit and triggers another pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		// viewModel
		ActivateEsimViewModel viewModel = this.viewModel;

		// read viewModel.getButtonText().getValue()
		java.lang.CharSequence viewModelButtonText = null;
		// read viewModel.getButtonText().getValue() != null
		boolean viewModelButtonTextJavaLangObjectNull = false;
		// read viewModel.getSubTitle().getValue()
		java.lang.String viewModelSubTitle = null;
		// read viewModel.getButtonEnabled().getValue()
		boolean viewModelButtonEnabled = false;
		// read viewModel.getMsisdn().getValue()
		java.lang.String viewModelMsisdn = null;
		// read viewModel.getContractNumber().getValue()
		java.lang.String viewModelContractNumber = null;
		// read viewModel.getContractNumber().getValue() != null
		boolean viewModelContractNumberJavaLangObjectNull = false;
		// read viewModel.getTitle().getValue()
		java.lang.String viewModelTitle = null;
		// read viewModel.getDescription().getValue()
		java.lang.CharSequence viewModelDescription = null;
		// read viewModel.getDescription().getValue() != null
		boolean viewModelDescriptionJavaLangObjectNull = false;
		// read viewModel.getHelpTextHorizontalBias().getValue()
		java.lang.Float viewModelHelpTextHorizontalBias = null;
		// read viewModel.getESimSupported().getValue() != null
		boolean viewModelESimSupportedJavaLangObjectNull = false;
		// read viewModel.getShowCopyMsisdnToClipboard().getValue()
		boolean viewModelShowCopyMsisdnToClipboard = false;
		// read viewModel.getHelpText().getValue()
		java.lang.CharSequence viewModelHelpText = null;
		// read viewModel.getHelpText().getValue() != null
		boolean viewModelHelpTextJavaLangObjectNull = false;
		// read viewModel.getIcon().getValue()
		int viewModelIcon = 0;
		// read viewModel.getCustomer().getValue().customerNumber
		java.lang.String viewModelCustomerNumber = null;
		// read viewModel.getCustomer().getValue() != null
		boolean viewModelCustomerJavaLangObjectNull = false;

		// 0x7fff covers all fifteen bits; if none is set, no value is read and only the blocks
		// below, which are all skipped, would run.
		if ((dirtyFlags & 0x7fffL) != 0) {
			// Each field is read when its own bit, the view-model bit or the full-rebind bit is
			// set. Example: 0x6001 = 0x1 | 0x2000 | 0x4000, so a button text change or a new view
			// model both reach this block.
			if ((dirtyFlags & 0x6001L) != 0) {
				LiveData viewModelButtonTextLiveData = null;
				if (viewModel != null) {
					// read viewModel.getButtonText()
					viewModelButtonTextLiveData = viewModel.getButtonText();
				}

				// Registering under local id 0 ties later changes of this LiveData to case 0 of
				// onFieldChange; passing null when no view model exists drops the old
				// registration.
				updateLiveDataRegistration(0, viewModelButtonTextLiveData);

				if (viewModelButtonTextLiveData != null) {
					viewModelButtonText = (java.lang.CharSequence) viewModelButtonTextLiveData.getValue();
				}
				viewModelButtonTextJavaLangObjectNull = (viewModelButtonText) != (null);
			}
			if ((dirtyFlags & 0x6002L) != 0) {
				LiveData viewModelSubTitleLiveData = null;
				if (viewModel != null) {
					// read viewModel.getSubTitle()
					viewModelSubTitleLiveData = viewModel.getSubTitle();
				}

				updateLiveDataRegistration(1, viewModelSubTitleLiveData);

				if (viewModelSubTitleLiveData != null) {
					viewModelSubTitle = (java.lang.String) viewModelSubTitleLiveData.getValue();
				}
			}
			if ((dirtyFlags & 0x6004L) != 0) {
				LiveData viewModelButtonEnabledLiveData = null;
				if (viewModel != null) {
					// read viewModel.getButtonEnabled()
					viewModelButtonEnabledLiveData = viewModel.getButtonEnabled();
				}

				updateLiveDataRegistration(2, viewModelButtonEnabledLiveData);

				// safeUnbox turns a missing or null Boolean into false, so the button ends up
				// disabled until a value arrives.
				viewModelButtonEnabled = ViewDataBinding.safeUnbox(viewModelButtonEnabledLiveData != null
						? (java.lang.Boolean) viewModelButtonEnabledLiveData.getValue() : null);
			}
			if ((dirtyFlags & 0x6008L) != 0) {
				LiveData viewModelMsisdnLiveData = null;
				if (viewModel != null) {
					// read viewModel.getMsisdn()
					viewModelMsisdnLiveData = viewModel.getMsisdn();
				}

				updateLiveDataRegistration(3, viewModelMsisdnLiveData);

				if (viewModelMsisdnLiveData != null) {
					viewModelMsisdn = (java.lang.String) viewModelMsisdnLiveData.getValue();
				}
			}
			if ((dirtyFlags & 0x6010L) != 0) {
				LiveData viewModelContractNumberLiveData = null;
				if (viewModel != null) {
					// read viewModel.getContractNumber()
					viewModelContractNumberLiveData = viewModel.getContractNumber();
				}

				updateLiveDataRegistration(4, viewModelContractNumberLiveData);

				if (viewModelContractNumberLiveData != null) {
					viewModelContractNumber = (java.lang.String) viewModelContractNumberLiveData.getValue();
				}
				viewModelContractNumberJavaLangObjectNull = (viewModelContractNumber) != (null);
			}
			if ((dirtyFlags & 0x6020L) != 0) {
				LiveData viewModelTitleLiveData = null;
				if (viewModel != null) {
					// read viewModel.getTitle()
					viewModelTitleLiveData = viewModel.getTitle();
				}

				updateLiveDataRegistration(5, viewModelTitleLiveData);

				if (viewModelTitleLiveData != null) {
					viewModelTitle = (java.lang.String) viewModelTitleLiveData.getValue();
				}
			}
			if ((dirtyFlags & 0x6040L) != 0) {
				LiveData viewModelDescriptionLiveData = null;
				if (viewModel != null) {
					// read viewModel.getDescription()
					viewModelDescriptionLiveData = viewModel.getDescription();
				}

				updateLiveDataRegistration(6, viewModelDescriptionLiveData);

				if (viewModelDescriptionLiveData != null) {
					viewModelDescription = (java.lang.CharSequence) viewModelDescriptionLiveData.getValue();
				}
				viewModelDescriptionJavaLangObjectNull = (viewModelDescription) != (null);
			}
			if ((dirtyFlags & 0x6080L) != 0) {
				LiveData viewModelHelpTextHorizontalBiasLiveData = null;
				if (viewModel != null) {
					// read viewModel.getHelpTextHorizontalBias()
					viewModelHelpTextHorizontalBiasLiveData = viewModel.getHelpTextHorizontalBias();
				}

				updateLiveDataRegistration(7, viewModelHelpTextHorizontalBiasLiveData);

				if (viewModelHelpTextHorizontalBiasLiveData != null) {
					viewModelHelpTextHorizontalBias = (java.lang.Float) viewModelHelpTextHorizontalBiasLiveData.getValue();
				}
			}
			if ((dirtyFlags & 0x6100L) != 0) {
				LiveData viewModelESimSupportedLiveData = null;
				if (viewModel != null) {
					// read viewModel.getESimSupported()
					viewModelESimSupportedLiveData = viewModel.getESimSupported();
				}

				updateLiveDataRegistration(8, viewModelESimSupportedLiveData);

				// Only the presence of a value is kept here, not whether it is true or false, and
				// that presence is what drives the root layout's visibility.
				viewModelESimSupportedJavaLangObjectNull = (viewModelESimSupportedLiveData != null
						? (java.lang.Boolean) viewModelESimSupportedLiveData.getValue() : null) != (null);
			}
			if ((dirtyFlags & 0x6200L) != 0) {
				LiveData viewModelShowCopyMsisdnToClipboardLiveData = null;
				if (viewModel != null) {
					// read viewModel.getShowCopyMsisdnToClipboard()
					viewModelShowCopyMsisdnToClipboardLiveData = viewModel.getShowCopyMsisdnToClipboard();
				}

				updateLiveDataRegistration(9, viewModelShowCopyMsisdnToClipboardLiveData);

				viewModelShowCopyMsisdnToClipboard = ViewDataBinding.safeUnbox(
						viewModelShowCopyMsisdnToClipboardLiveData != null
								? (java.lang.Boolean) viewModelShowCopyMsisdnToClipboardLiveData.getValue() : null);
			}
			if ((dirtyFlags & 0x6400L) != 0) {
				LiveData viewModelHelpTextLiveData = null;
				if (viewModel != null) {
					// read viewModel.getHelpText()
					viewModelHelpTextLiveData = viewModel.getHelpText();
				}

				updateLiveDataRegistration(10, viewModelHelpTextLiveData);

				if (viewModelHelpTextLiveData != null) {
					viewModelHelpText = (java.lang.CharSequence) viewModelHelpTextLiveData.getValue();
				}
				viewModelHelpTextJavaLangObjectNull = (viewModelHelpText) != (null);
			}
			if ((dirtyFlags & 0x6800L) != 0) {
				LiveData viewModelIconLiveData = null;
				if (viewModel != null) {
					// read viewModel.getIcon()
					viewModelIconLiveData = viewModel.getIcon();
				}

				updateLiveDataRegistration(11, viewModelIconLiveData);

				// A missing icon unboxes to 0, which is still passed to setImageResId.
				viewModelIcon = ViewDataBinding.safeUnbox(viewModelIconLiveData != null
						? (java.lang.Integer) viewModelIconLiveData.getValue() : null);
			}
			if ((dirtyFlags & 0x7000L) != 0) {
				ObservableValue<Customer> viewModelCustomerLiveData = null;
				if (viewModel != null) {
					// read viewModel.getCustomer()
					viewModelCustomerLiveData = viewModel.getCustomer();
				}

				updateLiveDataRegistration(12, viewModelCustomerLiveData);

				Customer viewModelCustomer = null;
				if (viewModelCustomerLiveData != null) {
					// read viewModel.getCustomer().getValue()
					viewModelCustomer = viewModelCustomerLiveData.getValue();
				}
				// The customer number stays null when there is no customer, and the null-check
				// result is used for the visibility of stepView.
				viewModelCustomerJavaLangObjectNull = viewModelCustomer != null;
				if (viewModelCustomer != null) {
					viewModelCustomerNumber = viewModelCustomer.getCustomerNumber();
				}
			}
		}
		// batch finished
		if ((dirtyFlags & 0x6100L) != 0) {

			// Visibility comes from whether eSimSupported holds a value at all, so the whole
			// layout stays in the state it gets for false until the first value is published.
			this.rootLayout.setVisibility(VisibilityConverter.toVisibility(viewModelESimSupportedJavaLangObjectNull));
		}
		if ((dirtyFlags & 0x6004L) != 0) {

			this.closeButton.setEnabled(viewModelButtonEnabled);
		}
		// Listeners depend on no data, so they are attached only on a full rebind, which the
		// constructor's invalidateAll guarantees happens once.
		if ((dirtyFlags & 0x4000L) != 0) {

			this.closeButton.setOnClickListener(mActivateCallback);
			this.bodyView.setOnClickListener(mCopyMsisdnCallback);
			this.qrCodeDescriptionView.setOnClickListener(mDevicesCallback);
			this.hintView.setOnClickListener(mInfoCallback);
			this.activationCodeView.setOnClickListener(mSubmitCallback);
			this.footnoteView.setOnClickListener(mFaqCallback);
		}
		// The text is set first, and visibility follows from whether that text is non-null, so a
		// null button text leaves the button with no text.
		if ((dirtyFlags & 0x6001L) != 0) {

			TextViewBindingAdapter.setText(this.closeButton, viewModelButtonText);
			this.closeButton.setVisibility(VisibilityConverter.toVisibility(viewModelButtonTextJavaLangObjectNull));
		}
		if ((dirtyFlags & 0x6010L) != 0) {

			// A single contract-number null check controls two views: titleView is only shown or
			// hidden, while subtitleView also shows the number.
			ViewBindingAdapters.setVisible(viewModelContractNumberJavaLangObjectNull, this.titleView);
			TextViewBindingAdapter.setText(this.subtitleView, viewModelContractNumber);
			ViewBindingAdapters.setVisible(viewModelContractNumberJavaLangObjectNull, this.subtitleView);
		}
		if ((dirtyFlags & 0x6200L) != 0) {

			ViewBindingAdapters.setVisible(viewModelShowCopyMsisdnToClipboard, this.bodyView);
		}
		if ((dirtyFlags & 0x7000L) != 0) {

			TextViewBindingAdapter.setText(this.stepView, viewModelCustomerNumber);
			ViewBindingAdapters.setVisible(viewModelCustomerJavaLangObjectNull, this.stepView);
		}
		if ((dirtyFlags & 0x6040L) != 0) {

			TextViewBindingAdapter.setText(this.qrCodeDescriptionView, viewModelDescription);
			this.qrCodeDescriptionView.setVisibility(
					VisibilityConverter.toVisibility(viewModelDescriptionJavaLangObjectNull));
		}
		if ((dirtyFlags & 0x6400L) != 0) {

			TextViewBindingAdapter.setText(this.hintView, viewModelHelpText);
			ViewBindingAdapters.setVisible(viewModelHelpTextJavaLangObjectNull, this.hintView);
		}
		if ((dirtyFlags & 0x6080L) != 0) {

			View hintView = this.hintView;
			ViewGroup.LayoutParams layoutParams = hintView.getLayoutParams();
			// The bias can only be applied through ConstraintLayout parameters; any other parent
			// type fails loudly here instead of being skipped.
			if (!(layoutParams instanceof ConstraintLayout.LayoutParams)) {
				throw new IllegalArgumentException("View " + hintView + " does not have ConstraintLayout parameters!");
			}
			((ConstraintLayout.LayoutParams) layoutParams).horizontalBias = viewModelHelpTextHorizontalBias != null
					? viewModelHelpTextHorizontalBias.floatValue() : 0.0F;
			// setLayoutParams is called again after the field has been mutated so that the view
			// requests a new layout with the changed bias; a null bias becomes 0.0.
			hintView.setLayoutParams(layoutParams);
		}
		if ((dirtyFlags & 0x6800L) != 0) {

			DataBindingAdapters.setImageResId(this.qrCodeImageView, viewModelIcon);
		}
		if ((dirtyFlags & 0x6008L) != 0) {

			TextViewBindingAdapter.setText(this.instructionView, viewModelMsisdn);
		}
		if ((dirtyFlags & 0x6002L) != 0) {

			TextViewBindingAdapter.setText(this.statusView, viewModelSubTitle);
		}
		if ((dirtyFlags & 0x6020L) != 0) {

			TextViewBindingAdapter.setText(this.helpView, viewModelTitle);
		}
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// Returns false for every id, so the generic variable path never sets the view model;
		// setActivateEsimViewModel is the only entry point.
		return false;
	}

	@Override
	public final void setActivateEsimViewModel(ActivateEsimViewModel Viewmodel) {
		this.viewModel = Viewmodel;
		synchronized (this) {
			// Setting the 0x2000 bit makes the next pass re-read and re-register every observed
			// field of the new view model.
			mDirtyFlags |= 0x2000L;
		}
		notifyPropertyChanged(9);
		requestRebind();
	}
}
