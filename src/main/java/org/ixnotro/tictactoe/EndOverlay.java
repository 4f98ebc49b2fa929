/*
 * Full-screen layer shown at game end that strikes through the winning line; a tap removes it from
 * ui.main and calls ui.menu(). Endpoints are kept in sixths of the view's width and height, so the
 * centre of cell k sits at 2k+1, and onDraw scales them by width/6 and height/6.
 */
package org.ixnotro.tictactoe;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class EndOverlay extends FrameLayout {
    private final UI ui ;
    private float x0, y0, x9, y9 ;
    private Paint paint = new Paint() ;
    public static final float START = 0.2f ;
    public static final float END = 5.8300004f ;

    public EndOverlay(UI ui, List<Cell> line) {
        super(ui) ;
        this.ui = ui ;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT)) ;
        setOnClickListener(new OnClick()) ;
        setWillNotDraw(false) ;
        paint.setColor(getResources().getColor(R.color.cw_white)) ;
        paint.setStrokeWidth(13.0f);
        paint.setStrokeCap(Paint.Cap.ROUND) ;
        line(line) ;
    }

    /**
     * Endpoints come from the first three cells: a shared column gives a vertical line at x =
     * 2i+1, a shared row a horizontal one at y = 2j+1, and each diagonal runs between START and
     * END. For example, column 1 gives x = 3, the middle of the view.
     */
    private void line(List<Cell> cells) {
        if(cells==null || cells.size() < 3) return ;
        Cell a = cells.get(0) ;
        Cell b = cells.get(1) ;
        Cell c = cells.get(2) ;
        if(a.i==b.i && a.i==c.i) {
            set(a.i*2+1, START, a.i*2+1, END) ;
        }
        if(a.j==b.j && a.j==c.j) {
            set(START, a.j*2+1, END, a.j*2+1) ;
        }
        if(a.i==a.j && b.i==b.j && c.i==c.j) {
            set(START,START,END,END) ;
        }
        if(a.i+a.j==2 && b.i+b.j==2 && c.i+c.j==2) {
            set(END, START, START, END) ;
        }
    }

    private void set(float a, float b, float c, float d) {
        x0 = a ;
        y0 = b ;
        x9 = c ;
        y9 = d ;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas) ;
        // The divisions are integer ones, and nothing is drawn until layout gives the view at
        // least six pixels each way.
        int wdt = getWidth() / 6 ;
        int hgt = getHeight() / 6 ;
        if(wdt > 0 && hgt > 0)
            canvas.drawLine(wdt*x0, hgt*y0, wdt*x9, hgt*y9, paint) ;
    }

    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
               ui.main.removeView(EndOverlay.this) ;
               ui.menu();
        }
    }
}
