/*
 * Draws one row of a color list as a base-color swatch followed by a grid of related colors, which
 * each subclass supplies through getColors, and lets those colors be dragged or tapped. onMeasure
 * makes the view one fifth of its width tall for each row. onDraw derives the cell, icon and
 * column sizes from that height and stores gridLeft and columnWidth, which colorAt reads later, so
 * hit-testing matches whatever was last drawn. Touches go to the shared DragController. A short
 * tap on a swatch selects that color in DeckState and switches the main activity to the color
 * view.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.List;

abstract class ColorGridView extends View implements View.OnTouchListener,DragSource {
  final HarmonyAdapter parent;
  
  private Paint        paint;
  protected HarmonyAdapter adapter;
  /**
   * gridLeft, cellSize, iconSize and columnWidth are written only by onDraw and stay 0 until the
   * first draw; downX and downY hold the ACTION_DOWN position for tap detection.
   */
  private int gridLeft, cellSize, iconSize, columnWidth, downX, downY;
  
  protected ColorGridView(HarmonyAdapter parent, HarmonyAdapter adapter, Context context) {
    super(context);
    this.parent = parent;
    this.adapter = adapter;
    this.paint = new Paint();
    // Opaque black, used to clear the view.
    this.paint.setColor(Color.BLACK);
    this.setOnTouchListener(this);
  }
  
  /**
   * Maps a point to a grid color, or null outside the grid columns. The row comes from y as a
   * fraction of the height; the column comes from the offset past gridLeft. Example with 7 colors,
   * 4 columns, 2 rows and height 200: y=150 gives row 1, and x = gridLeft + 2.5 * columnWidth
   * gives column 2, so the index is 6. The empty cell at index 7 is out of range and gives null.
   */
  private PaletteColor colorAt(float x, float y) {
    PaletteColor paletteColor = null;
    if (x < this.gridLeft  ||  x > this.gridLeft + this.columnCount() * this.columnWidth) { paletteColor = null; }
    else {
      int columns = this.columnCount();
      int row = (int) ((y / this.getHeight()) * this.rowCount());
      int column = (int) ((x - this.gridLeft) / this.columnWidth);
      int index = row * columns + column;
      List list = this.getColors();
      if (index >= 0 && index < list.size()) paletteColor = (PaletteColor) list.get(index);
    }
    return paletteColor;
  }
  
  /**
   * Exactly five colors fit in one row of five; any other count uses four columns.
   */
  private int columnCount() { return this.getColors().size() == 5  ?  5  :  4; }
  /**
   * Rounds up: 7 colors in 4 columns gives 6/4+1 = 2 rows. 5 colors gives 1 row, and an empty list
   * also gives 1 row, because -1/4 truncates to 0.
   */
  private int rowCount() { return (this.getColors().size() - 1) / this.columnCount() + 1; }
  @Override
  public final DragItem getDragItemAt(float x, float y) { return new ColorMarker(this.colorAt(x, y), this); }
  @Override
  public final void onDragStart() {}
  @Override
  public final View getDragView() { return this; }
  protected abstract List getColors();
  protected Drawable getHarmonyIcon() { return null; }
  
  @Override
  public void onDraw(final Canvas canvas) {
    canvas.drawPaint(this.paint);
    
    // Example: height 200 with 2 rows gives cell 100, cellSize 90 and top padding (100-90)/2 = 5.
    // iconSize is cellSize divided by the renderer's scale factor.
    final int cell = this.getHeight() / this.rowCount();
    
    // Swatch sizes derived from the row height
    this.cellSize = (int) (cell *0.9);
    this.iconSize = (int) (this.cellSize /DeckRenderer.getScaleFactor());
    this.columnWidth = (int) (this.iconSize * 1.1); // Gap of 10 percent of iconSize
    
    // The left margin is 20% of a cell. top vertically centres the swatch inside the first row's
    // cell.
    int left = (int) (0.2 * cell);
    int top  = (cell - this.cellSize) / 2;
    final Drawable harmonyIcon = this.getHarmonyIcon();
    // The icon is drawn at x 0, centred in the view's height, and pushes the base swatch one cell
    // to the right. The cast requires the drawable to be a BitmapDrawable.
    if (harmonyIcon != null) {
      canvas.drawBitmap(((BitmapDrawable) harmonyIcon).getBitmap(), 0, (this.getHeight() - harmonyIcon.getIntrinsicHeight()) / 2, null);
      left += cell;
    }
    
    // A drawing failure is printed and skipped, so the grid is still drawn.
    try {DeckRenderer.drawSwatch(canvas, left, top, left + this.iconSize, top + this.cellSize, this.parent.getBaseColor());}
    catch (Exception e) {e.printStackTrace();}
    
    // Grid of the related colors
    this.gridLeft = (int) (left + 1.5 * this.iconSize);
    
    final List colors = this.getColors();
    for (int i = 0;  i < colors.size();  ++i) {
      // Row-major placement: with 4 columns, i=5 lands in column 1 of row 1, at gridLeft +
      // columnWidth and top + cell.
      final int x = this.gridLeft + i % this.columnCount() * this.columnWidth;
      final int y = top + i / this.columnCount() * cell;
      final PaletteColor complement = (PaletteColor) colors.get(i);
      try {DeckRenderer.drawSwatch(canvas, x, y, x + this.iconSize, y + this.cellSize, complement);}
      catch (final Exception e) {e.printStackTrace();}
    }
  }
  
  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    // Example: width 500 with 2 rows gives height 2*500/5 = 200, so each cell is one fifth of the
    // width tall.
    super.setMeasuredDimension(width, this.rowCount() * width / 5);
  }
  
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
          // The down position is kept so that ACTION_UP can tell a tap from a drag.
          case MotionEvent.ACTION_DOWN: {
              DragController.getInstance().onTouch(this, motionEvent);
              this.downX = (int)motionEvent.getX();
              this.downY = (int)motionEvent.getY();
              break;
          }
          case MotionEvent.ACTION_MOVE: {
              DragController.getInstance().handleTouch(view, motionEvent);
              break;
          }
          case MotionEvent.ACTION_UP: {
              DragController.getInstance().handleTouch(view, motionEvent);
              final boolean dragging = DragController.getInstance().isDragging();
              // A tap is an up event with no active drag, within 30 pixels of the down point on
              // both axes. The hit test uses the down point, not the up point.
              if (!dragging && Math.abs(motionEvent.getX() - this.downX) < 30.0f && Math.abs(motionEvent.getY() - this.downY) < 30.0f) {
                  final int n = this.downX;
                  final PaletteColor colorAt = this.colorAt((float)n, (float)this.downY);
                  if (colorAt != null) {
                      // The selection is stored first because the color view reads it after the
                      // switch. This cast requires parent.context to be the MyPantoneMain
                      // activity.
                      DeckState.getInstance().setSelectedColor(colorAt);
                      ((MyPantoneMain)this.parent.context).switchView(ViewMode.COLOR, MyPantoneMain.currentMode);
                      break;
                  }
                  // A tap inside the grid area that hit an empty cell does nothing.
                  if (n > this.gridLeft) {
                      break;
                  }
                  // A tap left of the grid shows the harmony's name
                  if (this instanceof HarmonyView) {
                      final HarmonyView harmonyView = (HarmonyView)this;
                      String s = null;
                      switch (harmonyView.harmonyType) {
                          case eMonochromatic: {
                              s = "Monochromatic";
                              break;
                          }
                          case eAnalogous: {
                              s = "Analogous";
                              break;
                          }
                          case eSplitComplement: {
                              s = "Split Compliment";
                              break;
                          }
                          case eTriadic: {
                              s = "Triadic";
                              break;
                          }
                          case eComplement: {
                              s = "Compliment";
                              break;
                          }
                      }
                      if (s != null) {
                          // Duration 0 is Toast.LENGTH_SHORT.
                          Toast.makeText(this.parent.context, (CharSequence)s, 0).show();
                      }
                      break;
                  }
              }
              break;
          }
      }
      // Returning false lets the View's own touch handling run. Later MOVE and UP events arrive
      // only if that handling consumes the down, which subclasses arrange by being clickable or
      // long-clickable.
      return false;
  }
}
