/*
 * Binds the support screen: an FAQ button, a chat button that is enabled only during chat hours,
 * and two texts with marked text. Chat availability is computed in executeBindings from the view
 * model's clock in a fixed zone whenever the view model or full-rebind bit is dirty, and it stays
 * as computed until the next such pass. Taps reach onClick through two ClickCallbacks: id 1 opens
 * the FAQs, and id 2 logs support events and opens the chat.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import java.time.DayOfWeek;
import java.time.LocalDateTime;

import java.util.Objects;

import callback.ClickCallback;
import kotlin.jvm.internal.Intrinsics;
import navigation.EsimNavigator;
import support.SupportViewModel;
import app.network.TimeZones;

public final class ServiceSupportBinding extends ServiceSupportBindingBase implements ClickCallback.ClickHandler {
	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		// Slots 5 to 7 are found by view id; slots 0 to 4 come from binding tags.
		VIEW_IDS.put(R.id.faqs_description, 5);
		VIEW_IDS.put(R.id.service_chat_description, 6);
		VIEW_IDS.put(R.id.service_chat_hours, 7);
	}

	// 0x1 view model, 0x2 full rebind
	public long mDirtyFlags = -1L;
	public final ClickCallback mCallback2;
	public final ClickCallback mCallback1;

	public ServiceSupportBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
	}

	private ServiceSupportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (AppCompatButton) bindings[2], (AppCompatButton) bindings[4],
				(TextView) bindings[1], (TextView) bindings[3]);
		this.faqButton.setTag(null);
		this.chatButton.setTag(null);
		this.supportDescription.setTag(null);
		((NestedScrollView) bindings[0]).setTag(null);
		this.serviceHoursText.setTag(null);
		root.setTag(R.id.dataBinding, this);
		// mCallback2 carries id 2 for the chat, and mCallback1 carries id 1 for the FAQs.
		this.mCallback2 = new ClickCallback(this, 2);
		this.mCallback1 = new ClickCallback(this, 1);
		synchronized (this) {
			this.mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The binding registers no LiveData, so it returns false for every change.
		return false;
	}

	@Override
	public final void setViewModel(SupportViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(9);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean viewModelChatAvailable = false;
		SupportViewModel viewModel = mViewModel;

		// With no model, availability stays false and the chat button is disabled.
		if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
			// the chat is open 8 to 22 o'clock, on one weekday only 9 to 18 o'clock
			LocalDateTime now = LocalDateTime.now(viewModel.clock.withZone(TimeZones.ZONE));
			DayOfWeek dayOfWeek = now.getDayOfWeek();
			if (dayOfWeek == DayOfWeek.SATURDAY) {
				int hour = now.getHour();
				// Hours are compared as whole numbers: Saturday 17:59 gives hour 17 and is open,
				// and 18:00 gives 18 and is closed.
				if (9 <= hour && hour < 18) {
					viewModelChatAvailable = true;
				}
			} else {
				int hour = now.getHour();
				// On all other days, 7:59 is closed, 8:00 is open, 21:59 is open and 22:00 is
				// closed.
				if (8 <= hour && hour < 22) {
					viewModelChatAvailable = true;
				}
			}
		}
		if ((dirtyFlags & 0x2L) != 0) {

			this.faqButton.setOnClickListener(this.mCallback1);
			this.chatButton.setOnClickListener(this.mCallback2);
			DataBindingAdapters.refreshMarkedText(this.supportDescription);
			DataBindingAdapters.refreshMarkedText(this.serviceHoursText);
		}
		if ((dirtyFlags & 0x3L) != 0) {

			this.chatButton.setEnabled(viewModelChatAvailable);
		}
	}

	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		// localize variables for thread safety
		boolean viewModelJavaLangObjectNull = false;
		SupportViewModel viewModel = mViewModel;
		boolean viewModelJavaLangObjectNull1 = false;
		SupportViewModel viewModel1 = mViewModel;

		switch (sourceId) {
		// Chat tap: logs the event, tracks it, then opens the chat with the root view's context; a
		// null model makes the tap do nothing.
		case 2: {
			viewModelJavaLangObjectNull1 = (viewModel1) != (null);
			if (viewModelJavaLangObjectNull1) {

				Context context = getRoot().getContext();
				Objects.requireNonNull(viewModel1);
				Intrinsics.checkNotNullParameter(context, "context");
				viewModel1.firebaseTracker.logEvent("support");
				viewModel1.eventTracker.trackTapSupportChat();
				viewModel1.navigator.openChat(context, "support", "Chat");
			}
			break;
		}
		// FAQ tap: tracks the tap with a null argument, then opens the FAQs; unlike the chat tap,
		// it logs no analytics event.
		case 1: {
			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {

				Context context = getRoot().getContext();
				Objects.requireNonNull(viewModel);
				Intrinsics.checkNotNullParameter(context, "context");
				viewModel.eventTracker.trackTapFAQs(null);
				viewModel.navigator.openFaq(context, "support", "FAQs");
			}
			break;
		}
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}
}
