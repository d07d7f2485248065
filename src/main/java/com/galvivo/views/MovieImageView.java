/*
 * Draws text overlays on top of a poster image: a member tag at the top right, a new tag and a
 * remark at the top left, a date at the bottom left, and a split score and a download label at the
 * bottom right. bindDrama and its two wrappers set the overlay flags and texts from a drama, most
 * setters invalidate, and dispatchDraw paints each enabled overlay in a fixed order. All helpers
 * share one TextPaint, one background Paint and one RectF, so each helper must set the paint state
 * it depends on. onMeasure can force an aspect ratio, and an optional StyleHelper draws in onDraw.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.DramaBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.helper.ScreenLayout;

import app.display.ScreenUtils;

import style.StyleHelper;

public class MovieImageView extends AppCompatImageView {

    /**
     * Height-to-width ratio. At -1, or at any value not above zero, measuring is left to the
     * parent spec.
     */
    private float rateRatio = -1;

    private TextPaint textPaint;

    private Paint bgPaint;

    private RectF rect;

    private float cornerRadius;

    private String tagText = "会员尊享";

    /**
     * Pixels per dp, set in init and used to scale every size and offset in the draw helpers.
     */
    private int density = 1;

    private boolean tagTextEnabled = false;

    private boolean newTagEnabled = false;

    private boolean scoreEnabled = true;

    private boolean timeTextEnabled = true;

    /**
     * Only measured. drawScore draws scoreInteger and scoreDecimal, which stay null until
     * setScoreText runs, so this default alone draws no digits.
     */
    private String score = "4.5";

    private String timeText = "";

    /**
     * When true, every bindDrama call takes the clearing path, whatever drama is passed.
     */
    private boolean disableAll = false;

    private String remarkText;

    private StyleHelper styleHelper;

    private boolean downloadTextEnabled = false;

    private String downloadText = "";

    private boolean remarkEnabled = false;

    private String scoreInteger;

    private String scoreDecimal;

    public MovieImageView(Context context) {
        super(context);
        init(context, null);
    }

    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MovieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs after onDraw, so the overlays land on top of the image and of the StyleHelper
        // drawing.
        super.dispatchDraw(canvas);
        if (tagTextEnabled) {
            drawTagText(canvas);
        }
        // The new tag is drawn before the remark because drawRemarkText positions itself after the
        // newTagWidth measured here in the same pass.
        if (newTagEnabled) {
            drawNewTag(canvas);
        }
        if (timeTextEnabled) {
            drawTimeText(canvas);
        }
        if (scoreEnabled) {
            drawScore(canvas);
        }
        if (remarkEnabled) {
            drawRemarkText(canvas);
        }
        if (downloadTextEnabled) {
            drawDownloadText(canvas);
        }
    }


    /**
     * A category, when given, decides score, remarks and year; without one, compactMode decides. A
     * null drama or disableAll clears the tag, new tag, score and remark, but the date text stays
     * as it was.
     */
    public void bindDrama(DramaBean drama, ConfigCateList.CateBean cateBean) {
        if (drama == null  || disableAll) {
            setTagTextEnable(false);
            setNewTagTextEnable(false);
            scoreEnabled = false;
            remarkEnabled = false;
            setScoreText("");
            setRemarkText("");
            return;
        }
        boolean showRemarks = false, showYear = false;
        if (cateBean != null) {
            scoreEnabled = cateBean.showRating();
            showRemarks = cateBean.showRemarks();
            showYear = cateBean.showYear();
        } else {
            // compactMode is only set by bindDramaCompact, so setDramaBean reuses whatever value
            // was last stored.
            if (!compactMode) {
                showRemarks = showYear = true;
            } else {
                showRemarks = scoreEnabled = showYear = false;
            }
        }
        if (showYear) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String pubDate = drama.getVodPubdate();
                // A publish date is shown as given and parsed only for the new-tag check. If
                // parsing fails, the text is already set and the new-tag flag keeps its earlier
                // value.
                if (!TextUtils.isEmpty(pubDate)) {
                    setTimeText(pubDate);
                    Date date = format.parse(pubDate);
                    if (date != null) {
                        setNewTagTextEnable(isToday(date.getTime() / 1000));
                    }
                } else {
                    // Without a publish date, the update time in seconds drives both the tag and
                    // the text. The 1000L factor keeps the millisecond product in long range.
                    setNewTagTextEnable(isToday(drama.getUpdateTime()));
                    setTimeText(format.format(new Date(drama.getUpdateTime() * 1000L)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setTagTextEnable(drama.isVip());
        // One decimal place: a stars value of 8.46 becomes "8.5", which setScoreText splits into
        // "8." and "5".
        setScoreText(String.format("%.1f", drama.getStars()));
        if (drama.getCateType2() != 1) {
            if (showRemarks) {
                remarkEnabled = true;
                setRemarkText(drama.getRemark());
            }
        } else {
            // For cateType2 of 1 an empty remark turns the remark overlay off. Other types enable
            // it whenever remarks are shown.
            if (showRemarks && !TextUtils.isEmpty(drama.getRemark())) {
                remarkEnabled = true;
                setRemarkText(drama.getRemark());
            } else {
                remarkEnabled = false;
                setRemarkText("");
            }
        }
    }

    private boolean compactMode;

    /**
     * Binds without a category, so the compact flag alone decides. True turns the score off and
     * skips remarks and the date update. False shows remarks and the date and keeps the current
     * score flag.
     */
    public void bindDramaCompact(DramaBean drama, boolean compact) {
        compactMode = compact;
        bindDrama(drama, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (styleHelper != null) {
            styleHelper.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height from the width: 300 px wide with a ratio of 1.4 is measured as exactly
        // 300 by 420.
        if (rateRatio > 0) {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (measureWidth * rateRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (styleHelper != null) {
            styleHelper.setSize(w, h);
        }
    }

    public void setDisableAll(boolean disableAll) {
        this.disableAll = disableAll;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
        invalidate();
    }

    public void setDownloadTextEnable(boolean downloadTextEnabled) {
        this.downloadTextEnabled = downloadTextEnabled;
        invalidate();
    }

    public void setDramaBean(DramaBean bean) {
        bindDrama(bean, null);
    }


    private void drawDownloadText(Canvas canvas) {
        // Download text is 7 dp bold, centered in a box at the bottom-right corner with 3 dp on
        // each side and 5 dp above, and no background is drawn.
        textPaint.setTextSize(7 * density);
        textPaint.setColor(0xafea5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float width = textPaint.measureText(downloadText);
        rect.set(getMeasuredWidth() - width - 6 * density, getMeasuredHeight() - textPaint.getTextSize() - 5 * density, getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int baseline = (int) (rect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        canvas.drawText(downloadText, rect.centerX(), baseline, textPaint);
    }

    private void drawTagText(Canvas canvas) {
        // The box is the text width plus textSize/1.9 of padding per side and five thirds of
        // textSize tall, moved 2 dp in from the right and 2 dp down. At density 3 the text is 27
        // px and the box is 45 px high.
        float textSize = textSizeFor(cornerRadius);
        textPaint.setColor(0xFFffffff);
        textPaint.setTextSize(textSize);
        float width = textPaint.measureText(tagText);
        rect.set(getMeasuredWidth() - width - textSize / 1.9f * 2, 0, getMeasuredWidth(), textSize + (1.0f / 3) * 2 * textSize);
        rect.offset(-2 * density, 2 * density);
        bgPaint.setColor(0xfffcaa01);
        drawBackground(canvas, rect, true, false, false, true);
        drawCenteredText(canvas, rect, tagText, textSize);
    }


    private void drawScore(Canvas canvas) {
        // The box reaches from the right edge across the score width plus two text sizes, and up
        // from the bottom by textSize plus twice textSize/3.5.
        float textSize = textSizeFor(cornerRadius);
        textPaint.setColor(0xFFea5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float width = textPaint.measureText(score),
                padding = textSize / 3.5f;
        rect.set(getMeasuredWidth() - width - 2 * textSize / 1f, getMeasuredHeight() - textSize - 2 * padding, getMeasuredWidth(), getMeasuredHeight());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int baseline = (int) (rect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        // The integer part, with its dot, is drawn at 1.4 times the size at the box center. The
        // decimal is drawn at normal size one textSize further right, on the same baseline.
        if (!TextUtils.isEmpty(scoreInteger)) {
            textPaint.setTextSize(textSize * 1.4f);
            canvas.drawText(scoreInteger, rect.centerX(), baseline, textPaint);
        }
        if (!TextUtils.isEmpty(scoreDecimal)) {
            textPaint.setTextSize(textSize);
            canvas.drawText(scoreDecimal, rect.centerX() + textSize, baseline, textPaint);
        }
    }

    /**
     * Set by measureRemark when it shortens the text, which makes drawRemarkText append an
     * ellipsis.
     */
    private boolean remarkTruncated;

    private void drawRemarkText(Canvas canvas) {
        if (TextUtils.isEmpty(remarkText)) {
            return;
        }
        textPaint.setTypeface(Typeface.DEFAULT);
        float textSize = textSizeFor(cornerRadius);
        textPaint.setColor(0xFFffffff);
        textPaint.setTextSize(textSize);
        remarkTruncated = false;
        float width = measureRemark(1.0f / 1.9f * textSize, remarkText), padding = (1.0f / 3) * 2 * textSize;
        rect.set(0, 0, width, textSize + padding);
        // Starts 4 dp past the new tag when that tag is shown and 2 dp from the left otherwise, 2
        // dp down either way.
        rect.offset(newTagEnabled ? (newTagWidth + 4 * density) : (2 * density), 2 * density);
        bgPaint.setColor(0x6f000000);
        drawBackground(canvas, rect, false, true, true, false);
        drawCenteredText(canvas, rect, remarkTruncated ? (remarkText + "...") : remarkText, textSize);
    }

    private void setTimeText(String text) {
        timeText = text;
        invalidate();
    }

    /**
     * Written by drawNewTag and read by drawRemarkText. It keeps the last measured width after the
     * new tag is turned off.
     */
    private float newTagWidth = 0;

    // 绘制 NEW 标志
    private void drawNewTag(Canvas canvas) {
        // The badge is one character wide plus textSize/1.9 of padding per side, and two thirds of
        // textSize taller than the text, placed 2 dp in from the top-left corner.
        textPaint.setTypeface(Typeface.DEFAULT);
        float textSize = textSizeFor(cornerRadius);
        textPaint.setColor(0xFFffffff);
        textPaint.setTextSize(textSize);
        float width = textPaint.measureText("新"), padding = (1.0f / 3) * 2 * textSize;
        rect.set(0, 0, width + (1.0f / 1.9f) * 2 * textSize, textSize + padding);
        rect.offset(2 * density, 2 * density);
        newTagWidth = rect.width();
        bgPaint.setColor(0xFFea5927);
        drawBackground(canvas, rect, false, true, true, false);
        drawCenteredText(canvas, rect, "新", textSize);
    }

    // 绘制时间文字
    private void drawTimeText(Canvas canvas) {
        // Date text is bold at 1.1 times the tag size, with no background, in a box at the bottom
        // left whose width adds textSize/2.3 of padding per side.
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float textSize = textSizeFor(cornerRadius) * 1.1f;
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFffffff);
        float width = textPaint.measureText(timeText),
                paddingHorizontal = (1.0f / 2.3f) * textSize,
                paddingVertical = (1.0f / 2.6f) * textSize;
        rect.set(0, getMeasuredHeight() - textSize, width + 2 * paddingHorizontal, getMeasuredHeight() - 2 * paddingVertical);
        drawCenteredText(canvas, rect, timeText, textSize);
    }

    /**
     * Centers by baseline. In font metrics top is negative and bottom positive, so subtracting
     * their half-sum puts the middle of the glyph extent at the box center. This uses the paint's
     * current size.
     */
    private void drawCenteredText(Canvas canvas, RectF rectF, String text, float textSize) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int baseline = (int) (rectF.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        canvas.drawText(text, rectF.centerX(), baseline, textPaint);
    }

    /**
     * Shrinks the text until its width plus both paddings fits within the view width minus one
     * padding, cutting characters in proportion to the overflow and measuring again. With text 200
     * px wide, padding 10 and a 150 px view, 220 exceeds 140, so 60 percent of the characters are
     * kept and measured again. A shortened result replaces remarkText and sets remarkTruncated.
     * Before layout, when the limit is not positive, nothing is cut.
     */
    private float measureRemark(float padding, String text) {
        float textWidth = textPaint.measureText(text);
        float childWidth = textWidth + 2 * padding, threshold = getWidth() - padding;
        if (threshold > 0)
            if (childWidth > threshold) {
                return measureRemark(padding, text.substring(0, (int) (text.length() * (1 - (childWidth - threshold) / textWidth))));
            }
        if (remarkText.length() != text.length()) {
            remarkText = text;
            remarkTruncated = true;
        }
        return childWidth;
    }

    /**
     * Returns 9 dp for input below 6 dp and 12 dp otherwise. Every caller passes cornerRadius,
     * which is 4 dp, so the result is 9 dp.
     */
    private float textSizeFor(float rectHeight) {
        return rectHeight < density * 6 ? 9 * density : 12 * density;
    }

    private void drawBackground(Canvas canvas, RectF rectF, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // Fills the whole box in bgPaint's current color, with cornerRadius on all four corners.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint);
    }

    private void init(Context context, AttributeSet attrs) {
        density = ScreenUtils.dpToPx(1f);
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#ffFCAA01"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        cornerRadius = 4 * density;
        rect = new RectF();
        // The ratio and StyleHelper come only from XML, so a view built in code has no ratio until
        // setRate and no StyleHelper.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.galvivo.bird.R.styleable.K1);
            rateRatio = typedArray.getFloat(com.galvivo.bird.R.styleable.K1_movie_rate_ratio, -1);
            styleHelper = new StyleHelper(false);
            styleHelper.init(context, attrs);
            // From Android 10 on, force dark is turned off for this view, and a white style color
            // becomes dark gray in dark mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setForceDarkAllowed(false);
                if (ScreenLayout.isDarkMode() && styleHelper.color == Color.WHITE) {
                    styleHelper.setColor(0xff1a1a1a);
                }
            }
        }
    }

    /**
     * Takes seconds, converts them to milliseconds and compares the calendar year, month and day
     * with the current time in the default time zone.
     */
    public static boolean isToday(long timeInSec) {
        Time time = new Time();
        time.set(timeInSec * 1000);

        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        time.set(new Date().getTime());

        return (thenYear == time.year) && (thenMonth == time.month) && (thenMonthDay == time.monthDay);
    }

    public void setNewTagTextEnable(boolean enable) {
        newTagEnabled = enable;
        invalidate();
    }

    public void setRate(float rate) {
        rateRatio = rate;
    }

    public void setRemarkText(String newText) {
        remarkText = newText;
        invalidate();
    }

    public void setScoreEnable(boolean enable) {
        scoreEnabled = enable;
    }

    public void setScoreText(String newScoreText) {
        score = newScoreText;
        // Splits on the dot. Text without a dot becomes the whole integer part with no dot added,
        // and scoreDecimal keeps its previous value.
        String[] scores = newScoreText.split("\\.");
        if (scores != null && scores.length > 0) {
            scoreInteger = scores[0];
        }
        if (scores != null && scores.length > 1) {
            scoreInteger = scoreInteger + ".";
            scoreDecimal = scores[1];
        }
        invalidate();
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    public void setTagTextEnable(boolean enable) {
        tagTextEnabled = enable;
        invalidate();
    }
}
