/*
 * Custom View that draws a percentage bar: a well drawable fills the whole view and a progress
 * drawable covers percent of the width. The fill starts from the right edge for Left types and
 * from the left edge for Right types. The "N%" label goes inside the fill in white if it fits with
 * padding, otherwise just outside it in grey. setPercentBarType must be called to load the
 * drawables; until then onDraw draws nothing. setPercent stores a new value and requests a redraw.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;

public class PercentBar extends View
{
    /**
     * Starts at 100 and is never clamped, so values outside 0–100 put the fill's bounds past the
     * view's edges.
     */
    private int percent = 100;

    private Drawable wellDrawable;
    private Drawable progressDrawable;
    private PercentBarType barType;
    private Paint textPaint;
    /**
     * These defaults are scaled by screen density in the constructor; textSize is replaced there
     * with 18 × density.
     */
    private float textPadding = 6f;
    private float textSize = 32f;
    private float textYCompensation = 1f;
    
    
    enum PercentBarType
    {
        PercentBarLeftGreen,
        PercentBarLeftBlue,
        PercentBarRightGreen,
        PercentBarRightBlue
    }
    
    public PercentBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        // At density 2, for example, this gives 36 px text, 12 px padding and a 2 px downward
        // shift.
        textSize = 18 * metrics.density;
        textYCompensation *= metrics.density;
        textPadding *= metrics.density;
        textPaint.setTypeface(RwcApplication.rwcRegular);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
    }
    
    public void setPercentBarType(final PercentBarType type)
    {
        this.barType = type;
        
        switch (barType)
        {
            case PercentBarLeftGreen:
                wellDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_bg_left);
                progressDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_green_left);
                break;
                
            case PercentBarLeftBlue:
                wellDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_bg_left);
                progressDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_blue_left);
                break;
                
            case PercentBarRightGreen:
                wellDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_bg_right);
                progressDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_green_right);
                break;
                
            case PercentBarRightBlue:
                wellDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_bg_right);
                progressDrawable = this.getContext().getResources().getDrawable(R.drawable.matchgraph_blue_right);
                break;
        }
    }
    
    public PercentBarType getPercentBarType()
    {
        return this.barType;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width  = this.getWidth();
        int height = this.getHeight();

        // Both drawables stay null until setPercentBarType runs, so before that only the base view
        // is drawn.
        if(wellDrawable != null & progressDrawable != null)
        {
            wellDrawable.setBounds(0, 0, width, height);
            wellDrawable.draw(canvas);

            String percentString = percent + "%";
            
            int left_drawable_bound = 0;
            int right_drawable_bound = 0;
            // Width of the fill in pixels, e.g. width 200 at 40 percent gives 80.
            int progress_x = percent * width / 100;
            
            int text_total_height = textPaint.getFontMetricsInt().ascent + textPaint.getFontMetricsInt().descent;
            int string_width = (int)textPaint.measureText(percentString);
            int text_x = 0;
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs:
            // with ascent −30, descent 8 and height 50, the baseline is at 25 + 11 = 36.
            int text_y = height / 2 - text_total_height / 2;
            text_y += (int)textYCompensation;
            
            // Text is drawn inside the bar only if it fits with padding on both sides
            boolean text_inside_bar = true;
            // For example, a 40 px label with 12 px padding needs 64 px, so an 80 px fill keeps
            // the label inside.
            if(string_width + textPadding * 2 > progress_x) text_inside_bar = false; 
            
            if(text_inside_bar)
            {
                textPaint.setColor(Color.WHITE);
            }
            else
            {
                // Outside the fill the label sits on the well, so it uses grey instead of white.
                textPaint.setColor(this.getResources().getColor(R.color.grey66));
            }

            if ( this.barType == PercentBarType.PercentBarLeftGreen || this.barType == PercentBarType.PercentBarLeftBlue)
            {
                // Left types fill leftwards from the right edge; the label sits just inside the
                // fill's left edge, or just to the left of it.
                left_drawable_bound = width - progress_x;
                right_drawable_bound = width;
                
                if(text_inside_bar)
                    text_x = left_drawable_bound + (int)textPadding;
                else
                    text_x = left_drawable_bound - string_width - (int)textPadding;
            }
            else if(this.barType == PercentBarType.PercentBarRightGreen || this.barType == PercentBarType.PercentBarRightBlue)
            {
                // Right types fill rightwards from the left edge; the label ends just inside the
                // fill's right edge, or starts just past it.
                left_drawable_bound = 0;
                right_drawable_bound = progress_x;
                
                if(text_inside_bar)
                    text_x = right_drawable_bound - (int)textPadding - string_width;
                else
                    text_x = right_drawable_bound + (int)textPadding;
            }
            
            progressDrawable.setBounds(left_drawable_bound, 0, right_drawable_bound, height);
            progressDrawable.draw(canvas);
            canvas.drawText(percentString, text_x, text_y, textPaint);
        }
    }

    public void setPercent(int per)
    {
        percent = per;
        // invalidate schedules onDraw, so the new value appears on the next frame.
        invalidate();
    }
}
