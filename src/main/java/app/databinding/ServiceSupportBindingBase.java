/*
 * Holds the support screen's FAQ and chat buttons, description and service hours text. It also
 * holds a view model set by concrete bindings and a back listener stored here. No fields are
 * observed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import support.SupportViewModel;

public abstract class ServiceSupportBindingBase extends ViewDataBinding {
    public final AppCompatButton faqButton;

    public final AppCompatButton chatButton;

    public final TextView supportDescription;

    public final TextView serviceHoursText;

    /**
     * These fields are public, so any caller can replace the model or listener without going
     * through a setter.
     */
    public SupportViewModel mViewModel;

    public View.OnClickListener mBackListener;

    public ServiceSupportBindingBase(Object _bindingComponent, View _root, AppCompatButton faqButton,
            AppCompatButton chatButton, TextView supportDescription, TextView serviceHoursText) {
        super(_bindingComponent, _root, 0);
        this.faqButton = faqButton;
        this.chatButton = chatButton;
        this.supportDescription = supportDescription;
        this.serviceHoursText = serviceHoursText;
    }

    public abstract void setViewModel(SupportViewModel viewModel);

    /**
     * Only stores the listener; it requests no rebind itself.
     */
    public void setBackListener(View.OnClickListener backListener) {
        mBackListener = backListener;
    }
}
