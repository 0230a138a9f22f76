/*
 * Builds and runs a dialog form for entering a payment card: number, expiry, CVV, and a zip code
 * or an owner ID. createContentView lays out the views, and populate must run afterwards because
 * it wires listeners into those views. populate also picks zip or owner-ID mode from the point of
 * sale and prefills fields from user details or, in edit mode, from the stored selected fund
 * source. Touching the expiry field opens a date picker built with the class's callbacks. On Next,
 * onClick validates the fields in a fixed order, fills a SavedCreditCard, stores it under
 * SELECTED_FUND_SOURCE in AppConfig and dismisses with result code 1.
 */
package com.elnerio.android.lib.cardinput;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.CardType;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.SavedCreditCard;
import com.elnerio.android.lib.model.UserDetails;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.ui.buttons.InfoButtonDrawable;
import com.elnerio.android.lib.ui.buttons.SecondaryButtonDrawable;
import com.elnerio.android.lib.util.Analytics;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.CardValidator;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.util.StringUtils;
import com.elnerio.android.lib.widget.animation.CardFlipAnimation;
import com.elnerio.android.lib.widget.datepicker.ExpiryDatePickerDialog;
import com.elnerio.android.lib.widget.datepicker.OnDateSelectedListener;
import com.elnerio.android.lib.widget.datepicker.OnInputFocusListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CardDetailsView
  extends BaseDialog
  implements View.OnClickListener, View.OnTouchListener
{
  /**
   * Callbacks handed to the expiry picker when showExpiryPicker creates it; both receive this view
   * so they can reach its fields.
   */
  private OnInputFocusListener focusInputCallback = new FocusInputCallback(this);
  private OnDateSelectedListener expiryDateListener = new ExpiryDateListener(this);
  /**
   * Not private, so other classes in this package that are given this view, such as the listeners
   * and watchers below, can read it.
   */
  EditText cardNumberField;
  private TextWatcher cardNumberWatcher = new CardNumberWatcher(this);
  private TextWatcher cvvWatcher = new CvvWatcher(this);
  EditText cvvField;
  InputMethodManager inputMethodManager;
  private ImageButton cvvHelpButton;
  private LinearLayout expiryRow;
  private ActionButton nextButton;
  private ActionButton otherPaymentButton;
  private LinearLayout.LayoutParams nextButtonParams;
  private SavedCreditCard creditCard;
  private ImageView cardLogoView;
  EditText expirationField;
  /**
   * Zero-based month, as returned by Calendar.MONTH and Date.getMonth; onClick passes it straight
   * into the Date constructor, and populate adds 1 only for display.
   */
  int expiryMonth;
  /**
   * Full calendar year, not years since 1900; onClick subtracts 1900 before building the Date.
   */
  int expiryYear;
  private ExpiryDatePickerDialog expiryPicker;
  /**
   * These two flags record which kind of logo is on screen, so detectCardType flips the logo only
   * when it switches between a known brand and the card back.
   */
  private boolean knownCardShown;
  private boolean unknownCardShown;
  private boolean editMode;
  /**
   * When true, zipCodeField holds the owner's ID instead of a zip code, and onClick also checks
   * its length.
   */
  private boolean ownerIdMode;
  private RelativeLayout zipRow;
  private LinearLayout buttonRow;
  EditText zipCodeField;
  
  /**
   * The dialog is 290dp wide with wrap-content height. showExpiryPicker gives the picker window
   * the same width, so both dialogs line up.
   */
  public CardDetailsView(boolean editMode)
  {
    super(AppController.getInstance().getAppContext(), new LinearLayout.LayoutParams(DisplayUtils.dpToPx(290), -2));
    this.editMode = editMode;
    this.creditCard = new SavedCreditCard();
    // "input_method" is the system service name for the InputMethodManager, which is used to hide
    // the soft keyboard before the picker and dialogs appear.
    this.inputMethodManager = ((InputMethodManager)getContext().getSystemService("input_method"));
  }
  
  // Shows the logo of the detected card type (or the card back), flipping it when the kind changes.
  CardType detectCardType(String cardNumber)
  {
    // A null or Other result is treated the same way: the card back is shown and creditCard keeps
    // whatever card type it had before.
    CardType localCardType = CardValidator.getCardType(cardNumber);
    if ((localCardType != null) && (localCardType != CardType.Other))
    {
      this.cardLogoView.setImageBitmap(ResourceUtil.getBitmap(localCardType.getDrawableId()));
      // Moving from one known brand to another only swaps the bitmap. The flip runs only when the
      // previous logo was the card back.
      if (!this.knownCardShown)
      {
        animateCardLogo();
        this.knownCardShown = true;
      }
      this.unknownCardShown = false;
      this.creditCard.setCardType(localCardType);
    }
    else
    {
      this.cardLogoView.setImageBitmap(ResourceUtil.getBitmap(R.drawable.card_back));
      if (!this.unknownCardShown)
      {
        animateCardLogo();
        this.unknownCardShown = true;
      }
      this.knownCardShown = false;
    }
    return localCardType;
  }
  
  private void animateCardLogo()
  {
    // The flip pivots on the centre of the logo view, so it uses the view's current measured size
    // and must run after layout.
    CardFlipAnimation localAnimation = new CardFlipAnimation(this.cardLogoView.getWidth() / 2.0F, this.cardLogoView.getHeight() / 2.0F);
    localAnimation.setDuration(500L);
    // fillAfter keeps the view in its end state when the animation finishes, so it doesn't snap
    // back.
    localAnimation.setFillAfter(true);
    localAnimation.setInterpolator(new DecelerateInterpolator());
    this.cardLogoView.startAnimation(localAnimation);
  }
  
  public final void populate()
  {
    Calendar localCalendar1 = Calendar.getInstance();
    // Calendar fields 1 and 2 are YEAR and MONTH. The expiry therefore defaults to the current
    // month, which is what onClick uses if the picker never changes it.
    this.expiryYear = localCalendar1.get(1);
    this.expiryMonth = localCalendar1.get(2);
    this.nextButton.setOnClickListener(this);
    this.knownCardShown = false;
    // Matches the card-back bitmap that createContentView sets. The first unrecognised number then
    // doesn't flip, but the first recognised one does.
    this.unknownCardShown = true;
    List localList = AppConfig.getInstance().getFundSources();
    // The other-payment button is hidden when saved fund sources exist and this is not the first
    // time, or when PayPal is neither accepted nor linked. Otherwise it gets the click listener.
    if (((!AppConfig.getInstance().getBoolean("IS_FIRST_TIME")) && (localList != null) && (localList.size() != 0)) || ((!AppConfig.getInstance().getBoolean("IS_PAYPAL_ACCEPTED")) && (AppConfig.getInstance().getPayPalAccount() == null)))
    {
      // hide the other payment method button and let the next button fill the row
      this.buttonRow.removeView(this.otherPaymentButton);
      this.nextButton.setWidth(-1);
      // Once the button is removed, the next button takes over the left margin, so the row keeps
      // 10dp padding on both sides.
      this.nextButtonParams.leftMargin = DisplayUtils.dpToPx(10);
    }
    else
    {
      this.otherPaymentButton.setOnClickListener(this);
    }
    UserDetails localUserDetails = AppConfig.getInstance().getUserDetails();
    InputFilter[] filters = new InputFilter[1];
    if (AppConfig.getInstance().getPointOfSale().getPosFundTarget().equals("SHVA"))
    {
      // this processor asks for the owner's ID instead of a zip code
      this.ownerIdMode = true;
      this.zipCodeField.setHint(ResourceUtil.getString(R.string.owner_id));
      // The 9-character limit matches the upper bound checked in onClick. The lower bound there is
      // 7, so an 8-digit ID passes and a 6-digit one triggers id_wrong.
      filters[0] = new InputFilter.LengthFilter(9);
      this.zipCodeField.setFilters(filters);
      this.zipCodeField.setKeyListener(new NumericKeyListener(this));
      if (localUserDetails != null)
      {
        String ownerId = localUserDetails.getUserIdNumber();
        if (!StringUtils.isEmpty(ownerId)) {
          this.zipCodeField.setText(ownerId);
        }
      }
    }
    else
    {
      this.ownerIdMode = false;
      this.zipCodeField.setHint(ResourceUtil.getString(R.string.zip_code));
      if (localUserDetails != null)
      {
        // The zip is read from the user's attribute map under "addressZip"; an empty or missing
        // value leaves the field blank with only its hint.
        String zipCode = (String)localUserDetails.getAttributes().get("addressZip");
        if (!StringUtils.isEmpty(zipCode)) {
          this.zipCodeField.setText(zipCode);
        }
      }
    }
    if (this.editMode)
    {
      // Edit mode prefills from the fund source stored under SELECTED_FUND_SOURCE. It does so only
      // when that source is a SavedCreditCard, and leaves the form empty otherwise.
      FundSource localFundSource = (FundSource)AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
      if ((localFundSource != null) && ((localFundSource instanceof SavedCreditCard)))
      {
        SavedCreditCard localSavedCreditCard = (SavedCreditCard)localFundSource;
        String cardNumber = localSavedCreditCard.getKey();
        this.cardNumberField.setText(cardNumber);
        detectCardType(cardNumber);
        Date localDate = localSavedCreditCard.getValidDate();
        // Date.getYear() returns years since 1900; the field shows the full year.
        this.expiryYear = localDate.getYear() + 1900;
        this.expiryMonth = localDate.getMonth();
        // Shown as month/year with the month made one-based, so a stored zero-based month of 0
        // appears as "1/" followed by the full year.
        this.expirationField.setText(String.valueOf(1 + this.expiryMonth) + "/" + String.valueOf(this.expiryYear));
        // Description and label hold the postal code and CVV, mirroring how onClick stores
        // zipCodeField and cvvField into creditCard.
        this.zipCodeField.setText(localSavedCreditCard.getDescription());
        this.cvvField.setText(localSavedCreditCard.getLabel());
        this.nextButton.setEnabled(true);
      }
      // After prefilling, the selection is reset to the first saved fund source, or cleared if
      // there are none. On Next, onClick replaces it with this view's card.
      List localList1 = AppConfig.getInstance().getFundSources();
      if ((localList1 != null) && (!localList1.isEmpty())) {
        AppConfig.getInstance().put("SELECTED_FUND_SOURCE", localList1.get(0));
      } else {
        AppConfig.getInstance().remove("SELECTED_FUND_SOURCE");
      }
    }
    // Listeners are attached only after prefilling, so the setText calls above don't trigger the
    // text watchers.
    this.expirationField.setOnFocusChangeListener(new FormFocusListener(this));
    this.expirationField.setOnTouchListener(this);
    this.cvvField.setOnFocusChangeListener(new SoftKeyboardFocusListener(this));
    this.cardNumberField.addTextChangedListener(this.cardNumberWatcher);
    this.cvvField.addTextChangedListener(this.cvvWatcher);
    this.cvvHelpButton.setOnClickListener(this);
    // Focus starts on the card number, the first field that onClick checks.
    this.cardNumberField.requestFocus();
  }
  
  public final void showExpiryPicker()
  {
    // A new picker is built only when none exists or the previous one is closed, so repeated
    // touches on the expiry field don't stack dialogs.
    if ((this.expiryPicker == null) || (!this.expiryPicker.isShowing()))
    {
      Calendar localCalendar1 = Calendar.getInstance();
      Calendar localCalendar2 = Calendar.getInstance();
      // Calendar field 1 is YEAR, so the picker's upper bound is five years from today.
      localCalendar2.add(1, 5);
      this.expiryPicker = new ExpiryDatePickerDialog(getContext(), this.expiryDateListener, this.focusInputCallback, localCalendar1, localCalendar1, localCalendar2);
      this.expiryPicker.getWindow().setLayout(DisplayUtils.dpToPx(290), -2);
      // The keyboard opened for the expiry field is hidden first, so it doesn't cover the picker.
      this.inputMethodManager.hideSoftInputFromWindow(this.expirationField.getWindowToken(), 0);
      this.expiryPicker.show();
    }
  }
  
  @Override
  protected final View createContentView()
  {
    Context localContext = getContext();
    LinearLayout localLinearLayout = new LinearLayout(localContext);
    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    // Gravity 1 centres the children horizontally within this vertical column.
    localLinearLayout.setGravity(1);
    localLinearLayout.setBackgroundColor(-1118482);
    localLinearLayout.setOrientation(1);
    // Rows are added in order: header, divider, prompt text, card number with logo, expiry with
    // CVV and help button, zip or ID, buttons, footer.
    localLinearLayout.addView(new UserHeaderView(getContext()));
    localLinearLayout.addView(new DividerView(getContext(), true));
    int padding = DisplayUtils.dpToPx(10);
    LinearLayout localLinearLayout1 = new LinearLayout(getContext());
    localLinearLayout1.setOrientation(0);
    localLinearLayout1.setPadding(padding, 0, padding, 0);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams1.setMargins(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10));
    localLinearLayout.addView(localLinearLayout1, localLayoutParams1);
    TextView localTextView = new TextView(getContext());
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2, 1.0F);
    localLayoutParams2.gravity = 3;
    localTextView.setMaxWidth(DisplayUtils.dpToPx(350));
    localTextView.setText(ResourceUtil.getString(R.string.please_enter_card_details));
    localTextView.setTextColor(-14541025);
    localTextView.setTextSize(2, 14.0F);
    localLinearLayout1.addView(localTextView, localLayoutParams2);
    LinearLayout localLinearLayout2 = new LinearLayout(getContext());
    localLinearLayout2.setPadding(padding, 0, padding, 0);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams3.bottomMargin = DisplayUtils.dpToPx(10);
    localLinearLayout.addView(localLinearLayout2, localLayoutParams3);
    this.cardNumberField = new EditText(getContext());
    // Zero width with weight 1 lets the number field take whatever the fixed 45dp logo leaves in
    // the row.
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(0, -2, 1.0F);
    this.cardNumberField.setHint(ResourceUtil.getString(R.string.card_number));
    this.cardNumberField.setGravity(16);
    InputFilter[] filters1 = new InputFilter[1];
    // At most 16 digits; the numeric key listener limits input to digits.
    filters1[0] = new InputFilter.LengthFilter(16);
    this.cardNumberField.setFilters(filters1);
    this.cardNumberField.setTextSize(2, 15.0F);
    this.cardNumberField.setKeyListener(new NumericKeyListener(this));
    localLinearLayout2.addView(this.cardNumberField, localLayoutParams4);
    this.cardLogoView = new ImageView(getContext());
    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(45), DisplayUtils.dpToPx(28));
    localLayoutParams5.leftMargin = DisplayUtils.dpToPx(5);
    localLayoutParams5.gravity = 16;
    this.cardLogoView.setImageBitmap(ResourceUtil.getBitmap(R.drawable.card_back));
    localLinearLayout2.addView(this.cardLogoView, localLayoutParams5);
    this.expiryRow = new LinearLayout(getContext());
    this.expiryRow.setOrientation(0);
    this.expiryRow.setPadding(padding, 0, padding, 0);
    LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams6.bottomMargin = DisplayUtils.dpToPx(10);
    localLinearLayout.addView(this.expiryRow, localLayoutParams6);
    this.expirationField = new EditText(getContext());
    this.expirationField.setHint(ResourceUtil.getString(R.string.expiration));
    this.expirationField.setRawInputType(16);
    InputFilter[] filters2 = new InputFilter[1];
    // Seven characters fit a month, a slash and a four-digit year, the longest text populate
    // writes here.
    filters2[0] = new InputFilter.LengthFilter(7);
    this.expirationField.setFilters(filters2);
    this.expirationField.setTextSize(2, 15.0F);
    this.expiryRow.addView(this.expirationField, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(130), -2));
    this.cvvField = new EditText(getContext());
    LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(84), -2);
    localLayoutParams7.leftMargin = DisplayUtils.dpToPx(5);
    this.cvvField.setHint(ResourceUtil.getString(R.string.cvv));
    InputFilter[] filters3 = new InputFilter[1];
    // Four digits covers the 4-digit CVV that onClick expects for American Express; other types
    // need 3.
    filters3[0] = new InputFilter.LengthFilter(4);
    this.cvvField.setFilters(filters3);
    this.cvvField.setTextSize(2, 15.0F);
    this.cvvField.setSingleLine(true);
    this.cvvField.setKeyListener(new NumericKeyListener(this));
    this.expiryRow.addView(this.cvvField, localLayoutParams7);
    this.cvvHelpButton = new ImageButton(getContext());
    LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(30), DisplayUtils.dpToPx(30));
    localLayoutParams8.gravity = 16;
    localLayoutParams8.setMargins(DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15), 0);
    this.cvvHelpButton.setBackgroundDrawable(new InfoButtonDrawable());
    this.cvvHelpButton.setClickable(true);
    // Ids 21, 22 and 23 on the help, next and other buttons are the cases onClick switches on. Any
    // other id reaching onClick throws.
    this.cvvHelpButton.setId(21);
    this.cvvHelpButton.bringToFront();
    this.expiryRow.addView(this.cvvHelpButton, localLayoutParams8);
    this.zipRow = new RelativeLayout(getContext());
    this.zipRow.setPadding(padding, 0, padding, 0);
    localLinearLayout.addView(this.zipRow, -1, -2);
    this.zipCodeField = new EditText(getContext());
    this.zipCodeField.setTextSize(2, 15.0F);
    InputFilter[] filters4 = new InputFilter[1];
    // 25 characters is the general limit. populate lowers it to 9 in owner-ID mode.
    filters4[0] = new InputFilter.LengthFilter(25);
    this.zipCodeField.setFilters(filters4);
    this.zipCodeField.setHint(ResourceUtil.getString(R.string.zip_code));
    RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams9.addRule(15, -1);
    this.zipRow.addView(this.zipCodeField, localLayoutParams9);
    this.buttonRow = new LinearLayout(getContext());
    this.buttonRow.setOrientation(0);
    localLinearLayout.addView(this.buttonRow, -1, -2);
    this.otherPaymentButton = new ActionButton(getContext());
    this.otherPaymentButton.setBackgroundDrawable(new SecondaryButtonDrawable());
    this.otherPaymentButton.setText(ResourceUtil.getString(R.string.other_payment_method));
    this.otherPaymentButton.setId(23);
    // Weights 2 and 3 split the row between the other-payment and next buttons when both are
    // present.
    LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(0, -2, 2.0F);
    localLayoutParams10.setMargins(DisplayUtils.dpToPx(10), 3, 3, 3);
    this.buttonRow.addView(this.otherPaymentButton, localLayoutParams10);
    this.nextButton = new ActionButton(getContext());
    // Kept in a field so populate can change its left margin after removing the other button.
    this.nextButtonParams = new LinearLayout.LayoutParams(0, -2, 3.0F);
    this.nextButtonParams.setMargins(3, 3, DisplayUtils.dpToPx(10), 3);
    this.nextButton.setText(ResourceUtil.getString(R.string.next_button));
    this.nextButton.setId(22);
    this.buttonRow.addView(this.nextButton, this.nextButtonParams);
    localLinearLayout.addView(new PoweredByFooter(getContext()), new LinearLayout.LayoutParams(-1, -2));
    return localLinearLayout;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The keyboard is hidden before any branch, so the error and help dialogs are not covered by
    // it.
    this.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    switch (paramView.getId())
    {
    default: 
      throw new RuntimeException(ResourceUtil.getString(R.string.error));
    case 22: 
      String cardNumber;
      String validationError;
      // Checks run in order and only the first failure is reported: number, expiry present, CVV,
      // zip present, then ID length in owner-ID mode.
      CardType cardType = detectCardType(this.cardNumberField.getText().toString());
      if (!CardValidator.isValidNumber(this.cardNumberField.getText().toString(), cardType))
      {
        validationError = ResourceUtil.getString(R.string.invalid_credit_card);
      }
      else if (this.expirationField.length() == 0)
      {
        validationError = ResourceUtil.getString(R.string.expiration_missing);
      }
      else if (!CardValidator.isValidCvv(this.cvvField.getText().toString(), cardType))
      {
        // The error message includes the expected CVV length: 4 for American Express and 3
        // otherwise, placed between the prefix and suffix strings.
        int n2 = cardType == CardType.AmericanExpress ? 4 : 3;
        validationError = ResourceUtil.getString(R.string.cvv_wrong_prefix) + n2 + ResourceUtil.getString(R.string.cvv_wrong_suffix);
      }
      else if (this.zipCodeField.length() == 0)
      {
        validationError = ResourceUtil.getString(R.string.zip_missing);
      }
      else if (this.ownerIdMode && (
          (this.zipCodeField.length() < 7) || (this.zipCodeField.length() > 9)))
      {
        validationError = ResourceUtil.getString(R.string.id_wrong);
      }
      else
      {
        validationError = null;
      }
      if (validationError != null)
      {
        // The form stays open after an error so the user can correct the field.
        new HelpDialog(getContext(), ResourceUtil.getString(R.string.error), validationError, false, null).show();
        return;
      }
      Analytics.trackButtonClick(CardDetailsView.class.getSimpleName(), "btn_Next");
      cardNumber = this.cardNumberField.getText().toString();
      String scode = this.cvvField.getText().toString();
      String postalCode = this.zipCodeField.getText().toString();
      // java.util.Date's deprecated constructor takes years since 1900 and a zero-based month,
      // while expiryYear is a full calendar year (from populate or the picker).
      Date validDate = new Date(this.expiryYear - 1900, this.expiryMonth, 1);
      this.creditCard.setKey(cardNumber);
      this.creditCard.setLabel(scode);
      this.creditCard.setDescription(postalCode);
      this.creditCard.setValidDate(validDate);
      // Stores the last four characters, so a 16-digit number keeps its characters at indices 12
      // to 15.
      this.creditCard.setLastFourDigits(cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
      // The card is marked pending and published as the selected fund source before the dialog
      // closes.
      this.creditCard.setStatus(ApprovalStatus.PENDING);
      AppConfig.getInstance().put("SELECTED_FUND_SOURCE", this.creditCard);
      // Result 1 means a card was entered. Result 9, below, means the user chose another payment
      // method.
      dismissWithResult(1);
      return;
    case 23: 
      Analytics.trackButtonClick(CardDetailsView.class.getSimpleName(), "btn_Other");
      dismissWithResult(9);
      return;
    case 21: 
      Analytics.trackButtonClick(CardDetailsView.class.getSimpleName(), "btn_CVV_Help");
      ImageView imageView = new ImageView(getContext());
      imageView.setImageBitmap(ResourceUtil.getBitmap(R.drawable.cvvcards));
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(201), DisplayUtils.dpToPx(146));
      layoutParams.topMargin = DisplayUtils.dpToPx(10);
      // Gravity 1 centres the CVV location picture horizontally inside the help dialog.
      layoutParams.gravity = 1;
      imageView.setLayoutParams(layoutParams);
      HelpDialog helpDialog = new HelpDialog(getContext(), ResourceUtil.getString(R.string.cvv_help_title), ResourceUtil.getString(R.string.cvv_help), true, imageView);
      // A dismiss listener is attached so this view can act on the keyboard once the help dialog
      // closes.
      helpDialog.setOnDismissListener(new KeyboardDismissListener(this));
      helpDialog.show();
    }
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    showExpiryPicker();
    // Returning true consumes every touch on the expiry field. The EditText itself never handles
    // the touch, and the picker is the only way to set the date.
    return true;
  }
}
