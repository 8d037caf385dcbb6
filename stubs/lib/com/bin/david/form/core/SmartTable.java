/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * SmartTable: a plain view that draws the table it is given: an optional table title, a row of
 * column titles and one row per bean, each cell read from the bean's field named by its Column
 * (several lines where the text holds "\n"). It scrolls by dragging (fixed columns stay put, the
 * title rows stay on top), reports taps on a column title to the OnColumnClickListener and sorts
 * its rows by a column on request. setData(List) builds the columns from the beans' @SmartColumn
 * fields.
 */
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws the table it is given at scale 1 and never zooms: setZoom keeps nothing, unlike the
 * library's SmartTable, where setZoom turns pinch zoom on between the given limits. measureTable
 * works out every column width and row height from the cell text, and onMeasure and onDraw both
 * call it before they use those sizes. Dragging changes two scroll offsets, each kept between zero
 * and how far the table overflows the view, and a tap reaches the listener only inside the
 * column-title row.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final FontStyle defaultTitleStyle;
    private final FontStyle defaultContentStyle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final GestureDetector gestureDetector;
    private TableData<T> tableData;
    private OnColumnClickListener onColumnClickListener;
    private float scrollOffsetX;
    private float scrollOffsetY;

    // Sizes worked out by measureTable.
    private int[] columnLefts = new int[0];
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];
    private int tableTitleHeight;
    private int columnTitleHeight;
    private int tableWidth;
    private int tableHeight;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTitleStyle = new FontStyle(context, 13, Color.BLACK);
        defaultContentStyle = new FontStyle(context, 12, Color.DKGRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float maxX = Math.max(0, tableWidth - getWidth());
                float maxY = Math.max(0, tableHeight - getHeight());
                scrollOffsetX = Math.max(0, Math.min(maxX, scrollOffsetX + distanceX));
                scrollOffsetY = Math.max(0, Math.min(maxY, scrollOffsetY + distanceY));
                if (getParent() != null && (maxX > 0 || maxY > 0)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                columnTitleTapped(e.getX(), e.getY());
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    /** Nothing to keep: the table is drawn at scale 1 (callers turn zoom off or pin it at 1). */
    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
    }

    /** Shows the beans as rows, one column per field marked @SmartColumn, ordered by its id. */
    public void setData(List<T> data) {
        List<Column<?>> columns = new ArrayList<>();
        String name = "";
        if (data != null && !data.isEmpty()) {
            Class<?> beanClass = data.get(0).getClass();
            com.bin.david.form.annotation.SmartTable table =
                    beanClass.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
            if (table != null) {
                name = table.name();
            }
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(SmartColumn.class) != null) {
                        fields.add(field);
                    }
                }
            }
            Collections.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return Integer.compare(a.getAnnotation(SmartColumn.class).id(),
                            b.getAnnotation(SmartColumn.class).id());
                }
            });
            for (Field field : fields) {
                String title = field.getAnnotation(SmartColumn.class).name();
                columns.add(new Column<Object>(title.isEmpty() ? field.getName() : title, field.getName()));
            }
        }
        setTableData(new TableData<T>(name, data, columns));
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        scrollOffsetX = 0;
        scrollOffsetY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        onColumnClickListener = listener;
    }

    /** Sorts the rows by the column's values (nulls first), descending when reverse is true. */
    public void setSortColumn(final Column<?> column, boolean reverse) {
        if (tableData == null) {
            return;
        }
        Comparator<T> comparator = new Comparator<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(T a, T b) {
                Object va = column.getValue(a);
                Object vb = column.getValue(b);
                if (va == null || vb == null) {
                    return va == null ? (vb == null ? 0 : -1) : 1;
                }
                if (va instanceof Comparable) {
                    return ((Comparable<Object>) va).compareTo(vb);
                }
                return String.valueOf(va).compareTo(String.valueOf(vb));
            }
        };
        Collections.sort(tableData.getT(), reverse ? Collections.reverseOrder(comparator) : comparator);
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private FontStyle titleStyle() {
        return config.getColumnTitleStyle() != null ? config.getColumnTitleStyle() : defaultTitleStyle;
    }

    private FontStyle contentStyle() {
        return config.getContentStyle() != null ? config.getContentStyle() : defaultContentStyle;
    }

    private boolean showsTableTitle() {
        return config.isShowTableTitle() && tableData != null
                && tableData.getTableName() != null && !tableData.getTableName().isEmpty();
    }

    private void measureTable() {
        int padX = (int) dp(10);
        int padY = (int) dp(8);
        int titlePad = config.getColumnTitleVerticalPadding() >= 0 ? config.getColumnTitleVerticalPadding() : padY;
        List<Column<?>> columns = tableData == null ? new ArrayList<Column<?>>() : tableData.getColumns();
        List<T> rows = tableData == null ? new ArrayList<T>() : tableData.getT();
        columnLefts = new int[columns.size()];
        columnWidths = new int[columns.size()];
        rowHeights = new int[rows.size()];
        titleStyle().fillPaint(paint);
        tableTitleHeight = showsTableTitle() ? (int) (paint.getFontSpacing() + 2 * padY) : 0;
        columnTitleHeight = columns.isEmpty() ? 0 : (int) (paint.getFontSpacing() + 2 * titlePad);
        int x = 0;
        for (int i = 0; i < columns.size(); i++) {
            titleStyle().fillPaint(paint);
            float width = paint.measureText(columns.get(i).getColumnName());
            contentStyle().fillPaint(paint);
            for (T row : rows) {
                for (String line : columns.get(i).format(row).split("\n")) {
                    width = Math.max(width, paint.measureText(line));
                }
            }
            columnLefts[i] = x;
            columnWidths[i] = (int) Math.ceil(width) + 2 * padX;
            x += columnWidths[i];
        }
        tableWidth = x;
        contentStyle().fillPaint(paint);
        int height = tableTitleHeight + columnTitleHeight;
        for (int r = 0; r < rows.size(); r++) {
            int lines = 1;
            for (Column<?> column : columns) {
                lines = Math.max(lines, column.format(rows.get(r)).split("\n").length);
            }
            rowHeights[r] = (int) (lines * paint.getFontSpacing() + 2 * padY);
            height += rowHeights[r];
        }
        tableHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        setMeasuredDimension(resolveSize(tableWidth, widthMeasureSpec), resolveSize(tableHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureTable();
        if (showsTableTitle()) {
            titleStyle().fillPaint(paint);
            paint.setTextAlign(Paint.Align.CENTER);
            drawLines(canvas, tableData.getTableName(), getWidth() / 2f, tableTitleHeight / 2f);
        }
        List<Column<?>> columns = tableData == null ? new ArrayList<Column<?>>() : tableData.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            if (!columns.get(i).isFixed()) {
                drawColumn(canvas, i, columnLefts[i] - scrollOffsetX);
            }
        }
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).isFixed()) {
                drawColumn(canvas, i, columnLefts[i]);
            }
        }
    }

    private void drawColumn(Canvas canvas, int index, float left) {
        Column<?> column = tableData.getColumns().get(index);
        int l = (int) left;
        int r = l + columnWidths[index];
        int titleTop = tableTitleHeight;
        int rowsTop = titleTop + columnTitleHeight;

        int save = canvas.save();
        canvas.clipRect(l, rowsTop, r, getHeight());
        int top = rowsTop - (int) scrollOffsetY;
        List<T> rows = tableData.getT();
        for (int i = 0; i < rows.size(); i++) {
            rect.set(l, top, r, top + rowHeights[i]);
            if (rect.bottom > rowsTop && rect.top < getHeight()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);
                drawGrid(canvas);
                contentStyle().fillPaint(paint);
                paint.setTextAlign(Paint.Align.CENTER);
                drawLines(canvas, column.format(rows.get(i)), rect.exactCenterX(), rect.exactCenterY());
            }
            top += rowHeights[i];
        }
        canvas.restoreToCount(save);

        rect.set(l, titleTop, r, rowsTop);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        if (config.getColumnTitleBackground() != null) {
            config.getColumnTitleBackground().drawBackground(canvas, rect, paint);
        }
        drawGrid(canvas);
        titleStyle().fillPaint(paint);
        paint.setTextAlign(Paint.Align.CENTER);
        drawLines(canvas, column.getColumnName(), rect.exactCenterX(), rect.exactCenterY());
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(rect, paint);
    }

    /** Draws text, one line per "\n" part, centred on the given point. */
    private void drawLines(Canvas canvas, String text, float centerX, float centerY) {
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing();
        float baseline = centerY - lineHeight * lines.length / 2f - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, centerX, baseline, paint);
            baseline += lineHeight;
        }
    }

    private void columnTitleTapped(float x, float y) {
        if (tableData == null || onColumnClickListener == null
                || y < tableTitleHeight || y > tableTitleHeight + columnTitleHeight) {
            return;
        }
        List<Column<?>> columns = tableData.getColumns();
        Column<?> hit = null;
        for (int i = 0; i < columns.size() && hit == null; i++) {
            if (columns.get(i).isFixed() && x >= columnLefts[i] && x < columnLefts[i] + columnWidths[i]) {
                hit = columns.get(i);
            }
        }
        for (int i = 0; i < columns.size() && hit == null; i++) {
            float left = columnLefts[i] - scrollOffsetX;
            if (!columns.get(i).isFixed() && x >= left && x < left + columnWidths[i]) {
                hit = columns.get(i);
            }
        }
        if (hit != null) {
            onColumnClickListener.onClick(new ColumnInfo(hit.getColumnName(), hit));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
