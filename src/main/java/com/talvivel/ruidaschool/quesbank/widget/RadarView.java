/*
 * Draws a radar (spider-web) chart: concentric polygon rings, spokes from the center, a label and
 * percentage under each title at the outer vertices, and a filled data polygon with dots on it.
 * onSizeChanged fixes the center and outer radius, and onDraw then runs four steps in a fixed
 * order. drawPolygon computes the shared angle and refills the vertices list, and drawSpokes,
 * drawTitles and drawData all read those results, so drawPolygon must run first. setChartData
 * supplies titles and integer values. Each value is scaled against maxValue to a distance from the
 * center.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talvivel.ruidaschool.common.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 雷达图View
 */
public class RadarView extends View {

    /**
     * 蜘蛛网的数量(维度)
     */
    private int count = 8;
    /**
     * Strokes both the rings and the spokes, so replacing it through setMainPaint changes both.
     */
    private Paint mainPaint;
    private Paint textPaint, subTextPaint;
    /**
     * Distance from the center to the outermost ring and to the ends of the spokes; it stays 0
     * until the first onSizeChanged.
     */
    private float radius;
    /**
     * 蜘蛛网的圈数
     */
    private int ringCount = 5;

    /**
     * Center of the view in pixels, kept as ints so drawTitles can compare rounded vertex
     * coordinates against it exactly.
     */
    private int centerX;
    private int centerY;
    /**
     * 角度
     */
    private float angle;

    /**
     * valuePaint outlines and fills the data polygon, and the two point paints draw each data dot
     * as a larger dark circle under a smaller light one.
     */
    private Paint valuePaint, pointInnerPaint, pointOuterPaint;
    /**
     * 维度文字
     */
    private List<String> titles;

    /**
     * 维度文字对应的分数文字
     */
    private List<String> valueTexts;

    /**
     * 值数据
     */
    private List<Integer> data;

    /**
     * 蜘蛛网多边形顶点的坐标
     */
    private List<Point> vertices;

    /**
     * Value that maps to the full radius; a value equal to maxValue reaches the outer ring, and
     * larger values go past it.
     */
    private float maxValue = 100;
    private static final String TAG = "RadarView";

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so every instance gets its paints and empty
     * lists here.
     */
    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * @desc 初始化画笔，不同元素区分绘制
     */
    private void initPaints() {
        // 多边形
        mainPaint = new Paint();
        mainPaint.setColor(Color.parseColor("#6c7788"));
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeWidth(1);
        mainPaint.setStyle(Paint.Style.STROKE);

        // 文本
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#D8E0EB"));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(CommonUtil.sp2px(getContext(), 12));
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        // 分数文本
        subTextPaint = new Paint();
        subTextPaint.setColor(Color.parseColor("#6C7788"));
        subTextPaint.setTextAlign(Paint.Align.LEFT);
        subTextPaint.setTextSize(CommonUtil.sp2px(getContext(), 12));
        subTextPaint.setStrokeWidth(1);
        subTextPaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setColor(Color.parseColor("#FFBA00"));
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 点---》内层圆
        pointInnerPaint = new Paint();
        pointInnerPaint.setColor(Color.parseColor("#FFF7DC"));
        pointInnerPaint.setAntiAlias(true);
        pointInnerPaint.setStyle(Paint.Style.FILL);
        // 点---》外层圆
        pointOuterPaint = new Paint();
        pointOuterPaint.setColor(Color.parseColor("#0F1825"));
        pointOuterPaint.setAntiAlias(true);
        pointOuterPaint.setStyle(Paint.Style.FILL);

        // 初始化装顶点坐标的 集合
        vertices = new ArrayList<>();

        // These start empty. drawTitles draws nothing until a title list whose size equals count
        // is supplied, and drawData draws nothing until data is set.
        titles = new ArrayList<>(count);
        data = new ArrayList<>();
        valueTexts = new ArrayList<>(count);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e(TAG, "onSizeChanged: w = " + w + " h = " + h);
        // The integer halving happens before the float multiply, e.g. w=301, h=400 gives
        // 301/2=150, then 150*0.7=105.0.
        radius = Math.min(w, h) / 2 * 0.7f;
        // 中心点
        centerX = w / 2;
        centerY = h / 2;
        // Requests a redraw so the chart is laid out again with the new center and radius.
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制蜘蛛丝
        drawPolygon(canvas);
        // 绘制丝线
        drawSpokes(canvas);
        // 绘制维度文本
        drawTitles(canvas);
        // 绘制数据
        drawData(canvas);
    }


    /**
     * 绘制蜘蛛网，多边形
     */
    private void drawPolygon(Canvas canvas) {

        // One Path is reused for every ring; it is reset before each ring so rings don't join into
        // one outline.
        Path path = new Path();
        // 清除上次的数据，防止数据缓存问题
        vertices.clear();
        // 计算每个维度的弧度，2π / count
        angle = (float) (2 * Math.PI / count);
        Log.e(TAG, "drawPolygon: angle = " + angle + "  radius = " + radius + "centerX = " + centerX + " centerY = " + centerY);
        //间距
        float gap = radius / (ringCount - 1);
        //蜘蛛网的圈数
        for (int i = 0; i < ringCount; i++) {
            //每一个圈的距离
            float curR = gap * i;
            // 绘制每一个圈之前，清除上一个圈
            path.reset();
            //蜘蛛网的点数
            for (int j = 0; j < count; j++) {
                // Ring i has radius gap*i, so with ringCount 5 the radii are 0, r/4, r/2, 3r/4 and
                // r, and the first ring collapses to the center. Vertex 0 sits straight above the
                // center, and later vertices go clockwise because x uses sin and y subtracts cos,
                // since screen y grows downward.
                if (j == 0) {

                    //移动到一个顶点
                    path.moveTo(centerX, centerY - curR);

                    // 最后一个圈，形成多边形顶点的坐标添加，
                    if (i == ringCount - 1) {
                        // Only the outermost ring records its vertices, so the list ends up with
                        // exactly count points, which drawTitles uses as label anchors.
                        vertices.add(new Point(centerX, centerY - curR));
                    }

                } else {
                    // With count 8 the angle is π/4, so vertex j=2 lands at (centerX + r, centerY)
                    // on the right and j=4 lands at the bottom.
                    float x = (float) (centerX + curR * Math.sin(angle * j));
                    float y = (float) (centerY - curR * Math.cos(angle * j));
                    path.lineTo(x, y);

                    // 最后一个圈，形成多边形顶点的坐标添加，
                    if (i == ringCount - 1) {
                        vertices.add(new Point(x, y));
                    }
                }
            }
            // Closing the path joins the last vertex back to vertex 0 so each ring is a complete
            // polygon.
            path.close();
            canvas.drawPath(path, mainPaint);
        }
    }

    /**
     * 绘制丝线
     */
    private void drawSpokes(Canvas canvas) {

        Path path = new Path();

        for (int i = 0; i < count; i++) {

            path.reset();

            // Each spoke runs from the center to the angle used by the matching polygon vertex, so
            // spokes end exactly on the outer ring's corners.
            path.moveTo(centerX, centerY);
            float x = (float) (centerX + radius * Math.sin(angle * i));
            float y = (float) (centerY - radius * Math.cos(angle * i));
            path.lineTo(x, y);
            canvas.drawPath(path, mainPaint);
        }
    }


    /**
     * 绘制点的坐标文本
     */
    private void drawTitles(Canvas canvas) {
        // Labels are drawn only when the number of titles equals the number of dimensions;
        // otherwise the whole step is skipped.
        if (count != titles.size())
            return;
        // 计算文本度量
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 文本高度
        float textHeight = fm.bottom - fm.top;
        // 顶点与标题的距离，可自定义
        int minOffset = CommonUtil.dp2px(getContext(), 5);
        // 顶点与标题的距离，可自定义
        int maxOffset = CommonUtil.dp2px(getContext(), 8);
        for (int i = 0; i < vertices.size(); i++) {
            Point point = vertices.get(i);
            // Rounding to two decimals before truncating absorbs float noise from sin/cos. For
            // example, 349.99998 becomes 350 instead of 349, so vertices on the axes compare equal
            // to centerX or centerY in the branches below.
            int x = BigDecimal.valueOf(point.getX()).setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
            int y = BigDecimal.valueOf(point.getY()).setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
            Log.e(TAG, "drawTitle: x = " + x + " y = " + y);

            // 视图中的文字绘制调整到中心点的右上角/左上角/左下角/右下角
            // 如果不形成此次调整则全部集中在中心点的右上角
            float dis = textPaint.measureText(titles.get(i)) / 2.0f;
            // This offset centers the score text over its title, e.g. a 60px title and a 30px
            // score give dis=30 and subTextDis=15, starting the score 15px further right.
            float subTextDis = dis - subTextPaint.measureText(valueTexts.get(i)) / 2.0f;
            // Labels are placed by the vertex's side of the center. Right-side labels start just
            // right of the vertex, left-side labels end just left of it (shifted by the full title
            // width dis*2), and labels on the vertical axis are centered on it.
            if (x - centerX > 0) {
                if (y - centerY > 0) {
                    // drawText positions the baseline, so below-center labels are pushed down by
                    // text heights. The title sits two heights down and the score one height down,
                    // which puts the score above its title.
                    canvas.drawText(titles.get(i), x + minOffset, y + minOffset + textHeight * 2, textPaint);
                    canvas.drawText(valueTexts.get(i), x + minOffset + subTextDis, y + minOffset + textHeight, subTextPaint);
                }
                // 在x轴的点
                else if (y - centerY == 0) {
                    // Vertices exactly level with the center use the larger horizontal offset, and
                    // the title baseline drops one text height so the title sits beside the vertex
                    // and the score above it.
                    canvas.drawText(titles.get(i), x + maxOffset, y + textHeight, textPaint);
                    canvas.drawText(valueTexts.get(i), x + maxOffset + subTextDis, y, subTextPaint);
                } else {
                    canvas.drawText(titles.get(i), x + minOffset, y - minOffset, textPaint);
                    canvas.drawText(valueTexts.get(i), x + minOffset + subTextDis, y - minOffset - textHeight, subTextPaint);
                }
            } else if (x - centerX == 0) {
                // A vertex exactly at the center (zero radius) matches neither inner branch and
                // gets no label.
                if (y - centerY > 0) {
                    canvas.drawText(titles.get(i), x - dis, y + maxOffset + textHeight + textHeight, textPaint);
                    canvas.drawText(valueTexts.get(i), x - dis + subTextDis, y + maxOffset + textHeight, subTextPaint);
                } else if (y - centerY < 0) {
                    canvas.drawText(titles.get(i), x - dis, y - maxOffset, textPaint);
                    canvas.drawText(valueTexts.get(i), x - dis + subTextDis, y - maxOffset - textHeight, subTextPaint);
                }
            } else {
                // The left-side branches subtract dis*2, the whole title width, so the text ends
                // minOffset or maxOffset before the vertex.
                if (y - centerY > 0) {
                    canvas.drawText(titles.get(i), x - minOffset - dis * 2, y + minOffset + textHeight + textHeight, textPaint);
                    canvas.drawText(valueTexts.get(i), x - minOffset - dis * 2 + subTextDis, y + minOffset + textHeight, subTextPaint);
                } else if (y - centerY == 0) {
                    canvas.drawText(titles.get(i), x - maxOffset - dis * 2, y + textHeight, textPaint);
                    canvas.drawText(valueTexts.get(i), x - maxOffset - dis * 2 + subTextDis, y, subTextPaint);

                } else {
                    canvas.drawText(titles.get(i), x - minOffset - dis * 2, y - minOffset, textPaint);
                    canvas.drawText(valueTexts.get(i), x - minOffset - dis * 2 + subTextDis, y - minOffset - textHeight, subTextPaint);
                }

            }
        }
    }

    /**
     * Plots one point per data value at the same angles as the web, using the angle set by
     * drawPolygon, then outlines the polygon, fills it translucently and dots each point.
     */
    private void drawData(Canvas canvas) {

        //根据比重绘制数据区域
        valuePaint.setAlpha(255); // 设置数据区域的透明度
        Path path = new Path();
        List<Point> dataPoint = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            // For example, a value of 60 with maxValue 100 gives percent 0.6, so the point sits at
            // 60% of the radius along its spoke.
            float percent = data.get(i) / maxValue; // 得到百分比
            double curR = radius * percent; // 半径乘以百分比
            // -centerY笛卡尔坐标系
            float x = (float) (centerX + curR * Math.sin(angle * i));
            float y = (float) (centerY - curR * Math.cos(angle * i));
            // The first value starts the path and the rest connect to it in order, following the
            // same clockwise order as the vertices.
            if (i == 0) {
                path.moveTo(x, y);
            } else{
                path.lineTo(x, y);
            }

            dataPoint.add(new Point(x, y));
        }

        // Closing joins the last data point back to the first so the fill covers the whole
        // enclosed area.
        path.close();
        // These lines overwrite style, stroke width and color on every draw, so any of these set
        // on a paint passed to setValuePaint do not carry over. setColor also restores full
        // opacity before the outline is drawn.
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 1));
        valuePaint.setColor(Color.parseColor("#FFBA00"));
        canvas.drawPath(path, valuePaint);
        // The fill reuses the same path at half opacity (128 of 255) so the web stays visible
        // under the data area.
        valuePaint.setAlpha(128);
        valuePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, valuePaint);

        // 绘制维度内部的点，在绘制多边形后绘制点，保证点始终在最上层
        for (int j = 0; j < dataPoint.size(); j++) {
            Point point = dataPoint.get(j);
            // The 4dp dark circle drawn first with the 2dp light circle on top makes each point
            // look like a ringed dot.
            canvas.drawCircle(point.x, point.y, CommonUtil.dp2px(getContext(), 4), pointOuterPaint);//外层
            canvas.drawCircle(point.x, point.y, CommonUtil.dp2px(getContext(), 2), pointInnerPaint);//内层
        }
    }

    /**
     * 设置维度数量
     */
    public void setCount(int count) {
        // Changing count changes the angle and vertex list on the next draw, and labels appear
        // only if the title list has the same size.
        this.count = count;
        postInvalidate();
    }

    /**
     * 设置主画笔属性
     */
    public void setMainPaint(Paint mainPaint) {
        this.mainPaint = mainPaint;
        postInvalidate();
    }

    /**
     * 设置文本画笔属性
     */
    public void setTextPaint(Paint textPaint) {
        // No redraw is requested here, so the new paint takes effect at the next draw triggered
        // elsewhere.
        this.textPaint = textPaint;
    }

    /**
     * @param titles 设置维度标题
     */
    public void setTitles(ArrayList<String> titles) {
        // No redraw is requested here either. valueTexts is not rebuilt, so scores still come from
        // the last setChartData call.
        this.titles = titles;
    }

    /**
     * 设置数据画笔属性
     */
    public void setValuePaint(Paint valuePaint) {
        this.valuePaint = valuePaint;
        postInvalidate();
    }

    /**
     * @param titles 维度标题
     * @param data   维度数据
     */
    public void setChartData(List<String> titles, List<Integer> data) {
        // Both lists are kept by reference, and a percentage string is built for each value, e.g.
        // 75 becomes "75%". drawTitles reads these by the same index as the titles.
        this.titles = titles;
        this.data = data;

        // The old percentage texts are cleared first so a shorter data list doesn't leave stale
        // entries behind.
        valueTexts.clear();
        for (int i = 0; i < data.size(); i++) {
            valueTexts.add(data.get(i) + "%");
        }

        postInvalidate();
    }

    public List<Integer> getData() {
        return data;
    }

    public void setMaxValue(float maxValue) {
        // Only the stored scale changes; points move at the next redraw.
        this.maxValue = maxValue;
    }

    /**
     * @desc 多边形的坐标
     */
    private class Point {
        /**
         * Mutable pixel coordinate pair used both for outer-ring vertices and for data points.
         */
        float x;// 坐标
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
