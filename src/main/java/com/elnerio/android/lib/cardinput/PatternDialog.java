/*
 * Shows a dialog in which the user draws an unlock pattern twice; when both drawings match, the
 * first one is sent in an AddPinCodeToDeviceRequest run by a PinSetTask. createContentView builds
 * the views. resetPattern must run after it because it dereferences them, nulls the stored
 * patterns, hides the three message overlays and registers this dialog as click listener and
 * pattern callback. PatternView then drives onPatternStarted, onPatternDetected and
 * onPatternCleared. Detection rejects a drawing, stores it as the first pattern, or compares it
 * with the stored one. One shared hidePatternRunnable is posted on patternView two seconds after
 * each detection and cancelled whenever a drawing starts or is cleared.
 */
package com.elnerio.android.lib.cardinput;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.request.AddPinCodeToDeviceRequest;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.ui.buttons.InfoButtonDrawable;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.Analytics;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.util.StringUtils;
import com.elnerio.android.lib.widget.pattern.PatternCallback;
import com.elnerio.android.lib.widget.pattern.PatternStatus;
import com.elnerio.android.lib.widget.pattern.PatternView;

import java.util.List;

/**
 * Dialog for creating a pattern by drawing it twice.
 * <ul>
 * <li>Button <i>helpButton</i> shows a help screen.</li>
 * <li>Button <i>finishButton</i> closes the dialog.</li>
 * <li>PatternView <i>patternView</i> a View for drawing the pattern.</li>
 * <li>LinearLayout <i>redrawLayout</i> shows messages asking to redraw same pattern twice.</li>
 * <li>LinearLayout <i>savedPatternLayout</i> shows messages informing the pattern was saved.</li>
 * <li>LinearLayout <i>incorrectPatternLayout</i> shows messages informing the entered pattern is too
 * short or not the same as the first one.
 * </ul>
 */
public class PatternDialog extends BaseDialog
    implements View.OnClickListener, PatternCallback {
    /**
     * A runnable for refreshing the pattern on key pad.
     */
    private Runnable hidePatternRunnable = new HidePatternRunnable(this);
    /**
     * Minimum number of points in a pattern.
     */
    private int minPatternLength;
    /**
     * Schedules the hide runnable to run after 2 sec, replacing any pending run.
     * @param patternView pattern key pad that needs updated.
     */
    void hideAfterDelay(final PatternView patternView) {
        // Removing the runnable first leaves at most one pending run, so each call restarts the
        // two-second countdown from now.
        patternView.removeCallbacks(this.hidePatternRunnable);
        patternView.postDelayed(this.hidePatternRunnable, 2000);
    }
    public PatternDialog() {
        // Width is fixed at 290 dp converted to pixels and height wraps the content; the context
        // is the application context held by AppController rather than one passed in by the
        // caller.
        super(AppController.getInstance().getAppContext(), new LinearLayout.LayoutParams(DisplayUtils.dpToPx(290), LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    /**
     * View for drawing the pattern.
     */
    PatternView patternView;
    /**
     * Last entered pattern.
     */
    private List pattern;
    /**
     * First drawn pattern, which has to be drawn again.
     */
    private String savedPattern;
    /**
     * Second drawn pattern, compared with the first one.
     */
    private String enteredPattern;
    /**
     * View asks the user to redraw same pattern twice.
     */
    LinearLayout redrawLayout;
    /**
     * View informs the user the pattern was saved.
     */
    LinearLayout savedPatternLayout;
    /**
     * View informs the user entered pattern is wrong.
     */
    private LinearLayout incorrectPatternLayout;
    /**
     * Button to close the dialog.
     */
    ActionButton finishButton;
    /**
     * Button to show a help dialog / screen.
     */
    private ImageButton helpButton;
    /**
     * Text explaining why the entered pattern is wrong.
     */
    private TextView incorrectText;
    /**
     * Label asking the user to draw a pattern.
     */
    TextView drawPatternLabel;

    /**
     * Builds the whole view tree in code. The numeric ids are there because RelativeLayout rules
     * refer to siblings by id and onClick switches on them: 34 title, 35 divider, 33 label row, 30
     * pattern view, 31 help button, 32 finish button. The three message layouts have no id; they
     * all use CENTER_IN_PARENT in the same container as the pattern view, so they overlap the
     * pattern area, and resetPattern hides all of them.
     */
    @Override
    protected final View createContentView() {
        // Dialog title
        RelativeLayout view = new RelativeLayout(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setBackgroundColor(0xffEEEEEE);
        // The same 10 dp value pads every side of the title text.
        int padding = DisplayUtils.dpToPx(10);
        TextView txtView1 = new TextView(getContext());
        txtView1.setId(34);
        txtView1.setText(ResourceUtil.getString(R.string.secure_payment));
        txtView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtView1.setTextColor(0xff221f1f);
        txtView1.setPadding(padding, padding, padding, padding);
        txtView1.setSingleLine();
        LinearLayout.LayoutParams linearLayout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Align right for RTL layouts
        if (AppConfig.getInstance().isRightToLeft()) {
            linearLayout1.gravity = Gravity.RIGHT;
        }
        view.addView(txtView1, linearLayout1);
        // Divider
        view.addView(new DividerView(getContext(), false));
        DividerView dividerView1 = new DividerView(getContext(), false);
        dividerView1.setId(35);
        // The divider is 1 pixel high and sits below the title, id 34.
        RelativeLayout.LayoutParams linearLayout2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        linearLayout2.addRule(RelativeLayout.BELOW, 34);
        view.addView(dividerView1, linearLayout2);
        // Title and help button
        LinearLayout linearLayout0 = new LinearLayout(getContext());
        linearLayout0.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout0.setGravity(Gravity.CENTER_VERTICAL);
        // Bottom padding is 0, so the label row sits directly on top of the pattern container.
        linearLayout0.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), 0);
        linearLayout0.setId(33);
        RelativeLayout.LayoutParams relativeLayout0 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The label row goes below the divider, id 35.
        relativeLayout0.addRule(RelativeLayout.BELOW, 35);
        view.addView(linearLayout0, relativeLayout0);
        int txtIntend = DisplayUtils.dpToPx(5);
        // Draw pattern label
        drawPatternLabel = new TextView(getContext());
        // Width 0 with weight 1 gives the label all the row width left over after the 30 dp help
        // button.
        LinearLayout.LayoutParams linearLayout3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        linearLayout3.setMargins(0, txtIntend, 0, txtIntend);
        drawPatternLabel.setText(ResourceUtil.getString(R.string.draw_pattern));
        drawPatternLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        drawPatternLabel.setGravity(Gravity.CENTER_VERTICAL);
        drawPatternLabel.setTextColor(0xff221f1f);
        linearLayout0.addView(drawPatternLabel, linearLayout3);
        // Help button
        helpButton = new ImageButton(getContext());
        helpButton.setBackgroundDrawable(new InfoButtonDrawable());
        // The help button is a 30 dp square with the same vertical margins as the label, which
        // keeps the two aligned in the row.
        int w = DisplayUtils.dpToPx(30);
        LinearLayout.LayoutParams linearLayout4 = new LinearLayout.LayoutParams(w, w);
        linearLayout4.setMargins(0, txtIntend, 0, txtIntend);
        helpButton.setId(31);
        linearLayout0.addView(helpButton, linearLayout4);
        // Layout for pattern and finish button
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeLayout1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The container for the pattern and the finish button goes below the label row, id 33.
        relativeLayout1.addRule(RelativeLayout.BELOW, 33);
        // These padding values are raw pixels, not dp.
        relativeLayout.setPadding(3, 0, 3, 3);
        view.addView(relativeLayout, relativeLayout1);
        // Pattern
        patternView = new PatternView(getContext());
        RelativeLayout.LayoutParams relativeLayout2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The rules added just below still apply, because they change the same params object that
        // is attached here.
        patternView.setLayoutParams(relativeLayout2);
        patternView.setId(30);
        relativeLayout2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeLayout2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(patternView);
        // Finish button
        finishButton = new ActionButton(getContext());
        RelativeLayout.LayoutParams relativeLayout3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The finish button sits under the pattern view, id 30, and spans the container's width.
        relativeLayout3.addRule(RelativeLayout.BELOW, 30);
        finishButton.setText(ResourceUtil.getString(R.string.finish));
        finishButton.setId(32);
        relativeLayout.addView(finishButton, relativeLayout3);

        // Redraw instructions
        redrawLayout = new LinearLayout(getContext());
        redrawLayout.setOrientation(LinearLayout.VERTICAL);
        redrawLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relativeLayout4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This overlay is added after the pattern view, so it is drawn on top of it in the middle
        // of the container.
        relativeLayout4.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(redrawLayout, relativeLayout4);

        TextView textView = new TextView(getContext());
        // A 1.5 pixel shadow offset down and to the right is used on every overlay text in this
        // method.
        textView.setShadowLayer(1.5f, 1.5f, 1.5f, 0xffffffff);
        textView.setGravity(Gravity.CENTER);
        textView.setText(ResourceUtil.getString(R.string.redraw_pattern_title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(0xff1fc53a);
        redrawLayout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView1 = new TextView(getContext());
        textView1.setShadowLayer(1.5f, 1.5f, 1.5f, 0xffffffff);
        textView1.setGravity(Gravity.CENTER);
        textView1.setText(ResourceUtil.getString(R.string.redraw_pattern_text));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView1.setTypeface(Typeface.DEFAULT_BOLD);
        textView1.setTextColor(0xff1fc53a);
        RelativeLayout.LayoutParams relativeLayout5 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 5 dp top margin separates the body line from the title line above it.
        relativeLayout5.topMargin = DisplayUtils.dpToPx(5);
        redrawLayout.addView(textView1, relativeLayout5);

        // Saved pattern messages
        savedPatternLayout = new LinearLayout(getContext());
        savedPatternLayout.setOrientation(LinearLayout.VERTICAL);
        savedPatternLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relativeLayout6 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout6.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(savedPatternLayout, relativeLayout6);

        TextView textView2 = new TextView(getContext());
        textView2.setShadowLayer(1.5f, 1.5f, 1.5f, 0xffffffff);
        textView2.setGravity(Gravity.CENTER);
        textView2.setText(ResourceUtil.getString(R.string.saved_pattern_title));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        textView2.setTypeface(Typeface.DEFAULT_BOLD);
        textView2.setTextColor(0xff1fc53a);
        savedPatternLayout.addView(textView2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textView3 = new TextView(getContext());
        textView3.setShadowLayer(1.5f, 1.5f, 1.5f, 0xffffffff);
        textView3.setGravity(Gravity.CENTER);
        textView3.setText(ResourceUtil.getString(R.string.saved_pattern_text));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView3.setTypeface(Typeface.DEFAULT_BOLD);
        textView3.setTextColor(0xff1fc53a);
        RelativeLayout.LayoutParams relativeLayout7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout7.topMargin = DisplayUtils.dpToPx(5);
        savedPatternLayout.addView(textView3, relativeLayout7);

        // Wrong pattern messages
        incorrectPatternLayout = new LinearLayout(getContext());
        incorrectPatternLayout.setOrientation(LinearLayout.VERTICAL);
        incorrectPatternLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relativeLayout9 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout9.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(incorrectPatternLayout, relativeLayout9);

        TextView textView4 = new TextView(getContext());
        textView4.setShadowLayer(1.5f, 1.5f, 1.5f, 0xffffffff);
        textView4.setGravity(Gravity.CENTER);
        textView4.setText(ResourceUtil.getString(R.string.incorrect_pattern_title));
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        textView4.setTypeface(Typeface.DEFAULT_BOLD);
        textView4.setTextColor(0xffff2c00);
        incorrectPatternLayout.addView(textView4, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // incorrectText is kept in a field because onPatternDetected swaps its text between the
        // too-short message and the mismatch message.
        incorrectText = new TextView(getContext());
        incorrectText.setShadowLayer(1.5f, 1.5f, 1.5f, 0xffffffff);
        incorrectText.setGravity(Gravity.CENTER);
        incorrectText.setText(ResourceUtil.getString(R.string.incorrect_pattern_text));
        incorrectText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        incorrectText.setTypeface(Typeface.DEFAULT_BOLD);
        incorrectText.setTextColor(0xffff2c00);
        RelativeLayout.LayoutParams relativeLayout10 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout10.topMargin = DisplayUtils.dpToPx(5);
        incorrectPatternLayout.addView(incorrectText, relativeLayout10);

        // The returned outer layout is the dialog content; resetPattern and the pattern callbacks
        // work through the view fields assigned above.
        return view;
    }
    /**
     * Returns the dialog to its default state.
     */
    public final void resetPattern() {
        // With savedPattern null, StringUtils.isEmpty in onPatternDetected treats the next
        // accepted drawing as the first one again.
        pattern = null;
        savedPattern = null;
        enteredPattern = null;
        // INVISIBLE hides the overlays but keeps them in the layout, so showing one later does not
        // shift the pattern view.
        redrawLayout.setVisibility(View.INVISIBLE);
        savedPatternLayout.setVisibility(View.INVISIBLE);
        incorrectPatternLayout.setVisibility(View.INVISIBLE);
        this.helpButton.setOnClickListener(this);
        // Finish starts disabled after every reset.
        this.finishButton.setEnabled(false);
        this.finishButton.setOnClickListener(this);
        // Drawings with fewer than 4 points are rejected as too short in onPatternDetected.
        this.minPatternLength = 4;
        // The callback is registered last, so PatternView events only reach this dialog after the
        // state above has been reset.
        this.patternView.setCallback(this);
    }
    @Override
    public final void onPatternStarted() {
        // A new drawing cancels the pending hide so the runnable does not fire while the user is
        // still drawing.
        patternView.removeCallbacks(hidePatternRunnable);
    }
    @Override
    public final void onPatternDetected(final List pattern) {
        // Example: with minPatternLength 4, a 3-point drawing takes this branch and shows the
        // too-short message. savedPattern is left untouched, so a first pattern stored earlier is
        // still the one to match.
        if (pattern.size() < this.minPatternLength) {
            patternView.setStatus(PatternStatus.Wrong);
            hideAfterDelay(patternView);
            this.incorrectText.setText(ResourceUtil.getString(R.string.pattern_short));
            new LoadTask(this, incorrectPatternLayout).execute();
        } else {
            // Only the string form from PatternView.patternToString is saved and compared; the
            // list itself is just kept in the pattern field.
            this.pattern = pattern;
            // An empty saved pattern means this is the first valid drawing, so it is stored and
            // the redraw message is loaded.
            if (StringUtils.isEmpty(this.savedPattern)) {
                this.savedPattern = PatternView.patternToString(this.pattern);
                new LoadTask(this, redrawLayout).execute();
            } else {
                this.enteredPattern = PatternView.patternToString(this.pattern);
                // On a match, the request carries savedPattern, which equals the entered string at
                // this point.
                if (this.enteredPattern.equals(this.savedPattern)) {
                    new PinSetTask(this, getContext())
                            .execute(new AddPinCodeToDeviceRequest(AppController.getInstance().getAppContext(), this.savedPattern));
                } else {
                    // On a mismatch savedPattern stays set, so the next drawing is compared with
                    // the same first pattern rather than starting over.
                    patternView.setStatus(PatternStatus.Wrong);
                    hideAfterDelay(patternView);
                    this.incorrectText.setText(ResourceUtil.getString(R.string.incorrect_pattern_text));
                    new LoadTask(this, incorrectPatternLayout).execute();
                }
            }
        }
        // This runs on every path, so an accepted drawing is also hidden two seconds later; on the
        // rejected paths it reposts the run scheduled just above.
        hideAfterDelay(patternView);
    }
    @Override
    public final void onPatternCleared() {
        // Same cancellation as in onPatternStarted, for when PatternView reports that the pattern
        // was cleared.
        patternView.removeCallbacks(hidePatternRunnable);
    }
    @Override
    public void onClick(final View view) {
        // The ids match createContentView: 31 is the help button and 32 the finish button.
        switch (view.getId()) {
            case 31:
                Analytics.trackButtonClick(PatternDialog.class.getSimpleName(), "btn_Pattern_Create_Help");
                // The help dialog is shown on top of this one and has no dismiss listener of its
                // own.
                new HelpDialog(
                        getContext(), ResourceUtil.getString(R.string.pattern_create_help_title),
                        ResourceUtil.getString(R.string.pattern_create_help_text), true, null
                ).show();
                break;
            case 32:
                Analytics.trackButtonClick(PatternDialog.class.getSimpleName(), "btn_Exit");
                // The listener is set before dismiss so that it receives this dismissal.
                this.setOnDismissListener(new DismissResetListener(this));
                dismiss();
                break;
            default:
                break;
        }
    }
}
