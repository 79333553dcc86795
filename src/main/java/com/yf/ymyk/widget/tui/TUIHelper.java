/*
 * Turns one view's tui_ attribute values into drawables and color lists and passes them back
 * through the IView, ITextView and IImageView callbacks. The private constructor reads each
 * requested attribute once into flat per-slot arrays, 108 slots in all. Each slot's position
 * decides whether it holds a color, a pixel size, a plain int or a drawable. Each update method
 * rebuilds one result from those arrays and returns the helper, so calls can chain. The two
 * run-time setters change a default value and re-run the matching update. updateDrawableAlign
 * differs from the others: it reads the TextView's laid-out size, so it belongs after layout.
 */
package com.yf.ymyk.widget.tui;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Builds state-dependent backgrounds, text colors, compound drawables and image sources from the
 * tui_ attributes of a TUI view. The Builder takes, per attribute, its index in the view's
 * styleable; build() reads the values from the TypedArray (which the view recycles afterwards).
 * Nothing is applied for a group whose attributes were all left unset, so plain android:
 * attributes of the view stay in force.
 */
public class TUIHelper<T extends IView> {

    // states, in the order their slots are laid out: default, pressed, selected, focused, disabled
    private static final int[][] STATES = {{}, {android.R.attr.state_pressed}, {android.R.attr.state_selected},
            {android.R.attr.state_focused}, {-android.R.attr.state_enabled}};
    // slot groups (5 states each unless noted)
    private static final int SOLID = 0, STROKE = 5, STROKE_COLOR = 10, GRAD_START = 15, GRAD_CENTER = 20,
            GRAD_END = 25, GRAD_DIR = 30, TEXT = 35, SRC = 40, SRC_TINT = 45,
            CORNER = 50 /* all, topLeft, topRight, bottomRight, bottomLeft */, RIPPLE = 55,
            DRAWABLE = 56 /* per side (left, top, right, bottom) 13: width, height, align, 5 states, 5 tints */,
            SLOTS = DRAWABLE + 4 * 13;

    /**
     * The view each update hands its result to; it is tested with instanceof against ITextView,
     * IImageView or TextView before a callback that needs that type is used.
     */
    private final IView view;
    /**
     * One raw value per slot: an ARGB color, a whole-pixel size, or a plain int for gradient
     * direction and drawable align; 0 while the slot is unset.
     */
    private final int[] val = new int[SLOTS];
    /**
     * Separates an unset slot from a value of 0; every fallback to the default state and every
     * early return depends on it.
     */
    private final boolean[] has = new boolean[SLOTS];
    /**
     * Only the src slots and each side's five state-drawable slots are filled; all other entries
     * stay null.
     */
    private final Drawable[] drawable = new Drawable[SLOTS];

    private TUIHelper(IView view, TypedArray ta, int[] index) {
        this.view = view;
        // With no TypedArray every has flag stays false, so each update returns without touching
        // the view until a run-time setter marks a slot.
        if (ta == null) return;
        for (int slot = 0; slot < SLOTS; slot++) {
            int i = index[slot];
            // -1 is the Builder's marker for a slot the view did not request; hasValue skips
            // attributes missing from the XML.
            if (i < 0 || !ta.hasValue(i)) continue;
            has[slot] = true;
            // k is the position inside a side's 13-slot block. For slots before DRAWABLE, d is
            // negative, so the d >= 0 tests fail. Example: slot 74 gives d = 18 and k = 5, which
            // is the top side's selected drawable.
            int d = slot - DRAWABLE, k = d % 13;
            if ((slot >= SRC && slot < SRC_TINT) || (d >= 0 && k >= 3 && k < 8)) {
                drawable[slot] = ta.getDrawable(i);
            } else if ((slot >= STROKE && slot < STROKE_COLOR) || (slot >= CORNER && slot < RIPPLE) || (d >= 0 && k < 2)) {
                // Stroke widths, corner radii and side width/height are sizes, rounded to whole
                // pixels.
                val[slot] = ta.getDimensionPixelSize(i, 0);
            } else if ((slot >= GRAD_DIR && slot < TEXT) || (d >= 0 && k == 2)) {
                // Gradient direction and drawable align are enum ints.
                val[slot] = ta.getInt(i, 0);
            } else {
                // Everything else is a color: solid, stroke color, the three gradient colors,
                // text, src tint, ripple and side tints.
                val[slot] = ta.getColor(i, 0);
            }
        }
    }

    private boolean any(int from, int to) {
        for (int i = from; i < to; i++) if (has[i]) return true;
        return false;
    }

    // the state's own value, else the default state's
    private int get(int group, int state) {
        // Falls back to val[group], which is itself 0 when the default was not set; for a color
        // that means transparent.
        return has[group + state] ? val[group + state] : val[group];
    }

    private boolean hasState(int group, int state) {
        return has[group + state] || has[group];
    }

    public TUIHelper<T> updateBackground() {
        // Returns when no solid, stroke, gradient, corner or ripple slot was set, leaving
        // android:background in force; GRAD_DIR + 5 equals TEXT, and the second range includes
        // RIPPLE.
        if (!any(SOLID, GRAD_DIR + 5) && !any(CORNER, RIPPLE + 1)) return this;
        StateListDrawable list = new StateListDrawable();
        // Disabled is added first and default last. StateListDrawable uses the first matching
        // entry, and the default's empty state set matches everything, so adding it earlier would
        // hide every other state.
        for (int s = 4; s >= 0; s--) {
            // A non-default state gets its own entry only if its own solid, stroke width, stroke
            // color, gradient start or gradient end is set. A state with only a gradient center or
            // direction shows the default entry.
            if (s > 0 && !has[SOLID + s] && !has[STROKE + s] && !has[STROKE_COLOR + s]
                    && !has[GRAD_START + s] && !has[GRAD_END + s]) continue;
            GradientDrawable g = new GradientDrawable();
            // Each corner falls back to bgCorner on its own. Example: bgCorner 8 and
            // bgCornerTopLeft 16 give {16,16,8,8,8,8,8,8}, an x,y pair for top-left, top-right,
            // bottom-right and bottom-left.
            if (any(CORNER + 1, CORNER + 5)) {
                float tl = has[CORNER + 1] ? val[CORNER + 1] : val[CORNER], tr = has[CORNER + 2] ? val[CORNER + 2] : val[CORNER],
                        br = has[CORNER + 3] ? val[CORNER + 3] : val[CORNER], bl = has[CORNER + 4] ? val[CORNER + 4] : val[CORNER];
                g.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
            } else {
                g.setCornerRadius(val[CORNER]);
            }
            // A gradient needs both a start and an end color, each taken from the state or the
            // default; otherwise the state gets a solid color, transparent if none is set.
            if (hasState(GRAD_START, s) && hasState(GRAD_END, s)) {
                // & 7 keeps the index within the eight Orientation values, so 9 selects index 1
                // and an unset 0 selects TOP_BOTTOM.
                g.setOrientation(GradientDrawable.Orientation.values()[get(GRAD_DIR, s) & 7]);
                g.setColors(hasState(GRAD_CENTER, s)
                        ? new int[]{get(GRAD_START, s), get(GRAD_CENTER, s), get(GRAD_END, s)}
                        : new int[]{get(GRAD_START, s), get(GRAD_END, s)});
            } else {
                g.setColor(get(SOLID, s));
            }
            // The stroke width decides whether a stroke is drawn at all; its color falls back to
            // the default stroke color, then to 0.
            if (hasState(STROKE, s)) g.setStroke(get(STROKE, s), get(STROKE_COLOR, s));
            list.addState(STATES[s], g);
        }
        // With a ripple color, the whole state list becomes the ripple's content and no mask is
        // given.
        view.updateBackground(has[RIPPLE] ? new RippleDrawable(ColorStateList.valueOf(val[RIPPLE]), list, null) : list);
        return this;
    }

    public TUIHelper<T> updateText() {
        if (!(view instanceof ITextView) || !any(TEXT, TEXT + 5)) return this;
        // Without tui_textColorDefault the default entry keeps the TextView's current color
        // (usually android:textColor), so giving only a pressed color leaves normal text as it
        // was; a non-TextView ITextView gets 0.
        int def = has[TEXT] || !(view instanceof TextView) ? val[TEXT] : ((TextView) view).getCurrentTextColor();
        int[][] states = new int[5][];
        int[] colors = new int[5];
        int n = 0;
        // Non-default colors go in the order pressed, selected, focused, disabled; ColorStateList
        // also picks the first match, so this order decides the color when several states hold at
        // once.
        for (int s = 1; s < 5; s++) {
            if (!has[TEXT + s]) continue;
            states[n] = STATES[s];
            colors[n++] = val[TEXT + s];
        }
        // Default goes last to catch every remaining state. Example: pressed and disabled set
        // gives n = 3 (pressed, disabled, default), and copyOf trims the five-entry arrays to
        // three.
        states[n] = STATES[0];
        colors[n++] = def;
        ((ITextView) view).updateText(new ColorStateList(Arrays.copyOf(states, n), Arrays.copyOf(colors, n)));
        return this;
    }

    // a state list of the given drawables (state slots from..from+4), each tinted by its tint slot
    private Drawable stateDrawable(int from, int tintFrom) {
        // Null means none of the five state drawables was given.
        if (!any(from, from + 5)) return null;
        StateListDrawable list = new StateListDrawable();
        for (int s = 4; s >= 0; s--) {
            Drawable d = drawable[from + s];
            if (d == null) continue;
            if (hasState(tintFrom, s)) {
                // mutate() keeps the tint from spreading to other drawables loaded from the same
                // resource, which share state until mutated.
                d = d.mutate();
                d.setTint(get(tintFrom, s));
            }
            list.addState(STATES[s], d);
        }
        return list;
    }

    public TUIHelper<T> updateDrawable() {
        if (!(view instanceof ITextView) || !any(DRAWABLE, SLOTS)) return this;
        Drawable[] sides = new Drawable[4];
        for (int side = 0; side < 4; side++) {
            int b = DRAWABLE + side * 13;
            // State drawables sit at offsets 3 to 7 of the side's block, their tints at 8 to 12.
            Drawable d = stateDrawable(b + 3, b + 8);
            if (d != null) {
                // setCompoundDrawables draws by bounds, so bounds are set here: the tui_ size if
                // given, else the intrinsic size. Intrinsic size is -1 for drawables without one
                // and is clamped to 0.
                int w = has[b] ? val[b] : d.getIntrinsicWidth(), h = has[b + 1] ? val[b + 1] : d.getIntrinsicHeight();
                d.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
            }
            // A side with no state drawable is passed as null.
            sides[side] = d;
        }
        ((ITextView) view).updateDrawable(sides);
        return this;
    }

    /**
     * Moves each compound drawable whose align is start (1) or end (2) to the start or end edge of
     * the content area, across the text flow; center (0) leaves it where TextView puts it.
     */
    public TUIHelper<T> updateDrawableAlign(TextView tv) {
        Drawable[] d = tv.getCompoundDrawables();
        boolean moved = false;
        for (int side = 0; side < 4; side++) {
            int b = DRAWABLE + side * 13;
            // Skips sides without a drawable, without an align attribute, or with align 0
            // (center).
            if (d[side] == null || !has[b + 2] || val[b + 2] == 0) continue;
            // Left and right drawables (sides 0 and 2) move up or down; top and bottom ones move
            // sideways.
            boolean vertical = side == 0 || side == 2;
            int w = d[side].getBounds().width(), h = d[side].getBounds().height();
            // free is the room left beside the drawable in the content area; it uses
            // getWidth/getHeight, which are 0 before layout.
            int free = vertical ? tv.getHeight() - tv.getCompoundPaddingTop() - tv.getCompoundPaddingBottom() - h
                    : tv.getWidth() - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight() - w;
            // Example: height 100, compound paddings 10 and 10, drawable height 20 gives free =
            // 60. Align 1 gives -30, putting the drawable's top at the content top. Any nonzero
            // value other than 1 shifts toward the end.
            int offset = (val[b + 2] == 1 ? -free : free) / 2;
            // Bounds are rebuilt from 0 rather than shifted, so repeating the call at the same
            // size gives the same position.
            d[side].setBounds(vertical ? 0 : offset, vertical ? offset : 0, (vertical ? 0 : offset) + w, (vertical ? offset : 0) + h);
            moved = true;
        }
        // The changed drawables go back to the view only when at least one moved.
        if (moved && view instanceof ITextView) ((ITextView) view).updateDrawable(d);
        return this;
    }

    public TUIHelper<T> updateSrc() {
        if (view instanceof IImageView) {
            Drawable d = stateDrawable(SRC, SRC_TINT);
            // Nothing is applied when no src was given, so android:src stays.
            if (d != null) ((IImageView) view).updateSrc(d);
        }
        return this;
    }

    /** Sets the default text color at run time and applies it. */
    public TUIHelper<T> textColorDefault(int color) {
        // Marking the slot as set makes updateText use this color instead of the TextView's
        // current one; state colors from the attributes are kept.
        val[TEXT] = color;
        has[TEXT] = true;
        return updateText();
    }

    /** Sets the default stroke color at run time and rebuilds the background. */
    public TUIHelper<T> bgStrokeColorDefault(int color) {
        // Drawn only when a stroke width is available; states with their own stroke color keep it.
        val[STROKE_COLOR] = color;
        has[STROKE_COLOR] = true;
        return updateBackground();
    }

    /**
     * Each setter takes the index of one attribute in the view's styleable.
     */
    public static class Builder<T extends IView> {
        private final IView view;
        private final TypedArray ta;
        /**
         * Filled with -1 below, meaning the slot was not requested.
         */
        private final int[] index = new int[SLOTS];

        public Builder(T view, TypedArray ta) {
            this.view = view;
            this.ta = ta;
            Arrays.fill(index, -1);
        }

        /** The result's type follows the field it is assigned to (TUIHelper&lt;IView&gt; or &lt;ITextView&gt;). */
        public <V extends IView> TUIHelper<V> build() {
            // The constructor reads every value here, so the TypedArray can be recycled once
            // build() returns.
            return new TUIHelper<>(view, ta, index);
        }

        /**
         * A later call for the same slot overwrites the earlier index.
         */
        private Builder<T> set(int slot, int i) {
            index[slot] = i;
            return this;
        }

        private Builder<T> side(int side, int k, int i) {
            // Example: drawableTopPressed is side(1, 4), slot 56 + 13 + 4 = 73.
            return set(DRAWABLE + side * 13 + k, i);
        }

        public Builder<T> bgSolidDefault(int i) { return set(SOLID, i); }
        public Builder<T> bgSolidPressed(int i) { return set(SOLID + 1, i); }
        public Builder<T> bgSolidSelected(int i) { return set(SOLID + 2, i); }
        public Builder<T> bgSolidFocused(int i) { return set(SOLID + 3, i); }
        public Builder<T> bgSolidDisabled(int i) { return set(SOLID + 4, i); }
        public Builder<T> bgStrokeDefault(int i) { return set(STROKE, i); }
        public Builder<T> bgStrokePressed(int i) { return set(STROKE + 1, i); }
        public Builder<T> bgStrokeSelected(int i) { return set(STROKE + 2, i); }
        public Builder<T> bgStrokeFocused(int i) { return set(STROKE + 3, i); }
        public Builder<T> bgStrokeDisabled(int i) { return set(STROKE + 4, i); }
        public Builder<T> bgStrokeColorDefault(int i) { return set(STROKE_COLOR, i); }
        public Builder<T> bgStrokeColorPressed(int i) { return set(STROKE_COLOR + 1, i); }
        public Builder<T> bgStrokeColorSelected(int i) { return set(STROKE_COLOR + 2, i); }
        public Builder<T> bgStrokeColorFocused(int i) { return set(STROKE_COLOR + 3, i); }
        public Builder<T> bgStrokeColorDisabled(int i) { return set(STROKE_COLOR + 4, i); }
        public Builder<T> bgCorner(int i) { return set(CORNER, i); }
        public Builder<T> bgCornerTopLeft(int i) { return set(CORNER + 1, i); }
        public Builder<T> bgCornerTopRight(int i) { return set(CORNER + 2, i); }
        public Builder<T> bgCornerBottomRight(int i) { return set(CORNER + 3, i); }
        public Builder<T> bgCornerBottomLeft(int i) { return set(CORNER + 4, i); }
        /**
         * The ripple has one color slot, with no per-state variants.
         */
        public Builder<T> bgRipplePressed(int i) { return set(RIPPLE, i); }
        public Builder<T> bgGradientStartColorDefault(int i) { return set(GRAD_START, i); }
        public Builder<T> bgGradientStartColorPressed(int i) { return set(GRAD_START + 1, i); }
        public Builder<T> bgGradientStartColorSelected(int i) { return set(GRAD_START + 2, i); }
        public Builder<T> bgGradientStartColorFocused(int i) { return set(GRAD_START + 3, i); }
        public Builder<T> bgGradientStartColorDisabled(int i) { return set(GRAD_START + 4, i); }
        public Builder<T> bgGradientCenterColorDefault(int i) { return set(GRAD_CENTER, i); }
        public Builder<T> bgGradientCenterColorPressed(int i) { return set(GRAD_CENTER + 1, i); }
        public Builder<T> bgGradientCenterColorSelected(int i) { return set(GRAD_CENTER + 2, i); }
        public Builder<T> bgGradientCenterColorFocused(int i) { return set(GRAD_CENTER + 3, i); }
        public Builder<T> bgGradientCenterColorDisabled(int i) { return set(GRAD_CENTER + 4, i); }
        public Builder<T> bgGradientEndColorDefault(int i) { return set(GRAD_END, i); }
        public Builder<T> bgGradientEndColorPressed(int i) { return set(GRAD_END + 1, i); }
        public Builder<T> bgGradientEndColorSelected(int i) { return set(GRAD_END + 2, i); }
        public Builder<T> bgGradientEndColorFocused(int i) { return set(GRAD_END + 3, i); }
        public Builder<T> bgGradientEndColorDisabled(int i) { return set(GRAD_END + 4, i); }
        public Builder<T> bgGradientDirectionDefault(int i) { return set(GRAD_DIR, i); }
        public Builder<T> bgGradientDirectionPressed(int i) { return set(GRAD_DIR + 1, i); }
        public Builder<T> bgGradientDirectionSelected(int i) { return set(GRAD_DIR + 2, i); }
        public Builder<T> bgGradientDirectionFocused(int i) { return set(GRAD_DIR + 3, i); }
        public Builder<T> bgGradientDirectionDisabled(int i) { return set(GRAD_DIR + 4, i); }
        public Builder<T> textColorDefault(int i) { return set(TEXT, i); }
        public Builder<T> textColorPressed(int i) { return set(TEXT + 1, i); }
        public Builder<T> textColorSelected(int i) { return set(TEXT + 2, i); }
        public Builder<T> textColorFocused(int i) { return set(TEXT + 3, i); }
        public Builder<T> textColorDisabled(int i) { return set(TEXT + 4, i); }
        public Builder<T> srcDefault(int i) { return set(SRC, i); }
        public Builder<T> srcPressed(int i) { return set(SRC + 1, i); }
        public Builder<T> srcSelected(int i) { return set(SRC + 2, i); }
        public Builder<T> srcFocused(int i) { return set(SRC + 3, i); }
        public Builder<T> srcDisabled(int i) { return set(SRC + 4, i); }
        public Builder<T> srcTintDefault(int i) { return set(SRC_TINT, i); }
        public Builder<T> srcTintPressed(int i) { return set(SRC_TINT + 1, i); }
        public Builder<T> srcTintSelected(int i) { return set(SRC_TINT + 2, i); }
        public Builder<T> srcTintFocused(int i) { return set(SRC_TINT + 3, i); }
        public Builder<T> srcTintDisabled(int i) { return set(SRC_TINT + 4, i); }
        // compound drawables: side 0 left, 1 top, 2 right, 3 bottom
        public Builder<T> drawableLeftWidth(int i) { return side(0, 0, i); }
        public Builder<T> drawableLeftHeight(int i) { return side(0, 1, i); }
        public Builder<T> drawableLeftAlign(int i) { return side(0, 2, i); }
        public Builder<T> drawableLeftDefault(int i) { return side(0, 3, i); }
        public Builder<T> drawableLeftPressed(int i) { return side(0, 4, i); }
        public Builder<T> drawableLeftSelected(int i) { return side(0, 5, i); }
        public Builder<T> drawableLeftFocused(int i) { return side(0, 6, i); }
        public Builder<T> drawableLeftDisabled(int i) { return side(0, 7, i); }
        public Builder<T> drawableLeftTintDefault(int i) { return side(0, 8, i); }
        public Builder<T> drawableLeftTintPressed(int i) { return side(0, 9, i); }
        public Builder<T> drawableLeftTintSelected(int i) { return side(0, 10, i); }
        public Builder<T> drawableLeftTintFocused(int i) { return side(0, 11, i); }
        public Builder<T> drawableLeftTintDisabled(int i) { return side(0, 12, i); }
        public Builder<T> drawableTopWidth(int i) { return side(1, 0, i); }
        public Builder<T> drawableTopHeight(int i) { return side(1, 1, i); }
        public Builder<T> drawableTopAlign(int i) { return side(1, 2, i); }
        public Builder<T> drawableTopDefault(int i) { return side(1, 3, i); }
        public Builder<T> drawableTopPressed(int i) { return side(1, 4, i); }
        public Builder<T> drawableTopSelected(int i) { return side(1, 5, i); }
        public Builder<T> drawableTopFocused(int i) { return side(1, 6, i); }
        public Builder<T> drawableTopDisabled(int i) { return side(1, 7, i); }
        public Builder<T> drawableTopTintDefault(int i) { return side(1, 8, i); }
        public Builder<T> drawableTopTintPressed(int i) { return side(1, 9, i); }
        public Builder<T> drawableTopTintSelected(int i) { return side(1, 10, i); }
        public Builder<T> drawableTopTintFocused(int i) { return side(1, 11, i); }
        public Builder<T> drawableTopTintDisabled(int i) { return side(1, 12, i); }
        public Builder<T> drawableRightWidth(int i) { return side(2, 0, i); }
        public Builder<T> drawableRightHeight(int i) { return side(2, 1, i); }
        public Builder<T> drawableRightAlign(int i) { return side(2, 2, i); }
        public Builder<T> drawableRightDefault(int i) { return side(2, 3, i); }
        public Builder<T> drawableRightPressed(int i) { return side(2, 4, i); }
        public Builder<T> drawableRightSelected(int i) { return side(2, 5, i); }
        public Builder<T> drawableRightFocused(int i) { return side(2, 6, i); }
        public Builder<T> drawableRightDisabled(int i) { return side(2, 7, i); }
        public Builder<T> drawableRightTintDefault(int i) { return side(2, 8, i); }
        public Builder<T> drawableRightTintPressed(int i) { return side(2, 9, i); }
        public Builder<T> drawableRightTintSelected(int i) { return side(2, 10, i); }
        public Builder<T> drawableRightTintFocused(int i) { return side(2, 11, i); }
        public Builder<T> drawableRightTintDisabled(int i) { return side(2, 12, i); }
        public Builder<T> drawableBottomWidth(int i) { return side(3, 0, i); }
        public Builder<T> drawableBottomHeight(int i) { return side(3, 1, i); }
        public Builder<T> drawableBottomAlign(int i) { return side(3, 2, i); }
        public Builder<T> drawableBottomDefault(int i) { return side(3, 3, i); }
        public Builder<T> drawableBottomPressed(int i) { return side(3, 4, i); }
        public Builder<T> drawableBottomSelected(int i) { return side(3, 5, i); }
        public Builder<T> drawableBottomFocused(int i) { return side(3, 6, i); }
        public Builder<T> drawableBottomDisabled(int i) { return side(3, 7, i); }
        public Builder<T> drawableBottomTintDefault(int i) { return side(3, 8, i); }
        public Builder<T> drawableBottomTintPressed(int i) { return side(3, 9, i); }
        public Builder<T> drawableBottomTintSelected(int i) { return side(3, 10, i); }
        public Builder<T> drawableBottomTintFocused(int i) { return side(3, 11, i); }
        public Builder<T> drawableBottomTintDisabled(int i) { return side(3, 12, i); }
    }
}
