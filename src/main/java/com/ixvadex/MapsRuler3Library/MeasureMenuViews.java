/*
 * Builds an Android measurement menu entirely in code: section containers, headers, dividers, menu
 * rows, icon buttons, checkbox indicators, map-mode cards and a sliding distance/area toggle, all
 * sized through dpToPx from the activity's display density. createModeToggle stores the toggle's
 * thumb and both labels in fields. refreshToggleState later reads those fields and
 * MainActivity.isAreaMode to size the thumb, slide it and restyle the labels, so nothing moves
 * until a toggle exists and has been laid out. showPopupAt opens one anchored PopupWindow beside
 * an anchor view, clamped into the visible window frame. dismissPopups closes that popup and any
 * overlayPopup and clears both fields.
 */
package com.ixvadex.MapsRuler3Library;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.ExpandablePanelTask;
import unnamed.PopupDismissListener;
import unnamed.CornerOutlineProvider;
import unnamed.SettingsMenuCallbacks;
import unnamed.ModeCardClickListener;

/**
 * Holds the views it must update later: the popups it may need to dismiss and the parts of the
 * last toggle it built.
 */
public final class MeasureMenuViews {
    public final MainActivity activity;
    /**
     * Supplies the activity whose isAreaMode and setMeasurementMode drive the toggle;
     * refreshToggleState and switchMeasurementMode read controller.activity rather than the
     * activity field.
     */
    public final SettingsMenuCallbacks controller;
    /**
     * anchorPopup is replaced on each showPopupAt call, and both fields are nulled by
     * dismissPopups, so a null field means nothing is open through this object.
     */
    public PopupWindow overlayPopup,anchorPopup;
    /**
     * Thumb and labels of the most recently created mode toggle; a second createModeToggle call
     * points refreshToggleState at the new toggle.
     */
    public View thumbView;
    public TextView distanceLabel;
    public TextView areaLabel;
    /**
     * Distance in pixels the thumb travels to reach the area half, recomputed on every refresh
     * that has a measured width.
     */
    public float thumbOffset;

    public MeasureMenuViews(MainActivity activity, SettingsMenuCallbacks controller) {
        this.activity = activity;
        this.controller = controller;
    }
    /**
     * Rectangular ripple shared by rows and buttons; selected rows get a filled content colour,
     * others stay transparent.
     */
    public static RippleDrawable createRippleBackground(final boolean selected) {
        final android.graphics.drawable.GradientDrawable content = new android.graphics.drawable.GradientDrawable();
        content.setCornerRadius(0f);
        content.setColor(selected ? Color.parseColor("#39424C") : Color.TRANSPARENT);
        // The white mask bounds the ripple to the view's rectangle even when the content layer is
        // transparent.
        final android.graphics.drawable.GradientDrawable mask=new android.graphics.drawable.GradientDrawable();
        mask.setCornerRadius(0f);
        mask.setColor(Color.WHITE);
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(Color.parseColor("#30FFFFFF")),content,mask);
    }

    /**
     * Adds a full-width horizontal rule at least one pixel high.
     */
    public final void addDivider(final LinearLayout parent) {
        final android.view.View divider=new android.view.View(activity);
        // Math.max keeps the rule visible where truncation would drop it: at density 0.75,
        // dpToPx(1) is 0, so height becomes 1.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Math.max(1,dpToPx(1))));
        divider.setBackgroundColor(Color.parseColor("#36414B"));
        parent.addView(divider);
    }
    /**
     * Adds a small bold label above a section, taking its text from a string resource id.
     */
    public final void addSectionHeader(final LinearLayout parent,final int titleResId) {
        final TextView headerView=new TextView(activity);
        final LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin=dpToPx(12);
        layoutParams.rightMargin=dpToPx(12);
        layoutParams.topMargin=dpToPx(8);
        layoutParams.bottomMargin=dpToPx(4);
        headerView.setLayoutParams(layoutParams);
        headerView.setText(titleResId);
        // Scaled pixels, so text sizes follow the user's font scale.
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        headerView.setTypeface(Typeface.DEFAULT_BOLD);
        headerView.setTextColor(Color.parseColor("#94A0AC"));
        headerView.setAllCaps(false);
        headerView.setIncludeFontPadding(false);
        parent.addView(headerView);
    }
    /**
     * Switches between distance and area measurement and always re-syncs the toggle with
     * animation, even when the mode is unchanged.
     */
    public final void switchMeasurementMode(final boolean newAreaMode) {
        final MainActivity main=controller.activity;
        // When the mode already matches, only the toggle is refreshed, so a tap on the current
        // side still snaps the thumb back into place.
        if(main.isAreaMode==newAreaMode){refreshToggleState(true);return;}
        // refreshToggleState runs after this call and reads main.isAreaMode, so the thumb follows
        // whatever mode the activity records after the switch.
        main.setMeasurementMode(newAreaMode);
        refreshToggleState(true);
    }
    /**
     * Builds a button with equal weight, so several of them share a horizontal bar evenly, with an
     * icon placed before or after its label.
     */
    public final LinearLayout createIconButton(final String text,final int iconRes,final boolean enabled,final boolean iconOnRight) {
        final LinearLayout button=new LinearLayout(activity);
        final LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1f);
        button.setLayoutParams(buttonParams);
        button.setGravity(Gravity.CENTER);
        button.setOrientation(LinearLayout.HORIZONTAL);
        button.setPadding(dpToPx(4),0,dpToPx(4),0);
        button.setClickable(true);
        button.setFocusable(true);
        button.setEnabled(enabled);
        // Disabled buttons are dimmed to 45% opacity in addition to setEnabled(false).
        button.setAlpha(enabled?1f:0.45f);
        button.setBackground(createRippleBackground(false));
        final TextView label=new TextView(activity);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        label.setTextColor(Color.parseColor("#F5F7FA"));
        label.setSingleLine(true);
        label.setIncludeFontPadding(false);
        final ImageView icon=new ImageView(activity);
        final LinearLayout.LayoutParams iconParams=new LinearLayout.LayoutParams(dpToPx(16),dpToPx(16));
        // The 5dp gap always sits on the side of the icon facing the label.
        if(iconOnRight)iconParams.leftMargin=dpToPx(5);else iconParams.rightMargin=dpToPx(5);
        icon.setLayoutParams(iconParams);
        icon.setImageResource(iconRes);
        icon.setAlpha(0.95f);
        if(iconOnRight){button.addView(label);button.addView(icon);}else{button.addView(icon);button.addView(label);}
        return button;
    }
    /**
     * Builds a tappable card for one map type with thumbnail, title, subtitle and a check mark;
     * active selects the highlighted colours, bold title and the visible check.
     */
    public final LinearLayout createMapModeCard(final int mapType,final String title,final String subtitle,final boolean active) {
        final LinearLayout card=new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setClickable(true);
        card.setFocusable(true);
        card.setPadding(dpToPx(8),dpToPx(8),dpToPx(8),dpToPx(8));
        card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        final android.graphics.drawable.GradientDrawable bg=new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(dpToPx(14));
        bg.setColor(Color.parseColor(active?"#39424C":"#30363D"));
        bg.setStroke(dpToPx(1),Color.parseColor(active?"#8FB499":"#4C5661"));
        final android.graphics.drawable.GradientDrawable mask=new android.graphics.drawable.GradientDrawable();
        mask.setCornerRadius(dpToPx(14));
        mask.setColor(Color.WHITE);
        card.setBackground(new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(Color.parseColor("#36FFFFFF")),bg,mask));
        // Click handling is delegated to ModeCardClickListener, given the card's mapType and this
        // object.
        card.setOnClickListener(new ModeCardClickListener(mapType,2,this));
        final FrameLayout thumbFrame=new FrameLayout(activity);
        thumbFrame.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(58),dpToPx(58)));
        final android.graphics.drawable.GradientDrawable border=new android.graphics.drawable.GradientDrawable();
        border.setCornerRadius(dpToPx(10));
        border.setColor(Color.parseColor("#20262D"));
        border.setStroke(dpToPx(1),Color.parseColor(active?"#AFC3D6":"#57616C"));
        thumbFrame.setBackground(border);
        final FrameLayout imageWrap=new FrameLayout(activity);
        final FrameLayout.LayoutParams imageWrapParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        final int imageInset=dpToPx(3);
        imageWrapParams.setMargins(imageInset,imageInset,imageInset,imageInset);
        imageWrap.setLayoutParams(imageWrapParams);
        // The inner wrapper is clipped to the outline from CornerOutlineProvider, and the 3dp
        // margins keep the image inside the framed border.
        imageWrap.setClipToOutline(true);
        imageWrap.setOutlineProvider(new CornerOutlineProvider(dpToPx(8),1));
        thumbFrame.addView(imageWrap);
        final ImageView thumb=new ImageView(activity);
        thumb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER));
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // map type 1 = normal, 2 = satellite, anything else = terrain
        thumb.setImageResource(mapType==1?R.drawable.thumb_map_mode_normal:mapType==2?R.drawable.thumb_map_mode_satellite:R.drawable.thumb_map_mode_terrain);
        imageWrap.addView(thumb);
        card.addView(thumbFrame);
        final LinearLayout text=new LinearLayout(activity);
        text.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take the space left between thumbnail and
        // check, so long titles and subtitles ellipsize instead of pushing the check out.
        final LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
        textParams.leftMargin=dpToPx(10);
        text.setLayoutParams(textParams);
        final TextView titleView=new TextView(activity);
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        titleView.setTypeface(active?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
        titleView.setTextColor(Color.parseColor("#F5F7FA"));
        text.addView(titleView);
        final TextView subtitleView=new TextView(activity);
        subtitleView.setText(subtitle);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        subtitleView.setTextColor(Color.parseColor("#B5BDC6"));
        text.addView(subtitleView);
        card.addView(text);
        final TextView check=new TextView(activity);
        check.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // Inactive cards keep an empty check TextView, so every card has the same three children.
        check.setText(active?"✓":"");
        check.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        check.setTypeface(Typeface.DEFAULT_BOLD);
        check.setTextColor(Color.parseColor(active?"#B6E0B7":"#7A848E"));
        card.addView(check);
        return card;
    }

    /**
     * Creates a vertical card-like group with rounded dark background and border, inset 6dp from
     * the sides.
     */
    public final LinearLayout createSectionContainer() {
        final LinearLayout container=new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin=dpToPx(6);
        params.rightMargin=dpToPx(6);
        params.bottomMargin=dpToPx(1);
        container.setLayoutParams(params);
        final android.graphics.drawable.GradientDrawable bg=new android.graphics.drawable.GradientDrawable();
        bg.setColor(Color.parseColor("#252D34"));
        bg.setCornerRadius(dpToPx(12));
        bg.setStroke(dpToPx(1),Color.parseColor("#3F4954"));
        container.setBackground(bg);
        // Children may draw into the padding area instead of being clipped at it.
        container.setClipToPadding(false);
        return container;
    }

    /**
     * Builds one settings row: optional icon, single-line title taking the remaining width, an
     * optional trailing widget chosen from value, and an optional chevron.
     */
    public final LinearLayout createMenuRow(final String title,final int iconRes,final String value,final boolean showChevron,final boolean selected) {
        final LinearLayout row=new LinearLayout(activity);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setMinimumHeight(dpToPx(42));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dpToPx(14),dpToPx(8),dpToPx(14),dpToPx(8));
        row.setClickable(true);
        row.setFocusable(true);
        row.setBackground(createRippleBackground(selected));
        // An iconRes of 0 means the row has no icon and the title starts at the padding.
        if(iconRes!=0){
            final ImageView icon=new ImageView(activity);
            final LinearLayout.LayoutParams iconParams=new LinearLayout.LayoutParams(dpToPx(20),dpToPx(20));
            iconParams.rightMargin=dpToPx(14);
            icon.setLayoutParams(iconParams);
            icon.setImageResource(iconRes);
            icon.setAlpha(selected?1f:0.95f);
            row.addView(icon);
        }
        final TextView titleView=new TextView(activity);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f));
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        titleView.setTextColor(Color.parseColor("#F5F7FA"));
        titleView.setSingleLine(true);
        titleView.setIncludeFontPadding(false);
        row.addView(titleView);
        // the value is either a marker ("[ModeToggle]", "[x]", "[ ]") or text shown as a chip
        if(value!=null&&!value.isEmpty()){
            if("[ModeToggle]".equals(value))row.addView(createModeToggle());
            else if("[x]".equals(value)||"[ ]".equals(value)){
                final View checkbox=createCheckbox("[x]".equals(value));
                // The tag lets the indicator be found later with findViewWithTag on the row.
                checkbox.setTag("checkbox_indicator");
                row.addView(checkbox);
            }else{
                final TextView valueView=new TextView(activity);
                valueView.setText(value);
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                valueView.setPadding(dpToPx(10),dpToPx(4),dpToPx(10),dpToPx(4));
                valueView.setIncludeFontPadding(false);
                final android.graphics.drawable.GradientDrawable chip=new android.graphics.drawable.GradientDrawable();
                // A 999dp radius exceeds half of any chip height, giving fully rounded pill ends.
                chip.setCornerRadius(dpToPx(999));
                // The value is compared with the localized mode names, so area and distance chips
                // get their own colours in any language; other text gets a neutral chip, lighter
                // when the row is selected.
                if(activity.getString(R.string.measurement_mode_area).contentEquals(value)){valueView.setTextColor(Color.parseColor("#D8F3DC"));chip.setColor(Color.parseColor("#305F45"));}
                else if(activity.getString(R.string.measurement_mode_distance).contentEquals(value)){valueView.setTextColor(Color.parseColor("#FFE7CC"));chip.setColor(Color.parseColor("#6E4A28"));}
                else{valueView.setTextColor(Color.parseColor("#E8EAED"));chip.setColor(Color.parseColor(selected?"#4A5562":"#3B444D"));}
                valueView.setBackground(chip);
                row.addView(valueView);
            }
        }
        // The chevron is added last, after any value widget, so it is always the rightmost child.
        if(showChevron){
            final TextView chevron=new TextView(activity);
            chevron.setText(">");
            chevron.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            chevron.setTextColor(Color.parseColor("#C7CDD3"));
            final LinearLayout.LayoutParams chevronParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            chevronParams.leftMargin=dpToPx(8);
            chevron.setLayoutParams(chevronParams);
            row.addView(chevron);
        }
        return row;
    }

    /**
     * Each label has zero width and weight 1, so the two labels split the track into equal halves
     * that match the half-width thumb.
     */
    public final TextView createSegmentLabel(final String text) {
        final TextView label=new TextView(activity);
        label.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1f));
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setEllipsize(android.text.TextUtils.TruncateAt.END);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        label.setIncludeFontPadding(false);
        label.setPadding(dpToPx(8),0,dpToPx(8),0);
        return label;
    }
    /**
     * Builds the pill-shaped distance/area switch: outer border, an inset track, a thumb behind
     * the labels, and the two labels on top.
     */
    public final FrameLayout createModeToggle() {
        // Width resolves to 160dp in pixels, room for two 80dp segments; at density 2.0 that is
        // 320px, and the track inside the 3dp insets is 308px.
        final int toggleWidth=Math.max(dpToPx(160),dpToPx(80)*2),toggleHeight=dpToPx(30),inset=dpToPx(3);
        final FrameLayout toggle=new FrameLayout(activity);
        toggle.setLayoutParams(new LinearLayout.LayoutParams(toggleWidth,toggleHeight));
        final android.graphics.drawable.GradientDrawable container=new android.graphics.drawable.GradientDrawable();
        container.setCornerRadius(dpToPx(999));
        container.setColor(Color.parseColor("#222A33"));
        container.setStroke(dpToPx(1),Color.parseColor("#566270"));
        toggle.setBackground(container);
        final FrameLayout track=new FrameLayout(activity);
        final FrameLayout.LayoutParams trackParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        trackParams.leftMargin=inset;
        trackParams.topMargin=inset;
        trackParams.rightMargin=inset;
        trackParams.bottomMargin=inset;
        track.setLayoutParams(trackParams);
        toggle.addView(track);
        final View thumb=new View(activity);
        // The thumb starts zero pixels wide; refreshToggleState gives it half the track width once
        // the track has been laid out.
        thumb.setLayoutParams(new FrameLayout.LayoutParams(0,FrameLayout.LayoutParams.MATCH_PARENT));
        final android.graphics.drawable.GradientDrawable thumbDrawable=new android.graphics.drawable.GradientDrawable();
        thumbDrawable.setCornerRadius(dpToPx(999));
        thumbDrawable.setColor(Color.parseColor("#4D7A57"));
        thumbDrawable.setStroke(dpToPx(1),Color.parseColor("#8FB499"));
        thumb.setBackground(thumbDrawable);
        // The thumb is added to the track before the labels, so the labels draw above it.
        track.addView(thumb);
        final LinearLayout labels=new LinearLayout(activity);
        labels.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        labels.setOrientation(LinearLayout.HORIZONTAL);
        final TextView distanceLabel=createSegmentLabel(activity.getString(R.string.measurement_mode_distance));
        final TextView areaLabel=createSegmentLabel(activity.getString(R.string.measurement_mode_area));
        labels.addView(distanceLabel);
        labels.addView(areaLabel);
        track.addView(labels);
        // Taps go to MenuItemClickListener with code 0 and touches to ToggleTouchListener, both
        // given this object.
        toggle.setOnClickListener(new MenuItemClickListener(this,0));
        toggle.setOnTouchListener(new ToggleTouchListener(this));
        // Storing these views lets refreshToggleState restyle this toggle later; they overwrite
        // references to any earlier toggle.
        thumbView=thumb;
        this.distanceLabel=distanceLabel;
        this.areaLabel=areaLabel;
        // Posts ExpandablePanelTask with code 12 to the toggle's message queue, so it runs after
        // the current pass rather than during construction.
        toggle.post(new ExpandablePanelTask(12,this));
        return toggle;
    }
    /**
     * Builds a 24dp square holding a centred 18dp rounded box, green with a white check mark when
     * checked, outlined and empty otherwise.
     */
    public final FrameLayout createCheckbox(final boolean checked) {
        final FrameLayout wrap=new FrameLayout(activity);
        wrap.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(24),dpToPx(24)));
        final View box=new View(activity);
        box.setLayoutParams(new FrameLayout.LayoutParams(dpToPx(18),dpToPx(18),Gravity.CENTER));
        final android.graphics.drawable.GradientDrawable drawable=new android.graphics.drawable.GradientDrawable();
        drawable.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dpToPx(4));
        if(checked){drawable.setColor(Color.parseColor("#4D7A57"));drawable.setStroke(dpToPx(1),Color.parseColor("#8FB499"));}
        else{drawable.setColor(Color.parseColor("#24303A"));drawable.setStroke(dpToPx(1),Color.parseColor("#8A98A8"));}
        box.setBackground(drawable);
        wrap.addView(box);
        // Only checked boxes get the mark view, so an unchecked indicator has a single child.
        if(checked){
            final TextView mark=new TextView(activity);
            mark.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
            mark.setText("✓");
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            mark.setTypeface(Typeface.DEFAULT_BOLD);
            mark.setIncludeFontPadding(false);
            mark.setTextColor(Color.WHITE);
            wrap.addView(mark);
        }
        return wrap;
    }

    /**
     * Returns a 24dp-high vertical separator at least one pixel wide, for use between items in a
     * horizontal bar.
     */
    public final android.view.View createVerticalDivider() {
        final android.view.View divider=new android.view.View(activity);
        divider.setLayoutParams(new LinearLayout.LayoutParams(Math.max(1,dpToPx(1)),dpToPx(24)));
        divider.setBackgroundColor(Color.parseColor("#36414B"));
        return divider;
    }
    /**
     * Converts density-independent pixels to pixels by multiplying by the display density and
     * truncating: 12dp at density 2.75 gives 33, 1dp at 0.75 gives 0.
     */
    public final int dpToPx(final int dp) {
        return(int)(dp*activity.getResources().getDisplayMetrics().density);
    }
    /**
     * Opens content in a popup of the given pixel width beside the anchor, kept inside the
     * window's visible frame, and stores it in anchorPopup.
     */
    public final void showPopupAt(final android.view.View anchor,final LinearLayout content,final int width) {
        // The true argument makes the popup focusable, and together with outside-touchable this
        // lets taps outside close it.
        anchorPopup=new PopupWindow(content,width,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        anchorPopup.setOutsideTouchable(true);
        // A transparent background drawable is set so outside-touch dismissal works while the
        // content's own background stays visible.
        anchorPopup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        anchorPopup.setElevation(dpToPx(10));
        // Clipping is off so the window may be placed anywhere; the clamping below is what keeps
        // it within the visible frame.
        anchorPopup.setClippingEnabled(false);
        // Dismissal is reported to PopupDismissListener with code 0 and this object.
        anchorPopup.setOnDismissListener(new PopupDismissListener(0,this));
        final int[] location=new int[2];
        anchor.getLocationOnScreen(location);
        final View root=activity.getWindow().getDecorView();
        final android.graphics.Rect visibleFrame=new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(visibleFrame);
        final int screenPadding=dpToPx(8);
        final int verticalPadding=dpToPx(8);
        // prefer the right side of the anchor, fall back to its left side, else clamp into the visible frame
        int x=location[0]+anchor.getWidth()+screenPadding;
        // The popup's top starts level with the anchor's top, before the 4dp lift and clamping
        // below.
        final int y=location[1];
        final int leftX=location[0]-width-screenPadding;
        // At density 1 with frame 0..1080 and width 600, an anchor at x 500 and 200 wide gives x
        // 708, too far right; leftX is -108, below 8, so x clamps to max(8, min(708, 472)), which
        // is 472.
        if(x+width>visibleFrame.right-verticalPadding){
            x=(leftX>=visibleFrame.left+verticalPadding)?leftX:Math.max(visibleFrame.left+verticalPadding,Math.min(x,visibleFrame.right-width-verticalPadding));
        }
        // The content is measured at exactly the popup width and at most the frame height, so
        // popupHeight is known before placing the window.
        content.measure(View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(Math.max(0,visibleFrame.height()),View.MeasureSpec.AT_MOST));
        final int popupHeight=content.getMeasuredHeight();
        final int adjustedY=y-dpToPx(4);
        // When the popup is taller than the frame allows, maxY falls back to the top limit and the
        // popup is top-aligned.
        final int maxY=Math.max(visibleFrame.top+verticalPadding,visibleFrame.bottom-popupHeight-verticalPadding);
        // Example: anchor y 1800, height 400, frame 0..2000 at density 1 gives adjustedY 1796,
        // maxY 1592, so the popup opens at 1592.
        final int clampedY=Math.max(visibleFrame.top+verticalPadding,Math.min(adjustedY,maxY));
        anchorPopup.showAtLocation(root,Gravity.NO_GRAVITY,x,clampedY);
    }

    /**
     * Closes both popups if open and clears the fields, so calling it again does nothing.
     */
    public final void dismissPopups() {
        if(anchorPopup!=null){anchorPopup.dismiss();anchorPopup=null;}
        if(overlayPopup!=null){overlayPopup.dismiss();overlayPopup=null;}
    }

    /**
     * Aligns the thumb and label styles with the activity's current mode; animate chooses a 180ms
     * slide over an instant jump.
     */
    public final void refreshToggleState(final boolean animate) {
        MainActivity activity=controller.activity;
        // Nothing is done before createModeToggle has stored the toggle's views.
        if(thumbView==null||distanceLabel==null||areaLabel==null)return;
        // The width is the track's, already inside the 3dp insets, so the thumb never covers the
        // border.
        final int toggleWidth=((android.view.View)thumbView.getParent()).getWidth();
        // Before layout the track is zero wide and the call returns without effect, so a refresh
        // must come after layout to show the thumb.
        if(toggleWidth<=0)return;
        // Integer halving: a 415px track gives a 207px thumb.
        final int thumbWidth=toggleWidth/2;
        final android.widget.FrameLayout.LayoutParams thumbParams=(android.widget.FrameLayout.LayoutParams)thumbView.getLayoutParams();
        if(thumbParams.width!=thumbWidth){thumbParams.width=thumbWidth;thumbView.setLayoutParams(thumbParams);}
        // The offset is the track width minus the thumb width rather than the thumb width itself,
        // so with 415px it is 208 and the thumb's right edge meets the track's right edge.
        thumbOffset=toggleWidth-thumbWidth;
        // Area mode slides the thumb to the right half under the area label, and distance mode
        // keeps it at the left.
        final float targetX=activity.isAreaMode?thumbOffset:0f;
        if(animate)thumbView.animate().translationX(targetX).setDuration(180).start();else thumbView.setTranslationX(targetX);
        // The label over the thumb is brighter and bold; the other is dimmed and regular.
        distanceLabel.setTextColor(Color.parseColor(activity.isAreaMode?"#AEB8C2":"#F2F6F8"));
        areaLabel.setTextColor(Color.parseColor(activity.isAreaMode?"#F2F6F8":"#AEB8C2"));
        distanceLabel.setTypeface(activity.isAreaMode?Typeface.DEFAULT:Typeface.DEFAULT_BOLD);
        areaLabel.setTypeface(activity.isAreaMode?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
    }

}
