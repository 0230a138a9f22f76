/*
 * Records a touch path over a 3x3 grid as an ordered list of distinct cell numbers and draws it.
 * onTouchEvent passes each touch point to addCell, which accepts a point only inside a cell's
 * inner circle and takes each cell once. The callback hears when the first cell is added, when the
 * finger lifts with a non-empty path, and when clearPattern runs. The owner reports the verdict
 * through setStatus, which recolours the lines, points and arrows, and it can stop touch input
 * with disableInput.
 */
package com.elnerio.android.lib.widget.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which a pattern is drawn by touching cells in turn. Cells are numbered
 * row * 3 + column, from 0 at the top left to 8 at the bottom right.
 */
public class PatternView extends View {
	private final Bitmap cellDefault = ResourceUtil.getBitmap(R.drawable.btn_code_lock_default);
	private final Bitmap cellTouched = ResourceUtil.getBitmap(R.drawable.btn_code_lock_touched);
	private final Bitmap pointDefault = ResourceUtil.getBitmap(R.drawable.indicator_code_lock_point_area_default);
	private final Bitmap pointGreen = ResourceUtil.getBitmap(R.drawable.indicator_code_lock_point_area_green);
	private final Bitmap pointRed = ResourceUtil.getBitmap(R.drawable.indicator_code_lock_point_area_red);
	private final Bitmap arrowGreen = ResourceUtil.getBitmap(R.drawable.indicator_code_lock_drag_direction_green_up);
	private final Bitmap arrowRed = ResourceUtil.getBitmap(R.drawable.indicator_code_lock_drag_direction_red_up);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The touched cells in order, shared by touch handling and drawing; emptied on ACTION_DOWN,
	 * ACTION_CANCEL and clearPattern.
	 */
	private final List<Integer> cells = new ArrayList<Integer>();
	private PatternStatus status = PatternStatus.Correct;
	private PatternCallback callback;
	private boolean inputEnabled = true;

	public PatternView(Context context) {
		super(context);
	}

	public void setCallback(PatternCallback callback) {
		this.callback = callback;
	}

	/**
	 * Keeps the cells, so the last pattern stays on screen in the new colour until it is cleared
	 * or a new touch begins.
	 */
	public void setStatus(PatternStatus status) {
		this.status = status;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Also resets status, so a red pattern does not carry its colour into the next attempt.
	 */
	public void clearPattern() {
		cells.clear();
		status = PatternStatus.Correct;
		invalidate();
		if (callback != null) {
			callback.onPatternCleared();
		}
	}

	/**
	 * @return the cells' numbers as digits, e.g. "0148" for top left, top middle, centre and
	 *         bottom right.
	 */
	public static String patternToString(List pattern) {
		StringBuilder result = new StringBuilder();
		for (Object cell : pattern) {
			// Each Integer is appended through its string form, and cells 0 to 8 give one digit
			// each.
			result.append(cell);
		}
		return result.toString();
	}

	// A square of 270 dp, or less when the parent allows less.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = DisplayUtils.dpToPx(270);
		// resolveSize gives the smaller of 270 dp and an AT_MOST limit, or the EXACTLY size;
		// taking the minimum of both sides keeps the view square. At density 2 it asks for 540 px,
		// and a 480 px AT_MOST width gives 480.
		side = Math.min(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
		setMeasuredDimension(side, side);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines the gesture, so this view gets no further events from it.
		if (!inputEnabled) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts a fresh pattern without calling onPatternCleared.
			cells.clear();
			status = PatternStatus.Correct;
			addCell(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Points batched since the last event are checked too, so a fast swipe still picks up
			// the cells it crossed.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCell(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCell(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (!cells.isEmpty() && callback != null) {
				// A copy is passed, so later touches cannot change the list the callback received.
				callback.onPatternDetected(new ArrayList<Integer>(cells));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			cells.clear();
			break;
		}
		// Every event that gets here redraws, including down and cancel.
		invalidate();
		return true;
	}

	// Adds the cell whose circle holds the point, unless it is already in the pattern.
	private void addCell(float x, float y) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		// In a 300 px view each cell is 100 px, so x = 250 gives column 2; points right of or
		// below the grid give 3 and are dropped.
		int col = (int) (x / cellWidth);
		int row = (int) (y / cellHeight);
		if (col < 0 || col > 2 || row < 0 || row > 2) {
			return;
		}
		float dx = x - (col + 0.5f) * cellWidth;
		float dy = y - (row + 0.5f) * cellHeight;
		// With 100 px cells the radius is 35; the point (130, 40) lies in cell 1, centred at (150,
		// 50), so dx = -20 and dy = -10, and 500 < 1225 accepts it. Squared distances avoid a
		// square root.
		float radius = Math.min(cellWidth, cellHeight) * 0.35f;
		Integer cell = row * 3 + col;
		if (dx * dx + dy * dy > radius * radius || cells.contains(cell)) {
			return;
		}
		cells.add(cell);
		// onPatternStarted fires on the first accepted cell, not on the press, so a press outside
		// every circle starts nothing.
		if (cells.size() == 1 && callback != null) {
			callback.onPatternStarted();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		// Each cell's bitmaps fill a square whose side is 80% of the smaller cell side.
		float half = Math.min(cellWidth, cellHeight) * 0.4f;
		boolean wrong = status == PatternStatus.Wrong;
		// ARGB red when Wrong, green otherwise; setAlpha below then replaces the alpha with 128
		// for the lines.
		int color = wrong ? 0xffff2c00 : 0xff1fc53a;

		// The lines between the touched cells.
		paint.setColor(color);
		paint.setAlpha(128);
		paint.setStrokeWidth(half / 4);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The lines are drawn first, so the cell bitmaps paint over their ends.
		for (int i = 1; i < cells.size(); i++) {
			int from = cells.get(i - 1);
			int to = cells.get(i);
			canvas.drawLine((from % 3 + 0.5f) * cellWidth, (from / 3 + 0.5f) * cellHeight,
					(to % 3 + 0.5f) * cellWidth, (to / 3 + 0.5f) * cellHeight, paint);
		}

		for (int cell = 0; cell < 9; cell++) {
			float x = (cell % 3 + 0.5f) * cellWidth;
			float y = (cell / 3 + 0.5f) * cellHeight;
			RectF area = new RectF(x - half, y - half, x + half, y + half);
			boolean touched = cells.contains(cell);
			canvas.drawBitmap(touched ? cellTouched : cellDefault, null, area, null);
			// Untouched cells always show the default point; touched cells show red or green by
			// status.
			canvas.drawBitmap(!touched ? pointDefault : wrong ? pointRed : pointGreen, null, area, null);
		}

		// An arrow on each touched cell pointing to the next one; the bitmaps point up.
		Bitmap arrow = wrong ? arrowRed : arrowGreen;
		for (int i = 0; i + 1 < cells.size(); i++) {
			int from = cells.get(i);
			int to = cells.get(i + 1);
			float x = (from % 3 + 0.5f) * cellWidth;
			float y = (from / 3 + 0.5f) * cellHeight;
			// atan2 gives 0 degrees for pointing right, and +90 turns the upward bitmap to match.
			// From cell 0 to cell 3, straight down, atan2 gives 90 and the total is 180, so the
			// arrow points down.
			float angle = (float) Math.toDegrees(Math.atan2(
					(to / 3 - from / 3) * cellHeight, (to % 3 - from % 3) * cellWidth)) + 90;
			// save and restore limit each rotation to its own arrow.
			canvas.save();
			canvas.rotate(angle, x, y);
			canvas.drawBitmap(arrow, null, new RectF(x - half, y - half, x + half, y + half), null);
			canvas.restore();
		}
	}
}
