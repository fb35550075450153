/*
 * Maps layout resource ids to binding objects and answers the reverse lookups that data binding
 * needs. A layout id first passes through INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a local
 * number from 1 to 52. That number picks a case in the single-view getDataBinder, which checks the
 * root view's tag against the one string that layout expects and then builds the matching binding
 * class. getLayoutId goes the other way, from such a tag string back to the layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns a numeric variable id into its name through
 * InnerBrLookup. All tables are static, filled once in static initializers and only read by the
 * methods shown.
 */
package de.talvovio.fraenk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AddCouponCodeBinding;
import app.databinding.ActivateEsimBindingImpl;
import databinding.ActivityMainBinding;
import app.databinding.AddressCheckBindingImpl;
import app.databinding.AddressProposalItemBinding;
import app.databinding.AnimatedInfoBindingImpl;
import app.databinding.ChangePasswordBindingImpl;
import app.databinding.CloseDialogBinding;
import app.databinding.ContractDetailsBinding;
import app.databinding.CustomerDataBinding;
import app.databinding.DashboardBinding2;
import app.databinding.DataConsumptionDetailsBinding;
import app.databinding.OnboardingDiscountBinding;
import app.databinding.DocumentsBindingImpl;
import app.databinding.EditCustomerDataBinding2;
import app.databinding.FootnoteBinding;
import app.databinding.FootnotesBindingImpl;
import databinding.ForcedUpdateBinding;
import databinding.OnboardingAddressBinding;
import app.databinding.InfoItemBindingImpl;
import app.databinding.InvoiceItemBindingImpl;
import app.databinding.InvoicesFragmentBinding;
import app.databinding.LandingScreenBinding2;
import app.databinding.LicencesBinding;
import databinding.ListLinkBinding;
import app.databinding.LoginBindingImpl;
import app.databinding.MgmBindingImpl;
import app.databinding.NavigationItemBinding;
import app.databinding.OnboardingAssociateWithPaypalBinding;
import app.databinding.OnboardingCheckoutBinding2;
import app.databinding.OnboardingConfirmationBinding;
import app.databinding.OnboardingCredentialsBinding;
import app.databinding.UspBinding2;
import app.databinding.OnboardingMnpInputBinding;
import databinding.OnboardingMnpProvidersBinding;
import app.databinding.OnboardingProductInfoBinding;
import app.databinding.OnboardingSelectEsimBinding;
import app.databinding.OnboardingSelectMnpBinding;
import app.databinding.PendingContractBindingImpl;
import app.databinding.PinPukBindingImpl;
import app.databinding.PrivacyBindingImpl;
import app.databinding.ReauthenticationBindingImpl;
import app.databinding.ResetPasswordConfirmationBinding;
import app.databinding.ResetPasswordFirstStepBindingImpl;
import app.app.databinding.ResetPasswordSecondStepBinding2;
import app.databinding.ResetPasswordThirdStepBindingImpl;
import app.databinding.ResetPasswordViaMailDataInputBinding2;
import databinding.ResetPasswordViaMailSentConfirmationBinding;
import databinding.SettingsBinding;
import app.databinding.ServiceSupportBinding;
import app.databinding.TerminateContractBinding2;
import app.databinding.TrackingOptInBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout known here appears in four places that must stay in step: a LAYOUT_ constant, a put
 * into INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. Leave out the put or the case and getDataBinder returns null for that
 * layout. Leave out the tag entry and getLayoutId returns 0. If the case's tag string differs from
 * the one in InnerLayoutIdLookup, the round trip from tag to layout id to binding throws
 * IllegalArgumentException.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    
    /**
     * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
     * hold. getDataBinder reads 0 as an unknown layout, so no layout may be given 0.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    
    /**
     * Each constant name is the layout file name upper-cased with its underscores removed, for
     * example alert_dialog_title becomes ALERTDIALOGTITLE. The number only has to be positive,
     * unique, and equal to its case label.
     */
    private static final int LAYOUT_ALERTDIALOGTITLE = 2;
    
    private static final int LAYOUT_BOTTOMSHEETDIALOGADDCOUPONCODE = 3;
    
    private static final int LAYOUT_FRAGMENTACTIVATEESIM = 4;
    
    private static final int LAYOUT_FRAGMENTADDRESSCHECK = 5;
    
    private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 6;
    
    private static final int LAYOUT_FRAGMENTCONTRACTDETAILS = 7;
    
    private static final int LAYOUT_FRAGMENTCUSTOMERDATA = 8;
    
    /**
     * The value of each constant is used twice, once as the value put into
     * INTERNAL_LAYOUT_ID_LOOKUP and once as a case label. A duplicate number would stop the switch
     * from compiling, since Java rejects repeated case labels.
     */
    private static final int LAYOUT_FRAGMENTDASHBOARD = 9;
    
    private static final int LAYOUT_FRAGMENTDATACONSUMPTIONDETAILS = 10;
    
    private static final int LAYOUT_FRAGMENTDOCUMENTS = 11;
    
    private static final int LAYOUT_FRAGMENTEDITCUSTOMERDATA = 12;
    
    private static final int LAYOUT_FRAGMENTFOOTNOTES = 13;
    
    private static final int LAYOUT_FRAGMENTFORCEDUPDATE = 14;
    
    private static final int LAYOUT_FRAGMENTINVOICES = 15;
    
    private static final int LAYOUT_FRAGMENTLANDINGSCREEN = 16;
    
    private static final int LAYOUT_FRAGMENTLICENSES = 17;
    
    private static final int LAYOUT_FRAGMENTLOGIN = 18;
    
    private static final int LAYOUT_FRAGMENTMGM = 19;
    
    /**
     * Numbers follow the alphabetical order of the layout file names, so the onboarding layouts
     * fill the run 20 to 29. The order has no effect on lookups, which always go through the maps
     * and the switch.
     */
    private static final int LAYOUT_FRAGMENTONBOARDINGADDRESS = 20;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGASSOCIATEWITHPAYPAL = 21;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGCHECKOUT = 22;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGCONFIRMATION = 23;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGCREDENTIALS = 24;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGMNPINPUT = 25;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGMNPPROVIDERS = 26;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGPRODUCTINFORMATION = 27;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGSELECTESIM = 28;
    
    private static final int LAYOUT_FRAGMENTONBOARDINGSELECTMNP = 29;
    
    private static final int LAYOUT_FRAGMENTPENDINGCONTRACT = 30;
    
    private static final int LAYOUT_FRAGMENTPINPUK = 31;
    
    private static final int LAYOUT_FRAGMENTPRIVACY = 32;
    
    private static final int LAYOUT_FRAGMENTREAUTHENTICATE = 33;
    
    private static final int LAYOUT_FRAGMENTRESETPASSWORDCONFIRMATION = 34;
    
    private static final int LAYOUT_FRAGMENTRESETPASSWORDFIRSTSTEP = 35;
    
    private static final int LAYOUT_FRAGMENTRESETPASSWORDSECONDSTEP = 36;
    
    private static final int LAYOUT_FRAGMENTRESETPASSWORDTHIRDSTEP = 37;
    
    private static final int LAYOUT_FRAGMENTRESETPASSWORDVIAMAILDATAINPUT = 38;
    
    private static final int LAYOUT_FRAGMENTRESETPASSWORDVIAMAILSENTCONFIRMATION = 39;
    
    private static final int LAYOUT_FRAGMENTSETTINGS = 40;
    
    private static final int LAYOUT_FRAGMENTSUPPORT = 41;
    
    private static final int LAYOUT_FRAGMENTTERMINATECONTRACT = 42;
    
    private static final int LAYOUT_FRAGMENTTRACKINGOPTIN = 43;
    
    /**
     * Numbering continues without a gap after 43. A new layout can take any unused positive
     * number; it need not fit the alphabetical order as long as its put and its case use the same
     * constant.
     */
    private static final int LAYOUT_LANDINGSCREENTUTORIALITEM = 44;
    
    private static final int LAYOUT_LISTITEMADDRESSPROPOSAL = 45;
    
    private static final int LAYOUT_LISTITEMDISCOUNTUSP = 46;
    
    private static final int LAYOUT_LISTITEMFOOTNOTE = 47;
    
    private static final int LAYOUT_LISTITEMINVOICE = 48;
    
    private static final int LAYOUT_LISTITEMPROVIDER = 49;
    
    private static final int LAYOUT_LISTITEMUSP = 50;
    
    private static final int LAYOUT_LISTLINK = 51;
    
    /**
     * 52 is both the highest number and the count of layouts, which is why the lookup tables are
     * created with capacity 52.
     */
    private static final int LAYOUT_NAVIGATIONITEM = 52;
    
    /**
     * Keyed by the app's R.layout resource id and valued by the local number above. The
     * constructor argument is only an initial capacity, so the array still grows if more entries
     * are put.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(52);
    
    static {
        // Each put pairs one layout resource with its local number. Example:
        // R.layout.activity_main maps to 1, which selects the LAYOUT_ACTIVITYMAIN case in
        // getDataBinder.
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.alert_dialog_title, LAYOUT_ALERTDIALOGTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.bottom_sheet_dialog_add_coupon_code, LAYOUT_BOTTOMSHEETDIALOGADDCOUPONCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_activate_esim, LAYOUT_FRAGMENTACTIVATEESIM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_address_check, LAYOUT_FRAGMENTADDRESSCHECK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_contract_details, LAYOUT_FRAGMENTCONTRACTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_customer_data, LAYOUT_FRAGMENTCUSTOMERDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_data_consumption_details, LAYOUT_FRAGMENTDATACONSUMPTIONDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_documents, LAYOUT_FRAGMENTDOCUMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_edit_customer_data, LAYOUT_FRAGMENTEDITCUSTOMERDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_footnotes, LAYOUT_FRAGMENTFOOTNOTES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_forced_update, LAYOUT_FRAGMENTFORCEDUPDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_invoices, LAYOUT_FRAGMENTINVOICES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_landingscreen, LAYOUT_FRAGMENTLANDINGSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_licenses, LAYOUT_FRAGMENTLICENSES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_mgm, LAYOUT_FRAGMENTMGM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_address, LAYOUT_FRAGMENTONBOARDINGADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_associate_with_paypal, LAYOUT_FRAGMENTONBOARDINGASSOCIATEWITHPAYPAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_checkout, LAYOUT_FRAGMENTONBOARDINGCHECKOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_confirmation, LAYOUT_FRAGMENTONBOARDINGCONFIRMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_credentials, LAYOUT_FRAGMENTONBOARDINGCREDENTIALS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_mnp_input, LAYOUT_FRAGMENTONBOARDINGMNPINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_mnp_providers, LAYOUT_FRAGMENTONBOARDINGMNPPROVIDERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_product_information, LAYOUT_FRAGMENTONBOARDINGPRODUCTINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_select_esim, LAYOUT_FRAGMENTONBOARDINGSELECTESIM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_onboarding_select_mnp, LAYOUT_FRAGMENTONBOARDINGSELECTMNP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_pending_contract, LAYOUT_FRAGMENTPENDINGCONTRACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_pin_puk, LAYOUT_FRAGMENTPINPUK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_reauthenticate, LAYOUT_FRAGMENTREAUTHENTICATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_reset_password_confirmation, LAYOUT_FRAGMENTRESETPASSWORDCONFIRMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_reset_password_first_step, LAYOUT_FRAGMENTRESETPASSWORDFIRSTSTEP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_reset_password_second_step, LAYOUT_FRAGMENTRESETPASSWORDSECONDSTEP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_reset_password_third_step, LAYOUT_FRAGMENTRESETPASSWORDTHIRDSTEP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_reset_password_via_mail_data_input, LAYOUT_FRAGMENTRESETPASSWORDVIAMAILDATAINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_reset_password_via_mail_sent_confirmation, LAYOUT_FRAGMENTRESETPASSWORDVIAMAILSENTCONFIRMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_support, LAYOUT_FRAGMENTSUPPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_terminate_contract, LAYOUT_FRAGMENTTERMINATECONTRACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.fragment_tracking_opt_in, LAYOUT_FRAGMENTTRACKINGOPTIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.landing_screen_tutorial_item, LAYOUT_LANDINGSCREENTUTORIALITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.list_item_address_proposal, LAYOUT_LISTITEMADDRESSPROPOSAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.list_item_discount_usp, LAYOUT_LISTITEMDISCOUNTUSP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.list_item_footnote, LAYOUT_LISTITEMFOOTNOTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.list_item_invoice, LAYOUT_LISTITEMINVOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.list_item_provider, LAYOUT_LISTITEMPROVIDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.list_item_usp, LAYOUT_LISTITEMUSP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.list_link, LAYOUT_LISTLINK);
        // SparseIntArray keeps one value per key, so a second put for the same resource id would
        // replace the first. The 52 keys here name 52 different layout resources, so none is
        // replaced.
        INTERNAL_LAYOUT_ID_LOOKUP.put(de.talvovio.fraenk.R.layout.navigation_item, LAYOUT_NAVIGATIONITEM);
    }
    
    /**
     * Builds the binding for a single root view. The layout id becomes a local number, the view's
     * tag is read, and the case for that number compares the tag with its layout's expected string
     * before constructing the binding. It returns null only when the layout id is not in
     * INTERNAL_LAYOUT_ID_LOOKUP; for every known layout it either returns a new binding or throws.
     * Example: R.layout.fragment_login gives 18, the tag must be "layout/fragment_login_0", and
     * the result is a new LoginBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id yields 0 here rather than an exception.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // The only values stored are 1 to 52, and each has a case below, so passing this test
        // always leads to a matching case.
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known, so a view whose layout is not listed
            // never needs a tag.
            final Object tag = view.getTag();
            // A null tag throws before any case runs. A missing tag therefore raises
            // RuntimeException, while a present but wrong tag raises IllegalArgumentException
            // inside its case.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns or throws, so no case falls through to the next and none
            // reaches the final return null.
            switch(localizedLayoutId) {
                case LAYOUT_ACTIVITYMAIN: {
                    // equals is called on the string literal, so a tag of another type, such as an
                    // Integer, fails the comparison instead of causing a ClassCastException.
                    if ("layout/activity_main_0".equals(tag)) {
                        // The new binding receives the same component and view that were passed
                        // in; nothing else is prepared before construction.
                        return new ActivityMainBinding(component, view);
                    }
                    // The message appends the received tag through string concatenation, which
                    // calls its toString, so the log shows which tag actually arrived.
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ALERTDIALOGTITLE: {
                    if ("layout/alert_dialog_title_0".equals(tag)) {
                        // The binding class for alert_dialog_title is CloseDialogBinding. The
                        // pairing is fixed by this case, not by matching names, so renaming either
                        // side means editing this case.
                        return new CloseDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for alert_dialog_title is invalid. Received: " + tag);
                }
                case  LAYOUT_BOTTOMSHEETDIALOGADDCOUPONCODE: {
                    if ("layout/bottom_sheet_dialog_add_coupon_code_0".equals(tag)) {
                        // Like every case, this one accepts exactly one tag string. Any other tag,
                        // even one for the same layout with a different suffix, reaches the throw
                        // below.
                        return new AddCouponCodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_sheet_dialog_add_coupon_code is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTACTIVATEESIM: {
                    if ("layout/fragment_activate_esim_0".equals(tag)) {
                        // Some cases build classes whose names end in Impl and others do not. Each
                        // case names its own class, and nothing here depends on the suffix.
                        return new ActivateEsimBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_activate_esim is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTADDRESSCHECK: {
                    if ("layout/fragment_address_check_0".equals(tag)) {
                        return new AddressCheckBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_address_check is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
                    if ("layout/fragment_change_password_0".equals(tag)) {
                        return new ChangePasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCONTRACTDETAILS: {
                    if ("layout/fragment_contract_details_0".equals(tag)) {
                        // The tag literal here and the key "layout/fragment_contract_details_0" in
                        // InnerLayoutIdLookup must be identical, character for character, for
                        // getLayoutId's result to lead back to this case.
                        return new ContractDetailsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_contract_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCUSTOMERDATA: {
                    if ("layout/fragment_customer_data_0".equals(tag)) {
                        return new CustomerDataBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_customer_data is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDASHBOARD: {
                    if ("layout/fragment_dashboard_0".equals(tag)) {
                        // DashboardBinding2 is used as named. Any class placed here must be a
                        // ViewDataBinding with a constructor taking a DataBindingComponent and a
                        // View, because the method returns it as that type.
                        return new DashboardBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDATACONSUMPTIONDETAILS: {
                    if ("layout/fragment_data_consumption_details_0".equals(tag)) {
                        return new DataConsumptionDetailsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_data_consumption_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDOCUMENTS: {
                    if ("layout/fragment_documents_0".equals(tag)) {
                        // Example: R.layout.fragment_documents maps to 11, and a root view tagged
                        // "layout/fragment_documents_0" produces a new DocumentsBindingImpl.
                        return new DocumentsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_documents is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEDITCUSTOMERDATA: {
                    if ("layout/fragment_edit_customer_data_0".equals(tag)) {
                        return new EditCustomerDataBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edit_customer_data is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFOOTNOTES: {
                    if ("layout/fragment_footnotes_0".equals(tag)) {
                        return new FootnotesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_footnotes is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFORCEDUPDATE: {
                    if ("layout/fragment_forced_update_0".equals(tag)) {
                        // ForcedUpdateBinding is imported from the databinding package, not from
                        // app.databinding. The import, not this case, decides which class of that
                        // simple name is built.
                        return new ForcedUpdateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_forced_update is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTINVOICES: {
                    if ("layout/fragment_invoices_0".equals(tag)) {
                        // For fragment_invoices the class is InvoicesFragmentBinding, with its
                        // words in a different order from the layout name. Search by the class
                        // named here, not by the layout name.
                        return new InvoicesFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_invoices is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLANDINGSCREEN: {
                    if ("layout/fragment_landingscreen_0".equals(tag)) {
                        return new LandingScreenBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_landingscreen is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLICENSES: {
                    if ("layout/fragment_licenses_0".equals(tag)) {
                        // The layout is fragment_licenses but the class is LicencesBinding,
                        // spelled differently; only this case links the two.
                        return new LicencesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_licenses is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGIN: {
                    if ("layout/fragment_login_0".equals(tag)) {
                        return new LoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMGM: {
                    if ("layout/fragment_mgm_0".equals(tag)) {
                        return new MgmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mgm is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGADDRESS: {
                    if ("layout/fragment_onboarding_address_0".equals(tag)) {
                        // OnboardingAddressBinding also comes from the databinding package, unlike
                        // most onboarding bindings, which are imported from app.databinding.
                        return new OnboardingAddressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_address is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGASSOCIATEWITHPAYPAL: {
                    if ("layout/fragment_onboarding_associate_with_paypal_0".equals(tag)) {
                        return new OnboardingAssociateWithPaypalBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_associate_with_paypal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGCHECKOUT: {
                    if ("layout/fragment_onboarding_checkout_0".equals(tag)) {
                        // Example: R.layout.fragment_onboarding_checkout maps to 22, and the tag
                        // "layout/fragment_onboarding_checkout_0" yields
                        // OnboardingCheckoutBinding2.
                        return new OnboardingCheckoutBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_checkout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGCONFIRMATION: {
                    if ("layout/fragment_onboarding_confirmation_0".equals(tag)) {
                        return new OnboardingConfirmationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_confirmation is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGCREDENTIALS: {
                    if ("layout/fragment_onboarding_credentials_0".equals(tag)) {
                        return new OnboardingCredentialsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_credentials is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGMNPINPUT: {
                    if ("layout/fragment_onboarding_mnp_input_0".equals(tag)) {
                        return new OnboardingMnpInputBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_mnp_input is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGMNPPROVIDERS: {
                    if ("layout/fragment_onboarding_mnp_providers_0".equals(tag)) {
                        return new OnboardingMnpProvidersBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_mnp_providers is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGPRODUCTINFORMATION: {
                    if ("layout/fragment_onboarding_product_information_0".equals(tag)) {
                        // fragment_onboarding_product_information is served by
                        // OnboardingProductInfoBinding, whose name is shorter than the layout
                        // name.
                        return new OnboardingProductInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_product_information is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGSELECTESIM: {
                    if ("layout/fragment_onboarding_select_esim_0".equals(tag)) {
                        return new OnboardingSelectEsimBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_select_esim is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONBOARDINGSELECTMNP: {
                    if ("layout/fragment_onboarding_select_mnp_0".equals(tag)) {
                        // Example: a view from fragment_onboarding_select_mnp tagged
                        // "layout/fragment_onboarding_select_mnp_0" maps to 29 and yields
                        // OnboardingSelectMnpBinding.
                        return new OnboardingSelectMnpBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_select_mnp is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPENDINGCONTRACT: {
                    if ("layout/fragment_pending_contract_0".equals(tag)) {
                        return new PendingContractBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pending_contract is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPINPUK: {
                    if ("layout/fragment_pin_puk_0".equals(tag)) {
                        return new PinPukBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pin_puk is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRIVACY: {
                    if ("layout/fragment_privacy_0".equals(tag)) {
                        return new PrivacyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREAUTHENTICATE: {
                    if ("layout/fragment_reauthenticate_0".equals(tag)) {
                        // fragment_reauthenticate is served by ReauthenticationBindingImpl, whose
                        // name differs from the layout name.
                        return new ReauthenticationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reauthenticate is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSWORDCONFIRMATION: {
                    if ("layout/fragment_reset_password_confirmation_0".equals(tag)) {
                        return new ResetPasswordConfirmationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_password_confirmation is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSWORDFIRSTSTEP: {
                    if ("layout/fragment_reset_password_first_step_0".equals(tag)) {
                        return new ResetPasswordFirstStepBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_password_first_step is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSWORDSECONDSTEP: {
                    if ("layout/fragment_reset_password_second_step_0".equals(tag)) {
                        // ResetPasswordSecondStepBinding2 is imported from app.app.databinding, a
                        // different package from the neighbouring reset password steps.
                        return new ResetPasswordSecondStepBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_password_second_step is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSWORDTHIRDSTEP: {
                    if ("layout/fragment_reset_password_third_step_0".equals(tag)) {
                        return new ResetPasswordThirdStepBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_password_third_step is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSWORDVIAMAILDATAINPUT: {
                    if ("layout/fragment_reset_password_via_mail_data_input_0".equals(tag)) {
                        // The two via_mail layouts, 38 and 39, build
                        // ResetPasswordViaMailDataInputBinding2 and
                        // ResetPasswordViaMailSentConfirmationBinding, the latter imported from
                        // the databinding package.
                        return new ResetPasswordViaMailDataInputBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_password_via_mail_data_input is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSWORDVIAMAILSENTCONFIRMATION: {
                    if ("layout/fragment_reset_password_via_mail_sent_confirmation_0".equals(tag)) {
                        return new ResetPasswordViaMailSentConfirmationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_password_via_mail_sent_confirmation is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTINGS: {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUPPORT: {
                    if ("layout/fragment_support_0".equals(tag)) {
                        // fragment_support is served by ServiceSupportBinding; only this case ties
                        // the two together.
                        return new ServiceSupportBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_support is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTERMINATECONTRACT: {
                    if ("layout/fragment_terminate_contract_0".equals(tag)) {
                        return new TerminateContractBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_terminate_contract is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTRACKINGOPTIN: {
                    if ("layout/fragment_tracking_opt_in_0".equals(tag)) {
                        return new TrackingOptInBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tracking_opt_in is invalid. Received: " + tag);
                }
                case  LAYOUT_LANDINGSCREENTUTORIALITEM: {
                    if ("layout/landing_screen_tutorial_item_0".equals(tag)) {
                        // landing_screen_tutorial_item is served by AnimatedInfoBindingImpl, whose
                        // name differs from the layout name.
                        return new AnimatedInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for landing_screen_tutorial_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMADDRESSPROPOSAL: {
                    if ("layout/list_item_address_proposal_0".equals(tag)) {
                        return new AddressProposalItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_address_proposal is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMDISCOUNTUSP: {
                    if ("layout/list_item_discount_usp_0".equals(tag)) {
                        // list_item_discount_usp is served by OnboardingDiscountBinding, while
                        // list_item_usp, two cases below, is served by UspBinding2.
                        return new OnboardingDiscountBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_discount_usp is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMFOOTNOTE: {
                    if ("layout/list_item_footnote_0".equals(tag)) {
                        return new FootnoteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_footnote is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMINVOICE: {
                    if ("layout/list_item_invoice_0".equals(tag)) {
                        return new InvoiceItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_invoice is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMPROVIDER: {
                    if ("layout/list_item_provider_0".equals(tag)) {
                        // list_item_provider is served by InfoItemBindingImpl.
                        return new InfoItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_provider is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMUSP: {
                    if ("layout/list_item_usp_0".equals(tag)) {
                        return new UspBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_usp is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTLINK: {
                    if ("layout/list_link_0".equals(tag)) {
                        return new ListLinkBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_link is invalid. Received: " + tag);
                }
                case  LAYOUT_NAVIGATIONITEM: {
                    if ("layout/navigation_item_0".equals(tag)) {
                        // NavigationItemBinding, for local number 52, is the last case. A new
                        // layout needs its own case added to this switch.
                        return new NavigationItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup returned 0, that is, when this mapper holds no entry for
        // the layout id.
        return null;
    }
    
    /**
     * Handles a binding that covers several root views. The switch has no cases, so the result is
     * always null, except that the first view of a known layout with no tag throws
     * RuntimeException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before the lookup. This also keeps views[0] below
        // from throwing ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the other views in the array are not examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // With no case labels this switch does nothing, and control continues to return null.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }
    
    /**
     * Reverses the tag check in getDataBinder: it returns the layout resource id for a root tag,
     * or 0 for a null or unknown tag. Example: "layout/fragment_login_0" gives
     * R.layout.fragment_login, and passing that id with a view carrying the same tag to
     * getDataBinder yields LoginBindingImpl.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 without consulting the map, the same value an unknown tag produces.
        if (tag == null) {
            return 0;
        }
        // get returns a null Integer for an unknown tag. Unboxing that straight into int would
        // throw NullPointerException, hence the null test before returning.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Matching is exact and case-sensitive. "layout/fragment_login_1" or
        // "layout/Fragment_login_0" is not found and gives 0.
        return tmpVal == null ? 0 : tmpVal;
    }
    
    /**
     * Looks up the name of a binding variable id in InnerBrLookup. SparseArray.get returns null
     * for an id it does not hold, and that null is returned unchanged, so ids outside 0 to 9 give
     * null. Example: 9 gives "viewModel" and 2 gives "checkoutViewModel".
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }
    
    /**
     * Returns a fresh list on every call, holding one newly created mapper from the
     * androidx.databinding base adapters library. The list is sized 1 for that single entry.
     * Callers receive a new list and a new mapper instance each time, not a cached one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is needed because the class shares its simple name,
        // DataBinderMapperImpl, with this one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    
    /**
     * Holds the names of the binding variable ids, keyed 0 to 9. The table is public and static,
     * filled once when the class is first initialised, and read here by convertBrIdToString.
     */
    public static final class InnerBrLookup {
        /**
         * Capacity 10 matches the ten entries put below.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(10);
        static {
            // Key 0 is "_all", so a lookup of 0 returns that string, not null.
            sKeys.put(0, "_all");
            sKeys.put(1, "appVersion");
            sKeys.put(2, "checkoutViewModel");
            sKeys.put(3, "footnotes");
            sKeys.put(4, "listItem");
            sKeys.put(5, "mnpInputViewModel");
            sKeys.put(6, "onboardingViewModel");
            sKeys.put(7, "pageData");
            sKeys.put(8, "selectMnpViewModel");
            // The keys run without gaps from 0 to 9, so every id in that range has a name and
            // every other id gives null in convertBrIdToString.
            sKeys.put(9, "viewModel");
        }

        /**
         * The private constructor keeps the class from being instantiated outside
         * DataBinderMapperImpl; it exists only for its static table.
         */
        private InnerBrLookup() {}
    }
    
    /**
     * Maps each root tag string to its layout resource id, the reverse of the pairs checked in
     * getDataBinder. Its 52 keys are the same strings the switch compares against, so both must
     * change together.
     */
    public static final class InnerLayoutIdLookup {
        /**
         * 52 is the entry count, passed as an initial capacity. HashMap still grows as needed, so
         * the number is not a limit on entries.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);
        static {
            // Each key is "layout/" followed by the layout file name and "_0". A key that differs
            // in any character, such as a missing suffix, is not found, and getLayoutId returns 0
            // for it.
            sKeys.put("layout/activity_main_0", de.talvovio.fraenk.R.layout.activity_main);
            sKeys.put("layout/alert_dialog_title_0", de.talvovio.fraenk.R.layout.alert_dialog_title);
            sKeys.put("layout/bottom_sheet_dialog_add_coupon_code_0", de.talvovio.fraenk.R.layout.bottom_sheet_dialog_add_coupon_code);
            sKeys.put("layout/fragment_activate_esim_0", de.talvovio.fraenk.R.layout.fragment_activate_esim);
            sKeys.put("layout/fragment_address_check_0", de.talvovio.fraenk.R.layout.fragment_address_check);
            sKeys.put("layout/fragment_change_password_0", de.talvovio.fraenk.R.layout.fragment_change_password);
            sKeys.put("layout/fragment_contract_details_0", de.talvovio.fraenk.R.layout.fragment_contract_details);
            sKeys.put("layout/fragment_customer_data_0", de.talvovio.fraenk.R.layout.fragment_customer_data);
            sKeys.put("layout/fragment_dashboard_0", de.talvovio.fraenk.R.layout.fragment_dashboard);
            sKeys.put("layout/fragment_data_consumption_details_0", de.talvovio.fraenk.R.layout.fragment_data_consumption_details);
            sKeys.put("layout/fragment_documents_0", de.talvovio.fraenk.R.layout.fragment_documents);
            sKeys.put("layout/fragment_edit_customer_data_0", de.talvovio.fraenk.R.layout.fragment_edit_customer_data);
            sKeys.put("layout/fragment_footnotes_0", de.talvovio.fraenk.R.layout.fragment_footnotes);
            sKeys.put("layout/fragment_forced_update_0", de.talvovio.fraenk.R.layout.fragment_forced_update);
            sKeys.put("layout/fragment_invoices_0", de.talvovio.fraenk.R.layout.fragment_invoices);
            sKeys.put("layout/fragment_landingscreen_0", de.talvovio.fraenk.R.layout.fragment_landingscreen);
            sKeys.put("layout/fragment_licenses_0", de.talvovio.fraenk.R.layout.fragment_licenses);
            sKeys.put("layout/fragment_login_0", de.talvovio.fraenk.R.layout.fragment_login);
            sKeys.put("layout/fragment_mgm_0", de.talvovio.fraenk.R.layout.fragment_mgm);
            sKeys.put("layout/fragment_onboarding_address_0", de.talvovio.fraenk.R.layout.fragment_onboarding_address);
            sKeys.put("layout/fragment_onboarding_associate_with_paypal_0", de.talvovio.fraenk.R.layout.fragment_onboarding_associate_with_paypal);
            sKeys.put("layout/fragment_onboarding_checkout_0", de.talvovio.fraenk.R.layout.fragment_onboarding_checkout);
            sKeys.put("layout/fragment_onboarding_confirmation_0", de.talvovio.fraenk.R.layout.fragment_onboarding_confirmation);
            sKeys.put("layout/fragment_onboarding_credentials_0", de.talvovio.fraenk.R.layout.fragment_onboarding_credentials);
            sKeys.put("layout/fragment_onboarding_mnp_input_0", de.talvovio.fraenk.R.layout.fragment_onboarding_mnp_input);
            sKeys.put("layout/fragment_onboarding_mnp_providers_0", de.talvovio.fraenk.R.layout.fragment_onboarding_mnp_providers);
            sKeys.put("layout/fragment_onboarding_product_information_0", de.talvovio.fraenk.R.layout.fragment_onboarding_product_information);
            sKeys.put("layout/fragment_onboarding_select_esim_0", de.talvovio.fraenk.R.layout.fragment_onboarding_select_esim);
            sKeys.put("layout/fragment_onboarding_select_mnp_0", de.talvovio.fraenk.R.layout.fragment_onboarding_select_mnp);
            sKeys.put("layout/fragment_pending_contract_0", de.talvovio.fraenk.R.layout.fragment_pending_contract);
            sKeys.put("layout/fragment_pin_puk_0", de.talvovio.fraenk.R.layout.fragment_pin_puk);
            sKeys.put("layout/fragment_privacy_0", de.talvovio.fraenk.R.layout.fragment_privacy);
            sKeys.put("layout/fragment_reauthenticate_0", de.talvovio.fraenk.R.layout.fragment_reauthenticate);
            sKeys.put("layout/fragment_reset_password_confirmation_0", de.talvovio.fraenk.R.layout.fragment_reset_password_confirmation);
            sKeys.put("layout/fragment_reset_password_first_step_0", de.talvovio.fraenk.R.layout.fragment_reset_password_first_step);
            sKeys.put("layout/fragment_reset_password_second_step_0", de.talvovio.fraenk.R.layout.fragment_reset_password_second_step);
            sKeys.put("layout/fragment_reset_password_third_step_0", de.talvovio.fraenk.R.layout.fragment_reset_password_third_step);
            sKeys.put("layout/fragment_reset_password_via_mail_data_input_0", de.talvovio.fraenk.R.layout.fragment_reset_password_via_mail_data_input);
            sKeys.put("layout/fragment_reset_password_via_mail_sent_confirmation_0", de.talvovio.fraenk.R.layout.fragment_reset_password_via_mail_sent_confirmation);
            sKeys.put("layout/fragment_settings_0", de.talvovio.fraenk.R.layout.fragment_settings);
            sKeys.put("layout/fragment_support_0", de.talvovio.fraenk.R.layout.fragment_support);
            sKeys.put("layout/fragment_terminate_contract_0", de.talvovio.fraenk.R.layout.fragment_terminate_contract);
            sKeys.put("layout/fragment_tracking_opt_in_0", de.talvovio.fraenk.R.layout.fragment_tracking_opt_in);
            sKeys.put("layout/landing_screen_tutorial_item_0", de.talvovio.fraenk.R.layout.landing_screen_tutorial_item);
            sKeys.put("layout/list_item_address_proposal_0", de.talvovio.fraenk.R.layout.list_item_address_proposal);
            sKeys.put("layout/list_item_discount_usp_0", de.talvovio.fraenk.R.layout.list_item_discount_usp);
            sKeys.put("layout/list_item_footnote_0", de.talvovio.fraenk.R.layout.list_item_footnote);
            sKeys.put("layout/list_item_invoice_0", de.talvovio.fraenk.R.layout.list_item_invoice);
            sKeys.put("layout/list_item_provider_0", de.talvovio.fraenk.R.layout.list_item_provider);
            sKeys.put("layout/list_item_usp_0", de.talvovio.fraenk.R.layout.list_item_usp);
            sKeys.put("layout/list_link_0", de.talvovio.fraenk.R.layout.list_link);
            // HashMap keeps one value per key, so a repeated tag string would replace the earlier
            // entry. The 52 keys here are all different.
            sKeys.put("layout/navigation_item_0", de.talvovio.fraenk.R.layout.navigation_item);
        }

        /**
         * Private for the same reason as InnerBrLookup's constructor: only the static map is used,
         * never an instance.
         */
        private InnerLayoutIdLookup() {}
    }
}
